/*
 * Links a UEFA account by opening the account-settings edit screen for a result and turning the
 * email and password it returns into an MPSIDPUser. performLogin stores the caller's callback and
 * starts that screen. The host must forward onActivityResult, which answers the stored callback
 * once and then clears it. initialise must run before a result arrives, because the caller URI is
 * built from the stored context.
 */
package com.bradara.mps.sdk.idp.uefa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;
import com.bradara.mps.sdk.ui.activities.MPSEditAccountSettingsActivity;
import com.bradara.mps.sdk.ui.utils.MPSUserCallbackURLs;

/**
 *
 * MPS identity provider implementation for UEFA
 *
 */
public class MPSUEFAIdentityProvider implements MPSIdentityProvider {
    private static final int REQ_CODE = 10000;

    private Context context;

    private MPSResponseCallback<MPSIDPUser> responseCallback;

    @Override
    public void initialise(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null callback means no login is pending or it was already answered, so the result is
        // ignored.
        if (responseCallback != null) {
            // Only RESULT_OK with data counts as success; a back press or a missing intent is
            // reported as a cancellation.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String email = data.getStringExtra("email");
                String password = data.getStringExtra("password");

                MPSIDPUser user = new MPSIDPUser(MPSIDPType.UEFA);
                user.setEmail(email);
                // The email doubles as the user id, and the entered password is carried in the
                // access token field.
                user.setUserId(email);
                user.setAccessToken(password);
                user.setCallerUri(MPSUserCallbackURLs.getRegistrationCallbackUrl(context));

                responseCallback.onResponse(user);
            } else {
                responseCallback.onError(new MPSIDPLoginCancelledException("Link a new UEFA account canceled"));
            }
            // Clearing the callback makes sure each login is answered at most once.
            responseCallback = null;
        }
    }

    @Override
    public void performLogin(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback) {
        this.responseCallback = responseCallback;

        Intent intent = new Intent(activity, MPSEditAccountSettingsActivity.class);
        intent.putExtra("ARG_EDIT_TYPE", 3);
        activity.startActivityForResult(intent, REQ_CODE);
    }

    @Override
    public void performLogout() {

    }
}
