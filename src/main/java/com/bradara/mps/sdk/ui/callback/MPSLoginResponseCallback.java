/*
 * Handles email sign-in results on top of the token check in the auth callback. A response without
 * an access token becomes an incorrect email-or-password error; with a token, the parent finishes
 * the flow. An email-not-verified error dismisses the progress dialog and opens a confirm dialog
 * naming the email. That dialog's button resends the activation email with the registration
 * callback URL. Other errors get the default dismiss-and-show-message path.
 */
package com.bradara.mps.sdk.ui.callback;

import android.content.Context;
import android.view.View;

import com.bradara.mps.sdk.MPSApi;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.exception.MPSApiResponseException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.ui.utils.MPSUserCallbackURLs;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSLoginResponseCallback extends MPSAuthResponseCallback {

    Context context;
    /**
     * Package-visible, so the provider-login subclass can fill it in before passing errors here.
     */
    String email;

    public MPSLoginResponseCallback(MPSUIController controller, Context context, String email) {
        super(controller, R.string.mps_sdk_dialog_message_sign_in);
        this.context = context;
        this.email = email;
    }

    @Override
    public void onError(MPSRuntimeException error) {
        // EMAIL_NOT_VERIFIED: the account has not been activated yet
        if (error instanceof MPSApiResponseException
                && ((MPSApiResponseException) error).getStatusCode() == MPSApi.Error.EMAIL_NOT_VERIFIED) {

            getController().dismissProgressDialog();

            getController().showConfirmDialog(context.getString(R.string.mps_sdk_dialog_message_account_not_activated, email),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String callback = MPSUserCallbackURLs.getRegistrationCallbackUrl(context);
                            // Constructing this callback shows a new progress dialog before the
                            // resend request starts, and its success opens the confirmation page.
                            MPSActivateAccountResponseCallback emailResponse = new MPSActivateAccountResponseCallback(getController(), email, callback);
                            MPSApiClient.resendEmail(email, callback, emailResponse);
                        }
                    });

        } else {
            super.onError(error);
        }
    }

    @Override
    public void onResponse(MPSUser user) {
        if (user.getAccessToken() == null) {
            getController().dismissProgressDialog();
            getController().showError(R.string.mps_sdk_error_incorrect_password_or_email);
        } else {
            super.onResponse(user);
        }
    }
}
