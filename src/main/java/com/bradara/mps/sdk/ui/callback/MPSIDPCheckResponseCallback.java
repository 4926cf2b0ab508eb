/*
 * Treats a successful identity-provider login as an error saying that the account is already
 * linked, and only dismisses the dialog first. Errors reuse the provider-login handling inherited
 * from the parent.
 */
package com.bradara.mps.sdk.ui.callback;

import android.content.Context;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

public class MPSIDPCheckResponseCallback extends MPSIDPLoginResponseCallback {

    public MPSIDPCheckResponseCallback(MPSUIController controller, Context context, MPSIDPType idpType) {
        super(controller, context, idpType);
    }

    @Override
    public void onResponse(MPSUser response) {
        getController().dismissProgressDialog();
        getController().showError(R.string.mps_sdk_error_account_already_linked);
    }
}
