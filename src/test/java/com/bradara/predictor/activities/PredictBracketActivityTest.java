/*
 * Drives the bracket prediction screen under Robolectric with synthetic touches, drags and clicks,
 * then checks the result in the views and in the Realm store that AppHelper exposes. Helpers find
 * the group blocks, turn a tap into a touch-down plus a drag start, drop and end, and read a
 * team's stored place. groupsDone chains them to reach the knockout step, and later tests build on
 * it. The Realm records written by one step are what the next step and the assertions read,
 * through placeOf and match.
 */
package com.bradara.predictor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.GameScreenTest;
import com.bradara.predictor.fragments.BracketFragment;
import com.bradara.predictor.fragments.GroupInfoSheet;
import com.bradara.predictor.fragments.GroupsFragment;
import com.bradara.predictor.model.Match;
import com.bradara.predictor.model.RankedTeam;
import com.bradara.predictor.model.Team;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.ui.AnimateCheckBox;
import com.bradara.predictor.ui.GroupTeamIcon;
import com.bradara.predictor.ui.GroupTeamRow;
import com.bradara.predictor.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bracket flow from its first step: order the groups, pick the third-placed teams, pick the
 * winners of the knockout and submit.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictBracketActivityTest extends GameScreenTest {

    /**
     * Keeps only the children of R.id.groups that hold an R.id.icons view, so any other child of
     * that container is skipped and index 0 is the first group.
     */
    private static List<ViewGroup> groupBlocks(View root) {
        List<ViewGroup> blocks = new ArrayList<>();
        ViewGroup groups = (ViewGroup) root.findViewById(R.id.groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (groups.getChildAt(i).findViewById(R.id.icons) != null) {
                blocks.add((ViewGroup) groups.getChildAt(i));
            }
        }
        return blocks;
    }

    /**
     * Sends one synthetic DragEvent straight to target, with the dragged icon as local state;
     * result is the success flag that ACTION_DRAG_ENDED carries.
     */
    private static void drag(View target, int action, Object localState, boolean result) {
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(localState).setResult(result).build());
    }

    /** A short tap on a team's icon: it goes to the first empty place of its group. */
    private void tap(GroupTeamIcon icon) throws Exception {
        View icons = (View) icon.getParent();
        // The touch-down comes before any drag event, so the icon has seen a press before its drag
        // begins.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The drag events go to the icons' parent container, not to the icon itself.
        drag(icons, DragEvent.ACTION_DRAG_STARTED, icon, false);
        // The finger leaves at once (the test's own steps take longer than a tap).
        icon.setDragStart(System.currentTimeMillis());
        drag(icons, DragEvent.ACTION_DROP, icon, false);
        drag(icons, DragEvent.ACTION_DRAG_ENDED, icon, true);
        // Runs serve() once the drag has ended and before any caller reads a place.
        serve();
    }

    /** Places the teams of a group in the order of its icons. */
    private void orderGroup(ViewGroup block) throws Exception {
        ViewGroup icons = (ViewGroup) block.findViewById(R.id.icons);
        // Stops one icon short of the last: with four icons it taps indices 0, 1 and 2, and the
        // test below shows that the last team then fills the fourth place by itself.
        for (int i = 0; i < icons.getChildCount() - 1; i++) {
            tap((GroupTeamIcon) icons.getChildAt(i));
        }
    }

    private static int placeOf(Team team) {
        // Finds the stored RankedTeam through the nested field team.teamId; a team with no record
        // reads as place 0 instead of failing.
        RankedTeam ranked = AppHelper.getRealm().where(RankedTeam.class).equalTo("team.teamId", team.getTeamId()).findFirst();
        return ranked == null ? 0 : ranked.getPlace();
    }

    @Test
    public void ordersAGroupByTappingItsTeams() throws Exception {
        PredictBracketActivity activity = start(PredictBracketActivity.class);
        ViewGroup block = groupBlocks(activity.findViewById(R.id.step_container)).get(0);
        ViewGroup icons = (ViewGroup) block.findViewById(R.id.icons);
        List<Team> teams = new ArrayList<>();
        for (int i = 0; i < icons.getChildCount(); i++) {
            teams.add(((GroupTeamIcon) icons.getChildAt(i)).getTeam());
        }

        // Places follow the order of the taps, not of the icons: icon 2 is tapped first and gets
        // place 1, then icon 0 gets place 2.
        tap((GroupTeamIcon) icons.getChildAt(2));
        tap((GroupTeamIcon) icons.getChildAt(0));
        assertEquals(1, placeOf(teams.get(2)));
        assertEquals(2, placeOf(teams.get(0)));
        // Two of four places filled, so the group's checkbox is still unchecked.
        assertTrue(!((AnimateCheckBox) block.findViewById(R.id.info)).isChecked());

        // With one team left, the third place fills the fourth by itself and the group is done.
        tap((GroupTeamIcon) icons.getChildAt(3));
        assertEquals(3, placeOf(teams.get(3)));
        assertEquals(4, placeOf(teams.get(1)));
        assertTrue(((AnimateCheckBox) block.findViewById(R.id.info)).isChecked());
        ViewGroup rows = (ViewGroup) block.findViewById(R.id.teams);
        // The fourth row of the team list shows icon 1's team, the one placed without a tap.
        assertEquals(teams.get(1), ((GroupTeamRow) rows.getChildAt(3)).getTeam());
    }

    @Test
    public void aGroupsInfoShowsItsMostPredictedOrder() throws Exception {
        PredictBracketActivity activity = start(PredictBracketActivity.class);
        // Clicking the group's info checkbox shows a sheet that is added under the tag group_info.
        click(groupBlocks(activity.findViewById(R.id.step_container)).get(0), R.id.info);
        GroupInfoSheet sheet = (GroupInfoSheet) activity.getSupportFragmentManager().findFragmentByTag("group_info");
        // Of the two stored brackets, one orders group A as France, Sweden, Croatia, Wales.
        assertEquals("50%", text(sheet.getView(), R.id.percentage));
        ViewGroup teams = (ViewGroup) sheet.getView().findViewById(R.id.teams);
        assertEquals(4, teams.getChildCount());
        assertEquals("France", text(teams.getChildAt(0), R.id.team));

        // The sheet outlives the screen's recreation, empty as the system restores it.
        activity = recreate(activity);
        sheet = (GroupInfoSheet) activity.getSupportFragmentManager().findFragmentByTag("group_info");
        assertEquals(0, ((ViewGroup) sheet.getView().findViewById(R.id.teams)).getChildCount());
    }

    private static String alertText(View parent) {
        View alert = parent.findViewWithTag("message_alert");
        // Returns null while the alert is not VISIBLE, so comparing it to an expected message also
        // checks that the alert is shown.
        return alert.getVisibility() == View.VISIBLE ? ((TextView) alert.findViewWithTag("text")).getText().toString() : null;
    }

    /** Orders every group and picks the first four third-placed teams: the bracket step opens. */
    private PredictBracketActivity groupsDone() throws Exception {
        PredictBracketActivity activity = start(PredictBracketActivity.class);
        for (ViewGroup block : groupBlocks(activity.findViewById(R.id.step_container))) {
            orderGroup(block);
        }
        ViewGroup thirds = (ViewGroup) activity.findViewById(R.id.list_additional_qualifiers);
        // Clicks children 0, 2, 4 and 6, which picks four teams; the test below reads the list's
        // items at even indices.
        for (int i = 0; i < thirds.getChildCount() && i < 8; i += 2) {
            click(thirds.getChildAt(i));
        }
        // With every group ordered and four teams picked, this click opens the bracket step.
        click(activity.findViewById(R.id.btn_continue));
        return activity;
    }

    @Test
    public void continuesOnlyWithEveryGroupOrderedAndFourThirdPlacedTeams() throws Exception {
        PredictBracketActivity activity = start(PredictBracketActivity.class);
        View scroll = activity.findViewById(R.id.scroll_view);
        List<ViewGroup> blocks = groupBlocks(scroll);
        // Orders groups A to D only, so the warning names the two groups left, E and F.
        for (ViewGroup block : blocks.subList(0, 4)) {
            orderGroup(block);
        }
        click(activity.findViewById(R.id.btn_continue));
        assertEquals(activity.getString(R.string.groups_warning_plural, "E and F"), alertText(scroll));

        orderGroup(blocks.get(4));
        orderGroup(blocks.get(5));
        ViewGroup thirds = (ViewGroup) activity.findViewById(R.id.list_additional_qualifiers);
        // Eleven children, with items at even indices, give (11 + 1) / 2 = 6 teams.
        assertEquals(6, (thirds.getChildCount() + 1) / 2);
        View qualifiers = activity.findViewById(R.id.additional_qualifiers);
        // Picks the items at indices 0, 2 and 4, three teams, so the warning carries the count 3.
        for (int i = 0; i < 6; i += 2) {
            click(thirds.getChildAt(i));
        }
        click(activity.findViewById(R.id.btn_continue));
        assertEquals(activity.getString(R.string.third_placed_teams_warning, "3"), alertText(qualifiers));

        // A fifth team is refused, and the fourth one lets the bracket open.
        click(thirds.getChildAt(6));
        click(thirds.getChildAt(8));
        assertEquals(activity.getString(R.string.third_placed_teams_note), alertText(qualifiers));
        assertFalse(((AnimateCheckBox) thirds.getChildAt(8).findViewById(R.id.checkbox)).isChecked());
        // The refused fifth pick is not stored: the user's bracket still holds four third-placed
        // teams.
        assertEquals(4, AppHelper.getRealm().where(UserBracket.class).findFirst().getThirdPlace().size());
        click(activity.findViewById(R.id.btn_continue));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(BracketFragment.getFragmentTag()));
    }

    @Test
    public void aRecreatedScreenStaysOnTheBracketStep() throws Exception {
        PredictBracketActivity activity = recreate(groupsDone());
        // After recreation the groups step is hidden and the bracket step is the one shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(GroupsFragment.getFragmentTag()).isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(BracketFragment.getFragmentTag()).isVisible());
    }

    @Test
    public void aReorderAlertClosedWithBackLetsTheRowsBeReorderedAgain() throws Exception {
        PredictBracketActivity activity = groupsDone();
        // Back from the bracket step returns to the groups step, where the rows of a finished
        // group can be long-pressed.
        activity.onBackPressed();
        serve();
        ViewGroup rows = (ViewGroup) groupBlocks(activity.findViewById(R.id.step_container)).get(0).findViewById(R.id.teams);
        // Returning true shows the long press was handled; it opens the reset alert.
        assertTrue(rows.getChildAt(0).performLongClick());
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        // cancel() is the path the back key takes on a dialog.
        reset.cancel();
        serve();
        assertTrue(rows.getChildAt(0).performLongClick());
        // A second long press shows a new dialog, so the cancelled one left the rows able to start
        // a reorder again.
        assertNotSame(reset, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static List<BracketFragment.BracketStageFragment> stages(PredictBracketActivity activity) {
        List<BracketFragment.BracketStageFragment> stages = new ArrayList<>();
        // Each child fragment of the bracket step is cast to a stage fragment; any other kind of
        // child would throw here.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag(BracketFragment.getFragmentTag())
                .getChildFragmentManager().getFragments()) {
            stages.add((BracketFragment.BracketStageFragment) f);
        }
        // Sorts by stage ascending, so index 0 is stage 1 and index 3 the final.
        Collections.sort(stages, (a, b) -> a.stage - b.stage);
        return stages;
    }

    /** Picks the team of the given row (1 or 2) in a match of a stage. */
    private void pick(BracketFragment.BracketStageFragment stage, int match, int row) throws Exception {
        ListView list = stage.getListView();
        // The card is built through the adapter at the zero-based match position, not taken from
        // the list's children, so a match need not be on screen to be picked.
        View card = list.getAdapter().getView(match, null, list);
        click(card.findViewById(row == 1 ? R.id.row1 : R.id.row2));
    }

    private static Match match(int stage, int nr) {
        // Here nr is one-based, while pick takes a zero-based position.
        return AppHelper.getRealm().where(Match.class).equalTo("stage", stage).equalTo("nr", nr).findFirst();
    }

    @Test
    public void picksTheWinnersAndSubmitsTheBracket() throws Exception {
        PredictBracketActivity activity = groupsDone();
        List<BracketFragment.BracketStageFragment> stages = stages(activity);
        // Four knockout stages are expected, numbered 1 to 4.
        assertEquals(4, stages.size());
        View bracket = activity.getSupportFragmentManager().findFragmentByTag(BracketFragment.getFragmentTag()).getView();

        click(bracket, R.id.btn_continue);
        // Continuing before any pick shows the bracket warning in the top content.
        assertEquals(activity.getString(R.string.brackets_warning), alertText(bracket.findViewById(R.id.top_content)));

        for (int stage = 1; stage <= 4; stage++) {
            // 8 >> (stage - 1) gives 8, 4, 2 and 1 matches for stages 1 to 4.
            for (int nr = 1; nr <= 8 >> (stage - 1); nr++) {
                // Always picking row 1 carries the first team of match 1 through every round, so
                // it ends as the champion.
                pick(stages.get(stage - 1), nr - 1, 1);
            }
        }
        Team champion = match(4, 1).getPredictedWinner();
        assertEquals(match(1, 1).getTeam1().getTeamId(), champion.getTeamId());
        assertEquals(champion.getTeamId(), match(2, 1).getTeam1().getTeamId());

        // Another winner of the first match takes the first one's place, and its later picks go.
        pick(stages.get(0), 0, 2);
        // Match 2/1's first team is now match 1/1's second team.
        assertEquals(match(1, 1).getTeam2().getTeamId(), match(2, 1).getTeam1().getTeamId());
        // The winners picked later along that path are cleared.
        assertNull(match(2, 1).getPredictedWinner());
        assertNull(match(4, 1).getPredictedWinner());
        // Picks the first row of the first match of each later stage again, to fill the bracket
        // before submitting.
        pick(stages.get(1), 0, 1);
        pick(stages.get(2), 0, 1);
        pick(stages.get(3), 0, 1);

        click(bracket, R.id.btn_continue);
        // Confirms the submit dialog with its positive button.
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        startNext(activity, BracketPredictionShareActivity.class);
        // After submission the stored bracket has an id.
        assertNotNull(AppHelper.getRealm().where(UserBracket.class).findFirst().getId());
    }
}
