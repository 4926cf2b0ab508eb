/*
 * Checks where SplashActivity sends the player after a plain launch or a challenge or league link,
 * depending on sign-in and on stored predictions, and checks the reminder it schedules. Each test
 * starts an AppDriver and stops it afterwards; its serve and idle calls let pending replies and
 * delayed steps run, and its launch call checks that the expected next screen was started. The
 * private launch builds the splash screen with a MAIN or VIEW intent, and sheet finds its bottom
 * sheet. Started activities and services are read from the application's shadow.
 */
package com.bradara.predictor.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.recievers.SetupNotificationAlarmReceiver;
import com.bradara.predictor.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

import io.realm.Realm;

import static com.bradara.predictor.AppDriver.idle;
import static com.bradara.predictor.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: SplashActivity as the launcher and the links open it (challenge and league
 * invitations), then the first-time screen, against the game server stand-in. Players of its
 * fixtures: 5001 Ana (challenge code ANA016, owner of the league with code OFFICE), 5003 Chloe,
 * 5004 a celebrity in no league.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        driver.start();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void launchOpensTheFirstTimeScreenOnlyForANewAnonymousPlayer() throws Exception {
        launch(null);
        // Waits out the splash screen's delay before checking the next screen.
        idle(2000);
        FirstTimeActivity firstTime = driver.launch(FirstTimeActivity.class);
        firstTime.findViewById(R.id.start).performClick();
        driver.launch(MatchPredictorActivity.class);
        assertTrue(firstTime.isFinishing());

        // An anonymous player who has predicted, and a signed-in player, go to the main screen.
        Realm realm = AppHelper.getRealm();
        realm.beginTransaction();
        // One stored prediction, keyed p1, is enough to skip the first-time screen.
        realm.createObject(Prediction2.class, "p1");
        realm.commitTransaction();
        launch(null);
        idle(2000);
        driver.launch(MatchPredictorActivity.class);

        realm.beginTransaction();
        // Deletes the prediction again, so the third case depends only on being signed in.
        realm.delete(Prediction2.class);
        realm.commitTransaction();
        signIn("5003");
        launch(null);
        idle(2000);
        driver.launch(MatchPredictorActivity.class);
    }

    @Test
    public void firstTimeLoginFetchesThePredictionsThenOpensTheMainScreen() throws Exception {
        FirstTimeActivity firstTime = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        firstTime.findViewById(R.id.login).performClick();
        // The login screen is started for a result, and that intent is used below to answer it.
        Intent login = shadowOf(firstTime).getNextStartedActivityForResult().intent;
        assertEquals(MPSLoginActivity.class.getName(), login.getComponent().getClassName());

        // A cancelled login keeps the screen.
        shadowOf(firstTime).receiveResult(login, Activity.RESULT_CANCELED, null);
        // Cancelling starts no service and leaves the first-time screen open.
        assertNull(shadowOf(app).getNextStartedService());

        signIn("5001");
        shadowOf(firstTime).receiveResult(login, Activity.RESULT_OK, null);
        // Lets the prediction fetch run before the main screen is expected.
        driver.serve();
        driver.launch(MatchPredictorActivity.class);
        assertTrue(firstTime.isFinishing());
    }

    @Test
    public void challengeLinkAcceptsTheChallengeAndOpensTheHeadToHead() throws Exception {
        signIn("5003");
        SplashActivity splash = launch("predictor://match/chllg/ANA016?screen_name=Ana");
        driver.serve();

        View sheet = sheet(splash);
        assertEquals("You accepted the challenge of Ana.", text(sheet, R.id.text));
        sheet.findViewById(R.id.check_friend).performClick();
        idle(5000);
        ShadowActivity.IntentForResult h2h = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ChallengeH2HActivity.class.getName(), h2h.intent.getComponent().getClassName());
        // Request code 212 is the one the splash screen uses to start the head-to-head screen.
        assertEquals(212, h2h.requestCode);
        // The challenge id comes from the server's reply to accepting the code.
        assertEquals(2, h2h.intent.getIntExtra("challenge_id", 0));
        assertEquals("Ana", h2h.intent.getStringExtra("opponent_name"));
        // Removes the next started activity from the queue, so the check at the end sees only what
        // starts afterwards.
        shadowOf(app).getNextStartedActivity();

        // Back from the head-to-head screen: the main screen, and the challenge is not accepted again.
        shadowOf(splash).receiveResult(h2h.intent, Activity.RESULT_OK, new Intent());
        idle(300);
        // No service starts after the head-to-head result, so the challenge is not accepted a
        // second time.
        assertNull(shadowOf(app).getNextStartedService());
        driver.launch(MatchPredictorActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void challengeLinkAsksASignedOutPlayerToSignInFirst() throws Exception {
        SplashActivity splash = launch("predictor://match/chllg/ANA016?screen_name=Ana");
        View sheet = sheet(splash);
        assertEquals("Ana challenges you to predict the matches. Sign in to accept.", text(sheet, R.id.text));
        // While the player is signed out, nothing is sent to accept the challenge.
        assertNull(shadowOf(app).getNextStartedService());

        sheet.findViewById(R.id.login).performClick();
        idle(300);
        ShadowActivity.IntentForResult login = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MPSLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login started from the sheet uses request code 100.
        assertEquals(100, login.requestCode);
        // Removes the next started activity from the queue before the login result arrives.
        shadowOf(app).getNextStartedActivity();

        signIn("5003");
        // A successful login goes on to accept the challenge, and the sheet is shown again with
        // the accepted text.
        shadowOf(splash).receiveResult(login.intent, Activity.RESULT_OK, null);
        driver.serve();
        assertEquals("You accepted the challenge of Ana.", text(sheet(splash), R.id.text));
    }

    @Test
    public void unknownChallengeCodeStartsTheAppAsUsual() throws Exception {
        signIn("5003");
        SplashActivity splash = launch("predictor://match/chllg/NOBODY?screen_name=Nobody");
        driver.serve();
        idle(300);
        // An unknown code shows no sheet, and the main screen follows.
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("bottomsheet"));
        driver.launch(MatchPredictorActivity.class);
    }

    @Test
    public void leagueLinkJoinsTheLeagueAndOpensTheLeaguesTab() throws Exception {
        signIn("5004");
        SplashActivity splash = launch("predictor://league/join/OFFICE");
        driver.serve();

        View sheet = sheet(splash);
        assertEquals("You have joined the league Office league.", text(sheet, R.id.text));
        sheet.findViewById(R.id.btn_continue).performClick();
        idle(1000);
        MatchPredictorActivity main = driver.launch(MatchPredictorActivity.class);
        // The main screen receives the joined extra that opens the leagues tab.
        assertTrue(main.getIntent().getBooleanExtra("joined", false));
    }

    @Test
    public void leagueLinkNamesTheLeagueToASignedOutPlayerAndUnknownCodesStartAsUsual() throws Exception {
        SplashActivity splash = launch("predictor://league/join/OFFICE");
        driver.serve();
        assertEquals("Ana invites you to the private league Office league. Sign in to join it.", text(sheet(splash), R.id.text));

        splash = launch("predictor://league/join/NOSUCH");
        driver.serve();
        idle(300);
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("bottomsheet"));
        // A signed-out player with an unknown league code gets the first-time screen.
        driver.launch(FirstTimeActivity.class);
    }

    @Test
    public void launchSetsTheReminderOfTheNextMatchWhichNotifiesThePlayer() throws Exception {
        // The main screen stores the matches of the open round; the fixtures' tournament is over,
        // so one of them is moved to kick off in two hours.
        Robolectric.buildActivity(MatchPredictorActivity.class).setup();
        driver.serve();
        Realm realm = AppHelper.getRealm();
        // Picks the first stored match whose status is 1, the one moved to kick off in two hours.
        Match3 next = realm.where(Match3.class).equalTo("status", 1).findFirst();
        // The kick-off field is set by reflection, inside a Realm transaction, in seconds since
        // the epoch: now + 7200.
        Field kickOff = Match3.class.getDeclaredField("dateTime");
        kickOff.setAccessible(true);
        realm.beginTransaction();
        kickOff.setInt(next, (int) (System.currentTimeMillis() / 1000) + 7200);
        realm.commitTransaction();

        launch(null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm fires one hour before kick-off: kick-off in milliseconds minus 3 600 000,
        // about one hour from now.
        assertEquals(next.getDateTime() * 1000L - 3600000L, alarm.triggerAtTime);

        // The system delivers the alarm to the receiver the manifest names.
        new SetupNotificationAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // The notification text is the home and away team names joined by " - ".
        assertEquals(next.getHomeTeam().getWebName() + " - " + next.getAwayTeam().getWebName(),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }

    private SplashActivity launch(String link) {
        // With no link it is a plain launcher start; otherwise a VIEW intent carries the parsed
        // link.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static View sheet(SplashActivity splash) {
        // idle(0) runs pending posted work first, so the sheet's fragment transaction is committed
        // before the lookup.
        idle(0);
        DialogFragment sheet = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("bottomsheet");
        assertNotNull("no sheet shown", sheet);
        return sheet.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
