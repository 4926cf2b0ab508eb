/*
 * Signs a user in with Yahoo through YahooSocialClient and maps the returned profile to an
 * MPSIDPUser. initialise reads the client id, client secret and redirect URI from manifest
 * metadata and the two host URLs from string resources. It must run before performLogin or logout,
 * since both use the client it creates. performLogin chains two asynchronous steps: a web login
 * that yields a token, then a profile load whose result LoadProfileResponseCallback converts. The
 * client keeps the session, so the user's access token is read from it and logout just drops it.
 */
package com.bradara.mps.sdk.idp.yahoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;
import com.bradara.mps.sdk.model.MPSGender;
import com.bradara.mps.sdk.util.DateUtil;
import com.bradara.mps.sdk.util.SdkUtil;

/**
 *
 * MPSIDP identity provider implementation for Yahoo
 *
 */
public class MPSYahooIdentityProvider implements MPSIdentityProvider {

    private static final String REDIRECT_URI_METADATA = "com.bradara.mps.sdk.idp.yahoo.RedirectUri";
    private static final String CLIENT_ID_METADATA = "com.bradara.mps.sdk.idp.yahoo.ClientID";
    private static final String CLIENT_SECRET_METADATA = "com.bradara.mps.sdk.idp.yahoo.ClientSecret";

    private static final String YAHOO_DATE_FORMAT = "yyyy/MM/dd";
    private static final String DATE_SEP = "/";

    private YahooSocialClient yahooSocialClient;

    @Override
    public void initialise(Context context) {
        String consumerKey = SdkUtil.getMetadata(context, CLIENT_ID_METADATA);
        String consumerSecret = SdkUtil.getMetadata(context, CLIENT_SECRET_METADATA);
        String redirectUri = SdkUtil.getMetadata(context, REDIRECT_URI_METADATA);

        this.yahooSocialClient = new YahooSocialClient(consumerKey, consumerSecret, redirectUri,
                context.getString(R.string.mps_sdk_idp_yahoo_login_url),
                context.getString(R.string.mps_sdk_idp_yahoo_social_url));
    }

    /**
     * Login runs in a dialog rather than an activity started for a result, so there is nothing to
     * handle here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Not used for Yahoo
    }

    @Override
    public void performLogin(Activity activity, final MPSResponseCallback<MPSIDPUser> responseCallback) {

        yahooSocialClient.login(activity, new MPSResponseCallback<MPSYahooAccessToken>() {
            @Override
            public void onError(MPSRuntimeException e) {
                // Login errors, including the dialog's cancellation, are forwarded unchanged,
                // while profile errors are wrapped in MPSIDPLoginFailException.
                responseCallback.onError(e);
            }

            @Override
            public void onResponse(MPSYahooAccessToken response) {
                // The token argument goes unused because the client has already stored it as its
                // current session, and the profile request reads it from there.
                yahooSocialClient.loadUserProfile(new LoadProfileResponseCallback(responseCallback));
            }
        });
    }

    @Override
    public void performLogout() {
        this.yahooSocialClient.logout();
    }

    private final class LoadProfileResponseCallback implements MPSResponseCallback<MPSYahooIdentity> {

        private MPSResponseCallback<MPSIDPUser> responseCallback;

        private LoadProfileResponseCallback(MPSResponseCallback<MPSIDPUser> responseCallback) {
            this.responseCallback = responseCallback;
        }

        @Override
        public void onError(MPSRuntimeException e) {
            responseCallback.onError(new MPSIDPLoginFailException(e));
        }

        @Override
        public void onResponse(MPSYahooIdentity response) {
            MPSIDPUser user = new MPSIDPUser(MPSIDPType.YAHOO);
            // Only the first listed email is used; an empty list leaves the email unset.
            if (response.getEmails().size() > 0) {
                user.setEmail(response.getEmails().get(0).getEmail());
            }
            user.setFirstName(response.getGivenName());
            user.setLastName(response.getFamilyName());
            user.setGender(MPSGender.fromValue(response.getGender()));

            // The token comes from the client's session, since the profile response does not carry
            // it.
            user.setAccessToken(yahooSocialClient.getCurrentSession().getAccessToken());
            user.setUserId(response.getGuid());

            // The year is joined to the month/day value to match YAHOO_DATE_FORMAT, so year 1990
            // with birth date 05/21 gives 1990/05/21.
            String year = String.valueOf(response.getBirthYear());
            user.setBirthDate(DateUtil.parseDate(YAHOO_DATE_FORMAT, year + DATE_SEP + response.getBirthDate()));

            responseCallback.onResponse(user);
        }
    }
}
