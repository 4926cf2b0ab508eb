/*
 * Drives the login screen through each way in: email and password, the forgotten-password and
 * reset-link path, account creation, and four identity providers. Accounts are set up through
 * ScreenTest's API helpers, then the test types, clicks and waits on the main looper.
 * assertSignedIn is the shared end check that the activity finished with RESULT_OK and that the
 * API client holds the expected user. Each provider hands control back differently: the test
 * finishes the Facebook activity itself, Google waits for the accounts permission to be granted,
 * and Yahoo's web page is followed by hand to its redirect.
 */
package com.bradara.mps.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.ui.fragments.MPSConfirmEmailSentFragment;
import com.bradara.mps.sdk.ui.fragments.MPSForgottenPasswordFragment;
import com.bradara.mps.sdk.ui.utils.MPSUserCallbackURLs;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MPSLoginActivityTest extends ScreenTest {

    /**
     * Fills the email and password groups of a fresh activity and presses log in without waiting,
     * so callers wait on the outcome themselves.
     */
    private MPSLoginActivity logIn(String email, String password) {
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        type(activity, R.id.email_view_group, email);
        type(activity, R.id.password_view_group, password);
        click(activity, R.id.btn_log_in);
        return activity;
    }

    private static void assertSignedIn(Activity activity, String email) throws Exception {
        // The login answer arrives asynchronously, so the result code and current user are checked
        // only after the activity is finishing.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(email, MPSApiClient.getCurrentUser().getEmail());
    }

    @Test
    public void logsInWithEmailAndPassword() throws Exception {
        signedInAccount("ana@example.com");
        // Signing out after the setup makes the screen do the whole login instead of finding a
        // session.
        MPSApiClient.logout();

        assertSignedIn(logIn("ana@example.com", PASSWORD), "ana@example.com");
    }

    @Test
    public void offersToResendTheConfirmationOfAnAccountNotConfirmed() throws Exception {
        unconfirmedAccount("ben@example.com");
        // The code mailed at registration is kept so that the test can show the resend mailed a
        // different one.
        String firstCode = accounts.lastMailedCode("ben@example.com");
        MPSLoginActivity activity = logIn("ben@example.com", PASSWORD);

        // Waits until the latest alert is no longer the progress dialog, meaning the login reply
        // has produced its own dialog, whose positive button is then pressed.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shownFragment(activity) instanceof MPSConfirmEmailSentFragment);
        assertNotEquals(firstCode, accounts.lastMailedCode("ben@example.com"));
        // The account stays signed out after the resend.
        assertNull(MPSApiClient.getCurrentUser());
    }

    @Test
    public void sendsTheEmailOfAForgottenPassword() throws Exception {
        unconfirmedAccount("cai@example.com");
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        click(activity, R.id.tv_forgotten_password);
        assertTrue(shownFragment(activity) instanceof MPSForgottenPasswordFragment);

        type(activity, R.id.et_email_address, "cai@example.com");
        // Read just before submitting, so the comparison after the submit shows the
        // forgotten-password request mailed a new code.
        String confirmationCode = accounts.lastMailedCode("cai@example.com");
        click(activity, R.id.btn_submit);

        await(() -> shownFragment(activity) instanceof MPSConfirmEmailSentFragment);
        assertNotEquals(confirmationCode, accounts.lastMailedCode("cai@example.com"));
    }

    @Test
    public void setsTheNewPasswordOfTheResetLink() throws Exception {
        signedInAccount("dan@example.com");
        MPSApiClient.logout();
        // The same callback URL is passed to requestNewPassword and then reused to build the link,
        // so the link matches what the request named.
        String resetUrl = MPSUserCallbackURLs.getResetPasswordCallbackUrl(app);
        ScreenTest.<Void>call(cb -> MPSApiClient.requestNewPassword("dan@example.com", resetUrl, cb));

        // The mailed code becomes the code query parameter, and the link reaches the login
        // activity as an ACTION_VIEW intent.
        Uri link = Uri.parse(resetUrl + "?code=" + accounts.lastMailedCode("dan@example.com"));
        MPSLoginActivity activity = start(MPSLoginActivity.class, new Intent(Intent.ACTION_VIEW, link));
        type(activity, R.id.et_password, "n3w-secret");
        type(activity, R.id.et_repeat_password, "n3w-secret");
        click(activity, R.id.btn_submit);

        // Setting the new password signs the user in at once; the second login, after signing out,
        // proves that the password itself changed.
        assertSignedIn(activity, "dan@example.com");
        MPSApiClient.logout();
        assertSignedIn(logIn("dan@example.com", "n3w-secret"), "dan@example.com");
    }

    @Test
    public void endsWithTheAccountCreatedFromIt() {
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        click(activity, R.id.tv_create_account_here);

        // Create account starts the register activity for a result, and feeding RESULT_OK back
        // makes the login activity finish with RESULT_OK as well.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MPSRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void logsInWithFacebook() throws Exception {
        linkedAccount("eva@example.com", MPSIDPType.FACEBOOK);
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        click(activity, R.id.log_in_facebook_view_group);
        // The Facebook activity is run and closed with no user action, and its result goes back to
        // the login activity.
        finishStartedActivity(activity, FacebookActivity.class, facebook -> { });

        assertSignedIn(activity, account.email);
    }

    @Test
    public void logsInWithGoogleOnceAllowedToSeeTheAccounts() throws Exception {
        linkedAccount("fay@example.com", MPSIDPType.GOOGLE_PLUS);
        // A Google account with the linked email is put on the device, so it is there once the
        // permission is granted.
        shadowOf(AccountManager.get(app)).addAccount(new Account(account.email, "com.google"));
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        click(activity, R.id.log_in_google_plus_view_group);

        // Robolectric shows no permission dialog, so the test waits for the request, grants
        // GET_ACCOUNTS in the shadow app and calls onRequestPermissionsResult itself with the same
        // request code.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.GET_ACCOUNTS, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertSignedIn(activity, account.email);
    }

    @Test
    public void logsInWithWindowsLive() throws Exception {
        linkedAccount("gus@example.com", MPSIDPType.WINDOWS_LIVE);
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        // The click alone is enough here; no other screen or dialog is acted on before the
        // signed-in check.
        click(activity, R.id.log_in_windows_view_group);

        assertSignedIn(activity, account.email);
    }

    /** The test is the browser of the sign-in page: it follows the page to its redirect. */
    @Test
    public void logsInWithYahoo() throws Exception {
        linkedAccount("hal@example.com", MPSIDPType.YAHOO);
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        click(activity, R.id.log_in_yahoo_view_group);

        Dialog page = ShadowDialog.getLatestDialog();
        WebView webView = find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The URL the web view last loaded is fetched directly with redirects turned off, so the
        // 302 status and its Location header can be read instead of followed.
        HttpURLConnection signInPage = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        signInPage.setInstanceFollowRedirects(false);
        assertEquals(302, signInPage.getResponseCode());
        // The Location target is passed to the client's onPageFinished as if the page had loaded
        // it, and the sign-in is then asserted.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, signInPage.getHeaderField("Location"));

        assertSignedIn(activity, account.email);
    }

    @Test
    public void saysWhenAnAccountOfAnOldProviderIsNotKnown() throws Exception {
        // No account is linked in this test, so the Windows Live login ends in the not-supported
        // error and nobody is signed in.
        MPSLoginActivity activity = start(MPSLoginActivity.class);
        click(activity, R.id.log_in_windows_view_group);

        await(() -> errorShown(activity) != null);
        assertEquals(app.getString(R.string.mps_sdk_idp_not_supported), errorShown(activity));
        assertNull(MPSApiClient.getCurrentUser());
    }

    @Test
    public void checksTheFieldsBeforeSendingThem() {
        // With a valid address and an empty password, the invalid-password error shows; the second
        // round fixes the password and breaks the address instead.
        MPSLoginActivity activity = logIn("ivy@example.com", "");
        assertEquals(app.getString(R.string.mps_sdk_error_invalid_password), errorShown(activity));

        type(activity, R.id.email_view_group, "not an address");
        type(activity, R.id.password_view_group, PASSWORD);
        click(activity, R.id.btn_log_in);
        assertEquals(app.getString(R.string.mps_sdk_error_unrecognized_email), errorShown(activity));
        // progressDialog scans every dialog shown during the test, so null shows that neither
        // attempt reached the server.
        assertNull("nothing was sent", progressDialog());
    }

    @Test
    public void saysWhenThePasswordIsWrong() throws Exception {
        signedInAccount("jon@example.com");
        MPSApiClient.logout();
        MPSLoginActivity activity = logIn("jon@example.com", "wrong-password");

        await(() -> errorShown(activity) != null);
        assertEquals(app.getString(R.string.mps_sdk_error_incorrect_password_or_email), errorShown(activity));
        // The progress dialog exists but is closed once the error is up.
        assertFalse(progressDialog().isShowing());
        assertNull(MPSApiClient.getCurrentUser());
    }
}
