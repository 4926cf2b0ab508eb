/*
 * Ends the UI flow when the returned user carries an access token, and otherwise shows a login
 * failure. In both cases the progress dialog shown at construction is dismissed afterwards.
 */
package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSAuthResponseCallback extends MPSDefaultResponseCallback<MPSUser> {

    public MPSAuthResponseCallback(MPSUIController controller, int messageId) {
        super(controller, messageId);
    }

    @Override
    public void onResponse(MPSUser user) {
        if (user.getAccessToken() != null) {
            getController().finish();
        } else {
            getController().showError(R.string.mps_sdk_error_idp_login_failed);
        }
        getController().dismissProgressDialog();
    }
}
