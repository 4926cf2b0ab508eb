/*
 * Screen shown after a confirmation email was sent, letting the user go back or ask for the email
 * again. onCreate copies the email, password, callback uri and title id from the arguments.
 * onViewCreated binds the views, fills in their text and wires up the two buttons. The callback
 * uri decides both the wording and which resend request is made: change-email, reset-password or,
 * otherwise, registration, judged by which host string resource it contains. All three requests
 * share a response callback built from the controller and a resend message.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSUserSettings;
import com.bradara.mps.sdk.ui.callback.MPSConfirmEmailSentResponseCallback;
import com.bradara.mps.sdk.ui.callback.MPSDefaultResponseCallback;

/**
 * This fragment allows the user to re-send the confirmation email
 */
public class MPSConfirmEmailSentFragment extends MPSBaseFragment {

    private static final String ARG_EMAIL = "email";
    private static final String ARG_PASSWORD = "password";
    private static final String ARG_CALLBACK_URI = "callbackUri";
    private static final String ARG_TITLE_ID = "titleId";

    /**
     * This method creates a new fragment instance
     *
     * @param email       - the email to be resent
     * @param password    - the password, where needed
     * @param callbackUri - the callback uri
     * @param titleId     - the title
     * @return a new fragment instance
     */
    public static MPSConfirmEmailSentFragment newInstance(String email, String password,
                                                          String callbackUri, int titleId) {
        MPSConfirmEmailSentFragment fragment = new MPSConfirmEmailSentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EMAIL, email);
        // Only the change-email resend reads the password; the other paths use the email and
        // callback uri alone.
        bundle.putString(ARG_PASSWORD, password);
        bundle.putString(ARG_CALLBACK_URI, callbackUri);
        bundle.putInt(ARG_TITLE_ID, titleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Filled in onCreate. If the fragment has no arguments they stay null and zero, and the string
     * checks on callbackUri need it to be non-null.
     */
    private String email;
    private String password;
    private String callbackUri;
    private int titleId;

    private TextView resendButton;
    private TextView checkButton;
    private TextView titleTextView;
    private TextView emailTextView;
    private TextView infoTextView;

    /**
     * Sends the email and password again as account settings, with the callback uri attached.
     */
    private void attemptResendChangeEmail() {
        MPSUserSettings userSettings = new MPSUserSettings(email, password, null);
        userSettings.setCallerUri(callbackUri);
        MPSApiClient.updateUserAccountSettings(userSettings,
                getResendEmailResponseCallback());
    }

    private void attemptResendForgottenPasswordEmail() {
        MPSApiClient.requestNewPassword(
                email,
                callbackUri,
                getResendEmailResponseCallback()
        );
    }

    private void attemptResendRegistrationEmail() {
        MPSApiClient.resendEmail(
                email,
                callbackUri,
                getResendEmailResponseCallback()
        );
    }

    /**
     * A new callback for each request, built with the controller and the confirmation message
     * resource.
     */
    private MPSDefaultResponseCallback<Void> getResendEmailResponseCallback() {
        return new MPSConfirmEmailSentResponseCallback(
                getController(),
                R.string.mps_sdk_dialog_message_resend_confirmation_email
        );
    }

    /**
     * The check button asks the controller to pop a fragment.
     */
    private void setActionsToButtons() {
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().popFragment();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change-email host is tested before the reset-password host, so a uri
                // containing both counts as change-email.
                if (callbackUri.contains(getString(R.string.mps_sdk_app_uri_host_change_email))) {
                    attemptResendChangeEmail();
                } else if (callbackUri
                        .contains(getString(R.string.mps_sdk_app_uri_host_reset_password))) {
                    attemptResendForgottenPasswordEmail();
                } else {
                    attemptResendRegistrationEmail();
                }
            }
        });
    }

    private void setDataToViews() {
        // For a password reset, all three text views get fixed strings. Otherwise only the email
        // line is set, from HTML with the email filled in, and the title and info views keep the
        // text the layout gives them.
        if (callbackUri.contains(getString(R.string.mps_sdk_app_uri_host_reset_password))) {
            titleTextView.setText(R.string.mps_sdk_label_email_sent);
            emailTextView.setText(R.string.mps_sdk_label_check_your_email);
            infoTextView.setText(R.string.mps_sdk_label_open_the_email);
        } else {
            // With a null image getter and a null tag handler, only the tags Html knows itself are
            // styled.
            Spanned infoText = Html.fromHtml(
                    getString(R.string.mps_sdk_label_sent_email_text, email),
                    null, null);
            emailTextView.setText(infoText, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_confirm_email_sent;
    }

    @Override
    protected int getToolbarTitle() {
        // Read by the base onViewCreated to set the toolbar title; onCreate runs earlier, so the
        // value is already set.
        return titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString(ARG_EMAIL);
            password = getArguments().getString(ARG_PASSWORD);
            callbackUri = getArguments().getString(ARG_CALLBACK_URI);
            titleId = getArguments().getInt(ARG_TITLE_ID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkButton = (TextView) view.findViewById(R.id.btn_check_details);
        resendButton = (TextView) view.findViewById(R.id.btn_resend_email);
        titleTextView = (TextView) view.findViewById(R.id.tv_sent_email_title);
        emailTextView = (TextView) view.findViewById(R.id.tv_sent_email_to);
        infoTextView = (TextView) view.findViewById(R.id.tv_sent_email_info);
        // Texts are set before the click listeners are added; both steps need the views found
        // above.
        setDataToViews();
        setActionsToButtons();
    }
}
