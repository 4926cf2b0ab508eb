package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.ui.fragments.MPSConfirmEmailSentFragment;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSEmailValidateResponseCallback extends MPSDefaultResponseCallback<Void> {

    private final int title;
    private final String email;
    private final String password;
    private final String callbackUrl;

    public MPSEmailValidateResponseCallback(MPSUIController controller, int messageId, int headerTitleId, String email, String callbackUrl) {
        this(controller, messageId, headerTitleId, email, null, callbackUrl);
    }

    /**
     * The password goes to the confirmation page, whose resend needs it for an email change.
     */
    public MPSEmailValidateResponseCallback(MPSUIController controller, int messageId, int headerTitleId, String email,
                                            String password, String callbackUrl) {
        super(controller, messageId);
        this.email = email;
        this.password = password;
        this.callbackUrl = callbackUrl;
        title = headerTitleId;
    }

    /**
     * The dialog is dismissed first. The confirmation page then gets the email, the password (null
     * unless given), the callback URL and the header title.
     */
    @Override
    public void onResponse(Void param) {
        super.onResponse(param);

        MPSConfirmEmailSentFragment fragment = MPSConfirmEmailSentFragment.newInstance(email, password, callbackUrl, title);
        getController().pushFragment(fragment);
    }
}
