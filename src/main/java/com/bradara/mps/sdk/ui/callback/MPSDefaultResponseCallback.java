/*
 * Base UI callback whose construction immediately shows a progress dialog, so it should be created
 * right before its request starts. An error dismisses the dialog and shows the exception's
 * localized message. Success only dismisses the dialog, and subclasses extend either path through
 * the shared controller.
 */
package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSDefaultResponseCallback<T> implements MPSResponseCallback<T> {

    private MPSUIController controller;

    public MPSDefaultResponseCallback(MPSUIController controller, int messageId) {
        this.controller = controller;
        controller.showProgressDialog(messageId);
    }

    public MPSUIController getController() {
        return controller;
    }

    @Override
    public void onError(MPSRuntimeException error) {
        controller.dismissProgressDialog();
        controller.showError(error.getLocalizedMessage());
    }

    @Override
    public void onResponse(T param) {
        controller.dismissProgressDialog();
    }
}
