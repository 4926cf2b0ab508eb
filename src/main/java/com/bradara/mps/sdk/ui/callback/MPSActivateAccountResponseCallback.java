/*
 * Shows a sending-email progress message, and on success opens the email confirmation page titled
 * for account activation, with no password passed along.
 */
package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSActivateAccountResponseCallback extends MPSEmailValidateResponseCallback {

    public MPSActivateAccountResponseCallback(MPSUIController controller, String email, String callbackUrl) {
        super(controller, R.string.mps_sdk_dialog_message_sending_email, R.string.mps_sdk_dialog_message_activating_account, email, callbackUrl);
    }
}
