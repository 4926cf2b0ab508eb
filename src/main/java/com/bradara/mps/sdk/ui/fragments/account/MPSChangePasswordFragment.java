/*
 * Collects the current password, a new password and its confirmation in the base fragment's three
 * inputs and validates them. It then sends an account-settings update carrying the current user's
 * email with both passwords. The base fragment builds the inputs through getEditTextHolder and
 * calls saveChanges only after areAllFieldsValid returns true.
 */
package com.bradara.mps.sdk.ui.fragments.account;

import android.view.ViewGroup;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSUserSettings;
import com.bradara.mps.sdk.ui.callback.MPSUserUpdateResponseCallback;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSPasswordHolder;

/**
 * This fragment holds the interface to change the password of the user.
 */
public class MPSChangePasswordFragment extends MPSBaseUEFAAccountFragment {

    /**
     * These follow the base fragment's input order, and the ids double as indexes for
     * getEditTextValue.
     */
    private static final int CURRENT_PASSWORD_ID = 0;
    private static final int NEW_PASSWORD_ID = 1;
    private static final int CONFIRM_PASSWORD_ID = 2;


    public static MPSChangePasswordFragment newInstance() {
        return new MPSChangePasswordFragment();
    }

    @Override
    protected MPSEditTextHolder getEditTextHolder(ViewGroup viewGroup, int position) {
        // Returns null for any position outside the three ids.
        MPSEditTextHolder elementHolder = null;
        switch (position) {
            case CURRENT_PASSWORD_ID:
                elementHolder = new MPSPasswordHolder(viewGroup, R.string.mps_sdk_current_password, R.string.mps_sdk_hint_required);
                break;
            case NEW_PASSWORD_ID:
                elementHolder = new MPSPasswordHolder(viewGroup, R.string.mps_sdk_new_password, R.string.mps_sdk_hint_required);
                break;
            case CONFIRM_PASSWORD_ID:
                elementHolder = new MPSPasswordHolder(viewGroup, R.string.mps_sdk_confirm_new_password, R.string.mps_sdk_hint_required);
                break;
        }
        return elementHolder;
    }

    @Override
    protected boolean areAllFieldsValid() {
        String currentPassword = getEditTextValue(CURRENT_PASSWORD_ID);
        String newPassword = getEditTextValue(NEW_PASSWORD_ID);
        String confirmPassword = getEditTextValue(CONFIRM_PASSWORD_ID);
        // Only the first failing check shows an error. For example, a valid current password and a
        // valid new password with a different confirmation report the mismatch.
        if (!MPSFieldValidator.isPasswordValid(currentPassword)) {
            getController().showError(R.string.mps_sdk_error_password_to_short);
        } else if (!MPSFieldValidator.isPasswordValid(newPassword)) {
            getController().showError(R.string.mps_sdk_error_invalid_password);
        } else if (!MPSFieldValidator.isTheSameString(newPassword, confirmPassword)) {
            getController().showError(R.string.mps_sdk_error_password_do_not_match);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_change_password;
    }

    @Override
    protected void saveChanges() {
        String currentPassword = getEditTextValue(CURRENT_PASSWORD_ID);
        String newPassword = getEditTextValue(NEW_PASSWORD_ID);
        // The email is not entered on this screen. It is read from the current user, so a user
        // must be signed in.
        String email = MPSApiClient.getCurrentUser().getEmail();
        // The confirmation is only compared in areAllFieldsValid and is not sent.
        MPSUserSettings userSettings = new MPSUserSettings(email, currentPassword, newPassword);
        MPSApiClient.updateUserAccountSettings(userSettings, new MPSUserUpdateResponseCallback(getController(),
                R.string.mps_sdk_dialog_message_save_data));
    }
}
