/*
 * Drives the challenge tab of MatchPredictorActivity with an AppDriver that is started before each
 * test and stopped after it. openTab builds the activity the first time it is called in a test and
 * serves its first requests. It then selects the challenge item and checks that the fragment in
 * pages is a ChallengeFragment. page serves again and picks the child fragment of the wanted class
 * from the tab's child fragment manager. Activity results are fed back through the activity
 * shadow. The celebrity offer's state lives in the app_shared_pref_challenge_celebrity preference,
 * which tests set, clear and read, with -1 as the default meaning nothing stored.
 */
package com.bradara.predictor.fragments;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.activities.ChallengeH2HActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.activities.MatchPredictorActivity;
import com.bradara.predictor.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.bradara.predictor.AppDriver.idle;
import static com.bradara.predictor.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The challenge tab of the main screen against the game server stand-in: the sign-in prompt, the
 * player's challenge link, the celebrity's offer and the friends leaderboard. Ana (5001, challenge
 * code ANA016) has a challenge with Ben; Coach Varga (code VARGA1) is the celebrity.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchChallengeFragmentTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Null until openTab builds it or a test builds it itself; openTab then reuses it.
     */
    private MatchPredictorActivity main;

    @Before
    public void setUp() throws Exception {
        driver.start();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void signedOutPlayerIsAskedToSignInThenSeesTheChallenges() throws Exception {
        View tab = openTab().getView();
        // Signed out, the start block shows instead of the pager.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.start).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.pager).getVisibility());

        // The challenge button starts MPSLoginActivity for a result instead of opening the
        // challenges.
        tab.findViewById(R.id.challenge).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MPSLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The user is set before the OK result arrives, so the tab reloads as signed in.
        signIn("5001");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        driver.serve();
        assertEquals(View.GONE, tab.findViewById(R.id.start).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pager).getVisibility());
        assertNotNull(page(ChallengeShareFragment.class));
    }

    @Test
    public void withoutTheServerOnlyTheSharePageShows() throws Exception {
        signIn("5001");
        // Built and served before the server goes down, so its first requests succeed and only the
        // tab's own requests fail.
        main = Robolectric.buildActivity(MatchPredictorActivity.class).setup().get();
        driver.serve();
        driver.serverDown();
        View tab = openTab().getView();
        // Without data the tabs are hidden, the subtitle shows and the share link stays empty.
        assertEquals(View.GONE, tab.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.subtitle).getVisibility());
        assertEquals("", ((TextView) page(ChallengeShareFragment.class).getView().findViewById(R.id.link)).getText().toString());
    }

    @Test
    public void theChallengeLinkIsCopiedAndShared() throws Exception {
        signIn("5001");
        // Stores 1, the value an accepted offer leaves, before the tab opens.
        AppHelper.getAppPreferences(RuntimeEnvironment.getApplication()).edit().putInt("app_shared_pref_challenge_celebrity", 1).apply();
        View tab = openTab().getView();
        // Ana has a friend to compare with, so both pages have their tab.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tabs).getVisibility());

        View share = page(ChallengeShareFragment.class).getView();
        String link = "http://127.0.0.1:8090/en/match/chllg/ANA016";
        // The link shown on the share page ends with the user's challenge code.
        assertEquals(link, ((TextView) share.findViewById(R.id.link)).getText().toString());

        share.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.findViewById(R.id.share).performClick();
        // The share button starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theCelebritysOfferIsDismissedForGoodOrAccepted() throws Exception {
        signIn("5001");
        View share = page(openTab(), ChallengeShareFragment.class).getView();
        View offer = share.findViewById(R.id.celebrity_block);
        // With nothing stored, the offer sheet starts expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(offer).getState());
        assertEquals("Coach Varga", ((TextView) offer.findViewById(R.id.celebrity_name)).getText().toString());
        offer.findViewById(R.id.dismiss).performClick();
        // Dismissing stores 0.
        assertEquals(0, AppHelper.getAppPreferences(main).getInt("app_shared_pref_challenge_celebrity", -1));

        // Offered again only while nothing is stored.
        AppHelper.getAppPreferences(main).edit().remove("app_shared_pref_challenge_celebrity").apply();
        share = page(openTab(), ChallengeShareFragment.class).getView();
        offer = share.findViewById(R.id.celebrity_block);
        // Accepting stores 1 once the request is served.
        offer.findViewById(R.id.accept).performClick();
        driver.serve();
        assertEquals(1, AppHelper.getAppPreferences(main).getInt("app_shared_pref_challenge_celebrity", -1));
        idle(4000);
        // After idle(4000) the activity is finishing.
        assertTrue(main.isFinishing());
        driver.launch(MatchPredictorActivity.class);
    }

    @Test
    public void anAcceptThatFailsStopsTheLoader() throws Exception {
        signIn("5001");
        View share = page(openTab(), ChallengeShareFragment.class).getView();
        driver.serverDown();
        // The accept request fails because the server is down.
        share.findViewById(R.id.celebrity_block).findViewById(R.id.accept).performClick();
        driver.serve();
        // The failure hides the loader and leaves the preference at its default.
        assertEquals(View.GONE, share.findViewById(R.id.loader).getVisibility());
        assertEquals(-1, AppHelper.getAppPreferences(main).getInt("app_shared_pref_challenge_celebrity", -1));
    }

    @Test
    public void aFriendsRowOpensTheHeadToHeadAndACancelledChallengeReloads() throws Exception {
        // Ben (5002) signed in, and his bracket was fetched as after a first-time sign-in: the
        // board knows which row is his.
        signIn("5002");
        Context app = RuntimeEnvironment.getApplication();
        AppHelper.getAppPreferences(app).edit().putInt("app_shared_pref_challenge_celebrity", 1).apply();
        // Enqueued here and served by openTab and page, before the board is read.
        ApiRequestService.enqueueRequest(app, "api.service.prediction");
        FriendsMatchLeaderboardFragment friends = page(openTab(), FriendsMatchLeaderboardFragment.class);
        RecyclerView board = (RecyclerView) friends.getView().findViewById(R.id.leaderboard);
        // Measured and laid out at 1080 by 20000 so every row is attached before the search.
        board.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 1080, 20000);
        // If no row shows the name, this stays null and the click below throws
        // NullPointerException.
        View ana = null;
        for (int i = 0; i < board.getChildCount(); i++) {
            TextView name = (TextView) board.getChildAt(i).findViewById(R.id.name);
            if (name != null && "Ana".equals(name.getText().toString())) {
                ana = board.getChildAt(i);
            }
        }
        // A head to head that ends with no result leaves this screen as it is.
        assertTrue(ana.performClick());
        // The first click's activity returns RESULT_CANCELED with no data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
        assertTrue(ana.performClick());
        // The second click starts ChallengeH2HActivity with challenge id 1 and the clicked row's
        // name as opponent_name.
        ShadowActivity.IntentForResult h2h = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChallengeH2HActivity.class.getName(), h2h.intent.getComponent().getClassName());
        assertEquals(1, h2h.intent.getIntExtra("challenge_id", 0));
        assertEquals("Ana", h2h.intent.getStringExtra("opponent_name"));
        // Consumes the next activity the application recorded as started.
        shadowOf(main.getApplication()).getNextStartedActivity();

        // A cancelled result with result_challenge_canceled set makes the main screen finish.
        shadowOf(main).receiveResult(h2h.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("result_challenge_canceled", true));
        assertTrue(main.isFinishing());
        driver.launch(MatchPredictorActivity.class);
    }

    private Fragment openTab() throws Exception {
        // Only the first call in a test builds and serves the activity; later calls only switch
        // the tab.
        if (main == null) {
            main = Robolectric.buildActivity(MatchPredictorActivity.class).setup().get();
            driver.serve();
        }
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_challenge);
        driver.serve();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.pages);
        assertTrue(tab instanceof ChallengeFragment);
        return tab;
    }

    private <F extends Fragment> F page(Class<F> type) throws Exception {
        return page(main.getSupportFragmentManager().findFragmentById(R.id.pages), type);
    }

    private <F extends Fragment> F page(Fragment tab, Class<F> type) throws Exception {
        // Serves first, so the child fragments reflect the responses delivered so far.
        driver.serve();
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // No child of that class among the tab's fragments fails the test here.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
