package com.bradara.mps.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSAccessForbiddenException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.exception.MPSSDKNotInitializedException;
import com.bradara.mps.sdk.idp.MPSIDPManager;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSCountry;
import com.bradara.mps.sdk.model.MPSLanguage;
import com.bradara.mps.sdk.model.MPSTeam;
import com.bradara.mps.sdk.model.MPSTeamQuery;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.model.MPSUserPreferences;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.mps.sdk.model.MPSUserSettings;
import com.bradara.mps.sdk.service.MPSConsumerService;
import com.bradara.mps.sdk.util.JSON;
import com.bradara.mps.sdk.util.StringUtil;
import com.bradara.mps.sdk.util.UIThread;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Provides API to interact with specified MPS environment: PRODUCTION, PRE-PRODUCTION, INTEGRATION.
 * <p>
 * When a service call is rejected as forbidden, the session is invalidated and the call is fired once again.
 * </p>
 */
public final class MPSApiClient {

    /**
     * Separator between code and text in each entry of the API error string array, e.g. "11:User
     * not found".
     */
    private static final String COLON = ":";

    /**
     * Null until initialize or setContext runs. Every accessor that goes through getContext throws
     * until then.
     */
    private static MPSContext context;

    /**
     * Built lazily on the first getApiErrorMessage call and never rebuilt, so a later initialize
     * with another context keeps the first descriptions.
     */
    private static SparseArray<String> errorMessages;

    /**
     * One unit of server work. It may run a second time after a forbidden response, so a body must
     * give the same outcome when repeated.
     */
    private interface APICall<T> {

        T call(MPSConsumerService consumerService);

    }

    private MPSApiClient() {
    }

    /**
     * Runs the call on the context's task executor and hands the result or failure to callback
     * through UIThread.executeAsyncTask. Any exception other than MPSAccessForbiddenException goes
     * straight to that path with no retry.
     */
    private static <T> void executeServiceCall(final APICall<T> serviceCall, MPSResponseCallback<T> callback) {
        UIThread.executeAsyncTask(getContext().getTaskExecutor(), new Callable<T>() {

            public T call() {
                T result;

                try {
                    result = serviceCall.call(getContext().getConsumerService());
                } catch (MPSAccessForbiddenException e) {
                    // Retry the service call once after invalidating the session
                    getContext().getSession().invalidate();
                    // The consumer service is fetched again after invalidation, not reused. A
                    // second MPSAccessForbiddenException is not caught, so there is at most one
                    // retry.
                    result = serviceCall.call(getContext().getConsumerService());
                }

                return result;
            }
        }, callback);

    }

    /**
     * Returns a localizable description of the specified MPS API server response error <code>errorCode</code>.
     *
     * @param errorCode the error code received by an MPS Web Service.
     *
     * @return a localizable description of the specified MPS API server response error <code>errorCode</code>, or <code>null</code> if the error
     *         code is not known.
     */
    public static String getApiErrorMessage(int errorCode) {

        // Lazy build on first use. Later calls read the same map.
        if (errorMessages == null) {
            errorMessages = new SparseArray<String>();

            String[] apiCodes = getContext().getAppContext().getResources().getStringArray(R.array.mps_sdk_array_api_errors);

            String[] codeDescription;

            for (String entry : apiCodes) {
                // Splits on every colon but keeps only the first two pieces, so "11:Not found:
                // retry" stores "Not found". An entry with no colon has length 1 and is skipped.
                codeDescription = entry.split(COLON);

                if (codeDescription.length > 1) {
                    // SparseArray.append takes its fast path when codes come in ascending order.
                    // If a code repeats, the later entry's text replaces the earlier one.
                    errorMessages.append(StringUtil.parseInt(codeDescription[0]), codeDescription[1]);
                }
            }

        }

        // Null for any code absent from the resource array.
        return errorMessages.get(errorCode);
    }

    /**
     * Returns the consumer information with which the MPS SDK has been initialized.
     *
     * @return the consumer information with which the MPS SDK has been initialized.
     */
    public static MPSConsumer getConsumer() {
        return getContext().getConsumer();
    }

    public static MPSContext getContext() {
        // Fails loudly instead of returning null, so callers never need a null check on the
        // context.
        if (context == null) {
            throw new MPSSDKNotInitializedException();
        }

        return context;
    }

    /**
     * Returns the list of <i>MPSCountry</i> available for the current consumer.
     *
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void getCountries(MPSResponseCallback<List<MPSCountry>> callback) {
        UIThread.executeAsyncTask(getContext().getTaskExecutor(), new Callable<List<MPSCountry>>() {

            public List<MPSCountry> call() {
                // Reads a bundled raw resource, not the server, so it bypasses executeServiceCall
                // and its forbidden retry.
                return JSON.loadJson(getContext().getAppContext().getResources().openRawResource(R.raw.countries), new TypeToken<List<MPSCountry>>() {
                }.getType());
            }
        }, callback);
    }

    /**
     * Returns the user details of the MPS IDP user that is signed in with the current MPS SDK session.
     *
     * @return the user details of the MPS IDP user that is signed in with the current MPS SDK session, or <code>null</code> if there is not any
     *         signed in user.
     * @see #setCurrentIDPUser(MPSIDPUser)
     */
    public static MPSIDPUser getCurrentIDPUser() {
        return getContext().getUserSession().getCurrentIDPUser();
    }

    /**
     * Returns the user details of the MPS user that is signed in with the current MPS SDK session.
     *
     * @return the user details of the MPS user that is signed in with the current MPS SDK session, or <code>null</code> if there is not any signed
     *         in user.
     * @see #setCurrentUser(MPSUser)
     */
    public static MPSUser getCurrentUser() {
        return getContext().getUserSession().getCurrentUser();
    }

    /**
     * Returns the list of <i>MPSLanguage</i> available for the current consumer.
     *
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void getPreferredLanguages(MPSResponseCallback<List<MPSLanguage>> callback) {
        // Same pattern as getCountries, reading the bundled languages resource.
        UIThread.executeAsyncTask(getContext().getTaskExecutor(), new Callable<List<MPSLanguage>>() {

            public List<MPSLanguage> call() {
                return JSON.loadJson(getContext().getAppContext().getResources().openRawResource(R.raw.languages), new TypeToken<List<MPSLanguage>>() {
                }.getType());
            }
        }, callback);
    }

    /**
     * Returns a localizable description of the specified MPS SDK error <code>errorCode</code>.
     *
     * @param errorCode MPS SDK error code.
     *
     * @return a localizable description of the specified MPS SDK error <code>errorCode</code>, or <code>null</code> if the SDK is not
     *         initialized.
     */
    public static String getSDKErrorMessage(int errorCode) {
        // errorCode here is an Android string resource id, not an MPSApi.Error value. This is the
        // one lookup that returns null rather than throwing when the SDK is not initialized.
        return context != null ? context.getAppContext().getString(errorCode) : null;
    }

    /**
     * Returns the list of <i>MPSTeam</i> information for the specified query parameters <code>teamQuery</code>.
     *
     * @param teamQuery the query parameters for searching teams.
     * @param callback  the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void getTeams(final MPSTeamQuery teamQuery, MPSResponseCallback<List<MPSTeam>> callback) {
        // teamQuery is captured and passed unchanged on both the first attempt and any retry.
        executeServiceCall(new APICall<List<MPSTeam>>() {

            public List<MPSTeam> call(MPSConsumerService consumerService) {
                return consumerService.getTeams(teamQuery);
            }
        }, callback);
    }

    /**
     * Returns the account settings for the MPS user as a <i>MPSUserSettings</i> object.
     *
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void getUserAccountSettings(MPSResponseCallback<MPSUserSettings> callback) {
        executeServiceCall(new APICall<MPSUserSettings>() {

            public MPSUserSettings call(MPSConsumerService consumerService) {
                // getCurrentUser is read when the task runs on the executor, not when this method
                // is called. A logout in between changes which user is sent.
                return consumerService.getUserSettings(getCurrentUser());
            }
        }, callback);
    }

    /**
     * Returns the list of preferred communication preferences as a <i>MPSUserPreferences</i> object.
     *
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void getUserPreferences(MPSResponseCallback<MPSUserPreferences> callback) {
        executeServiceCall(new APICall<MPSUserPreferences>() {

            public MPSUserPreferences call(MPSConsumerService consumerService) {
                return consumerService.getUserPreferences(getCurrentUser());
            }
        }, callback);
    }

    /**
     * Returns the user information for the current MPS user as a <i>MPSUserProfile</i> object.
     *
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void getUserProfile(MPSResponseCallback<MPSUserProfile> callback) {
        executeServiceCall(new APICall<MPSUserProfile>() {

            public MPSUserProfile call(MPSConsumerService consumerService) {
                return consumerService.getUserProfile(getCurrentUser());
            }
        }, callback);
    }

    /**
     * Initializes the API client.
     *
     * @param consumer the consumer information.
     * @param context  the Android context.
     */
    public static synchronized void initialize(MPSConsumer consumer, Context context) {
        // Replaces any earlier context. The cached API error messages are not cleared.
        setContext(MPSContext.getDefault(consumer, context));
    }

    /**
     * Links the current MPS user with an identity provider account caught through an identity provider login.
     *
     * @param activity the calling <code>Activity</code>.
     * @param idpType  the identity provider type.
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void linkIDPAccount(Activity activity, MPSIDPType idpType, final MPSResponseCallback<MPSIDPUser> callback) {
        // The current IDP user is never set here, unlike loginWithIDPAccount.
        getContext().getIDPManager().getIDPInstance(idpType).performLogin(activity, new MPSResponseCallback<MPSIDPUser>() {

            @Override
            public void onError(MPSRuntimeException exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }

            @Override
            public void onResponse(final MPSIDPUser idpUser) {
                // The server link call starts only after the provider login succeeds. The
                // provider's user object is returned to the callback unchanged.
                executeServiceCall(new APICall<MPSIDPUser>() {

                    public MPSIDPUser call(MPSConsumerService consumerService) {
                        consumerService.linkIDPAccount(getCurrentUser(), idpUser);
                        return idpUser;
                    }
                }, callback);
            }
        });
    }

    /**
     * Links the current MPS user with the identity provider account for the specified identity provider user <code>idpUser</code>.
     *
     * @param idpUser  the identity provider user.
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void linkIDPAccount(final MPSIDPUser idpUser, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                // Uses the signed-in MPS user read at execution time together with the given
                // provider account.
                consumerService.linkIDPAccount(getCurrentUser(), idpUser);
                return null;
            }
        }, callback);
    }

    /**
     * Logs in the user with the MPS account specified by <code>emailAddress</code> and <code>password</code>.<br>
     * On successful sign in, the corresponding <i>MPSUser</i> object is set as current. <br>
     * On sign out, the current user information is cleared out.
     *
     * @param emailAddress the MPS account login.
     * @param password     the MPS account password.
     * @param callback     the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     *
     * @see MPSApiClient#logout()
     */
    public static void login(final String emailAddress, final String password, MPSResponseCallback<MPSUser> callback) {
        executeServiceCall(new APICall<MPSUser>() {

            public MPSUser call(MPSConsumerService consumerService) {
                // The current user is set only when loginUser returns. A thrown error leaves the
                // previous current user in place.
                MPSUser user = consumerService.loginUser(emailAddress, password);
                setCurrentUserInternal(user);
                return user;
            }
        }, callback);
    }

    /**
     * Logs in the user with the identity provider account caught through an identity provider login.
     *
     * @param activity the calling <code>Activity</code>.
     * @param idpType  the identity provider type.
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void loginWithIDPAccount(Activity activity, MPSIDPType idpType, final MPSResponseCallback<MPSUser> callback) {
        getContext().getIDPManager().getIDPInstance(idpType).performLogin(activity, new MPSResponseCallback<MPSIDPUser>() {

            @Override
            public void onError(MPSRuntimeException exception) {
                // The callback runs before the IDP user is cleared, so during onError
                // getCurrentIDPUser still returns the previous value.
                if (callback != null) {
                    callback.onError(exception);
                }
                setCurrentIDPUserInternal(null);
            }

            @Override
            public void onResponse(final MPSIDPUser idpUser) {
                // Set before the server login, so the IDP user stays current even if loginIDPUser
                // then fails.
                setCurrentIDPUserInternal(idpUser);

                executeServiceCall(new APICall<MPSUser>() {

                    public MPSUser call(MPSConsumerService consumerService) {
                        MPSUser user = consumerService.loginIDPUser(idpUser);
                        setCurrentUserInternal(user);
                        return user;
                    }
                }, callback);
            }
        });
    }

    /**
     * Logs out the current signed in user (if any) and clears out the current MPS SDK session information.<br>
     * <b>NOTE:</b> The logout operation is also performed on every instantiated identity provider.
     *
     * @see #login(String, String, MPSResponseCallback)
     */
    public static void logout() {
        // The session is reset before the providers log out, so provider callbacks already see no
        // current user.
        getContext().getUserSession().reset();

        // Logout also from identity providers
        MPSIDPManager idpManager = getContext().getIDPManager();

        // Only providers already instantiated are logged out. Checking first avoids creating a
        // provider just to log it out.
        for (MPSIDPType idpType : MPSIDPType.values()) {
            if (idpManager.isIDPInstantiated(idpType)) {
                idpManager.getIDPInstance(idpType).performLogout();
            }
        }

    }

    /**
     * Forwards an activity result to every instantiated identity provider.
     *
     * @param requestCode the integer request code originally supplied to startActivityForResult().
     * @param resultCode  the integer result code returned by the child activity through its setResult().
     * @param data        an Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        MPSIDPManager idpManager = getContext().getIDPManager();

        // Every instantiated provider receives the same result whatever the requestCode, so each
        // one must ignore codes it did not issue.
        for (MPSIDPType idpType : MPSIDPType.values()) {
            if (idpManager.isIDPInstantiated(idpType)) {
                idpManager.getIDPInstance(idpType).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Registers a new MPS user with the specified user details <code>userProfile</code>.<br>
     * The successful registration will not generate a current user. The redirection URL <code>redirectUrl</code> is used for email
     * validation.
     *
     * @param userProfile the basic data required for user registration.
     * @param redirectUrl redirection URL for email validation.
     * @param callback    the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void registerUser(final MPSUserBasicProfile userProfile, final String redirectUrl, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                // No current user is set. The account has to be confirmed through the email sent
                // with redirectUrl first.
                consumerService.registerUser(userProfile, redirectUrl);
                return null;
            }
        }, callback);
    }

    /**
     * Registers a new MPS user using the specified identity provider account and details <code>userProfile</code>.<br>
     * The successful registration will generate a current user in the MPS SDK session.
     *
     * @param activity    the calling <code>Activity</code>.
     * @param idpType     the identity provider type.
     * @param userProfile the basic data required for user registration.
     * @param callback    the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void registerWithIDPAccount(Activity activity, MPSIDPType idpType, final MPSUserBasicProfile userProfile,
                                              final MPSResponseCallback<MPSUser> callback) {
        // On success, work moves to the overload that takes an idpUser.
        getContext().getIDPManager().getIDPInstance(idpType).performLogin(activity, new MPSResponseCallback<MPSIDPUser>() {

            @Override
            public void onResponse(MPSIDPUser idpUser) {
                registerWithIDPAccount(idpUser, userProfile, callback);
            }

            @Override
            public void onError(MPSRuntimeException exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        });
    }

    /**
     * Registers a new MPS user using the specified identity provider user <code>idpUser</code>, and details <code>userProfile</code>.<br>
     * The successful registration will generate a current user in the MPS SDK session.
     *
     * @param idpUser     the identity provider user.
     * @param userProfile the basic data required for user registration.
     * @param callback    the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void registerWithIDPAccount(final MPSIDPUser idpUser, final MPSUserBasicProfile userProfile,
                                              final MPSResponseCallback<MPSUser> callback) {
        // Runs on the caller's thread before the async request. The IDP user stays current even if
        // registration fails.
        setCurrentIDPUserInternal(idpUser);

        executeServiceCall(new APICall<MPSUser>() {

            public MPSUser call(MPSConsumerService consumerService) {
                MPSUser user = consumerService.registerIDPUser(idpUser, userProfile);
                // The current user is set only after registerIDPUser returns without throwing.
                setCurrentUserInternal(user);
                return user;
            }
        }, callback);
    }

    /**
     * Requests a new password to be generated for the MPS user identified by <code>emailAddress</code> and the specified redirection URL
     * <code>redirectUrl</code> for password reset.<br>
     *
     * @param emailAddress the MPS account login.
     * @param redirectUrl  redirection URL for password reset.
     * @param callback     the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void requestNewPassword(final String emailAddress, final String redirectUrl, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                consumerService.requestNewPassword(emailAddress, redirectUrl);
                return null;
            }
        }, callback);
    }

    /**
     * Resends an email confirmation request for the MPS user identified by <code>emailAddress</code> and the specified redirection URL
     * <code>redirectUrl</code> for email validation.
     *
     * @param emailAddress the MPS account login.
     * @param redirectUrl  redirection URL for email validation.
     * @param callback     the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void resendEmail(final String emailAddress, final String redirectUrl, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                consumerService.resendEmail(emailAddress, redirectUrl);
                return null;
            }
        }, callback);
    }

    /**
     * Sets a new password <code>newPassword</code> for the MPS user whose password have been reset. </br>
     * On successful reset, the corresponding <i>MPSUser</i> object is set as current.
     *
     * @param resetCode   the password reset confirmation code.
     * @param newPassword the new password for the MPS user.
     * @param callback    the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void resetPassword(final String resetCode, final String newPassword, MPSResponseCallback<MPSUser> callback) {
        executeServiceCall(new APICall<MPSUser>() {

            public MPSUser call(MPSConsumerService consumerService) {
                // A successful reset signs the user in. A failed reset leaves the previous current
                // user in place.
                MPSUser user = consumerService.resetPassword(resetCode, newPassword);
                setCurrentUserInternal(user);
                return user;
            }
        }, callback);
    }

    /**
     * Package-private and shares the class lock with initialize. getContext reads the field
     * without that lock.
     */
    static synchronized void setContext(MPSContext context) {
        MPSApiClient.context = context;
    }

    /**
     * Sets the IDP user as the current IDP user for the MPS SDK session.
     *
     * @param user the user that should be set as the current IDP user.
     * @see #getCurrentIDPUser()
     */
    public static void setCurrentIDPUser(MPSIDPUser user) {
        setCurrentIDPUserInternal(user);
    }

    /**
     * Synchronized on the class, the same lock used by setContext and setCurrentUserInternal.
     */
    private static synchronized void setCurrentIDPUserInternal(MPSIDPUser user) {
        getContext().getUserSession().setCurrentIDPUser(user);
    }

    /**
     * Sets the user as the current MPS user for the current MPS SDK session.
     *
     * @param user the user that should be set as the current MPS user.
     * @see #getCurrentUser()
     */
    public static void setCurrentUser(MPSUser user) {
        setCurrentUserInternal(user);
    }

    private static synchronized void setCurrentUserInternal(MPSUser user) {
        getContext().getUserSession().setCurrentUser(user);
    }

    /**
     * Removes the specified identity provider <code>idpType</code> from the user profile.
     *
     * @param idpType  the identity provider type.
     * @param callback the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void unlinkIDPAccount(final MPSIDPType idpType, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                // The current IDP user in the session is not cleared here, even when idpType
                // matches it.
                consumerService.unlinkIDPAccount(getCurrentUser(), idpType);
                return null;
            }
        }, callback);
    }

    /**
     * Updates the MPS user's account settings with the <code>userSettings</code> object and sets its email address on the current user.
     *
     * @param userSettings the user account settings.
     * @param callback     the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void updateUserAccountSettings(final MPSUserSettings userSettings, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                // getCurrentUser is read twice. The local email is updated only after the server
                // call returns without throwing, and no other settings field is copied to the
                // local user.
                consumerService.updateUserSettings(getCurrentUser(), userSettings);
                getCurrentUser().setEmail(userSettings.getEmail());
                return null;
            }
        }, callback);
    }

    /**
     * Updates the MPS user's list of preferred communication preferences with the <code>userPreferences</code> object.
     *
     * @param userPreferences the user preferences settings.
     * @param callback        the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void updateUserPreferences(final MPSUserPreferences userPreferences, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                // Only the server copy changes. No preference is stored on the local current user.
                consumerService.updateUserPreferences(getCurrentUser(), userPreferences);
                return null;
            }
        }, callback);
    }

    /**
     * Updates the MPS user information settings with the <code>userProfile</code> object.
     *
     * @param userProfile the user information settings.
     * @param callback    the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void updateUserProfile(final MPSUserProfile userProfile, MPSResponseCallback<Void> callback) {
        executeServiceCall(new APICall<Void>() {

            public Void call(MPSConsumerService consumerService) {
                consumerService.updateUserProfile(getCurrentUser(), userProfile);
                return null;
            }
        }, callback);
    }

    /**
     * Validates the user-entered email address <code>emailAddress</code> with the specified <code>confirmationCode</code>.<br>
     * The returned <i>MPSUser</i> object is set as current.
     *
     * @param emailAddress     the email to be confirmed.
     * @param confirmationCode the confirmation code entered by the user.
     * @param callback         the callback to be notified when the response is ready, <code>null</code> to ignore the response.
     */
    public static void validateEmail(final String emailAddress, final String confirmationCode, MPSResponseCallback<MPSUser> callback) {
        executeServiceCall(new APICall<MPSUser>() {

            public MPSUser call(MPSConsumerService consumerService) {
                // A successful validation signs the user in by making the returned user current.
                MPSUser user = consumerService.validateEmail(emailAddress, confirmationCode);
                setCurrentUserInternal(user);
                return user;
            }
        }, callback);
    }

}
