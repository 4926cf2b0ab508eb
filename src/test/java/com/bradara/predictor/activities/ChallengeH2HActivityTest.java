/*
 * Opens ChallengeH2HActivity straight from an intent with a challenge id and an opponent name,
 * lets AppDriver serve its requests to the local GameServer, and reads the list's rows: a header,
 * one card per match and a last row with the cancel button. Each test starts a fresh app with Ana
 * (5001) signed in, and the driver is stopped after it. Rows are read by forcing a measure and
 * layout of the RecyclerView at a fixed large size and then dispatching a global layout to the
 * row. Cancelling goes through the simple_dialog fragment, and its delayed finish is reached by
 * idling the main looper.
 */
package com.bradara.predictor.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.bradara.predictor.AppDriver.idle;
import static com.bradara.predictor.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The head-to-head screen of a challenge against the game server stand-in, whose fixtures hold
 * challenge 1 between Ana (5001) and Ben (5002) over the four first matches: France - Sweden ended
 * 2-1, as Ana predicted (Ben: 1-0).
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeH2HActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        driver.start();
        // Sign-in follows start, so every test runs as Ana on the freshly reset app.
        signIn("5001");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void headToHeadShowsBothPlayersMatchByMatch() throws Exception {
        ChallengeH2HActivity h2h = open(1, "Ben");
        RecyclerView list = list(h2h);
        // Six items: the header, the four match cards and the cancel row.
        assertEquals(6, list.getAdapter().getItemCount());

        View header = row(list, 0);
        assertEquals(View.GONE, header.findViewById(R.id.celebrity_block).getVisibility());
        assertEquals("Ben", text(header, R.id.opponent_name));
        assertEquals("4 matches", text(header, R.id.total_matches));
        // Ana wins all four matches for 36 points, and Ben wins none for 8; the header shows each
        // as a plain number.
        assertEquals("4", text(header, R.id.wins));
        assertEquals("36", text(header, R.id.points));
        assertEquals("0", text(header, R.id.opponent_wins));
        assertEquals("8", text(header, R.id.opponent_points));

        View card = row(list, 1);
        assertEquals("Matchday 1", text(card, R.id.matchday));
        assertEquals("FRA", text(card, R.id.home_team_name));
        assertEquals("SWE", text(card, R.id.away_team_name));
        assertEquals("2", text(card, R.id.score_home_team));
        assertEquals("1", text(card, R.id.score_away_team));
        assertEquals("2", text(card, R.id.predicted_score_home));
        assertEquals("1", text(card, R.id.predicted_score_away));
        assertEquals("1", text(card, R.id.opponent_score_home));
        assertEquals("0", text(card, R.id.opponent_score_away));
        assertEquals(View.VISIBLE, card.findViewById(R.id.predicted_score_status).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.excellent).getVisibility());
        // The second card hides its matchday label, so the label is not repeated on every card.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.matchday).getVisibility());

        // Back answers OK with no cancellation.
        h2h.onBackPressed();
        // Leaving with back reports RESULT_OK, because nothing was cancelled.
        assertEquals(Activity.RESULT_OK, shadowOf(h2h).getResultCode());
        assertTrue(h2h.isFinishing());
    }

    @Test
    public void cancellingTheChallengeAsksFirstThenAnswersCanceled() throws Exception {
        ChallengeH2HActivity h2h = open(1, "Ben");
        RecyclerView list = list(h2h);
        TextView cancel = (TextView) row(list, 5).findViewById(R.id.cancel);
        assertEquals("Cancel the challenge with Ben", cancel.getText().toString());

        cancel.performClick();
        idle(0);
        // The neutral button closes the confirmation without a request: no service has been
        // started, so nothing reached the server.
        dialogButton(h2h, R.id.button_neutral).performClick();
        idle(0);
        assertNull(shadowOf(h2h.getApplication()).peekNextStartedService());

        cancel.performClick();
        idle(0);
        dialogButton(h2h, R.id.button_positive).performClick();
        // serve runs the cancel request and delivers its answer, yet the screen is still open
        // afterwards.
        driver.serve();
        assertFalse(h2h.isFinishing());
        // The finish is posted with a delay; only after 4000 ms of main-thread time is the screen
        // finishing with RESULT_CANCELED and the canceled flag in its result.
        idle(4000);
        assertTrue(h2h.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(h2h).getResultCode());
        assertTrue(shadowOf(h2h).getResultIntent().getBooleanExtra("result_challenge_canceled", false));

        // The server no longer has it: the screen opened again goes back at once.
        ChallengeH2HActivity again = open(1, "Ben");
        // Opened again, the screen finishes by itself with RESULT_OK, since the server has no
        // challenge 1 left.
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void aCelebrityChallengeShowsTheCelebrity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The celebrity preference is stored before the challenge is accepted, so the end of the
        // test can check that cancelling removes it.
        AppHelper.getAppPreferences(app).edit().putInt("app_shared_pref_challenge_celebrity", 1).apply();
        Bundle code = new Bundle();
        code.putString("api.service.challenge_code", "VARGA1");
        // Accepts the code VARGA1 through ApiRequestService as the app would enqueue it; serve
        // runs the request, and the accepted challenge is then opened as id 2.
        ApiRequestService.enqueueRequest(app, "api.service.challenge_accept", code);
        driver.serve();

        ChallengeH2HActivity h2h = open(2, "Coach Varga");
        View header = row(list(h2h), 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.celebrity_block).getVisibility());
        assertEquals("Former national team coach", text(header, R.id.celebrity_name));

        // A cancelled celebrity challenge may be offered again.
        cancelChallenge(h2h, list(h2h));
        // Cancelling removed the celebrity preference.
        assertFalse(AppHelper.getAppPreferences(app).contains("app_shared_pref_challenge_celebrity"));
    }

    private void cancelChallenge(ChallengeH2HActivity h2h, RecyclerView list) throws Exception {
        // The cancel button sits in the last row, whatever the number of match cards.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.cancel).performClick();
        idle(0);
        dialogButton(h2h, R.id.button_positive).performClick();
        driver.serve();
        // Idles past the delayed finish that the cancel answer posts.
        idle(4000);
    }

    private ChallengeH2HActivity open(int challengeId, String opponent) throws Exception {
        Intent intent = new Intent().putExtra("challenge_id", challengeId).putExtra("opponent_name", opponent);
        ChallengeH2HActivity h2h = Robolectric.buildActivity(ChallengeH2HActivity.class, intent).setup().get();
        driver.serve();
        return h2h;
    }

    private static RecyclerView list(ChallengeH2HActivity h2h) {
        RecyclerView list = (RecyclerView) h2h.findViewById(R.id.recycler_view);
        // Lays the list out at 1080 by 20000 pixels, so every row is bound;
        // findViewHolderForAdapterPosition returns null for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Dispatching a global layout runs the listeners on the row's view tree, as a real layout
        // pass would.
        row.getViewTreeObserver().dispatchOnGlobalLayout();
        return row;
    }

    private static View dialogButton(ChallengeH2HActivity h2h, int id) {
        // The confirmation is the fragment tagged simple_dialog, and its buttons are found by id
        // in its dialog.
        DialogFragment dialog = (DialogFragment) h2h.getSupportFragmentManager().findFragmentByTag("simple_dialog");
        return dialog.getDialog().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
