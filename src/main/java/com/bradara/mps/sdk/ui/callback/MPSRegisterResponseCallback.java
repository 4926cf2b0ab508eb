/*
 * Shows a registering-account progress message, and on success opens the confirmation page titled
 * for account creation, with the email and callback URL.
 */
package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSRegisterResponseCallback extends MPSEmailValidateResponseCallback {

    public MPSRegisterResponseCallback(MPSUIController controller, String email, String callbackUrl) {
        super(controller, R.string.mps_sdk_dialog_message_register_account, R.string.mps_sdk_toolbar_title_create_account, email, callbackUrl);
    }
}
