/*
 * Drives the bracket area end to end. bracketArea signs a player in, starts HomeActivity, follows
 * the home screen that reopens after the bracket fetch, and clicks the bracket button to reach
 * BracketPredictorActivity. Each test then inspects a tab's fragment found by page. Every step
 * goes through GameScreenTest's start, startNext and click, which pass the requests the screens
 * enqueued to AppDriver and run them against the local GameServer, so assertions only see screens
 * whose answers have arrived. One test plays matches on the server before any screen opens, so the
 * stored bracket has a result to show.
 */
package com.bradara.predictor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.GameScreenTest;
import com.bradara.predictor.fragments.BracketFragment;
import com.bradara.predictor.fragments.StoredBracketFragment;
import com.bradara.predictor.fragments.LeaderboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A player with a stored bracket: the home screen fetches it after sign-in and opens the bracket
 * area, whose tabs show the stored bracket and the bracket leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BracketPredictorActivityTest extends GameScreenTest {

    private BracketPredictorActivity bracketArea(String uefaUserId) throws Exception {
        // Signs in first, so the home screen starts with a current user and fetches that player's
        // bracket.
        AppDriver.signIn(uefaUserId);
        HomeActivity home = start(HomeActivity.class);
        // The fetched bracket is merged with the match predictions and the home screen reopens.
        home = startNext(home, HomeActivity.class);
        // Checks the predicted label before clicking, so a failed fetch shows up here rather than
        // as a wrong screen in startNext.
        assertEquals(home.getString(R.string.brackets_predictor_button_predicted), text(home.getWindow().getDecorView(), R.id.brackets_predictor_button));
        click(home.findViewById(R.id.brackets_predictor_button));
        return startNext(home, BracketPredictorActivity.class);
    }

    /**
     * Returns the first fragment of the given class that the activity's fragment manager holds;
     * when no tab of that type was added, the AssertionError names the class.
     */
    private static <F extends Fragment> F page(BracketPredictorActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void showsTheStoredBracketWithoutPicking() throws Exception {
        BracketPredictorActivity activity = bracketArea("5002");
        // The stored bracket must hold four stage fragments as children; the first card is then
        // built straight from the adapter with a null convert view, without a layout pass.
        List<Fragment> stages = page(activity, StoredBracketFragment.class).getChildFragmentManager().getFragments();
        assertEquals(4, stages.size());
        BracketFragment.BracketStageFragment first = (BracketFragment.BracketStageFragment) stages.get(0);
        ListView list = first.getListView();
        View card = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) card.findViewById(R.id.name1)).getText().length() > 0);
        // The card's row carries no click listener, so a stored bracket offers no picking.
        assertTrue(!card.findViewById(R.id.row1).hasOnClickListeners());
    }

    @Test
    public void aCardShowsItsPlayedKnockoutMatchAndItsPointsDetail() throws Exception {
        // The groups end with home wins, then the first round-of-16 match (A1 Wales - C2 Germany) is played.
        for (int match = 13; match <= 36; match++) {
            driver.game.playMatch(match, 1, 0, 0, true);
        }
        // Match 37 ends 2-1, after matches 13 to 36 (24 in all) each end 1-0; the first card must
        // show this result.
        driver.game.playMatch(37, 2, 1, 0, true);
        BracketPredictorActivity activity = bracketArea("5002");
        BracketFragment.BracketStageFragment first = (BracketFragment.BracketStageFragment)
                page(activity, StoredBracketFragment.class).getChildFragmentManager().getFragments().get(0);
        ListView list = first.getListView();
        View card = list.getAdapter().getView(0, null, list);
        // The two goals are joined with " - ", so the 2-1 win reads "2 - 1".
        assertEquals("2 - 1", ((TextView) card.findViewById(R.id.result)).getText().toString());

        // Clicking the overlay opens the points detail as a dialog fragment tagged
        // points_detail_dialog, which is read through the fragment manager.
        click(card.findViewById(R.id.overlay));
        Dialog detail = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("points_detail_dialog")).getDialog();
        assertEquals("Wales", ((TextView) detail.findViewById(R.id.res_name1)).getText().toString());
        assertEquals("Germany", ((TextView) detail.findViewById(R.id.res_name2)).getText().toString());

        // The detail stays open, with its match, when the screen is recreated.
        activity = recreate(activity);
        // Looked up again after recreate, since the earlier fragment belonged to the destroyed
        // activity.
        detail = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("points_detail_dialog")).getDialog();
        assertEquals("Wales", ((TextView) detail.findViewById(R.id.res_name1)).getText().toString());
    }

    @Test
    public void showsTheBracketLeaderboard() throws Exception {
        BracketPredictorActivity activity = bracketArea("5002");
        // Only laid-out rows are children of the RecyclerView; the class's h2000dp qualifier makes
        // the screen tall enough to hold them.
        RecyclerView board = (RecyclerView) page(activity, LeaderboardFragment.class).getView().findViewById(R.id.leaderboard_full);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            names.add(((TextView) board.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // Checks membership, not order or rank, and prints the names when it fails.
        assertTrue(names.toString(), names.contains("Ben") && names.contains("Chloe"));
    }
}
