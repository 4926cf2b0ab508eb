/*
 * Drives a Google sign-in once the GoogleApiClient has connected. onConnected checks the
 * GET_ACCOUNTS permission and either calls performLogin or requests it, and onActivityResult
 * routes the sign-in prompt and the permission answer back in. performLogin tries a silent sign-in
 * whose result, immediate or later, goes to checkResponse, which loads the user, opens a
 * resolution or sign-in prompt, or reports cancel or failure. On success a task builds the user
 * from the account plus an OAuth2 token fetched via AccountManager and GoogleAuthUtil, all using
 * the activity, callback and client given at construction.
 */
package com.bradara.mps.sdk.idp.googleplus;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.util.UIThread;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Google+ connection callbacks class, which is called when the connection with the Google+ API is
 * done.
 * It will try to load the given GA account otherwise it will attach a sign in intent, that will
 * be called when the result will be checked.
 */
final class GACConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Scope string in the form GoogleAuthUtil.getToken accepts: the "oauth2:" prefix followed by
     * space-separated scopes.
     */
    private static final String OAUTH2_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login"
            + " https://www.googleapis.com/auth/plus.me profile";
    /**
     * Used for both the status resolution and the full sign-in intent, so onActivityResult handles
     * both answers the same way, through checkResponse.
     */
    private static final int RC_SIGN_IN = 1000;
    /**
     * Passed to requestPermissions; onActivityResult then expects the host to forward the
     * permission answer under this code, with the grant array in the Intent extra named by
     * GRANT_RESULTS.
     */
    private static final int MPS_GET_ACCOUNTS = 10;
    private static final String GRANT_RESULTS = "grantResults";

    private Activity activity;
    private MPSResponseCallback<MPSIDPUser> responseCallback;
    private GoogleApiClient googleApiClient;

    GACConnectionCallbacks(Activity pActivity, MPSResponseCallback<MPSIDPUser> pResponseCallback,
                           GoogleApiClient pGoogleApiClient) {
        activity = pActivity;
        responseCallback = pResponseCallback;
        googleApiClient = pGoogleApiClient;
    }

    /**
     * Finds the device Google account whose name equals the email, ignoring case, and fetches a
     * token for it; returns null when no account matches, and turns auth or I/O errors into
     * MPSIDPLoginFailException. It needs GET_ACCOUNTS, which onConnected ensures before any login
     * starts.
     */
    private String fetchToken(final String pAccountEmail) {
        AccountManager accMgr = AccountManager.get(activity);
        Account[] accounts = accMgr.getAccountsByType("com.google");
        String googleAccountToken = null;
        for (Account account : accounts) {
            if (pAccountEmail.equalsIgnoreCase(account.name)) {
                try {
                    googleAccountToken = GoogleAuthUtil.getToken(activity, account,
                            OAUTH2_SCOPE);
                } catch (GoogleAuthException e) {
                    throw new MPSIDPLoginFailException(e);
                } catch (IOException e) {
                    throw new MPSIDPLoginFailException(e);
                }
                // Only the first matching account is used.
                break;
            }
        }
        return googleAccountToken;
    }

    /**
     * The callable runs through UIThread.executeAsyncTask together with responseCallback, so the
     * blocking token fetch in fetchToken runs inside the task rather than inline.
     */
    private void loadIDPUserData(final GoogleSignInAccount account) {
        UIThread.executeAsyncTask(new Callable<MPSIDPUser>() {
            @Override
            public MPSIDPUser call() throws Exception {
                MPSIDPUser result = new MPSIDPUser(MPSIDPType.GOOGLE_PLUS);

                result.setEmail(account.getEmail());
                result.setUserId(account.getId());
                result.setFirstName(account.getGivenName());
                result.setLastName(account.getFamilyName());
                // Can be null if no account on the device matches the signed-in email.
                result.setAccessToken(fetchToken(account.getEmail()));

                return result;
            }
        }, responseCallback);
    }

    /**
     * Cases are tested in order: success loads the user; a status with a resolution starts it;
     * SIGN_IN_REQUIRED opens the full sign-in intent; cancel and anything else end in an error.
     * Both prompts use RC_SIGN_IN, so their answers return here through onActivityResult.
     */
    protected void checkResponse(@NonNull GoogleSignInResult result) {
        if (result.isSuccess()) {
            loadIDPUserData(result.getSignInAccount());
        } else if (result.getStatus().hasResolution()) {
            try {
                result.getStatus().startResolutionForResult(activity,
                        RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not be launched, so the login is reported as failed.
                responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
            }
        } else if (result.getStatus().getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } else if (result.getStatus().isCanceled()) {
            responseCallback.onError(new MPSIDPLoginCancelledException("Login with Google+ canceled"));
        } else {
            responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
        }
    }

    /**
     * The host must forward its activity results here; request codes other than RC_SIGN_IN and
     * MPS_GET_ACCOUNTS are ignored.
     */
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        if (pRequestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(pData);
            // A prompt closed without a sign-in answer, e.g. cancelled, gives no result.
            if (result == null) {
                responseCallback.onError(new MPSIDPLoginCancelledException("Login with Google+ canceled"));
            } else {
                checkResponse(result);
            }
        } else if (pRequestCode == MPS_GET_ACCOUNTS) {
            int[] results = pData.getIntArrayExtra(GRANT_RESULTS);

            // An empty array (the request was interrupted) or a denial both take the else branch,
            // which reports a failure through onConnectionSuspended.
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                performLogin();
            } else {
                onConnectionSuspended(0);
            }
        }
    }

    /**
     * The permission is needed because fetchToken lists device accounts; if it is missing, the
     * login resumes from onActivityResult after the user answers.
     */
    @Override
    public void onConnected(@Nullable Bundle pBundle) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) ==
                PackageManager.PERMISSION_GRANTED) {
            performLogin();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    MPS_GET_ACCOUNTS);
        }
        // Once the connection succeeded the callbacks are unregistered
        googleApiClient.unregisterConnectionCallbacks(this);
    }

    @Override
    public void onConnectionSuspended(int pCause) {
        responseCallback.onError(new MPSIDPLoginFailException("Google+ connection suspended"));
    }

    protected void performLogin() {
        // Returns a result that is either already available or still pending.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            // The sign-in result is already available
            checkResponse(opr.get());
        } else {
            // Otherwise the silent sign-in result is delivered asynchronously
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    checkResponse(googleSignInResult);
                }
            });
        }

    }
}
