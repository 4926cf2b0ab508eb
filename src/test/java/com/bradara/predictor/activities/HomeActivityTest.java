/*
 * Checks HomeActivity through GameScreenTest, whose start and serve run the screen's requests
 * against the local GameServer: the launcher entry and its label, the points refresh after a
 * cancelled sign-in, and the push token registration after a successful one. The sign-in tests
 * click the login menu item, take the activity started for a result from Robolectric and feed a
 * result back; AppDriver.signIn sets the current user first when that result is OK.
 */
package com.bradara.predictor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.GameScreenTest;
import com.bradara.predictor.gcm.GcmRegistrationIntentService;
import com.bradara.predictor.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The bracket game's home screen, from its own launcher entry, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends GameScreenTest {

    @Test
    public void launcherEntryOpensTheBracketGame() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent home = null;
        // The package may have several launcher entries; only the one naming HomeActivity is kept,
        // and its label must match the bracket game's string.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(HomeActivity.class.getName())) {
                assertEquals(app.getString(R.string.home_brackets_predictor), entry.loadLabel(app.getPackageManager()).toString());
                home = new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            }
        }
        assertNotNull("no launcher entry", home);

        // A new player: the stand-in's season is open, so the game offers to predict the bracket.
        HomeActivity activity = start(HomeActivity.class, home);
        assertEquals(app.getString(R.string.brackets_predictor_button), text(activity.getWindow().getDecorView(), R.id.brackets_predictor_button));
    }

    @Test
    public void aCancelledSignInStillRefreshesThePointsOnReturn() throws Exception {
        // Built directly rather than through start, so the controller can pause, stop and restart
        // the screen around the login result.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        serve();
        shadowOf(home.get()).clickMenuItem(R.id.action_login);
        ShadowActivity.IntentForResult login = shadowOf(home.get()).getNextStartedActivityForResult();
        home.pause().stop();
        // The canceled result reaches the screen while it is stopped, as on returning from the
        // login screen; restart then resumes it.
        shadowOf(home.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        home.restart().start().resume();
        // The next started service must be the points request; a null intent makes the assertion
        // fail on null instead of throwing a NullPointerException.
        Intent points = shadowOf(app).getNextStartedService();
        assertEquals("api.service.points", points == null ? null : points.getAction());
    }

    @Test
    public void signInRegistersThePushTokenWithTheGameServer() throws Exception {
        // A package named com.google.android.gms is installed before the screen starts, so a
        // successful sign-in goes on to start the registration service.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        HomeActivity home = start(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_login);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();

        AppDriver.signIn("5003");
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // Runs the registration service by hand from its intent; serve then passes the request it
        // enqueued to the server.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, registration).create().handleIntent();
        serve();

        // The token the app saved must be the one the server recorded for player 5003.
        String token = AppHelper.getAppPreferences(app).getString("app_shared_pref_gcm_token", null);
        assertNotNull(token);
        assertEquals(token, driver.game.pushToken("5003"));
    }
}
