package com.bradara.predictor.fragments;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.MatchPredictorActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.BaseEvent;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * (France - Albania) opens matchday 2, the first predictable round.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchPredictorFragmentTest {

    private final GameServer server = new GameServer();
    private final List<Long> answered = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void on(BaseEvent event) {
            answered.add(event.requestId);
        }
    };
    private Application app;
    private IntentServiceController<ApiRequestService> service;
    private ActivityController<MatchPredictorActivity> screen;
    private FragmentActivity activity;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        BusProvider.getBus().register(subscriber);
        service = Robolectric.buildIntentService(ApiRequestService.class).create();
        screen = Robolectric.buildActivity(MatchPredictorActivity.class).setup();
        activity = screen.get();
        realm = AppHelper.getRealm();
        serve();
    }

    @After
    public void tearDown() {
        service.destroy();
        BusProvider.getBus().unregister(subscriber);
        server.stop();
    }

    @Test
    public void matchdaysAndMatchesFromTheServer() {
        Spinner title = (Spinner) predictor().getView().findViewById(R.id.title);
        assertEquals(3, title.getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Matchday 2", ((String) title.getSelectedItem()).split(" \u2013 ")[0]);

        assertEquals(12, list().getAdapter().getItemCount());
        View card = card(0);
        assertEquals("France", text(card.findViewById(R.id.home_team).findViewWithTag("name")));
        assertEquals("Albania", text(card.findViewById(R.id.away_team).findViewWithTag("name")));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.joker).getVisibility());
    }

    @Test
    public void predictAScoreAndSeeItStored() throws Exception {
        predict(0, 2, 1);

        Prediction2 stored = match(13).getPrediction();
        assertEquals(2, stored.getTeam1Prediction());
        assertEquals(1, stored.getTeam2Prediction());
        assertEquals("2", text(card(0).findViewById(R.id.score).findViewWithTag("home")));

        // The server keeps it: the screen opened again reads the prediction back.
        realm.beginTransaction();
        realm.delete(Prediction2.class);
        realm.commitTransaction();
        reopen();
        assertEquals(1, match(13).getPrediction().getTeam2Prediction());
        assertEquals("1", text(card(0).findViewById(R.id.score).findViewWithTag("away")));
    }

    @Test
    public void deleteAPrediction() throws Exception {
        predict(0, 2, 1);

        card(0).findViewById(R.id.score).performClick();
        idle();
        scoreDialog().getView().findViewById(R.id.delete).performClick();
        serve();

        assertNull(match(13).getPrediction());
        assertEquals("", text(card(0).findViewById(R.id.score).findViewWithTag("home")));
        assertEquals(0, realm.where(Prediction2.class).count());
    }

    @Test
    public void setTheJoker() throws Exception {
        predict(0, 2, 1);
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
        View team = sheet("bonus").getView();
        team.findViewById(R.id.home_icon).performClick();
        idle();
        team.findViewById(R.id.submit).performClick();
        serve();

        // France has a squad, so the player sheet follows.
        View player = sheet("bonus").getView();
        RecyclerView squads = (RecyclerView) player.findViewById(R.id.recyclerView);
        layout(squads);
        View home = squads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_player);
        home.findViewWithTag("border").performClick();
        idle();
        player.findViewById(R.id.submit).performClick();
        serve();

        Prediction2 stored = match(13).getPrediction();
        assertEquals(1, stored.getFirstTeamToScoreType());
        assertEquals(1, stored.getFirstTeamToScore());
        assertEquals(1, stored.getFirstPlayerToScoreType());
        assertTrue(stored.getFirstPlayerToScore() > 0);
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
        assertTrue(points, points.startsWith("+") && Integer.parseInt(points.substring(1)) > 0);

        // The breakdown lists the points of each rule.
        card.findViewById(R.id.predicted_score).performClick();
        serve();
        Dialog breakdown = ((DialogFragment) fragment("match_points_breakdown")).getDialog();
        assertEquals(points.substring(1), text(breakdown.findViewById(R.id.total_points)));
        assertTrue(((ViewGroup) breakdown.findViewById(R.id.main_points)).getChildCount() > 0);
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the score sheet of a card, sets the score and saves it with done. */
    private void predict(int position, int home, int away) throws Exception {
        card(position).findViewById(R.id.score).performClick();
        idle();
        View sheet = scoreDialog().getView();
        ((NumberPicker) sheet.findViewById(R.id.home_team_score)).setValue(home);
        ((NumberPicker) sheet.findViewById(R.id.away_team_score)).setValue(away);
        sheet.findViewById(R.id.done).performClick();
        serve();
    }

    /** Leaves the screen and opens it again, which loads the matchdays and matches afresh. */
    private void reopen() throws Exception {
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(MatchPredictorActivity.class).setup();
        activity = screen.get();
        serve();
    }

    /** Hands every request the screen started to the service and waits for its answer. */
    private void serve() throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            long id = intent.getLongExtra("api.service.request_id", 0);
            service.get().onStartCommand(intent, 0, (int) id);
            for (int wait = 0; wait < 1000 && !answered.contains(id); wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer to " + intent.getAction(), answered.contains(id));
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Match3 match(int id) {
        return realm.where(Match3.class).equalTo("id", id).findFirst();
    }

    private MatchPredictorFragment predictor() {
        return (MatchPredictorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pages);
    }

    private ViewPager pager() {
        return (ViewPager) predictor().getView().findViewById(R.id.matchdays);
    }

    private MatchPredictorFragment.MatchdayFragment page() {
        for (Fragment f : predictor().getChildFragmentManager().getFragments()) {
            if (f instanceof MatchPredictorFragment.MatchdayFragment && f.getUserVisibleHint()) {
                return (MatchPredictorFragment.MatchdayFragment) f;
            }
        }
        throw new AssertionError("no matchday page shown");
    }

    private RecyclerView list() {
        return page().matchList;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    private View card(int position) {
        RecyclerView list = list();
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment fragment(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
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
        return ((TextView) view).getText().toString();
    }
}
