package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.ui.fragments.MPSConfirmEmailSentFragment;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSEmailValidateResponseCallback extends MPSDefaultResponseCallback<Void> {

    private final int title;
    private final String email;
    private final String callback;

    public MPSEmailValidateResponseCallback(MPSUIController controller, int messageId, int headerTitleId, String email, String callback) {
        super(controller, messageId);
        this.email = email;
        this.callback = callback;
        title = headerTitleId;
    }

    /**
     * The dialog is dismissed first. The confirmation page then gets the email, the callback URL
     * and the header title, with null for the second argument.
     */
    @Override
    public void onResponse(Void param) {
        super.onResponse(param);

        MPSConfirmEmailSentFragment fragment = MPSConfirmEmailSentFragment.newInstance(email, null, callback, title);
        getController().pushFragment(fragment);
    }
}
