/*
 * On a successful update the progress dialog is dismissed first and a saved-data toast is shown
 * after it. Errors take the default path of dismissing the dialog and showing the message.
 */
package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSUserUpdateResponseCallback extends MPSDefaultResponseCallback<Void> {

    public MPSUserUpdateResponseCallback(MPSUIController controller, int messageId) {
        super(controller, messageId);
    }

    @Override
    public void onResponse(Void response) {
        super.onResponse(response);
        getController().showToast(R.string.mps_sdk_dialog_message_successful_saved_data);
    }
}
