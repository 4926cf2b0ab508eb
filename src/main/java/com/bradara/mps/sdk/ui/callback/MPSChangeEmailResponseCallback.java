/*
 * Shows a saving-data progress message, and on success opens the confirmation page titled for
 * changing the email, passing the user's password through to that page.
 */
package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSChangeEmailResponseCallback extends MPSEmailValidateResponseCallback {

    public MPSChangeEmailResponseCallback(MPSUIController controller, String email, String password, String callbackUrl) {
        super(controller, R.string.mps_sdk_dialog_message_save_data, R.string.mps_sdk_toolbar_title_change_email, email, password, callbackUrl);
    }
}
