/*
 * Robolectric tests that drive the predictor tab of MatchPredictorActivity through its views and
 * dialogs, then check both the screen and the rows stored in Realm. setUp starts the driver,
 * builds the activity, takes the Realm and calls serve once, so every test begins with matchdays
 * loaded. Tests click a view, call idle() so a dialog or sheet can appear, and call serve() after
 * steps whose results they read. The fields screen and activity change when reopen() runs and when
 * one test recreates the activity. Helpers always look views and fragments up through these
 * fields, never through cached copies.
 */
package com.bradara.predictor.fragments;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.activities.ChallengeH2HActivity;
import com.bradara.predictor.activities.MatchPredictorActivity;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.Round;
import com.bradara.predictor.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.realm.Realm;
import stubs.game.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The predictor tab of MatchPredictorActivity against the game server stand-in, signed out (an
 * anonymous player): its requests go through ApiRequestService as the app starts them. Match 13
 * (France - Croatia) opens matchday 2, the first predictable round.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchPredictorFragmentTest {

    /**
     * The driver owns the game server, so server is the same object the app's requests reach, and
     * tests use it to play matches.
     */
    private final AppDriver driver = new AppDriver();
    private final GameServer server = driver.game;
    private Application app;
    /**
     * Replaced by reopen(), so tearDown always destroys the latest screen, not the first.
     */
    private ActivityController<MatchPredictorActivity> screen;
    /**
     * Reassigned on reopen and recreate; dialogButton, fragment and predictor read it, so a stale
     * activity would find no fragments.
     */
    private FragmentActivity activity;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        // Used for string resources and to peek at started services.
        app = RuntimeEnvironment.getApplication();
        // Started before the activity is built, so the screen opens with the driver already
        // running.
        driver.start();
        // setup() runs the activity through create, start and resume, so the predictor fragment
        // exists before any lookup.
        screen = Robolectric.buildActivity(MatchPredictorActivity.class).setup();
        activity = screen.get();
        // The app's Realm, queried for Match3, Prediction2 and Round rows and edited inside
        // transactions.
        realm = AppHelper.getRealm();
        driver.serve();
    }

    @After
    public void tearDown() {
        // Shuts the screen before the driver stops, in reverse order of setUp.
        screen.pause().stop().destroy();
        driver.stop();
    }

    @Test
    public void matchdaysAndMatchesFromTheServer() {
        Spinner title = (Spinner) predictor().getView().findViewById(R.id.title);
        // Three matchdays, one spinner entry each.
        assertEquals(3, title.getCount());
        // Pager item 1 is the second page, matchday 2.
        assertEquals(1, pager().getCurrentItem());
        // Keeps the text before the en dash, so a title of the form "Matchday 2 – …" yields
        // "Matchday 2".
        assertEquals("Matchday 2", ((String) title.getSelectedItem()).split(" \u2013 ")[0]);

        assertEquals(12, list().getAdapter().getItemCount());
        View card = card(0);
        assertEquals("France", text(card.findViewById(R.id.home_team).findViewWithTag("name")));
        assertEquals("Croatia", text(card.findViewById(R.id.away_team).findViewWithTag("name")));
        // With no prediction made yet, the first card's joker is invisible.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.joker).getVisibility());
    }

    @Test
    public void predictAScoreAndSeeItStored() throws Exception {
        predict(0, 2, 1);

        // A live Realm object for match 13, the match shown on card 0.
        Prediction2 stored = match(13).getPrediction();
        assertEquals(2, stored.getTeam1Prediction());
        assertEquals(1, stored.getTeam2Prediction());
        assertEquals("2", text(card(0).findViewById(R.id.score).findViewWithTag("home")));

        // The server keeps it: the screen opened again reads the prediction back.
        realm.beginTransaction();
        // Sets the local away score to 0, so reading 1 after reopen can only come from the reload,
        // not from what Realm held.
        stored.setTeam2Prediction(0);
        realm.commitTransaction();
        reopen();
        assertEquals(1, match(13).getPrediction().getTeam2Prediction());
        assertEquals("1", text(card(0).findViewById(R.id.score).findViewWithTag("away")));
    }

    @Test
    public void deleteAPrediction() throws Exception {
        predict(0, 2, 1);

        // On a predicted card the score opens the sheet with its delete button available.
        card(0).findViewById(R.id.score).performClick();
        idle();
        scoreDialog().getView().findViewById(R.id.delete).performClick();
        serve();

        assertNull(match(13).getPrediction());
        assertEquals("", text(card(0).findViewById(R.id.score).findViewWithTag("home")));
        // The Prediction2 row itself is gone, not just its link from the match.
        assertEquals(0, realm.where(Prediction2.class).count());
    }

    @Test
    public void setTheJoker() throws Exception {
        predict(0, 2, 1);
        // Card 1 holds match 14 and needs a prediction before the joker can move there.
        predict(1, 0, 0);

        // The first joker ever is explained first; the alert's button plays it.
        card(0).findViewById(R.id.joker).performClick();
        idle();
        dialogButton("simple_dialog", R.id.button_positive).performClick();
        serve();
        assertEquals(1, match(13).getPrediction().getJoker());
        assertTrue(card(0).findViewById(R.id.joker).isActivated());

        // One joker a matchday: playing it on the next match moves it there.
        card(1).findViewById(R.id.joker).performClick();
        // No explaining alert comes the second time, so no idle or button step is needed before
        // serve.
        serve();
        assertEquals(0, match(13).getPrediction().getJoker());
        assertEquals(1, match(14).getPrediction().getJoker());
        assertFalse(card(0).findViewById(R.id.joker).isActivated());
        assertTrue(card(1).findViewById(R.id.joker).isActivated());
    }

    @Test
    public void bonusPicksForFirstTeamAndFirstScorer() throws Exception {
        predict(0, 2, 1);

        // The first bonus tap explains the bonus; its button opens the first-team sheet.
        card(0).findViewById(R.id.first_team_to_score_row).performClick();
        idle();
        dialogButton("simple_dialog", R.id.button_positive).performClick();
        idle();
        // Both sheets share the tag "bonus"; looked up again after serve, the same tag returns the
        // player sheet.
        View team = sheet("bonus").getView();
        team.findViewById(R.id.home_icon).performClick();
        idle();
        team.findViewById(R.id.submit).performClick();
        serve();

        // France has a squad, so the player sheet follows.
        View player = sheet("bonus").getView();
        RecyclerView squads = (RecyclerView) player.findViewById(R.id.recyclerView);
        // The RecyclerView creates view holders only after measure and layout, so
        // findViewHolderForAdapterPosition would return null without this call.
        layout(squads);
        View home = squads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_player);
        home.findViewWithTag("border").performClick();
        idle();
        player.findViewById(R.id.submit).performClick();
        serve();

        Prediction2 stored = match(13).getPrediction();
        assertEquals(1, stored.getFirstTeamToScoreType());
        // Set to 1 by the tap on the home icon above.
        assertEquals(1, stored.getFirstTeamToScore());
        assertEquals(1, stored.getFirstPlayerToScoreType());
        // Only checked to be positive; the player id depends on the squad data.
        assertTrue(stored.getFirstPlayerToScore() > 0);
        // Saving the bonus keeps the score predicted before.
        assertEquals(2, stored.getTeam1Prediction());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.first_team_to_score_icon).getVisibility());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.first_player_to_score_name).getVisibility());
    }

    @Test
    public void pointsShownForAPlayedMatch() throws Exception {
        predict(0, 2, 1);
        server.playMatch(13, 2, 1, 0, true);
        reopen();

        View card = card(0);
        assertEquals(app.getString(R.string.match_final_score), text(card.findViewById(R.id.time)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.predicted_score).getVisibility());
        String points = text(card.findViewById(R.id.prediction_score).findViewWithTag("points"));
        // The points read like "+5": the text after the plus must parse to a positive number.
        assertTrue(points, points.startsWith("+") && Integer.parseInt(points.substring(1)) > 0);

        // The breakdown lists the points of each rule.
        card.findViewById(R.id.predicted_score).performClick();
        serve();
        Dialog breakdown = ((DialogFragment) fragment("match_points_breakdown")).getDialog();
        // The breakdown's total is shown without the plus sign.
        assertEquals(points.substring(1), text(breakdown.findViewById(R.id.total_points)));
        assertTrue(((ViewGroup) breakdown.findViewById(R.id.main_points)).getChildCount() > 0);

        // So does the history behind the total of the tournament.
        page().totalPointsBlock.performClick();
        serve();
        Dialog history = ((DialogFragment) fragment("match_points_history_breakdown")).getDialog();
        // Only one match has been played, so the tournament total equals that match's points.
        assertEquals(points.substring(1), text(history.findViewById(R.id.points)));
        assertTrue(((RecyclerView) history.findViewById(R.id.list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void theJokerAlertOutlivesTheScreensRecreation() throws Exception {
        predict(0, 2, 1);
        card(0).findViewById(R.id.joker).performClick();
        idle();
        // recreate() destroys the old instance, so the field must hold the new one for the dialog
        // lookup to find the restored alert.
        activity = screen.recreate().get();
        idle();
        // Checking the button's text proves the restored dialog is the joker alert.
        assertEquals(app.getString(R.string.joker_alert_ok), text(dialogButton("simple_dialog", R.id.button_positive)));
    }

    @Test
    public void signingInFromTheBannerKeepsThePredictionsMadeBefore() throws Exception {
        predict(0, 2, 1);
        View banner = predictor().getView().findViewById(R.id.register_link);
        banner.performClick();
        // Taking the intent removes it from the shadow's queue; the same intent is passed back
        // with the result.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MPSLoginActivity.class.getName(), login.getComponent().getClassName());

        // The sign-in screen signs in the player Laszlo Varga and answers OK.
        AppDriver.signIn("5004");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        serve();
        // The banner fetched before sign-in is hidden in place, before any reload.
        assertEquals(View.GONE, banner.getVisibility());
        // After sign-in the activity starts itself again.
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchPredictorActivity.class.getName(), again.getComponent().getClassName());

        reopen();
        // The prediction made while signed out is still there after reopening.
        assertEquals("2", text(card(0).findViewById(R.id.score).findViewWithTag("home")));
        assertEquals(View.GONE, predictor().getView().findViewById(R.id.register_link).getVisibility());
    }

    @Test
    public void aChallengedFriendsPredictionOpensTheHeadToHead() throws Exception {
        // Ana and Ben challenge each other; Ben has predicted match 13.
        AppDriver.signIn("5001");
        // Signed in before reopen, so the new screen loads as that player.
        reopen();
        ViewGroup challengers = (ViewGroup) card(0).findViewById(R.id.challengers);
        assertEquals(1, challengers.getChildCount());
        assertEquals("Ben", text(challengers.getChildAt(0).findViewById(R.id.name)));

        // A head to head that ends with no result leaves the screen as it is.
        challengers.getChildAt(0).performClick();
        // A canceled result with no data leaves the activity running and starts nothing.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        // The head to head is opened again, since the first intent was consumed.
        challengers.getChildAt(0).performClick();
        Intent h2h = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChallengeH2HActivity.class.getName(), h2h.getComponent().getClassName());
        assertEquals("Ben", h2h.getStringExtra("opponent_name"));

        // A challenge cancelled there reloads the screen.
        shadowOf(activity).receiveResult(h2h, Activity.RESULT_CANCELED, new Intent().putExtra("result_challenge_canceled", true));
        // The cancel extra makes the screen start MatchPredictorActivity anew.
        assertEquals(MatchPredictorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roundNotYetOpenShowsItsDateWithoutAskingForMatches() {
        // page(1) looks the page up by matchday id, not by pager position.
        MatchPredictorFragment.MatchdayFragment first = page(1);
        assertEquals(View.VISIBLE, first.cantPredictNote.getVisibility());
        String date = text(first.getView().findViewById(R.id.cant_predict_matches_date));
        assertTrue(date, date.contains("2016"));
        assertEquals(0, first.matchAdapter.getItemCount());
        // No matches are stored for matchday 1, so none were requested; matchday 2 holds its 12.
        assertEquals(0, realm.where(Match3.class).equalTo("matchdayId", 1).count());
        assertEquals(12, realm.where(Match3.class).equalTo("matchdayId", 2).count());
    }

    @Test
    public void nextSavesAndMovesTheSheetOnAnUnchangedScoreSendsNothing() throws Exception {
        card(0).findViewById(R.id.score).performClick();
        idle();
        View sheet = scoreDialog().getView();
        // With no prediction yet, the sheet hides delete.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.delete).getVisibility());
        ((NumberPicker) sheet.findViewById(R.id.home_team_score)).setValue(3);
        // next saves the score and moves the same sheet to the next match, so the sheet view stays
        // valid.
        sheet.findViewById(R.id.next).performClick();
        serve();
        assertEquals(3, match(13).getPrediction().getTeam1Prediction());
        assertEquals("Match 2 of 12", text(sheet.findViewById(R.id.no)));
        assertEquals("Wales", text(sheet.findViewById(R.id.home_team_name)));
        sheet.findViewById(R.id.done).performClick();
        serve();

        card(0).findViewById(R.id.score).performClick();
        idle();
        scoreDialog().getView().findViewById(R.id.done).performClick();
        // Closing with an unchanged score starts no request service.
        assertNull(shadowOf(app).peekNextStartedService());
        // No match is left held by the page after done.
        assertNull(page().getMatch());
    }

    @Test
    public void predictionRefusedOnceTheMatchHasStartedIsNotStored() throws Exception {
        // Match 13 has started, so the server refuses the prediction that follows.
        server.playMatch(13, 0, 0, 0, false);
        predict(0, 2, 1);

        assertNull(match(13).getPrediction());
        assertEquals("", text(card(0).findViewById(R.id.score).findViewWithTag("home")));
        // A refused save also leaves no match held by the page.
        assertNull(page().getMatch());
    }

    @Test
    public void jokerIsLockedWhileAStartedMatchOfTheMatchdayHoldsIt() throws Exception {
        predict(0, 2, 1);
        predict(1, 0, 0);
        card(0).findViewById(R.id.joker).performClick();
        idle();
        dialogButton("simple_dialog", R.id.button_positive).performClick();
        serve();

        // Match 13 starts while holding the joker.
        server.playMatch(13, 1, 0, 11, false);
        reopen();
        assertTrue(card(0).findViewById(R.id.joker).isActivated());
        // The joker of the other card is hidden, so it can't be moved off the started match.
        assertEquals(View.INVISIBLE, card(1).findViewById(R.id.joker).getVisibility());
    }

    @Test
    public void liveMatchShowsLivePointsAndIsPolled() throws Exception {
        predict(0, 1, 0);
        server.playMatch(13, 1, 0, 11, false);
        reopen();
        MatchPredictorFragment.MatchdayFragment page = page();
        assertEquals(app.getString(R.string.match_predictor_live_points), text(page.pointsLabel));
        assertTrue(Integer.parseInt(text(page.pointsText)) > 0);
        // The first card as the screen lays it out, which the reload binds again.
        View first = list().findViewHolderForAdapterPosition(0).itemView;
        assertEquals(app.getString(R.string.match_live_score), text(first.findViewById(R.id.time)));

        // A minute later the page asks whether anything changed, and reloads when it has.
        server.playMatch(13, 1, 1, 11, false);
        // Runs main looper tasks due within 61 seconds, one past a minute, so a check posted a
        // minute ahead has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        serve();
        assertEquals("1", text(card(0).findViewById(R.id.score).findViewWithTag("away")));
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.banner_holder)).getChildCount());
    }

    @Test
    public void listOpensAtTheFirstMatchNotYetPlayed() throws Exception {
        server.playMatch(13, 1, 0, 11, true);
        server.playMatch(14, 0, 0, 0, true);
        reopen();
        // Runs tasks due within two seconds before the scroll position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Matches 13 and 14 are finished, so the list opens at position 2, the third card.
        assertEquals(2, ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void challengeFriendsOpensTheChallengeTab() throws Exception {
        predictor().getView().findViewById(R.id.challenge_friends).performClick();
        serve();
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.bottom_navigation);
        // The tap switches the bottom navigation to the challenge item.
        assertEquals(R.id.bottom_nav_challenge, navigation.getSelectedItemId());
    }

    @Test
    public void withoutMatchdaysTheScreenIsLeft() throws Exception {
        // As on a first start without network: nothing stored, nothing fetched.
        realm.beginTransaction();
        // With no rounds stored and the server down, the reopened screen has no matchdays and
        // finishes.
        realm.delete(Round.class);
        realm.commitTransaction();
        driver.serverDown();
        reopen();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the score sheet of a card, sets the score and saves it with done. */
    private void predict(int position, int home, int away) throws Exception {
        // The score view of the card opens the score sheet; idle lets it appear before the lookup.
        card(position).findViewById(R.id.score).performClick();
        idle();
        View sheet = scoreDialog().getView();
        ((NumberPicker) sheet.findViewById(R.id.home_team_score)).setValue(home);
        ((NumberPicker) sheet.findViewById(R.id.away_team_score)).setValue(away);
        // done saves and closes the sheet; serve lets the save reach the server.
        sheet.findViewById(R.id.done).performClick();
        serve();
    }

    /** Leaves the screen and opens it again, which loads the matchdays and matches afresh. */
    private void reopen() throws Exception {
        screen.pause().stop().destroy();
        // A fresh activity reloads matchdays and matches; serve answers those requests.
        screen = Robolectric.buildActivity(MatchPredictorActivity.class).setup();
        activity = screen.get();
        serve();
    }

    private void serve() throws InterruptedException {
        driver.serve();
    }

    private static void idle() {
        // Lets the app's pending UI work run for 300 ms, enough for dialogs and sheets to appear.
        AppDriver.idle(300);
    }

    private Match3 match(int id) {
        // Returns null when no match with that id is stored.
        return realm.where(Match3.class).equalTo("id", id).findFirst();
    }

    private MatchPredictorFragment predictor() {
        // The predictor fragment sits in the container R.id.pages.
        return (MatchPredictorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pages);
    }

    private ViewPager pager() {
        return (ViewPager) predictor().getView().findViewById(R.id.matchdays);
    }

    /** The page shown. */
    private MatchPredictorFragment.MatchdayFragment page() {
        // Takes the Round at the pager's position (item 1 gives the second Round of findAll()) and
        // finds the page with that id.
        return page(realm.where(Round.class).findAll().get(pager().getCurrentItem()).getId());
    }

    private MatchPredictorFragment.MatchdayFragment page(int round) {
        for (Fragment f : predictor().getChildFragmentManager().getFragments()) {
            // Only pages the child fragment manager holds can match; any other round ends in an
            // AssertionError.
            if (f instanceof MatchPredictorFragment.MatchdayFragment && ((MatchPredictorFragment.MatchdayFragment) f).matchdayId == round) {
                return (MatchPredictorFragment.MatchdayFragment) f;
            }
        }
        throw new AssertionError("no page for round " + round);
    }

    private RecyclerView list() {
        return page().matchList;
    }

    private static void layout(View view) {
        // Exact size 1080 by 20000, tall enough that cards far down the list get view holders too.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    private View card(int position) {
        RecyclerView list = list();
        layout(list);
        // Returns the bound card view, or throws if that position has no view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment fragment(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails the test by name when the dialog or sheet isn't shown.
        assertNotNull(tag + " not shown", f);
        return f;
    }

    private MatchScoreDialog scoreDialog() {
        return (MatchScoreDialog) fragment("match_score_input");
    }

    private BonusDialogBase sheet(String tag) {
        return (BonusDialogBase) fragment(tag);
    }

    private View dialogButton(String tag, int id) {
        return ((DialogFragment) fragment(tag)).getDialog().findViewById(id);
    }

    private static String text(View view) {
        // Works for any TextView subclass, buttons included.
        return ((TextView) view).getText().toString();
    }
}
