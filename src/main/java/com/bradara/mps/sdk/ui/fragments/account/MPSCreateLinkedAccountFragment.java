/*
 * Builds a three-field form for email, password and password confirmation, and hands the entered
 * email and password back to the activity that started it. The field ids 0 to 2 connect the
 * holders created in getEditTextHolder with the values read back through getEditTextValue.
 * areAllFieldsValid checks the fields in a fixed order and reports only the first failure.
 * saveChanges does not validate anything itself; it only packs the two values into the activity
 * result and finishes the activity.
 */
package com.bradara.mps.sdk.ui.fragments.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEmailHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSPasswordHolder;

/**
 * Use the {@link MPSCreateLinkedAccountFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class MPSCreateLinkedAccountFragment extends MPSBaseUEFAAccountFragment {

    /**
     * Each id is used twice: getEditTextHolder uses it to choose the holder to build, and
     * getEditTextValue uses it to read that field's text back.
     */
    private static final int EMAIL_ID = 0;
    private static final int PASSWORD_ID = 1;
    private static final int CONFIRM_PASSWORD_ID = 2;

    public MPSCreateLinkedAccountFragment() {
    }

    public static MPSCreateLinkedAccountFragment newInstance() {
        return new MPSCreateLinkedAccountFragment();
    }

    @Override
    protected boolean areAllFieldsValid() {
        // The checks stop at the first failure, so only one error is shown at a time; an invalid
        // email together with mismatched passwords reports only the email error.
        boolean allAreValid = false;
        String email = getEditTextValue(EMAIL_ID);
        String password = getEditTextValue(PASSWORD_ID);
        String confirmPassword = getEditTextValue(CONFIRM_PASSWORD_ID);

        if (!MPSFieldValidator.isEmailValid(email)) {
            getController().showError(R.string.mps_sdk_error_invalid_email);
        } else if (!MPSFieldValidator.isPasswordValid(password)) {
            getController().showError(R.string.mps_sdk_error_password_to_short);
        } else if (!MPSFieldValidator.isTheSameString(password, confirmPassword)) {
            getController().showError(R.string.mps_sdk_error_password_do_not_match);
        } else {
            allAreValid = true;
        }
        return allAreValid;
    }

    @Override
    protected MPSEditTextHolder getEditTextHolder(ViewGroup rootView, int fieldId) {
        // An id outside EMAIL_ID..CONFIRM_PASSWORD_ID matches no case, so null is returned.
        MPSEditTextHolder editTextHolder = null;
        switch (fieldId) {
            case EMAIL_ID:
                editTextHolder = new MPSEmailHolder(rootView, R.string.mps_sdk_label_email_edit_text, R.string.mps_sdk_hint_required);
                break;
            case PASSWORD_ID:
                editTextHolder = new MPSPasswordHolder(rootView, R.string.mps_sdk_label_password_edit_text, R.string.mps_sdk_hint_required);
                break;
            case CONFIRM_PASSWORD_ID:
                // The confirmation field uses the same holder type as the password field and
                // differs only in its label.
                editTextHolder = new MPSPasswordHolder(rootView, R.string.mps_sdk_label_verify_edit_text, R.string.mps_sdk_hint_required);
                break;
        }
        return editTextHolder;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_link_uefa_account;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button saveButton = (Button) view.findViewById(R.id.save_changes_button);
        // Only the button text changes here; this fragment sets no click listener on the button.
        saveButton.setText(getString(R.string.mps_sdk_link_account));
    }

    @Override
    protected void saveChanges() {
        String email = getEditTextValue(EMAIL_ID);
        String password = getEditTextValue(PASSWORD_ID);
        // The confirmation value is not returned; the result carries only the "email" and
        // "password" extras.
        Intent intent = new Intent();
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Finishing the host activity delivers RESULT_OK and the intent to the caller.
        getActivity().finish();
    }
}
