/*
 * Builds the reset password screen, which sets a new password using a code passed to newInstance.
 * The code is kept in the arguments and copied into a field in onActivityCreated, while
 * onViewCreated builds the two password holders and wires the submit button. On submit, the new
 * password and its repeat are checked. When both pass, the code and password go to
 * MPSApiClient.resetPassword with an MPSAuthResponseCallback that shows a resetting message.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.callback.MPSAuthResponseCallback;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSPasswordHolder;

/**
 * Reset Password screen.
 */
public class MPSResetPasswordFragment extends MPSBaseFragment {

    /**
     * Bundle key written by newInstance and read in onActivityCreated.
     */
    private static final String ARG_CODE = "code";

    /**
     * Copied from the arguments in onActivityCreated, which runs before the fragment is shown, so
     * it is set by the time attemptResetPassword can run.
     */
    private String code;

    private MPSEditTextHolder passwordHolder;
    private MPSEditTextHolder repeatPasswordHolder;

    private ViewGroup passwordGroup;
    private ViewGroup repeatPasswordGroup;

    /**
     * Create a new instance of ResetPasswordFragment
     *
     * @return Instance of the fragment
     */
    public static MPSResetPasswordFragment newInstance(String code) {
        MPSResetPasswordFragment fragment = new MPSResetPasswordFragment();
        Bundle args = new Bundle();
        // Keeping the code in the arguments, not only in a field, lets onActivityCreated read it
        // back whenever the fragment is set up.
        args.putString(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_reset_password;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_reset_password;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        code = getArguments().getString(ARG_CODE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        passwordGroup = (ViewGroup) view.findViewById(R.id.et_password);
        repeatPasswordGroup = (ViewGroup) view.findViewById(R.id.et_repeat_password);

        Button submitButton = (Button) view.findViewById(R.id.btn_submit);
        submitButton.setText(R.string.mps_sdk_btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptResetPassword();
            }
        });
        // Each holder wraps a group found just above, so the lookups must come first.
        configurePassword();
        configureRepeatPassword();
    }

    /**
     * Check if passwords are valid to call the Reset Password Request.
     */
    private void attemptResetPassword() {

        if (checkAllFieldsAreValid()) {
            MPSAuthResponseCallback responseCallback =
                    new MPSAuthResponseCallback(getController(), R.string.mps_sdk_dialog_message_resetting_your_password);
            // The password is read from the holder again, the same value that passed validation;
            // the repeat value is used only for the match check.
            MPSApiClient.resetPassword(code, passwordHolder.getInputValue(), responseCallback);
        }
    }

    /**
     * Check if the required fields are valid.
     *
     * @return {@code true} if the fields required are valid,
     * {@code false} if not.
     */
    private boolean checkAllFieldsAreValid() {
        boolean valid = false;
        String passwordInput = passwordHolder.getInputValue();
        String repeatPasswordInput = repeatPasswordHolder.getInputValue();
        // The length check runs before the match check, so a password that fails isPasswordValid
        // and also differs from the repeat shows only the too-short error.
        if (!MPSFieldValidator.isPasswordValid(passwordInput)) {
            getController().showError(R.string.mps_sdk_error_password_to_short);
        } else if (!MPSFieldValidator.isTheSameString(passwordInput, repeatPasswordInput)) {
            getController().showError(R.string.mps_sdk_error_password_do_not_match);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Create and configure the password holder in the layout.
     */
    private void configurePassword() {
        // Configure EditText group element
        passwordHolder = new MPSPasswordHolder(passwordGroup, R.string.mps_sdk_label_password_edit_text, R.string.mps_sdk_hint_required);
        // Unlike the login and sign-up screens, these holders get no setId call.
        passwordHolder.configure();
    }

    /**
     * Create and configure the repeat password holder in the layout.
     */
    private void configureRepeatPassword() {
        // Configure EditText group element
        repeatPasswordHolder = new MPSPasswordHolder(repeatPasswordGroup, R.string.mps_sdk_label_verify_edit_text, R.string.mps_sdk_hint_required);
        repeatPasswordHolder.configure();
    }
}
