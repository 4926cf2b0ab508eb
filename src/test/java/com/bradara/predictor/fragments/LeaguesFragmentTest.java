/*
 * Drives the leagues tab of MatchPredictorActivity for a signed-in user. leaguesTab signs in,
 * starts the activity, selects the leagues item, calls the inherited serve and returns the view of
 * the fragment tagged fragment_navigation. Rows are read through texts, which sees only the
 * children the RecyclerView has laid out, hence the tall screen qualifier. Dialogs are found by
 * fragment tag through dialog, which returns null while the fragment is absent or not added. After
 * each recreate a test looks the dialog up again to get the new instance's views.
 */
package com.bradara.predictor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.GameScreenTest;
import com.bradara.predictor.activities.MatchPredictorActivity;
import com.bradara.predictor.api.ApiRequestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The leagues tab of the match predictor, signed in: the list of leagues, creating and joining one,
 * and a league's leaderboard, invite and settings. The screen is tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeaguesFragmentTest extends GameScreenTest {

    /**
     * Replaced with recreate's result, so the lookups in shown and dialog always go through the
     * current activity.
     */
    private MatchPredictorActivity activity;

    private View leaguesTab(String uefaUserId) throws Exception {
        // The user is set before the activity starts, so the activity begins signed in.
        AppDriver.signIn(uefaUserId);
        activity = start(MatchPredictorActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_leagues);
        serve();
        return shown("fragment_navigation");
    }

    private View shown(String tag) {
        // With no fragment under the tag this throws NullPointerException, which fails the test at
        // the lookup.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private View dialog(String tag) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Reaches the dialog's root view through its title view; a dialog fragment that is gone or
        // not yet added gives null.
        return dialog == null || !dialog.isAdded() ? null : ((DialogFragment) dialog).getDialog().findViewById(R.id.title).getRootView();
    }

    /** The texts of the views with this id in the rows that the list shows. */
    private static List<String> texts(View root, int listId, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only the attached children are visited, and views that are invisible or gone are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Opens the create or join dialog, types the text and submits it. */
    private View submitDialog(View tab, int button, String text) throws Exception {
        click(tab, button);
        // Looked up right after the click, so the dialog must already be added when click returns.
        View dialog = dialog("league_dialog");
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        click(dialog, R.id.submit);
        return dialog;
    }

    private View openLeague(View tab, String name) throws Exception {
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.leagues);
        // Needs an exact name match among the laid-out rows; it clicks that row's league_block and
        // returns the league_leaderboard view, and no match throws AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.name);
            if (title != null && title.getText().toString().equals(name)) {
                click(row, R.id.league_block);
                return shown("league_leaderboard");
            }
        }
        throw new AssertionError("no league " + name);
    }

    @Test
    public void listsOwnAndOtherLeagues() throws Exception {
        View tab = leaguesTab("5001");
        // User 5001 sees two leagues, the private one first; the first row's member count is the
        // leagues_total_memebrs string formatted with 3.
        assertEquals(2, texts(tab, R.id.leagues, R.id.name).size());
        assertEquals("Office league", texts(tab, R.id.leagues, R.id.name).get(0));
        assertEquals("All players", texts(tab, R.id.leagues, R.id.name).get(1));
        assertEquals(activity.getString(R.string.leagues_total_memebrs, 3), texts(tab, R.id.leagues, R.id.total_members).get(0));
        assertEquals(View.GONE, tab.findViewById(R.id.empty_note).getVisibility());
    }

    @Test
    public void listShowsWhoMovedUpAndDownOverTheLastMatchday() throws Exception {
        // Matchday 2's first match: Ben's right score takes him past Chloe.
        driver.game.playMatch(13, 1, 0, 0, true);
        View tab = leaguesTab("5001");
        // The first league row carries its own table; rows with a pos-tagged view are player rows.
        ViewGroup table = (ViewGroup) ((RecyclerView) tab.findViewById(R.id.leagues)).getChildAt(0).findViewById(R.id.table);
        List<String> trends = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            TextView pos = (TextView) row.findViewWithTag("pos");
            if (pos != null && row.getVisibility() == View.VISIBLE) {
                // The shadow of the left compound drawable gives back its resource id, and
                // getResourceEntryName turns it into the icon name compared below.
                trends.add(((TextView) row.findViewWithTag("name")).getText() + " "
                        + activity.getResources().getResourceEntryName(shadowOf(pos.getCompoundDrawables()[0]).getCreatedFromResId()));
            }
        }
        assertEquals(java.util.Arrays.asList("Ana ic_league_eq", "Ben ic_league_up", "Chloe ic_league_down"), trends);
    }

    @Test
    public void createsALeagueAndShowsItsInvite() throws Exception {
        View tab = leaguesTab("5002");
        // Submitting an empty name keeps the dialog open with an error.
        View dialog = submitDialog(tab, R.id.create_league, "");
        assertEquals("A league needs a name", ((TextView) dialog.findViewById(R.id.error)).getText().toString());

        ((EditText) dialog.findViewById(R.id.input)).setText("Friday five");
        // Changing the input hides the error again before the next submit.
        assertEquals(View.GONE, dialog.findViewById(R.id.error).getVisibility());
        click(dialog, R.id.submit);
        // A created league opens league_invite_dialog with its name and a 6-character code, and
        // the list gains the new row.
        View invite = dialog("league_invite_dialog");
        assertEquals("Friday five", ((TextView) invite.findViewById(R.id.name)).getText().toString());
        assertEquals(6, ((TextView) invite.findViewById(R.id.code)).getText().length());
        assertTrue(texts(tab, R.id.leagues, R.id.name).contains("Friday five"));
    }

    @Test
    public void joinsALeagueByItsCode() throws Exception {
        View tab = leaguesTab("5004");
        // An unknown code shows its error in the same dialog.
        View dialog = submitDialog(tab, R.id.join_league, "NOSUCH");
        assertEquals("No league has this code", ((TextView) dialog.findViewById(R.id.error)).getText().toString());

        ((EditText) dialog.findViewById(R.id.input)).setText("OFFICE");
        click(dialog, R.id.submit);
        // A successful join shows league_joined_dialog titled with the league, and the list gains
        // it.
        View joined = dialog("league_joined_dialog");
        assertEquals("Office league", ((TextView) joined.findViewById(R.id.title)).getText().toString());
        assertTrue(texts(tab, R.id.leagues, R.id.name).contains("Office league"));

        // Both dialogs outlive the screen's recreation, and the league dialog still sends its action.
        activity = recreate(activity);
        joined = dialog("league_joined_dialog");
        assertEquals("Office league", ((TextView) joined.findViewById(R.id.title)).getText().toString());
        // Submitting closes the joined dialog; the join button then opens league_dialog again,
        // which is recreated before the test types into it.
        click(joined, R.id.submit);
        click(shown("fragment_navigation"), R.id.join_league);
        activity = recreate(activity);
        dialog = dialog("league_dialog");
        ((EditText) dialog.findViewById(R.id.input)).setText("NOSUCH");
        click(dialog, R.id.submit);
        assertEquals("No league has this code", ((TextView) dialog.findViewById(R.id.error)).getText().toString());

        // Without network the dialog stays open for another try.
        driver.serverDown();
        click(dialog, R.id.submit);
        // A failed submit leaves the submit button enabled for another try.
        assertTrue(dialog.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void showsTheLeaderboardAndInviteOfALeague() throws Exception {
        // User 5001's board lists at least the three known members.
        View board = openLeague(leaguesTab("5001"), "Office league");
        assertEquals("Office league", text(board, R.id.name));
        List<String> players = texts(board, R.id.leaderboard, R.id.name);
        assertTrue(players.toString(), players.containsAll(java.util.Arrays.asList("Ana", "Ben", "Chloe")));

        // Another matchday reloads the board, as many rows as before.
        int rows = ((RecyclerView) board.findViewById(R.id.leaderboard)).getAdapter().getItemCount();
        ((Spinner) board.findViewById(R.id.dropdown)).setSelection(1);
        serve();
        assertEquals(rows, ((RecyclerView) board.findViewById(R.id.leaderboard)).getAdapter().getItemCount());
        assertEquals(players, texts(board, R.id.leaderboard, R.id.name));

        click(board, R.id.invite);
        View invite = dialog("league_invite_dialog");
        // The invite shows the league's code, and the copy button puts it on the clipboard.
        assertEquals("OFFICE", ((TextView) invite.findViewById(R.id.code)).getText().toString());
        click(invite, R.id.copy_code);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("OFFICE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity = recreate(activity);
        // After recreation the invite dialog is back with the same code.
        assertEquals("OFFICE", ((TextView) dialog("league_invite_dialog").findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void anOwnerMayNotDeleteALeagueWithMoreMembersThanAPage() throws Exception {
        Bundle code = new Bundle();
        code.putString("api.service.private_league_input_value", "OFFICE");
        // Users 6001 to 6008 join through the service directly. Each request is served before the
        // next sign-in, so every join acts for its own user.
        for (int player = 6001; player <= 6008; player++) {
            AppDriver.signIn(String.valueOf(player));
            ApiRequestService.enqueueRequest(app, "api.service.action_league_join", code);
            serve();
        }
        click(openLeague(leaguesTab("5001"), "Office league"), R.id.settings);
        RecyclerView members = (RecyclerView) shown("league_settings").findViewById(R.id.members);
        // The 3 existing members plus these 8 make 11 rows; the eleventh row's delete view is
        // gone.
        assertEquals(11, members.getChildCount());
        assertEquals(View.GONE, members.getChildAt(10).findViewById(R.id.delete).getVisibility());

        // Recreated, the screen gets the settings back on the way to its leagues tab.
        activity = recreate(activity);
        assertTrue(texts(shown("fragment_navigation"), R.id.leagues, R.id.name).contains("Office league"));
    }

    @Test
    public void settingsListTheMembersAndLeaveTheLeague() throws Exception {
        View tab = leaguesTab("5002");
        click(openLeague(tab, "Office league"), R.id.settings);
        View settings = shown("league_settings");
        // Seen by user 5002, the rows list the three members in this order.
        assertEquals(java.util.Arrays.asList("Ana", "Ben", "Chloe"), texts(settings, R.id.members, R.id.title));
        // A member who does not own the league may only leave it.
        assertFalse(texts(settings, R.id.members, R.id.control).contains(activity.getString(R.string.leagues_settings_suspend)));

        RecyclerView members = (RecyclerView) settings.findViewById(R.id.members);
        // The last row's delete, confirmed through the alert's positive button, leaves the league.
        // The back stack is then popped and served so the list reloads.
        click(members.getChildAt(members.getChildCount() - 1), R.id.delete);
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        activity.getSupportFragmentManager().popBackStackImmediate();
        serve();
        // A new activity for the same user must no longer list the league.
        assertFalse(texts(leaguesTab("5002"), R.id.leagues, R.id.name).contains("Office league"));
    }
}
