/*
 * Collects a new email, its confirmation and the current password in the three inputs supplied by
 * the base fragment, validates them and sends an account-settings update. The base fragment asks
 * getEditTextHolder for positions 0 to 2. It calls areAllFieldsValid when save is pressed, and
 * calls saveChanges only if that returns true.
 */
package com.bradara.mps.sdk.ui.fragments.account;

import android.view.ViewGroup;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSUserSettings;
import com.bradara.mps.sdk.ui.callback.MPSChangeEmailResponseCallback;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;
import com.bradara.mps.sdk.ui.utils.MPSUserCallbackURLs;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEmailHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSPasswordHolder;

/**
 * This fragment holds the interface to change the user's email.
 */
public class MPSChangeEmailFragment extends MPSBaseUEFAAccountFragment {

    /**
     * These positions match the base fragment's input order and double as the indexes used by
     * getEditTextValue.
     */
    private static final int NEW_EMAIL_ID = 0;
    private static final int CONFIRM_NEW_EMAIL_ID = 1;
    private static final int PASSWORD_ID = 2;

    public static MPSChangeEmailFragment newInstance() {
        return new MPSChangeEmailFragment();
    }

    @Override
    protected MPSEditTextHolder getEditTextHolder(ViewGroup viewGroup, int position) {
        // Any position other than the three ids returns null.
        MPSEditTextHolder elementHolder = null;
        switch (position) {
            case NEW_EMAIL_ID:
                elementHolder = new MPSEmailHolder(viewGroup, R.string.mps_sdk_new_email_address, R.string.mps_sdk_hint_required);
                break;
            case CONFIRM_NEW_EMAIL_ID:
                elementHolder = new MPSEmailHolder(viewGroup, R.string.mps_sdk_confirm_new_email_address, R.string.mps_sdk_hint_required);
                break;
            case PASSWORD_ID:
                elementHolder = new MPSPasswordHolder(viewGroup, R.string.mps_sdk_enter_your_password, R.string.mps_sdk_hint_required);
                break;
        }
        return elementHolder;
    }

    @Override
    protected boolean areAllFieldsValid() {
        String newEmail = getEditTextValue(NEW_EMAIL_ID);
        String confirmNewEmail = getEditTextValue(CONFIRM_NEW_EMAIL_ID);
        String password = getEditTextValue(PASSWORD_ID);
        // The checks run in order and only the first failure is reported. For example, a valid
        // email with a different confirmation shows the mismatch error, and the password is never
        // checked.
        if (!MPSFieldValidator.isEmailValid(newEmail)) {
            getController().showError(R.string.mps_sdk_error_invalid_email);
        } else if (!MPSFieldValidator.isTheSameString(newEmail, confirmNewEmail)) {
            getController().showError(R.string.mps_sdk_error_email_do_not_match);
        } else if (!MPSFieldValidator.isPasswordValid(password)) {
            getController().showError(R.string.mps_sdk_error_invalid_password);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_change_email;
    }

    @Override
    protected void saveChanges() {
        String newEmail = getEditTextValue(NEW_EMAIL_ID);
        String password = getEditTextValue(PASSWORD_ID);
        // The third argument is null, so only the email and password go into the settings. The
        // password screen puts the new password in that slot.
        MPSUserSettings userSettings = new MPSUserSettings(newEmail, password, null);
        // The same callback URL is set on the request and handed to the response callback,
        // together with the new email and the password.
        String callbackUrl = MPSUserCallbackURLs.getChangeEmailCallbackUrl(getActivity());
        userSettings.setCallerUri(callbackUrl);
        MPSApiClient.updateUserAccountSettings(userSettings, new MPSChangeEmailResponseCallback(getController(),
                newEmail, password, callbackUrl));
    }
}
