/*
 * Base of the screen tests, which starts an accounts server and a sign-in endpoints server before
 * each test and stops both after it. The sign-in server listens on the port taken from the Yahoo
 * login URL resource, so the URL the app is configured with reaches it. Helpers set up accounts
 * through the API client (unconfirmed, confirmed and signed in, or linked to the provider account
 * and signed out), start activities through Robolectric, act on views found by id, and read back
 * fragments and dialogs. Everything asynchronous is waited for by await, which runs the main
 * looper until a condition holds or 20 seconds pass.
 */
package com.bradara.mps.sdk.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSGender;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.ui.dialogs.MPSValidationErrorDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.net.URI;
import java.util.Date;
import java.util.concurrent.Callable;

import stubs.accounts.AccountsServer;
import stubs.signin.SignInAccount;
import stubs.signin.SignInEndpointsServer;

/**
 * The SDK set up as the app sets it up, against the accounts and sign-in stand-ins, with what a user
 * does on the screens.
 */
public abstract class ScreenTest {

    /**
     * Password of every account made by unconfirmedAccount, and the one the tests type.
     */
    static final String PASSWORD = "secret12";

    Application app;
    AccountsServer accounts;
    SignInEndpointsServer signIn;
    /**
     * The provider-side account the sign-in server is built with; its id and email are what
     * linkedAccount links and what provider logins sign in as.
     */
    SignInAccount account;

    @Before
    public void startServersAndSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        account = SignInAccount.of(app);
        // Only the port is used; URI.getPort returns -1 when the URL names no port.
        int signInPort = URI.create(app.getString(R.string.mps_sdk_idp_yahoo_login_url)).getPort();
        // Construction goes through whenPortFree, so a BindException is retried rather than
        // failing the test at once.
        accounts = whenPortFree(() -> new AccountsServer(AccountsServer.PORT));
        accounts.start();
        signIn = whenPortFree(() -> new SignInEndpointsServer(account, signInPort));
        signIn.start();
    }

    /** Other test runs on this machine may hold the port for a while. */
    private static <S> S whenPortFree(Callable<S> server) throws Exception {
        // Retries every 100 ms; after 600 retries, about a minute, the BindException is thrown,
        // and any other exception passes straight out.
        for (int attempt = 0; ; attempt++) {
            try {
                return server.call();
            } catch (BindException e) {
                if (attempt == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServers() {
        // Stops both servers so that the next test can bind the same ports.
        accounts.stop();
        signIn.stop();
    }

    /** Runs the main looper until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms after the call; the condition is checked before each idle, so
        // one that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks queued on the main looper, and the 5 ms sleep leaves time for
            // work on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs an SDK job to its answer. */
    static <T> T call(Job<T> job) throws Exception {
        // Slot 0 holds the response and slot 1 the outcome, TRUE on success or the error, so a
        // null response still ends the wait.
        final Object[] answer = new Object[2];
        job.start(new MPSResponseCallback<T>() {
            @Override
            public void onResponse(T response) {
                answer[0] = response;
                answer[1] = Boolean.TRUE;
            }

            @Override
            public void onError(MPSRuntimeException error) {
                answer[1] = error;
            }
        });
        await(() -> answer[1] != null);
        // An error is rethrown on the test thread, which fails the test during its setup.
        if (answer[1] instanceof MPSRuntimeException) {
            throw (MPSRuntimeException) answer[1];
        }
        @SuppressWarnings("unchecked") T response = (T) answer[0];
        return response;
    }

    /**
     * Lets a lambda hand the callback to an SDK call.
     */
    interface Job<T> {
        void start(MPSResponseCallback<T> callback);
    }

    /** A new account whose e-mail is confirmed, signed in. */
    MPSUser signedInAccount(String email) throws Exception {
        unconfirmedAccount(email);
        // Confirmation uses the code the accounts server last mailed to that address, and the
        // confirmed user is returned.
        return call(cb -> MPSApiClient.validateEmail(email, accounts.lastMailedCode(email), cb));
    }

    void unconfirmedAccount(String email) throws Exception {
        // Every field but the email is fixed, so all accounts share PASSWORD.
        MPSUserBasicProfile profile = new MPSUserBasicProfile();
        profile.setEmail(email);
        profile.setPassword(PASSWORD);
        profile.setBirthDate(new Date(0));
        profile.setGender(MPSGender.FEMALE);
        profile.setCountryCode("FR");
        profile.setTermsAndConditions(true);
        ScreenTest.<Void>call(cb -> MPSApiClient.registerUser(profile, "predictor://mps-registration", cb));
    }

    /** An account linked with the stand-in account of the provider, signed out. */
    void linkedAccount(String email, MPSIDPType type) throws Exception {
        signedInAccount(email);
        // The provider user carries the account's id and email, so later provider logins on the
        // screens resolve to this account.
        MPSIDPUser idpUser = new MPSIDPUser(type);
        idpUser.setUserId(account.id);
        idpUser.setEmail(account.email);
        ScreenTest.<Void>call(cb -> MPSApiClient.linkIDPAccount(idpUser, cb));
        MPSApiClient.logout();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume with the given intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Runs the activity that the host started for a result, lets the user act on it, and hands its
     * result back to the host.
     */
    static <T extends Activity> T finishStartedActivity(Activity host, Class<T> type, UserAction<T> action) throws Exception {
        // The next intent started for a result must name the expected class; the child is started
        // with that same intent and acted on, and it must be finishing before its result code and
        // intent are handed to the host.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        assertTrue(started.intent.getComponent().getClassName(), started.intent.getComponent().getClassName().equals(type.getName()));
        T child = start(type, started.intent);
        action.act(child);
        idle();
        assertTrue("still open", child.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    interface UserAction<T> {
        void act(T activity) throws Exception;
    }

    static void click(View root, int id) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // the assertion; idle then runs whatever the click posted.
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Types into a labelled field (its holder may have given the input another id). */
    static void type(View root, int groupId, String text) {
        ((EditText) ((ViewGroup) root.findViewById(groupId)).getChildAt(1)).setText(text);
    }

    static void type(Activity activity, int groupId, String text) {
        type(activity.getWindow().getDecorView(), groupId, text);
    }

    /** Clicks the input of a labelled field, e.g. to open its picker. */
    static void clickField(View root, int groupId) {
        // The input is the group's second child, the same place type writes to.
        assertTrue(((ViewGroup) root.findViewById(groupId)).getChildAt(1).performClick());
        idle();
    }

    static void select(View root, int groupId, int position) {
        ((Spinner) ((ViewGroup) root.findViewById(groupId)).getChildAt(1)).setSelection(position);
    }

    static String text(View root, int groupId) {
        // Reads the group's second child as an EditText, the same place type writes to.
        return ((EditText) ((ViewGroup) root.findViewById(groupId)).getChildAt(1)).getText().toString();
    }

    static String text(Activity activity, int groupId) {
        return text(activity.getWindow().getDecorView(), groupId);
    }

    static Fragment shownFragment(FragmentActivity activity) {
        // Returns whichever fragment sits in R.id.container, or null when it is empty.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The message of the error dialog shown, or null. */
    static String errorShown(FragmentActivity activity) {
        // The dialog must be both an MPSValidationErrorDialog and still added, so a dismissed one
        // counts as no error; the text comes from its message argument.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog instanceof MPSValidationErrorDialog && dialog.isAdded() ? dialog.getArguments().getString("message") : null;
    }

    /** The last progress dialog shown, or null when no request was made. */
    static ProgressDialog progressDialog() {
        ProgressDialog last = null;
        // Dialogs are scanned in the order shown, so the last ProgressDialog wins whether or not
        // it is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                last = (ProgressDialog) dialog;
            }
        }
        return last;
    }

    /**
     * Depth-first: returns the view itself if it matches, else the first match among its children
     * in order, or null.
     */
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the row at position in the picker dialog shown by the fragment. */
    static void pick(Fragment fragment, int... positions) {
        // The picker is found by the tag_countries tag, so only the country picker can be driven
        // this way.
        Fragment dialog = fragment.getFragmentManager().findFragmentByTag("tag_countries");
        ListView list = (ListView) ((android.support.v4.app.DialogFragment) dialog).getDialog().findViewById(R.id.list_selector);
        for (int position : positions) {
            // Each row is built by the adapter and clicked, with its position passed as both the
            // position and the row id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        idle();
    }
}
