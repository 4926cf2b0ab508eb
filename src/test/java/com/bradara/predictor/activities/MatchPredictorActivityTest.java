/*
 * Exercises MatchPredictorActivity against the local GameServer that AppDriver starts and stops
 * around each test. A screen is built with Robolectric, driver.serve hands every request it
 * enqueued to ApiRequestService, and the assertions read the fragment in the pages container, the
 * leaderboard rows, the menu items' visibility or the simple_dialog article. Some tests first set
 * up server data, by playing matches or posting predictions over HTTP, then sign in with
 * AppDriver.signIn before opening the screen. Sign-in and sign-out both end with the screen
 * finishing and starting itself again, which driver.launch checks and runs.
 */
package com.bradara.predictor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.fragments.ChallengeFragment;
import com.bradara.predictor.fragments.LeaguesFragment;
import com.bradara.predictor.fragments.MatchLeaderboardFragment;
import com.bradara.predictor.fragments.MatchPredictorFragment;
import com.bradara.predictor.fragments.PrizesAndRulesFragment;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import io.realm.Realm;
import stubs.game.GameServer;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static com.bradara.predictor.AppDriver.idle;
import static com.bradara.predictor.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its bottom navigation tabs, the leagues tab after joining a league, and its
 * menu (terms and privacy articles, sign-in with the merge of the anonymous predictions, sign-out),
 * against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchPredictorActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        driver.start();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void eachTabShowsItsScreenUnderItsTitle() throws Exception {
        // open builds the screen and serves its first requests before any assertion reads it.
        MatchPredictorActivity main = open(new Intent());
        assertTrue(shown(main) instanceof MatchPredictorFragment);
        assertEquals("Predictor", main.getTitle().toString());

        BottomNavigationView tabs = (BottomNavigationView) main.findViewById(R.id.bottom_navigation);
        // Each row pairs a bottom navigation item with the fragment class and title it must show;
        // the predictor tab comes last, so the loop also checks the way back to the first screen.
        Object[][] expected = {
                {R.id.bottom_nav_leaderboard, MatchLeaderboardFragment.class, "Leaderboard"},
                {R.id.bottom_nav_challenge, ChallengeFragment.class, "Challenge"},
                {R.id.bottom_nav_leagues, LeaguesFragment.class, "Leagues"},
                {R.id.bottom_nav_rules, PrizesAndRulesFragment.class, "Prizes and rules"},
                {R.id.bottom_nav_predictor, MatchPredictorFragment.class, "Predictor"},
        };
        for (Object[] tab : expected) {
            // Selecting the item switches the tab; serve then runs the requests the new fragment
            // enqueued, and shown idles before reading it.
            tabs.setSelectedItemId((Integer) tab[0]);
            driver.serve();
            assertEquals(tab[1], shown(main).getClass());
            assertEquals(tab[2], main.getTitle().toString());
        }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void onAnotherMatchdayOnlyTheCelebritysRowHasTheCelebrityIcon() throws Exception {
        MatchPredictorActivity main = open(new Intent());
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_leaderboard);
        driver.serve();
        View board = shown(main).getView();
        // Nobody has points on matchday 2 yet, so the celebrity's row of the overall board goes to another player.
        ((Spinner) board.findViewById(R.id.dropdown)).setSelection(2);
        driver.serve();
        RecyclerView rows = (RecyclerView) board.findViewById(R.id.leaderboard);
        List<String> marked = new ArrayList<>();
        for (TextView name : nameViews(rows)) {
            // The celebrity icon is the name's left compound drawable, index 0 of
            // getCompoundDrawables.
            if (name.getCompoundDrawables()[0] != null) {
                marked.add(name.getText().toString());
            }
        }
        // Exactly one row is marked, and it is Coach Varga's, even though the overall board's
        // celebrity row went to another player.
        assertEquals(Collections.singletonList("Coach Varga"), marked);
    }

    @Test
    @Config(qualifiers = "h4000dp")
    public void farDownAmongEqualPointsTheLeaderboardListsEachPlayerOnceAndHighlightsOnlyTheOwnRow() throws Exception {
        // Thirty new players rightly predict matchday 2's first match and share their points; the
        // signed-in player, the last to join, misses it and ends 35th.
        for (int id = 6001; id <= 6031; id++) {
            // Players 6001 to 6030 predict 1-0 on match 13 and 6031 predicts 0-0; the match then
            // ends 1-0, so thirty players share the points and 6031 gets none.
            predict(String.valueOf(id), 13, id == 6031 ? 0 : 1, 0);
        }
        driver.game.playMatch(13, 1, 0, 0, true);
        signIn("6031");
        MatchPredictorActivity main = open(new Intent());
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_leaderboard);
        driver.serve();
        RecyclerView rows = (RecyclerView) shown(main).getView().findViewById(R.id.leaderboard);
        // Clicks More until the row is gone, serving each page request, so the board is loaded
        // down to the signed-in player.
        for (View more = more(rows); more != null; more = more(rows)) {
            assertTrue(more.performClick());
            driver.serve();
        }
        // The own row is told apart by its typeface, compared by identity with the bold font
        // loaded the same way.
        Typeface bold = TypefaceUtils.load(main.getAssets(), main.getString(R.string.app_font_base_bold));
        List<String> names = new ArrayList<>();
        List<String> highlighted = new ArrayList<>();
        for (TextView name : nameViews(rows)) {
            names.add(name.getText().toString());
            if (name.getTypeface() == bold) highlighted.add(name.getText().toString());
        }
        // 35 distinct names and 35 rows together show that no player is listed twice; the message
        // prints the names when they differ.
        assertEquals(names.toString(), 35, new HashSet<>(names).size());
        assertEquals(35, names.size());
        // Only the signed-in player's row, shown as Player 35, is bold.
        assertEquals(Collections.singletonList("Player 35"), highlighted);
    }

    @Test
    public void afterJoiningALeagueTheLeaguesTabShowsOnce() throws Exception {
        signIn("5004");
        // The joined extra makes the screen open on the leagues tab.
        MatchPredictorActivity main = open(new Intent().putExtra("joined", true));
        BottomNavigationView tabs = (BottomNavigationView) main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.bottom_nav_leagues, tabs.getSelectedItemId());
        assertEquals("Leagues", main.getTitle().toString());
        // Counts the LeaguesFragment instances in the fragment manager, so a leagues tab added
        // twice at start would fail the test.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        int leagues = 0;
        for (Fragment fragment : fragments) {
            leagues += fragment instanceof LeaguesFragment ? 1 : 0;
        }
        assertEquals(1, leagues);
    }

    @Test
    public void termsAndPrivacyShowTheirArticle() throws Exception {
        // Built through a controller, unlike open, so the test can recreate this same screen.
        ActivityController<MatchPredictorActivity> screen = Robolectric.buildActivity(MatchPredictorActivity.class).setup();
        driver.serve();
        shadowOf(screen.get()).clickMenuItem(R.id.action_terms);
        driver.serve();
        assertEquals("Terms and conditions", articleTitle(screen.get()));

        // The dialog outlives the screen's recreation, empty as the system restores it.
        MatchPredictorActivity main = screen.recreate().get();
        // Lets the restored dialog settle; after recreation its title is empty.
        idle(0);
        assertEquals("", articleTitle(main));

        // Privacy reuses the simple_dialog tag, so articleTitle finds the new article's dialog.
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        driver.serve();
        assertEquals("Privacy policy", articleTitle(main));
    }

    @Test
    public void signInMergesTheAnonymousPredictionsAndReopens() throws Exception {
        MatchPredictorActivity main = open(new Intent());
        // The menu is inflated into a RoboMenu to read item visibility: while signed out only
        // login shows.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_login);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MPSLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Takes the login screen off the application's queue of started activities, so
        // driver.launch later finds the reopened screen first.
        shadowOf(main.getApplication()).getNextStartedActivity();

        signIn("5003");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Serving runs the merge request; the screen then finishes, and a new
        // MatchPredictorActivity must be the next started activity.
        driver.serve();
        assertTrue(main.isFinishing());
        driver.launch(MatchPredictorActivity.class);
    }

    @Test
    public void signOutForgetsThePlayersPredictionsAndReopens() throws Exception {
        signIn("5001");
        MatchPredictorActivity main = open(new Intent());
        Realm realm = AppHelper.getRealm();
        // The signed-in player's predictions must be in the local Realm, so that the zero count
        // after sign-out proves a deletion.
        assertTrue(realm.where(Prediction2.class).count() > 0);
        // A bracket hash is stored so the test can check that sign-out removes it.
        AppHelper.getAppPreferences(main).edit().putString("shared_pref_bracket_prediction_hash", "h").apply();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_logout).isVisible());
        assertFalse(menu.findItem(R.id.action_login).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Sign-out acts at the click, with no serving: the current user is cleared, predictions
        // are deleted while matches stay, and the bracket hash is gone.
        assertNull(MPSApiClient.getCurrentUser());
        assertEquals(0, realm.where(Prediction2.class).count());
        assertTrue(realm.where(Match3.class).count() > 0);
        assertFalse(AppHelper.getAppPreferences(main).contains("shared_pref_bracket_prediction_hash"));
        assertTrue(main.isFinishing());
        driver.launch(MatchPredictorActivity.class);
    }

    /** The name of each player row that the leaderboard shows. */
    private static List<TextView> nameViews(RecyclerView rows) {
        List<TextView> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.name);
            // Rows without a name view are skipped.
            if (name != null) names.add(name);
        }
        return names;
    }

    /** The leaderboard's More row while it is shown, else null. */
    private static View more(RecyclerView rows) {
        String label = rows.getContext().getString(R.string.leaderboard_more);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The More row is a child that is itself a TextView with the leaderboard_more label;
            // contentEquals compares its CharSequence text directly.
            if (row instanceof TextView && label.contentEquals(((TextView) row).getText())) return row;
        }
        return null;
    }

    /** Stores a player's score prediction on the game server stand-in, as the app posts it. */
    private static void predict(String userId, int matchId, int home, int away) throws Exception {
        // Posts a form body straight to the server's port on the loopback address, bypassing the
        // app.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.DEFAULT_PORT + "/en/matchrestapi/prediction").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("uefa_user_id=" + userId + "&match_id=" + matchId + "&home_team_prediction=" + home
                    + "&away_team_prediction=" + away).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails at once, before the test goes on with incomplete data.
        assertEquals(200, post.getResponseCode());
    }

    private MatchPredictorActivity open(Intent intent) throws Exception {
        MatchPredictorActivity main = Robolectric.buildActivity(MatchPredictorActivity.class, intent).setup().get();
        driver.serve();
        return main;
    }

    private static Fragment shown(MatchPredictorActivity main) {
        // Idles 300 ms first, so pending fragment transactions run before the pages container is
        // read.
        idle(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.pages);
    }

    private static String articleTitle(MatchPredictorActivity main) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("simple_dialog");
        // The article dialog is found by its tag, and its title view holds the article's heading.
        return ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString();
    }
}
