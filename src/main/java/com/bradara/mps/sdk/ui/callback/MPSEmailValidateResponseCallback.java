package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.ui.fragments.MPSConfirmEmailSentFragment;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSEmailValidateResponseCallback extends MPSDefaultResponseCallback<Void> {

    private final int title;
    private final String email;
    private final String password;
    private final String callback;

    public MPSEmailValidateResponseCallback(MPSUIController controller, int messageId, int headerTitleId, String email, String callback) {
        this(controller, messageId, headerTitleId, email, null, callback);
    }

    /**
     * The password goes to the confirmation page, whose resend needs it for an email change.
     */
    public MPSEmailValidateResponseCallback(MPSUIController controller, int messageId, int headerTitleId, String email,
                                            String password, String callback) {
        super(controller, messageId);
        this.email = email;
        this.password = password;
        this.callback = callback;
        title = headerTitleId;
    }

    /**
     * The dialog is dismissed first. The confirmation page then gets the email, the password (null
     * unless given), the callback URL and the header title.
     */
    @Override
    public void onResponse(Void param) {
        super.onResponse(param);

        MPSConfirmEmailSentFragment fragment = MPSConfirmEmailSentFragment.newInstance(email, password, callback, title);
        getController().pushFragment(fragment);
    }
}
