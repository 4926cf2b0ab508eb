package com.bradara.mps.sdk.idp.yahoo;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.rest.ApiRequestFactory;
import com.bradara.mps.sdk.rest.ContentType;
import com.bradara.mps.sdk.rest.http.HttpApiRequestFactory;
import com.bradara.mps.sdk.util.UIThread;
import com.bradara.mps.sdk.util.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 *
 * The Yahoo social client used by the {@link MPSYahooIdentityProvider} for Yahoo authentication.
 *
 */
class YahooSocialClient {

    private static final String BEARER = "Bearer";
    private static final String BASIC = "Basic";
    private static final String UTF_8 = "UTF-8";
    private static final String SPACE = " ";

    /**
     * Paths on the social API host; %1$s takes the user id (guid) from the token response.
     */
    private static final String PROFILE_URL = "/v1/user/%1$s/profile?format=json";
    /**
     * Paths on the login host.
     */
    private static final String REQUEST_AUTHORISATION_URL= "/oauth2/request_auth";
    private static final String ACCESS_TOKEN_URL = "/oauth2/get_token";

    private final String consumerKey;
    private final String consumerSecret;
    private final String redirectUri;
    private final String loginUrl;
    private final String socialUrl;
    private WebViewDialog webViewDialog;

    /**
     * Set on the request thread by retrieveAccessToken and read by retrieveUser and the provider;
     * null until a token arrives and after logout.
     */
    private MPSYahooAccessToken currentSession;

    private ApiRequestFactory apiRequestFactory;

    /**
     * The constructor.
     * @param consumerKey The client ID.
     * @param consumerSecret The client secret.
     * @param redirectUri The redirect URI.
     * @param loginUrl The login host, e.g. https://api.login.yahoo.com.
     * @param socialUrl The social API host, e.g. https://social.yahooapis.com.
     */
    public YahooSocialClient(final String consumerKey, final String consumerSecret, final String redirectUri,
                             final String loginUrl, final String socialUrl) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.redirectUri = redirectUri;
        this.loginUrl = loginUrl;
        this.socialUrl = socialUrl;
        this.apiRequestFactory = new HttpApiRequestFactory();
    }

    /**
     * @param param The parameter to encode
     * @return The encoded parameter value.
     */
    private String encode(final String param) {
        // Falls back to a single space only if UTF-8 is unsupported, which every Java platform
        // rules out.
        String encoded = SPACE;
        try {
            encoded = URLEncoder.encode(param, UTF_8);
        } catch(final UnsupportedEncodingException ignored) {
            // ignored
        }

        return encoded;
    }

    /**
     * Retrieve access tokens.
     *
     * @param authorisationCode The authorisation code
     * @param responseCallback The callback to be used upon completion.
     */
    private void retrieveAccessToken(final String authorisationCode, final MPSResponseCallback<MPSYahooAccessToken> responseCallback) {
        final Callable<MPSYahooAccessToken> tokenCallable = new Callable<MPSYahooAccessToken>() {
            @Override
            public MPSYahooAccessToken call() {
                // Form body for the authorization-code grant; redirect_uri must match the one sent
                // in login.
                final String data = "grant_type=authorization_code&redirect_uri=" + encode(redirectUri) + "&code=" + authorisationCode;
                // Client credentials go as HTTP Basic: base64 of "key:secret", NO_WRAP so no
                // newline ends up in the header. E.g. "a:b" encodes to "YTpi".
                final String authorisation = BASIC + SPACE + Base64.encodeToString(
                        (consumerKey + ":" + consumerSecret).getBytes(),
                        Base64.NO_WRAP);
                // Stored before returning so loadUserProfile can use it once the callback fires.
                currentSession = apiRequestFactory.POST(loginUrl + ACCESS_TOKEN_URL)
                                .contentType(ContentType.URL)
                                .body(data)
                                .authorize(authorisation)
                                .responseJSON(MPSYahooAccessToken.class);
                return currentSession;
            }
        };

        UIThread.executeAsyncTask(tokenCallable, responseCallback);
    }

    /**
     * Retrive the user object.
     * @return The retrieved user account data.
     */
    private MPSYahooIdentity retrieveUser() {
        // Needs a completed token request; currentSession is null before login and after logout.
        String url = socialUrl + String.format(PROFILE_URL, currentSession.getUserId());
        String authorization = BEARER + SPACE + currentSession.getAccessToken();
        return apiRequestFactory.GET(url)
                .authorize(authorization)
                .responseJSON(MPSYahooProfile.class)
                .getProfile();
    }

    /**
     * Retrieve the current session.
     *
     * @return The current session or null if not logged in.
     */
    public MPSYahooAccessToken getCurrentSession() {
        return currentSession;
    }

    /**
     * Load user's profile via the supplied response callback.
     * @param responseCallback The response callback to be used to notify the requestee of the outcome.
     */
    public void loadUserProfile(final MPSResponseCallback<MPSYahooIdentity> responseCallback) {
        final Callable<MPSYahooIdentity> profileCallable = new Callable<MPSYahooIdentity>() {
            @Override
            public MPSYahooIdentity call() {
                return retrieveUser();
            }
        };

        UIThread.executeAsyncTask(profileCallable, responseCallback);
    }

    /**
     * Performs the login by opening the WebView and parsing the login response.
     *
     * @param activity The activity to use as context for the WebView.
     * @param responseCallback The callback to be used upon completion or being cancelled.
     */
    public void login(final Activity activity, final MPSResponseCallback<MPSYahooAccessToken> responseCallback) {
        // Authorization-code flow: Yahoo sends the browser back to redirectUri with a code query
        // parameter.
        final String authorisationEndpoint = loginUrl + REQUEST_AUTHORISATION_URL + "?client_id=" + encode(consumerKey)
                + "&redirect_uri=" + encode(redirectUri) + "&response_type=code";
        final Uri requestTokenUri = Uri.parse(authorisationEndpoint);

        webViewDialog = new WebViewDialog(activity, requestTokenUri, new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Prefix match catches the redirect with its query string; the code is read from
                // that URL and exchanged for a token.
                if (url.startsWith(redirectUri)) {
                    // Dismiss rather than cancel, so the cancel listener stays silent on success.
                    webViewDialog.dismiss();
                    String authorisationCode = URLUtil.getQueryParam(url, "code");
                    retrieveAccessToken(authorisationCode, responseCallback);

                }
            }
        });

        // Cancelling the dialog, e.g. with the back key, reports a cancelled login.
        webViewDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                responseCallback.onError(new MPSIDPLoginCancelledException("Yahoo Login canceled"));
            }
        });

        webViewDialog.show();
    }

    /**
     * Performs a logout by clearing the current session.
     *
     */
    public void logout() {
        // Only forgets the local token; nothing is sent to Yahoo.
        this.currentSession = null;
    }

}
