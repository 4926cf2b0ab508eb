/*
 * Sorts errors from a login through an external identity provider into four cases. If the API
 * status code is in the unknown-account list, a deprecated provider gets a not-supported message;
 * any other provider opens account creation prefilled with the current provider user. A provider
 * login failure shows a message naming the provider, and a cancellation only dismisses the dialog.
 * Any other error falls back to the email-login handling.
 */
package com.bradara.mps.sdk.ui.callback;

import android.content.Context;

import com.bradara.mps.sdk.MPSApi;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.exception.MPSApiResponseException;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.ui.fragments.MPSCreateIDPAccountFragment;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

import java.util.Arrays;
import java.util.List;

public class MPSIDPLoginResponseCallback extends MPSLoginResponseCallback {

    private final MPSIDPType idpType;
    /**
     * These status codes are matched against the API exception's status code and lead to the
     * not-supported message or the account-creation page.
     */
    private List<Integer> idpErrors = Arrays.asList(MPSApi.Error.IDP_NOT_EXIST, MPSApi.Error.FACEBOOK_NOT_EXIST,
            MPSApi.Error.YAHOO_NOT_EXIST, MPSApi.Error.WINDOWS_LIVE_NOT_EXIST, MPSApi.Error.GOOGLE_NOT_EXIST,
            MPSApi.Error.USER_NOT_REGISTERED);

    public MPSIDPLoginResponseCallback(MPSUIController controller, Context context, MPSIDPType idpType) {
        super(controller, context, null);
        this.idpType = idpType;
    }

    @Override
    public void onError(MPSRuntimeException error) {

        MPSIDPUser idpUser = MPSApiClient.getCurrentIDPUser();

        getController().dismissProgressDialog();

        if(error instanceof MPSApiResponseException && idpErrors.contains(((MPSApiResponseException) error).getStatusCode())) {
            if(idpType.isDeprecated()) {
                getController().showError(R.string.mps_sdk_idp_not_supported);
            } else {
                getController().pushFragment(MPSCreateIDPAccountFragment.newInstance(idpUser));
            }

        } else if(error instanceof MPSIDPLoginFailException) {
            // The provider name is picked by the type's index, so the string array must list
            // providers in that same index order.
            String[] idpNames = context.getResources().getStringArray(R.array.mps_sdk_array_idp_names);
            getController().showError(R.string.mps_sdk_error_linking_social_account, idpNames[idpType.getIndex()]);

        } else if (error instanceof MPSIDPLoginCancelledException) {
            /* User cancelled account linking */

        } else {
            // Fills the inherited email, null until now because the constructor passes null. An
            // email-not-verified error can then name the address in its dialog and resend
            // activation to it.
            email = (idpUser != null) ? idpUser.getEmail() : null;
            super.onError(error);
        }
    }
}
