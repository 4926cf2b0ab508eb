/*
 * Runs each MPSApiClient call end to end against an AccountsServer that is started once for the
 * whole class. A test starts a job through run, which hands it a Result callback and pumps the
 * Robolectric main looper until onResponse or onError has fired. ok unwraps a successful response,
 * and apiError returns the status code of an MPSApiResponseException. Each test makes new accounts
 * with counter-numbered e-mail addresses, and the server's lastMailedCode supplies the codes that
 * confirmation and reset steps need. The signed-in user is read back through the static
 * getCurrentUser after each call.
 */
package com.bradara.mps.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bradara.predictor.util.AppHelper;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSApiResponseException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.exception.MPSSDKNotInitializedException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSCountry;
import com.bradara.mps.sdk.model.MPSGender;
import com.bradara.mps.sdk.model.MPSLanguage;
import com.bradara.mps.sdk.model.MPSTeam;
import com.bradara.mps.sdk.model.MPSTeamQuery;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.model.MPSUserPreferences;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.mps.sdk.model.MPSUserSettings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import stubs.accounts.AccountsServer;

/**
 * Every MPSApiClient job against the accounts stand-in, with the SDK set up as the app sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class MPSApiClientTest {

    /**
     * Every account made through profile shares this password, so later login and settings calls
     * can pass it back as the current password.
     */
    private static final String PASSWORD = "secret12";
    private static final String VERIFY_URL = "predictor://mps/verify";
    /**
     * Shared by all tests and stopped only after the last one, so accounts made by earlier tests
     * stay on the server.
     */
    private static AccountsServer server;
    /**
     * Pre-incremented for each new address, so no two registrations in one run reuse an e-mail on
     * the shared server.
     */
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountsServer(AccountsServer.PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Records whichever callback fires. response is set only by onResponse and error only by
     * onError, and done tells run to stop waiting.
     */
    private static class Result<T> implements MPSResponseCallback<T> {
        T response;
        MPSRuntimeException error;
        boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(MPSRuntimeException error) {
            this.error = error;
            done = true;
        }
    }

    /** Starts the job and runs the main looper until its callback has been called. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> Result<T> run(Consumer<MPSResponseCallback> job) {
        Result<T> result = new Result<>();
        job.accept(result);
        // Waits at most 20 seconds. Idling the main looper runs the callbacks posted there, and
        // the 5 ms sleep between passes gives work on other threads time to finish.
        long end = System.currentTimeMillis() + 20000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If no callback fires within the window, the test fails here instead of hanging.
        assertTrue("no callback", result.done);
        return result;
    }

    @SuppressWarnings("rawtypes")
    private static <T> T ok(Consumer<MPSResponseCallback> job) {
        Result<T> result = run(job);
        // An error callback becomes a test failure that carries the SDK exception as its cause.
        if (result.error != null) {
            throw new AssertionError(result.error);
        }
        return result.response;
    }

    @SuppressWarnings("rawtypes")
    private static int apiError(Consumer<MPSResponseCallback> job) {
        Result<?> result = run(job);
        // A success, or any other kind of error, fails with the error's text as the message; that
        // text is "null" when the job succeeded.
        assertTrue(String.valueOf(result.error), result.error instanceof MPSApiResponseException);
        return ((MPSApiResponseException) result.error).getStatusCode();
    }

    private static MPSUserBasicProfile profile(String email) {
        MPSUserBasicProfile profile = new MPSUserBasicProfile();
        profile.setEmail(email);
        profile.setPassword(PASSWORD);
        // A fixed birth date in milliseconds, which profileKeepsRegistrationDataAndUpdates expects
        // to get back unchanged.
        profile.setBirthDate(new Date(631152000000L));
        profile.setCountryCode("FR");
        profile.setGender(MPSGender.FEMALE);
        profile.setTermsAndConditions(true);
        return profile;
    }

    private static String register() {
        String email = "user" + (++accounts) + "@example.com";
        ok(cb -> MPSApiClient.registerUser(profile(email), VERIFY_URL, cb));
        return email;
    }

    /** A registered, confirmed and signed-in user. */
    private static MPSUser signIn() {
        String email = register();
        // Validating the last code the server mailed both confirms the address and returns a user
        // who is signed in.
        return ok(cb -> MPSApiClient.validateEmail(email, server.lastMailedCode(email), cb));
    }

    @Test
    public void registerThenValidateEmailSignsIn() {
        String email = register();
        MPSUser user = ok(cb -> MPSApiClient.validateEmail(email, server.lastMailedCode(email), cb));

        assertEquals(email, user.getEmail());
        assertNotNull(user.getAccessToken().getAccessToken());
        assertEquals(user.getUserId(), MPSApiClient.getCurrentUser().getUserId());
        // A code that does not match is rejected with status 17.
        assertEquals(17, apiError(cb -> MPSApiClient.validateEmail(email, "wrong", cb)));
    }

    @Test
    public void loginBeforeConfirmationFailsUntilTheResentCodeIsValidated() {
        String email = register();
        String firstCode = server.lastMailedCode(email);
        // Until a code is validated, login fails with EMAIL_NOT_VERIFIED.
        assertEquals(MPSApi.Error.EMAIL_NOT_VERIFIED, apiError(cb -> MPSApiClient.login(email, PASSWORD, cb)));
        assertEquals("The e-mail address has not been verified yet.", MPSApiClient.getApiErrorMessage(MPSApi.Error.EMAIL_NOT_VERIFIED));

        ok(cb -> MPSApiClient.resendEmail(email, VERIFY_URL, cb));
        // resendEmail must mail a code different from the one sent at registration, and only that
        // newer code is then validated.
        assertNotEquals(firstCode, server.lastMailedCode(email));
        ok(cb -> MPSApiClient.validateEmail(email, server.lastMailedCode(email), cb));
        MPSUser user = ok(cb -> MPSApiClient.login(email, PASSWORD, cb));

        assertNotNull(user.getAccessToken());
        assertEquals(email, MPSApiClient.getCurrentUser().getEmail());
    }

    @Test
    public void loginWithWrongPasswordGivesUserWithoutTokenAndSignsOut() {
        String email = signIn().getEmail();
        // A wrong password still ends in onResponse rather than onError. The returned user has no
        // access token, and the current user is cleared.
        MPSUser user = ok(cb -> MPSApiClient.login(email, "wrong-password", cb));

        assertNull(user.getAccessToken());
        assertNull(MPSApiClient.getCurrentUser());
    }

    @Test
    public void currentUserOutlivesRestartUntilLogout() {
        MPSUser user = signIn();
        // Initialising the client again with the application must leave the signed-in user
        // readable; only logout clears it.
        AppHelper.initMpsClient(RuntimeEnvironment.getApplication());

        assertEquals(user.getUserId(), MPSApiClient.getCurrentUser().getUserId());
        assertEquals(user.getEmail(), MPSApiClient.getCurrentUser().getEmail());
        MPSApiClient.logout();
        assertNull(MPSApiClient.getCurrentUser());
    }

    @Test
    public void requestedResetCodeSetsNewPasswordAndSignsIn() {
        String email = signIn().getEmail();
        ok(cb -> MPSApiClient.requestNewPassword(email, VERIFY_URL, cb));
        // resetPassword takes just the mailed code and the new password, and it signs the user in.
        MPSUser user = ok(cb -> MPSApiClient.resetPassword(server.lastMailedCode(email), "new-secret", cb));

        assertEquals(email, MPSApiClient.getCurrentUser().getEmail());
        MPSUser again = ok(cb -> MPSApiClient.login(email, "new-secret", cb));
        assertEquals(user.getUserId(), again.getUserId());
        // A code the server never mailed is rejected with status 30.
        assertEquals(30, apiError(cb -> MPSApiClient.resetPassword("used", "x", cb)));
    }

    @Test
    public void profileKeepsRegistrationDataAndUpdates() {
        MPSUser user = signIn();
        // A method reference fits the job shape here because getUserProfile takes only the
        // callback.
        MPSUserProfile profile = ok(MPSApiClient::getUserProfile);
        assertEquals(user.getEmail(), profile.getEmail());
        assertEquals("FR", profile.getCountry());
        assertEquals(MPSGender.FEMALE, profile.getGender());
        assertEquals(631152000000L, profile.getBirthDate().getTime());

        profile.setFirstName("Ana");
        profile.setPublicProfile(true);
        // Only the first name and the public flag change; reading the profile again checks that
        // the country from registration survives the update.
        ok(cb -> MPSApiClient.updateUserProfile(profile, cb));
        MPSUserProfile updated = ok(MPSApiClient::getUserProfile);

        assertEquals("Ana", updated.getFirstName());
        assertTrue(updated.getPublicProfile());
        assertEquals("FR", updated.getCountry());
    }

    @Test
    public void accountSettingsChangeEmailAndPasswordWithCurrentPassword() {
        MPSUser user = signIn();
        MPSUserSettings settings = ok(MPSApiClient::getUserAccountSettings);
        assertEquals(user.getEmail(), settings.getEmail());
        // An account with an e-mail and password lists its own account.
        assertEquals(MPSIDPType.UEFA, settings.getIdpsList().get(0).getType());

        String newEmail = "changed" + user.getUserId() + "@example.com";
        // A settings change is checked against the current password in the second constructor
        // argument, and a wrong one fails with INVALID_PASSWORD.
        assertEquals(MPSApi.Error.INVALID_PASSWORD,
                apiError(cb -> MPSApiClient.updateUserAccountSettings(new MPSUserSettings(newEmail, "wrong", null), cb)));
        // With the right current password, both the e-mail and the password (the third argument)
        // change, and the current user takes the new address at once.
        ok(cb -> MPSApiClient.updateUserAccountSettings(new MPSUserSettings(newEmail, PASSWORD, "other-secret"), cb));

        assertEquals(newEmail, MPSApiClient.getCurrentUser().getEmail());
        MPSUserSettings updated = ok(MPSApiClient::getUserAccountSettings);
        MPSUser again = ok(cb -> MPSApiClient.login(newEmail, "other-secret", cb));
        assertEquals(newEmail, updated.getEmail());
        assertNotNull(again.getAccessToken());
    }

    @Test
    public void preferencesKeepSelectedIds() {
        signIn();
        MPSUserPreferences preferences = ok(MPSApiClient::getUserPreferences);
        // Of the two newsletters the server offers, the second starts unselected.
        assertEquals(2, preferences.getNewsletterList().size());
        assertTrue(!preferences.getNewsletterList().get(1).isSelected());

        // The object lists are cleared and only the id lists are set, so the selection comes from
        // the ids: afterwards the second newsletter is selected and the first is not.
        preferences.setNewsletterList(null);
        preferences.setMarketingInfoList(null);
        preferences.setNewslettersIdsList(Collections.singletonList("2"));
        preferences.setMarketingInfoIdsList(Collections.<String>emptyList());
        preferences.setPreferredLanguage("fr");
        preferences.setTeamName("Blues");
        ok(cb -> MPSApiClient.updateUserPreferences(preferences, cb));
        MPSUserPreferences updated = ok(MPSApiClient::getUserPreferences);

        assertTrue(updated.getNewsletterList().get(1).isSelected());
        assertTrue(!updated.getNewsletterList().get(0).isSelected());
        assertEquals("fr", updated.getPreferredLanguage());
        assertEquals("Blues", updated.getTeamName());
    }

    @Test
    public void teamsAreFilteredByQuery() {
        signIn();
        // The boolean in MPSTeamQuery chooses national teams or clubs; a club query narrowed to FR
        // returns one club.
        List<MPSTeam> national = ok(cb -> MPSApiClient.getTeams(new MPSTeamQuery("en", true), cb));
        MPSTeamQuery clubs = new MPSTeamQuery("en", false);
        clubs.setCountry("FR");
        List<MPSTeam> frenchClubs = ok(cb -> MPSApiClient.getTeams(clubs, cb));

        assertEquals(4, national.size());
        assertEquals(1, frenchClubs.size());
        assertEquals("Paris", frenchClubs.get(0).getTeamName());
    }

    @Test
    public void countriesAndLanguagesComeFromResources() {
        // No signIn happens first, because these lists are read from the app's resources.
        List<MPSCountry> countries = ok(MPSApiClient::getCountries);
        List<MPSLanguage> languages = ok(MPSApiClient::getPreferredLanguages);

        assertEquals("FR", countries.get(6).getCountryCode());
        assertEquals("France", countries.get(6).toString());
        assertEquals("en", languages.get(0).getLanguageCode());
    }

    /** The UEFA provider's account screen answers with this e-mail and password. */
    private static Intent uefaAccount(String email) {
        Intent data = new Intent();
        data.putExtra("email", email);
        data.putExtra("password", PASSWORD);
        return data;
    }

    @Test
    public void identityProviderLoginAsksToRegisterUnknownAccountThenFindsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String email = "idp" + (++accounts) + "@example.com";
        // Starts the provider login and at once delivers that screen's result through
        // onActivityResult, so the callback runs without a real provider screen.
        Consumer<MPSResponseCallback> uefaLogin = cb -> {
            MPSApiClient.loginWithIDPAccount(activity, MPSIDPType.UEFA, cb);
            MPSApiClient.onActivityResult(0, Activity.RESULT_OK, uefaAccount(email));
        };
        // An address the server has no account for fails with IDP_NOT_EXIST. The provider user
        // stays current, so the next step can register it.
        assertEquals(MPSApi.Error.IDP_NOT_EXIST, apiError(uefaLogin));
        assertEquals(email, MPSApiClient.getCurrentIDPUser().getEmail());

        MPSUser registered = ok(cb -> MPSApiClient.registerWithIDPAccount(MPSApiClient.getCurrentIDPUser(), profile(email), cb));
        assertEquals(registered.getUserId(), MPSApiClient.getCurrentUser().getUserId());
        MPSApiClient.logout();
        // The same job, run again after registration and logout, now finds the account.
        MPSUser user = ok(uefaLogin);

        assertEquals(registered.getUserId(), user.getUserId());
        assertEquals(email, MPSApiClient.getCurrentUser().getEmail());
    }

    @Test
    public void identityProviderAccountsLinkOnceAndUnlink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        signIn();
        String uefaEmail = "linked" + (++accounts) + "@example.com";
        Consumer<MPSResponseCallback> link = cb -> {
            MPSApiClient.linkIDPAccount(activity, MPSIDPType.UEFA, cb);
            MPSApiClient.onActivityResult(0, Activity.RESULT_OK, uefaAccount(uefaEmail));
        };
        // Linking returns the provider user, and its id is the provider's e-mail.
        MPSIDPUser linked = ok(link);
        MPSUserSettings settings = ok(MPSApiClient::getUserAccountSettings);

        assertEquals(uefaEmail, linked.getUserId());
        assertEquals(uefaEmail, settings.getIdpsList().get(0).getUserId());
        assertEquals(MPSIDPType.UEFA, settings.getIdpsList().get(0).getType());
        // Linking the same provider a second time fails with ACCOUNT_IS_LINKED.
        assertEquals(MPSApi.Error.ACCOUNT_IS_LINKED, apiError(link));

        ok(cb -> MPSApiClient.unlinkIDPAccount(MPSIDPType.UEFA, cb));
        MPSUserSettings unlinked = ok(MPSApiClient::getUserAccountSettings);
        // After the unlink, the first entry in the list is the user's own account again.
        assertEquals(MPSApiClient.getCurrentUser().getUserId(), unlinked.getIdpsList().get(0).getUserId());
    }

    @Test
    public void cancelledIdentityProviderLoginWithoutCallbackClearsTheProviderUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPSApiClient.setCurrentIDPUser(new MPSIDPUser(MPSIDPType.UEFA));
        // With a null callback, a cancelled result must not throw, and a cancelled login clears
        // the current provider user.
        MPSApiClient.loginWithIDPAccount(activity, MPSIDPType.UEFA, null);
        MPSApiClient.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertNull(MPSApiClient.getCurrentIDPUser());

        // The link and register flows are cancelled the same way; the test only requires that none
        // of these calls throws.
        MPSApiClient.linkIDPAccount(activity, MPSIDPType.UEFA, null);
        MPSApiClient.onActivityResult(0, Activity.RESULT_CANCELED, null);
        MPSApiClient.registerWithIDPAccount(activity, MPSIDPType.UEFA, profile("none@example.com"), null);
        MPSApiClient.onActivityResult(0, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void forbiddenCallIsRetriedOnceWithANewConsumerToken() {
        MPSUser user = signIn();
        // Revoking the server's tokens makes the next call forbidden. The client must get a new
        // consumer token and retry once, so the profile still arrives.
        server.revokeTokens();

        MPSUserProfile profile = ok(MPSApiClient::getUserProfile);
        assertEquals(user.getEmail(), profile.getEmail());
    }

    @Test
    public void sdkUsedBeforeInitializeThrows() {
        // With the context cleared the SDK is not initialised, so both a plain getter and an
        // asynchronous call throw before any request is made.
        MPSApiClient.setContext(null);

        assertThrows(MPSSDKNotInitializedException.class, MPSApiClient::getCurrentUser);
        assertThrows(MPSSDKNotInitializedException.class, () -> MPSApiClient.login("a@b.c", PASSWORD, new Result<MPSUser>()));
    }
}
