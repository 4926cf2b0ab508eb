package com.bradara.mps.sdk.idp.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPUser;

/**
 * Reports connection failures to the response callback. When resolution is enabled, it first tries
 * to fix the failure through a Play services resolution activity.
 */
final class GACOnConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    private static final int RC_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
    private static final String TAG = "Google+ IDP";
    private Activity activity;
    private MPSResponseCallback<MPSIDPUser> responseCallback;
    private GoogleApiClient googleApiClient;
    private boolean isResolving = false;
    /**
     * Resolution is only attempted while shouldResolve is true and no resolution is already in
     * progress.
     */
    private boolean shouldResolve = true;

    GACOnConnectionFailedListener(Activity pActivity, MPSResponseCallback<MPSIDPUser> pResponseCallback,
                                  GoogleApiClient pGoogleApiClient) {
        activity = pActivity;
        responseCallback = pResponseCallback;
        googleApiClient = pGoogleApiClient;
    }

    /**
     * Attempt to resolve a non-success ConnectionResult from the GoogleApiClient. If the
     * resolution cannot be started, this method will attempt to reconnect to the API client.
     * @param pConnectionResult the result to resolve
     * @param pHostActivity Activity holding the GAC
     */
    private void resolveConnection(ConnectionResult pConnectionResult, Activity pHostActivity) {
            // isResolving is set only after the intent launches. A failed launch leaves it false
            // and reconnects instead.
            try {
                pConnectionResult.startResolutionForResult(pHostActivity,
                        RC_RECOVER_FROM_PLAY_SERVICES_ERROR);
                isResolving = true;
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Could not resolve ConnectionResult.", e);
                isResolving = false;
                googleApiClient.connect(); // Try connecting again
            }
        }

    /**
     * This should be called from the containing Activity's onActivityResult() method.
     * @param pRequestCode the request code
     * @param pResultCode the result code of this error resolving activity result
     * @param pData the data from this activity result
     */
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
            // The client reconnects whatever the result code. Any result but RESULT_OK clears
            // shouldResolve, so a further failure is reported and not resolved again.
            if (pRequestCode == RC_RECOVER_FROM_PLAY_SERVICES_ERROR) {
                // If the error was not resolved, do not resolve further.
                if (pResultCode != Activity.RESULT_OK) {
                    shouldResolve = false;
                }

                isResolving = false;
                googleApiClient.connect();
            }
        }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult pConnectionResult) {
        // Failures that arrive while a resolution is running are reported as errors rather than
        // starting a second resolution.
        if ((!isResolving) && (shouldResolve)) {
            if (pConnectionResult.hasResolution()) {
                resolveConnection(pConnectionResult, activity);
                // Returning early keeps this listener registered for the reconnect that follows
                // the resolution.
                return;
            } else if(pConnectionResult.getErrorCode() == ConnectionResult.CANCELED){
                responseCallback.onError(new MPSIDPLoginCancelledException("Login with Google+ canceled"));
            } else {
                responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
            }
        } else {
            responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
        }
        // Once the connection failed, this listener is unregistered
        googleApiClient.unregisterConnectionFailedListener(this);
    }
}
