package com.bradara.mps.sdk.idp.googleplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;

/**
 * {@link com.bradara.mps.sdk.idp.MPSIdentityProvider} class for Google+
 * Please see {@link com.bradara.mps.sdk.idp.MPSIdentityProvider} for more documentation.
 */
public class MPSGoogleIdentityProvider implements MPSIdentityProvider {

    /**
     * Both are replaced on every performLogin, and onActivityResult forwards to the latest pair.
     */
    private GACConnectionCallbacks connectionCallbacks;
    private GACOnConnectionFailedListener connectionFailedListener;
    private GoogleApiClient googleApiClient;

    @Override
    public void initialise(Context pContext) {

        // Adds the PLUS_LOGIN and PLUS_ME scopes to the sign-in options used by the client.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .requestScopes(new Scope(Scopes.PLUS_ME))
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(pContext)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    /**
     * Both listeners get every result. Each acts only on its own request codes: RC_SIGN_IN and
     * MPS_GET_ACCOUNTS, or RC_RECOVER_FROM_PLAY_SERVICES_ERROR.
     */
    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        connectionCallbacks.onActivityResult(pRequestCode, pResultCode, pData);
        connectionFailedListener.onActivityResult(pRequestCode, pResultCode, pData);
    }

    @Override
    public void performLogin(Activity pActivity, MPSResponseCallback<MPSIDPUser> pResponseCallback) {
        // initialise must run first. Otherwise the error is reported through the callback instead
        // of being thrown.
        if (googleApiClient == null) {
            pResponseCallback.onError(new MPSIDPLoginFailException("Google+ SDK not initialized"));
            return;
        }
        // The connection callbacks are called when the connection with the Google+ API is done
        connectionCallbacks = new GACConnectionCallbacks(pActivity, pResponseCallback, googleApiClient);
        // New listeners are registered on every login. The callbacks unregister themselves once the
        // connection succeeds, the failed listener once it fails.
        googleApiClient.registerConnectionCallbacks(connectionCallbacks);
        // The connection failed listener is called when the connection with the Google+ API
        // failed. The one of an earlier login stays registered after a success, so it goes here.
        if (connectionFailedListener != null) {
            googleApiClient.unregisterConnectionFailedListener(connectionFailedListener);
        }
        connectionFailedListener = new GACOnConnectionFailedListener(pActivity, pResponseCallback,
                googleApiClient);
        googleApiClient.registerConnectionFailedListener(connectionFailedListener);
        if (googleApiClient.isConnecting() || googleApiClient.isConnected()) {
            // If already connected, directly perform the login
            if (googleApiClient.isConnected()) {
                connectionCallbacks.onConnected(null);
            }
        } else {
            // If the client isn't connected already, try to connect
            googleApiClient.connect();

        }
    }

    @Override
    public void performLogout() {
        Auth.GoogleSignInApi.signOut(googleApiClient);
    }
}
