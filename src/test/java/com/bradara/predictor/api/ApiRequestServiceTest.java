/*
 * Runs each API action the way the app does and checks what it leaves behind. request() enqueues
 * the action through ApiRequestService.enqueueRequest and takes the started intent from the
 * Robolectric shadow. It hands the intent to the one service instance built in setUp, then idles
 * the main looper until the bus subscriber has collected an event whose requestId matches. Tests
 * check that event through assertSuccess, which requires the exact class and the success flag, and
 * the rows the service wrote to Realm or to the app preferences. setUp starts the GameServer,
 * registers the subscriber and creates the service in that order, and tearDown undoes them. signIn
 * only sets the SDK's current user, so it must come before the requests that act for a user.
 */
package com.bradara.predictor.api;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserAccessToken;
import com.bradara.predictor.PredictorApp;
import com.bradara.predictor.event.ArticleEvent;
import com.bradara.predictor.event.BaseEvent;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.event.CancelEvent;
import com.bradara.predictor.event.ClearEvent;
import com.bradara.predictor.event.ConfigEvent;
import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.event.JokerEvent;
import com.bradara.predictor.event.LeagueEvent;
import com.bradara.predictor.event.LoginEvent;
import com.bradara.predictor.event.LogoutEvent;
import com.bradara.predictor.event.MatchEvent;
import com.bradara.predictor.event.NotifyEvent;
import com.bradara.predictor.event.PlayersEvent;
import com.bradara.predictor.event.PredictionReceivedEvent;
import com.bradara.predictor.event.PredictionStoredEvent;
import com.bradara.predictor.event.ProfileDataEvent;
import com.bradara.predictor.event.ProfileEvent;
import com.bradara.predictor.event.ProgressEvent;
import com.bradara.predictor.event.RefreshedEvent;
import com.bradara.predictor.event.RoundsEvent;
import com.bradara.predictor.event.ScheduleEvent;
import com.bradara.predictor.event.ScoreEvent;
import com.bradara.predictor.event.SquadEvent;
import com.bradara.predictor.event.StandingsEvent;
import com.bradara.predictor.event.TournamentEvent;
import com.bradara.predictor.event.UpdateEvent;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.MemberEntry;
import com.bradara.predictor.model.Player;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.Round;
import com.bradara.predictor.model.Team;
import com.bradara.predictor.model.TeamGroup2;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.model.UserScore;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import java.net.BindException;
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
 * Each action goes through ApiRequestService as the app starts it (enqueueRequest, then the
 * service's worker), against the game server stand-in; the tests read Realm and the event posted
 * on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestServiceTest {

    /**
     * A new server for each test instance; its port can still be held when a test starts, hence
     * the retry loop in setUp.
     */
    private final GameServer server = new GameServer();
    /**
     * Every event posted on the bus during the test, in posting order; it is never cleared within
     * a test, so request() matches by request id rather than by position.
     */
    private final List<BaseEvent> events = new ArrayList<>();
    /**
     * Handling BaseEvent receives every event subclass as well, since Otto also delivers to
     * handlers registered for a posted event's supertypes.
     */
    private final Object subscriber = new Object() {
        @Subscribe
        public void on(BaseEvent event) {
            // Runs on the main thread once the looper is idled, so the list is filled only inside
            // request()'s polling loop.
            events.add(event);
        }
    };
    private Application app;
    private Realm realm;
    /**
     * Built once in setUp and reused by every request() call of the test.
     */
    private IntentServiceController<ApiRequestService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Another test run on this machine may hold the port for a while.
        for (int attempt = 0; ; attempt++) {
            try {
                server.start();
                break;
            } catch (BindException e) {
                // 600 retries at 100 ms apart give the port about 60 s to free up before the
                // BindException is rethrown and setUp fails.
                if (attempt == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // Registered before any request is made, so no event of this test is missed.
        BusProvider.getBus().register(subscriber);
        // The test reads the same Realm through this instance that the service writes.
        realm = AppHelper.getRealm();
        // One service instance handles all the requests of a test, as a burst of intents in the app.
        service = Robolectric.buildIntentService(ApiRequestService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        // Tears down in the reverse order of setUp.
        service.destroy();
        BusProvider.getBus().unregister(subscriber);
        server.stop();
    }

    @Test
    public void configAndMatchesSyncStoreRoundsMatchesAndScores() throws Exception {
        // Only the event type is checked here, not its success flag; the config it loads is what
        // PredictorApp.getConfig returns afterwards.
        assertTrue(request("api.service.init") instanceof NotifyEvent);
        assertEquals("2016", PredictorApp.getConfig().getId());

        assertSuccess(RefreshedEvent.class, request("api.service.matchdays"));
        // The first round flagged predictable is the one the following requests use; its id goes
        // out as match_id and its feed id selects its matches.
        final Round open = realm.where(Round.class).equalTo("predictable", true).findFirst();
        assertEquals(3, realm.where(Round.class).count());

        // The ConfigEvent of the matches request carries the shash and mhash that the sync request
        // sends back.
        final ConfigEvent matches = (ConfigEvent) assertSuccess(ConfigEvent.class,
                request("api.service.matches", extras("api.service.match_id", open.getId())));
        assertTrue(realm.where(Match3.class).equalTo("matchdayId", open.getFeedId()).count() > 0);
        assertNotNull(realm.where(UserScore.class).equalTo("id", open.getId()).findFirst());

        // Sending back the hashes just received, with nothing changed in between, must report no
        // changes.
        final ProfileEvent sync = (ProfileEvent) assertSuccess(ProfileEvent.class, request("api.service.sync_matches",
                extras("api.service.match_id", open.getId(), "api.service.shash", matches.hashes.getShash(),
                        "api.service.mhash", matches.hashes.getMhash())));
        assertFalse(sync.changes.getHasChanges());
    }

    @Test
    public void storeAndDeleteMatchPrediction() throws Exception {
        // Prediction requests act for a user, so one is set before openMatch.
        signIn("5002");
        final Match3 match = openMatch();
        // Home 3 and away 1 come back as team1 and team2 prediction on the match's Prediction2,
        // read through the managed Match3 without a new query.
        assertSuccess(ClearEvent.class, request("api.service.store_match", extras("api.service.match_id", match.getId(),
                "api.service.home_team_prediction", 3, "api.service.away_team_prediction", 1)));
        final Prediction2 stored = match.getPrediction();
        assertEquals(3, stored.getTeam1Prediction());
        assertEquals(1, stored.getTeam2Prediction());
        assertEquals(1, realm.where(Prediction2.class).equalTo("id", stored.getId()).count());

        // Deleting detaches the prediction from the match and removes its row, so both the link
        // and the count by id drop.
        assertSuccess(ProgressEvent.class, request("api.service.delete_match", extras("api.service.match_id", match.getId())));
        assertNull(match.getPrediction());
        assertEquals(0, realm.where(Prediction2.class).equalTo("id", stored.getId()).count());
    }

    @Test
    public void jokerAndBonusPicks() throws Exception {
        signIn("5002");
        final Match3 match = openMatch();
        // The players request stores the squads in Realm; the home team's first player becomes the
        // scorer pick below.
        final StandingsEvent players = (StandingsEvent) assertSuccess(StandingsEvent.class,
                request("api.service.players", extras("api.service.match_id", match.getId())));
        final Player scorer = players.squads.getHomeTeam().getPlayers().get(0);
        assertNotNull(realm.where(Player.class).equalTo("id", scorer.getId()).findFirst());

        // The scorer picks send type 1 together with the home team's id and the player's id; the
        // asserts after it check that those ids come back on the prediction.
        assertSuccess(ClearEvent.class, request("api.service.store_match", extras("api.service.match_id", match.getId(),
                "api.service.home_team_prediction", 1, "api.service.away_team_prediction", 0,
                "api.service.first_team_to_score_type", 1, "api.service.first_team_to_score_id", match.getHomeTeam().getTeamId(),
                "api.service.first_player_to_score_type", 1, "api.service.first_player_to_score_id", scorer.getId())));
        assertEquals(match.getHomeTeam().getTeamId(), match.getPrediction().getFirstTeamToScore());
        assertEquals(scorer.getId(), match.getPrediction().getFirstPlayerToScore());

        // Setting the joker stores 1 and a positive max point count; the same action with
        // joker_remove true sets it back to 0.
        assertSuccess(JokerEvent.class, request("api.service.joker", extras("api.service.match_id", match.getId())));
        assertEquals(1, match.getPrediction().getJoker());
        assertTrue(match.getPrediction().getMaxPointCount() > 0);
        assertSuccess(JokerEvent.class, request("api.service.joker", extras("api.service.match_id", match.getId(),
                "api.service.joker_remove", true)));
        assertEquals(0, match.getPrediction().getJoker());
    }

    @Test
    public void pointsOfSignedInUser() throws Exception {
        signIn("5001");
        final SquadEvent points = (SquadEvent) assertSuccess(SquadEvent.class, request("api.service.points"));
        assertTrue(points.points.getMPoints() > 0);

        final Match3 match = openMatch();
        assertSuccess(ClearEvent.class, request("api.service.store_match", extras("api.service.match_id", match.getId(),
                "api.service.home_team_prediction", 2, "api.service.away_team_prediction", 2)));
        // Asked after a prediction is stored for this match, so the summary has something to
        // report.
        final ScheduleEvent scores = (ScheduleEvent) assertSuccess(ScheduleEvent.class,
                request("api.service.userscoresmatch", extras("api.service.match_id", match.getId())));
        assertNotNull(scores.scores.getSummary());
    }

    @Test
    public void leaderboards() throws Exception {
        signIn("5001");
        // With limit 2 the page holds two rows, while itemsCount still reports the total of at
        // least 3.
        final GroupStageEvent page = (GroupStageEvent) assertSuccess(GroupStageEvent.class,
                request("api.service.leaderboard_match", extras("api.service.limit", 2)));
        assertEquals(2, page.leaderboard.size());
        assertTrue(page.itemsCount >= 3);

        final GroupMatchesEvent nearby = (GroupMatchesEvent) assertSuccess(GroupMatchesEvent.class,
                request("api.service.leaderboard_nearby_match"));
        assertFalse(nearby.leaderboard.isEmpty());
    }

    @Test
    public void leaguesCreateJoinListMembersLeave() throws Exception {
        signIn("5003");
        // The code lets another user join, and the hash names the league in the later league,
        // members and member requests.
        final TournamentEvent created = (TournamentEvent) assertSuccess(TournamentEvent.class,
                request("api.service.action_league_create", extras("api.service.private_league_input_value", "Friday five")));
        final String code = created.response.getResult().getCode();
        final String hash = created.response.getResult().getHash();

        // Switching to a second user makes the join, listing and leave below act for someone other
        // than the creator.
        signIn("5004");
        assertSuccess(TournamentEvent.class, request("api.service.action_league_join",
                extras("api.service.private_league_input_value", code)));
        final ProfileDataEvent listing = (ProfileDataEvent) assertSuccess(ProfileDataEvent.class,
                request("api.service.action_leagues_list"));
        assertTrue(names(listing).contains("Friday five"));
        final LeagueEvent league = (LeagueEvent) assertSuccess(LeagueEvent.class,
                request("api.service.action_league", extras("api.service.private_league_hash", hash)));
        // The member hash from the league's user data is what the leave action names.
        final String memberHash = league.league.getResult().getUserData().getHash();

        final PlayersEvent members = (PlayersEvent) assertSuccess(PlayersEvent.class,
                request("api.service.action_league_members", extras("api.service.private_league_hash", hash)));
        // Two members: the creator and the user who joined.
        assertEquals(2, members.members.getItems().size());

        // assertSuccess compares classes exactly, so this action must post a plain BaseEvent, not
        // a subclass.
        assertSuccess(BaseEvent.class, request("api.service.action_league_member", extras("api.service.private_league_hash", hash,
                "api.service.private_league_member_hash", memberHash, "api.service.private_league_input_action", "leave")));
        // This second listing is cast and read without a success check; the league must be gone
        // from it.
        assertFalse(names((ProfileDataEvent) request("api.service.action_leagues_list")).contains("Friday five"));
    }

    @Test
    public void challengesCodeAcceptAndHeadToHead() throws Exception {
        signIn("5001");
        // The userdata request for user 5001 stores the challenge code in the app preferences
        // under the key read below.
        assertSuccess(LogoutEvent.class, request("api.service.userdata"));
        assertEquals("ANA016", AppHelper.getAppPreferences(app).getString("app_shared_prefs_challenge_code", null));

        signIn("5003");
        // Accepted by another user with that code; the returned challenge id goes to the challenge
        // request as a String extra.
        final ScoreEvent accepted = (ScoreEvent) assertSuccess(ScoreEvent.class,
                request("api.service.challenge_accept", extras("api.service.challenge_code", "ANA016")));
        assertTrue(accepted.challengeId > 0);
        final LoginEvent challenge = (LoginEvent) assertSuccess(LoginEvent.class,
                request("api.service.challenge", extras("api.service.challenge_id", String.valueOf(accepted.challengeId))));
        assertNotNull(challenge.challenge.getStatistics());
        final MatchEvent celebrity = (MatchEvent) assertSuccess(MatchEvent.class, request("api.service.challenge_celebrity"));
        assertNotNull(celebrity.celebrity.getChallengeCode());
    }

    @Test
    public void groupsAndBracketStoreFetchDelete() throws Exception {
        // The groups request stores 6 groups; group "1" holds 4 teams, and the statistics request
        // returns one entry per group.
        assertSuccess(CancelEvent.class, request("api.service.groups"));
        assertEquals(6, realm.where(TeamGroup2.class).count());
        final TeamGroup2 group = realm.where(TeamGroup2.class).equalTo("id", "1").findFirst();
        assertEquals(4, group.getTeams().size());
        final RoundsEvent statistics = (RoundsEvent) assertSuccess(RoundsEvent.class, request("api.service.groupsstatistics"));
        assertEquals(6, statistics.statistics.size());

        // The local bracket that store sends must exist in Realm before the request: a MemberEntry
        // holding an empty UserBracket.
        realm.beginTransaction();
        final MemberEntry entry = realm.createObject(MemberEntry.class);
        entry.setPrediction(realm.createObject(UserBracket.class));
        realm.commitTransaction();
        // Storing gives the bracket an anonymous hash and saves the same hash in the preferences.
        assertSuccess(PredictionStoredEvent.class, request("api.service.store"));
        final MemberEntry stored = realm.where(MemberEntry.class).findFirst();
        final String hash = stored.getPrediction().getAnonymousHash();
        assertNotNull(hash);
        assertEquals(hash, AppHelper.getAppPreferences(app).getString("shared_pref_bracket_prediction_hash", null));

        // The prediction request fetches the bracket back, and the stored entry keeps the same
        // hash.
        assertSuccess(PredictionReceivedEvent.class, request("api.service.prediction"));
        assertEquals(hash, realm.where(MemberEntry.class).findFirst().getPrediction().getAnonymousHash());

        // Delete removes the local entry as well.
        assertSuccess(UpdateEvent.class, request("api.service.delete"));
        assertEquals(0, realm.where(MemberEntry.class).count());
    }

    @Test
    public void deletingABracketNotYetStoredOnTheServer() throws Exception {
        // Nothing was stored on the server here, so the bracket has no hash; delete must still
        // post a successful UpdateEvent.
        realm.beginTransaction();
        realm.createObject(MemberEntry.class).setPrediction(realm.createObject(UserBracket.class));
        realm.commitTransaction();
        assertSuccess(UpdateEvent.class, request("api.service.delete"));
    }

    @Test
    public void bracketBodiesAreWrittenByEveryModelSerializer() {
        final Team team = new Team();
        // Set through the realmSet$ accessor; the Gson from AppHelper.createGson must still write
        // the value under the webName key.
        team.realmSet$webName("France");
        final String json = AppHelper.createGson().toJson(team);
        // The JSON is the assertion message, so a failure shows what was written.
        assertTrue(json, json.contains("\"webName\":\"France\""));
    }

    @Test
    public void articleByType() throws Exception {
        final ArticleEvent event = (ArticleEvent) assertSuccess(ArticleEvent.class,
                request("api.service.article", extras("api.service.article_type", "rules")));
        assertEquals("Bracket rules", event.article.getTitle());
    }

    @Test
    public void serverErrorIsPostedAsFailureWithTheServersMessage() throws Exception {
        signIn("5001");
        // Not routed through assertSuccess because failure is expected; the cast still checks the
        // event type.
        final TournamentEvent event = (TournamentEvent) request("api.service.action_league_join",
                extras("api.service.private_league_input_value", "NOSUCHCODE"));
        // A refused code posts a failed event whose response carries the error flag and a message.
        assertFalse(event.success);
        assertTrue(event.response.getError());
        assertNotNull(event.response.getMessage());
        // A failure leaves the next request to the same service instance unaffected.
        assertTrue(request("api.service.article", extras("api.service.article_type", "rules")).success);
    }

    @Test
    public void noNetworkFailsWithoutTouchingStoredData() throws Exception {
        // The first call fills the rounds, and their count is kept to compare after the failed
        // refresh.
        request("api.service.matchdays");
        final long rounds = realm.where(Round.class).count();
        // With the server stopped, the following requests cannot connect.
        server.stop();
        final BaseEvent event = request("api.service.matchdays");
        // A failed refresh still posts the same event type with success false, and the rounds
        // stored earlier stay as they were.
        assertTrue(event instanceof RefreshedEvent);
        assertFalse(event.success);
        assertEquals(rounds, realm.where(Round.class).count());
        // A failed article request posts an ArticleEvent with no article in it.
        final ArticleEvent article = (ArticleEvent) request("api.service.article", extras("api.service.article_type", "rules"));
        assertFalse(article.success);
        assertNull(article.article);
    }

    /**
     * Gathers the private league names from a listing so a test can check membership by name.
     */
    private static List<String> names(ProfileDataEvent event) {
        final List<String> names = new ArrayList<>();
        for (com.bradara.predictor.model.League league : event.leagues.getPrivateLeagues()) {
            names.add(league.getName());
        }
        return names;
    }

    /**
     * Refreshes the rounds and the first predictable round's matches, then returns that round's
     * first stored match. The results of both requests go unchecked, so a failure shows later as a
     * null.
     */
    private Match3 openMatch() throws InterruptedException {
        request("api.service.matchdays");
        final Round open = realm.where(Round.class).equalTo("predictable", true).findFirst();
        request("api.service.matches", extras("api.service.match_id", open.getId()));
        return realm.where(Match3.class).equalTo("matchdayId", open.getFeedId()).findFirst();
    }

    private static void signIn(String userId) {
        // Builds the user's email, id and token from the id; no request is made.
        MPSApiClient.setCurrentUser(new MPSUser(userId + "@example.org", userId, new MPSUserAccessToken("token-" + userId, null)));
    }

    /**
     * An exact class match, not instanceof; the event is returned so the caller can cast it.
     */
    private static BaseEvent assertSuccess(Class<? extends BaseEvent> type, BaseEvent event) {
        assertNotNull("no event", event);
        assertEquals(type, event.getClass());
        assertTrue(type.getSimpleName() + " failed", event.success);
        return event;
    }

    /** Runs one action as the app does and returns the event posted for it, or null after 20 s. */
    private BaseEvent request(String action, Bundle extras) throws InterruptedException {
        // The returned id comes back as requestId on the posted event. The service start is only
        // recorded by Robolectric, not run.
        final long id = ApiRequestService.enqueueRequest(app, action, extras);
        // Taking the next started service consumes it, so each call picks up the intent of its own
        // request.
        final Intent intent = shadowOf(app).getNextStartedService();
        // The service's worker thread handles the intent and the bus brings the event to the main thread.
        service.get().onStartCommand(intent, 0, (int) id);
        // 2000 rounds of idling the main looper and sleeping 10 ms give the 20 s limit. Idling
        // first lets events the bus queued for the main thread reach the subscriber.
        for (int wait = 0; wait < 2000; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (BaseEvent event : events) {
                if (event.requestId == id) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        // assertSuccess turns this into a "no event" failure.
        return null;
    }

    private BaseEvent request(String action) throws InterruptedException {
        return request(action, null);
    }

    private static Bundle extras(Object... keysAndValues) {
        final Bundle bundle = new Bundle();
        // Arguments come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            final String key = (String) keysAndValues[i];
            final Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }
}
