/*
 * Signs in through the Microsoft Live SDK and turns the session into an MPSIDPUser. initialise
 * must run first: it reads the client ID from manifest meta-data and, only when found, creates the
 * LiveAuthClient, loads the API host and sets initialized, which performLogin and performLogout
 * check. performLogin starts the Live login with fixed scopes and a LiveAuthListenerLogin bound to
 * the caller's callback. On a connected session getUser fetches the profile over HTTP in a task
 * and maps the JSON into the user, while other statuses and auth errors reach the same callback as
 * cancel or failure exceptions.
 */
package com.bradara.mps.sdk.idp.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;
import com.bradara.mps.sdk.model.MPSGender;
import com.bradara.mps.sdk.rest.ContentType;
import com.bradara.mps.sdk.rest.http.HttpApiRequestFactory;
import com.bradara.mps.sdk.util.SdkUtil;
import com.bradara.mps.sdk.util.UIThread;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * {@link com.bradara.mps.sdk.idp.MPSIdentityProvider} class for Windows Live.
 * Please see {@link com.bradara.mps.sdk.idp.MPSIdentityProvider} for more documentation.
 * <p/>
 * The client ID is read from a meta-data element in your {@code AndroidManifest.xml} file.
 * <p/>
 * Example:
 *
 * <pre>
 * {@code
 * <application>
 * 	<meta-data android:name="com.bradara.mps.sdk.idp.windows.ClientID"
 * 	    android:value="<Client-ID>"/>
 * </application>
 * }
 * </pre>
 */
public class MPSLiveIdentityProvider implements MPSIdentityProvider {
    /**
     * Substring looked for in a Live auth error message to tell a cancelled login from a failed
     * one.
     */
    public static final String CANCELLED = "cancelled";
    /**
     * The emails scope backs the email read from getEmails in getUser.
     */
    private static final String[] SCOPES = new String[]{"wl.signin", "wl.basic", "wl.emails",};
    /**
     * Path on the API host (setting mps_sdk_idp_live_api_url); %1$s receives the session access
     * token, which is sent as a query parameter.
     */
    private static final String PROFILE_URL = "/v5.0/me?access_token=%1$s";
    /**
     * Meta-data key under application in the manifest that holds the Live client ID.
     */
    private static final String METADATA_NAME = "com.bradara.mps.sdk.idp.windows.ClientID";
    private LiveAuthClient authClient;
    private String apiUrl;
    /**
     * Stays false when the meta-data is missing, so a later initialise call tries again and
     * performLogin reports the SDK as not initialized.
     */
    private boolean initialized = false;

    /**
     * Loads the user profile with an own call to the Live profile URL.
     */
    private void getUser(final LiveConnectSession pLiveConnectSession,
                         final MPSResponseCallback<MPSIDPUser> pResponseCallback) {
        UIThread.executeAsyncTask(new Callable<MPSLiveIdentity>() {
            @Override
            public MPSLiveIdentity call() {
                // For a token T this gives apiUrl followed by "/v5.0/me?access_token=T".
                String profileUrl = apiUrl + String.format(PROFILE_URL, pLiveConnectSession.getAccessToken());
                HttpApiRequestFactory communicator = new HttpApiRequestFactory();

                // The response body is parsed as JSON into MPSLiveIdentity.
                return communicator.GET(profileUrl).contentType(ContentType.NONE)
                        .responseJSON(MPSLiveIdentity.class);
            }
        }, new MPSResponseCallback<MPSLiveIdentity>() {
            @Override
            public void onResponse(MPSLiveIdentity pResult) {
                MPSIDPUser user = new MPSIDPUser(MPSIDPType.WINDOWS_LIVE);
                // The address comes from the "account" field of the profile's emails object.
                user.setEmail(pResult.getEmails().getAccountEmail());
                user.setAccessToken(pLiveConnectSession.getAccessToken());
                user.setUserId(pResult.getId());
                // The raw gender string from the profile is converted through MPSGender.fromValue.
                user.setGender(MPSGender.fromValue(pResult.getGender()));
                user.setFirstName(pResult.getFirstName());
                user.setLastName(pResult.getLastName());
                pResponseCallback.onResponse(user);
            }

            @Override
            public void onError(MPSRuntimeException pError) {
                // Request or parsing errors are wrapped so the caller always gets the
                // login-failure type.
                pResponseCallback.onError(new MPSIDPLoginFailException(pError));
            }
        });
    }

    @Override
    public void initialise(Context pContext) {
        // Once one call has succeeded, later calls change nothing.
        if (!initialized) {
            String clientId = SdkUtil.getMetadata(pContext, METADATA_NAME);
            if (clientId != null) {
                authClient = new LiveAuthClient(pContext, clientId);
                apiUrl = pContext.getString(R.string.mps_sdk_idp_live_api_url);
                initialized = true;
            }
        }
    }

    /**
     * The Live SDK reports the login through LiveAuthListenerLogin, so no result needs forwarding
     * here.
     */
    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Nothing to do, the login is handled via the listener
    }

    @Override
    public void performLogin(Activity pActivity, MPSResponseCallback<MPSIDPUser> pResponseCallback) {
        if (!initialized) {
            pResponseCallback.onError(new MPSIDPLoginFailException("Microsoft Live SDK not initialized"));
            return;
        }
        authClient.login(pActivity, Arrays.asList(SCOPES), new LiveAuthListenerLogin(pResponseCallback));
    }

    @Override
    public void performLogout() {
        if (initialized) {
            // No listener is passed, so the logout outcome is not reported.
            authClient.logout(null);
        }
    }

    /**
     * Holds the callback of one performLogin call so the auth answer reaches that caller.
     */
    private final class LiveAuthListenerLogin implements LiveAuthListener {
        private MPSResponseCallback<MPSIDPUser> responseCallback;

        private LiveAuthListenerLogin(MPSResponseCallback<MPSIDPUser> pResponseCallback) {
            super();
            this.responseCallback = pResponseCallback;
        }

        @Override
        public void onAuthComplete(LiveStatus pStatus, LiveConnectSession pSession, Object pUserState) {
            // Only a CONNECTED status leads on to the profile request; every other status is
            // reported as a failure.
            if (pStatus == LiveStatus.CONNECTED) {
                getUser(pSession, responseCallback);
            } else {
                responseCallback.onError(new MPSIDPLoginFailException("Microsoft Live ID authentication failed"));
            }
        }

        @Override
        public void onAuthError(LiveAuthException pException, Object pUserState) {
            // getMessage may be null, hence the check; the match is case-sensitive, so a message
            // containing "cancelled" becomes a cancel exception carrying that message.
            if (pException.getMessage() != null && pException.getMessage().contains(CANCELLED)) {
                responseCallback.onError(new MPSIDPLoginCancelledException(pException.getMessage()));
            } else {
                responseCallback.onError(new MPSIDPLoginFailException(pException));
            }
        }
    }
}
