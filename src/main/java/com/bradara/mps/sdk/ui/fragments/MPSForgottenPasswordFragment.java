/*
 * Builds the forgotten password screen, with one email field and a submit button. onViewCreated
 * finds the email group, wires the button, and then wraps the group in an MPSEmailHolder. On
 * submit, a valid email triggers a reset request to MPSApiClient carrying a reset-password
 * callback URL. Any other input shows an unrecognized-email error instead.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.callback.MPSForgotPassResponseCallback;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;
import com.bradara.mps.sdk.ui.utils.MPSUserCallbackURLs;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEmailHolder;

/**
 * Forgotten Password screen.
 */
public class MPSForgottenPasswordFragment extends MPSBaseFragment {


    /**
     * Created in configureEmail; unlike the login and sign-up screens, it is never given an id
     * through setId.
     */
    private MPSEditTextHolder emailHolder;

    private ViewGroup emailGroup;

    /**
     * Create a new instance of ForgottenPasswordFragment
     *
     * @return Instance of the fragment
     */
    public static MPSForgottenPasswordFragment newInstance() {
        return new MPSForgottenPasswordFragment();
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_forgotten_password;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_forgotten_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailGroup = (ViewGroup) view.findViewById(R.id.et_email_address);

        Button submitButton = (Button) view.findViewById(R.id.btn_submit);
        // The label is set here in code, replacing whatever text the layout gives the button.
        submitButton.setText(R.string.mps_sdk_btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSendEmail();
            }
        });
        // Must run after emailGroup is found above, because the holder wraps that group.
        configureEmail();
    }

    /**
     * Check if the email is valid and send a reset password. It sends an error in other case.
     */
    private void attemptSendEmail() {
        String email = emailHolder.getInputValue();

        // The empty check runs first, so an empty or null input never reaches isEmailValid and
        // goes to the error branch.
        if (!TextUtils.isEmpty(email) && MPSFieldValidator.isEmailValid(email)) {
            String callbackUrl = MPSUserCallbackURLs.getResetPasswordCallbackUrl(getActivity());

            // The callback gets the same email and URL as the request, so it can use them once the
            // response arrives.
            MPSForgotPassResponseCallback forgotPassResponseCallback =
                    new MPSForgotPassResponseCallback(getController(), email, callbackUrl);
            MPSApiClient.requestNewPassword(email, callbackUrl, forgotPassResponseCallback);
        } else {
            getController().showError(R.string.mps_sdk_error_unrecognized_email);
        }
    }

    /**
     * Create and configure the email holder in the layout.
     */
    private void configureEmail() {
        // Configure EditText group element
        emailHolder = new MPSEmailHolder(emailGroup, R.string.mps_sdk_label_email_edit_text, R.string.mps_sdk_hint_email);
        emailHolder.configure();
    }
}
