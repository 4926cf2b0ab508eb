/*
 * Shows a sending-email progress message, and on success opens the confirmation page titled for a
 * forgotten password, carrying the email and callback URL but no password.
 */
package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSForgotPassResponseCallback extends MPSEmailValidateResponseCallback {

    public MPSForgotPassResponseCallback(MPSUIController controller, String email, String callbackUrl) {
        super(controller, R.string.mps_sdk_dialog_message_sending_email, R.string.mps_sdk_toolbar_title_forgotten_password, email, callbackUrl);
    }
}
