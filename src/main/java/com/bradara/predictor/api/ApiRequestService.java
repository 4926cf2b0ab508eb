/*
 * Runs the app's network requests off the main thread. A caller queues an Intent that names an
 * action and may carry extras, and onHandleIntent sends it to one private handler. That handler
 * calls the Retrofit ApiService synchronously and then writes some replies into Realm or shared
 * preferences and returns others directly. The outcome goes back as an event carrying the request
 * id from enqueueRequest, posted on the bus from BusProvider. Handlers share three fields set for
 * each intent: the succeeded flag, which they clear on failure and which the event reports, the
 * locale string and the ApiService.
 */
package com.bradara.predictor.api;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.predictor.PredictorApp;
import com.bradara.predictor.event.ArticleEvent;
import com.bradara.predictor.event.BaseEvent;
import com.bradara.predictor.event.BracketEvent;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.event.CancelEvent;
import com.bradara.predictor.event.ClearEvent;
import com.bradara.predictor.event.ConfigEvent;
import com.bradara.predictor.event.FailureEvent;
import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.event.GroupsEvent;
import com.bradara.predictor.event.JokerEvent;
import com.bradara.predictor.event.LeagueEvent;
import com.bradara.predictor.event.LoginEvent;
import com.bradara.predictor.event.LogoutEvent;
import com.bradara.predictor.event.MatchEvent;
import com.bradara.predictor.event.MatchPredictionMergedEvent;
import com.bradara.predictor.event.NotifyEvent;
import com.bradara.predictor.event.PlayersEvent;
import com.bradara.predictor.event.PredictionReceivedEvent;
import com.bradara.predictor.event.PredictionStoredEvent;
import com.bradara.predictor.event.ProfileDataEvent;
import com.bradara.predictor.event.ProfileEvent;
import com.bradara.predictor.event.ProgressEvent;
import com.bradara.predictor.event.RefreshEvent;
import com.bradara.predictor.event.RefreshedEvent;
import com.bradara.predictor.event.ResetEvent;
import com.bradara.predictor.event.RoundsEvent;
import com.bradara.predictor.event.ScheduleEvent;
import com.bradara.predictor.event.ScoreEvent;
import com.bradara.predictor.event.SquadEvent;
import com.bradara.predictor.event.StandingsEvent;
import com.bradara.predictor.event.TeamsEvent;
import com.bradara.predictor.event.TournamentEvent;
import com.bradara.predictor.event.UpdateEvent;
import com.bradara.predictor.model.Article;
import com.bradara.predictor.model.ChallengeUser;
import com.bradara.predictor.model.GroupStatistics;
import com.bradara.predictor.model.Match2;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.MatchFriend;
import com.bradara.predictor.model.MatchResult;
import com.bradara.predictor.model.MaxPointsInfo;
import com.bradara.predictor.model.MemberEntry;
import com.bradara.predictor.model.PointsLog;
import com.bradara.predictor.model.Prediction;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.PredictionHolder;
import com.bradara.predictor.model.Round;
import com.bradara.predictor.model.Standing;
import com.bradara.predictor.model.Team;
import com.bradara.predictor.model.TeamStanding;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.model.UserDetails;
import com.bradara.predictor.model.UserPoints;
import com.bradara.predictor.model.UserProfile;
import com.bradara.predictor.model.UserProfile2;
import com.bradara.predictor.model.UserProfile3;
import com.bradara.predictor.model.UserScore;
import com.bradara.predictor.model.UserWrapper;
import com.bradara.predictor.util.AppHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import retrofit2.Call;

/**
 * The service is used to execute API request on a separate thread.
 */
public class ApiRequestService extends IntentService {

    // Flag that may be changed when an api call fails.
    private boolean succeeded = true;

    // The current api locale
    private String locale;

    // Api service
    private ApiService apiService;

    /**
     * Public constructor.
     */
    public ApiRequestService() {
        // The name given to IntentService labels its worker thread. Intents are handled one at a
        // time on that thread, so succeeded, locale and apiService never serve two requests at
        // once.
        super("ApiRequestService");
    }

    /**
     * Enqueue a request for the API service
     *
     * @param context The application context
     * @param action The API action requested
     * @return A transaction id
     */
    public static long enqueueRequest(Context context, String action) {
        // Queues the action with no extra bundle. The intent still holds the request id extra, so
        // handlers that read extras get a non-null Bundle and fall back to their default values,
        // such as a limit of 5 and an offset of 0.
        return enqueueRequest(context, action, null);
    }

    /**
     * Enqueue a request for the API service
     *
     * @param context The application context
     * @param action The API action requested
     * @param bundle Additional bundle info to post to the service
     * @return A transaction id
     */
    public static long enqueueRequest(Context context, String action, Bundle bundle) {
        // The request id is attached before the caller's bundle is merged in. It is returned right
        // after startService, before any work runs. The result arrives later as an event carrying
        // this same id, which is how a caller picks out its own reply from others on the bus.
        Intent intent = new Intent(context, ApiRequestService.class);
        long requestId = attachRequestId(intent);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startService(intent);
        return requestId;
    }

    /**
     * Generate a unique transaction id and attach it to the intent.
     */
    private static long attachRequestId(Intent intent) {
        // The id is stored under the key that onHandleIntent reads back. That method drops any
        // intent whose id is 0 or less, so the value from PredictorApp.nextRequestId must be
        // positive for the request to run.
        long requestId = PredictorApp.nextRequestId();
        intent.putExtra("api.service.request_id", requestId);
        return requestId;
    }

    /**
     * Fetch the user's points history.
     */
    private ItemList getPointsHistory(Bundle extras) {
        // Pages through the points history of the first stored UserBracket. Offset and limit
        // default to 0 and 5 when the caller leaves them out. Without a stored bracket or a
        // bracket id, no request is sent and succeeded is cleared.
        if (extras != null) {
            int offset = extras.getInt("api.service.offset", 0);
            int limit = extras.getInt("api.service.limit", 5);
            Realm realm = AppHelper.getRealm();
            UserBracket bracket = realm.where(UserBracket.class).findFirst();

            if (bracket == null || bracket.getId() == null) {
                succeeded = false;
                return null;
            }

            Call<HistoryResponse> call = apiService.getPredictionPointHistory(locale, bracket.getId(), bracket.getAnonymousHash(), 1, null, limit, offset);
            try {
                HistoryResponse response = call.execute().body();
                if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                    return response.getResult();
                }
                // A bad reply is turned into an IOException so it goes through the same catch as a
                // network failure, and both clear succeeded. A reply counts as valid only when the
                // body exists, has a result and carries an explicit false error flag. Many methods
                // below use the same pattern.
                throw new IOException();
            } catch (IOException e) {
                // Flag as unsuccessful
                succeeded = false;
            }
        } else {
            // This should never happen, though just in case flag as unsuccessful
            succeeded = false;
        }
        return null;
    }

    /**
     * Compose an event object for sending results back to user.
     */
    private GroupStageEvent buildLeaderboardResult(long requestId, LeaderboardPage page) {
        // A null page, which the fetchers return on failure, becomes an event with null lists and
        // a count of 0. Otherwise the page's leaderboard, user stats and item count are passed
        // through. The overall, match, friends and private league leaderboard actions all share
        // this builder.
        GroupStageEvent event;
        if (page == null) {
            event = new GroupStageEvent(requestId, succeeded, null, null, 0);
        } else {
            event = new GroupStageEvent(requestId, succeeded, page.getLeaderboard(), page.getUserStats(), page.getLeaderboardItemsCount());
        }
        return event;
    }

    /**
     * Load the app configuration.
     */
    private void loadAppConfig() {
        // Stores the init reply in PredictorApp only when the reply has a season id; a reply
        // without one leaves the held config as it was. onHandleIntent runs this before other
        // actions when no config is held. A network failure here therefore leaves succeeded false
        // for the rest of that intent, and that action's event then reports failure.
        Call<CanPredictResponse> loadAppCall = apiService.getInit();
        try {
            CanPredictResponse response = loadAppCall.execute().body();
            if (response != null && response.getId() != null) {
                PredictorApp.setConfig(response);
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
    }

    /**
     * Reads prediction data from specified call and saves into database.
     */
    private void storeBracketResponse(Realm realm, Call<MobileResponse> call) {
        // Shared by syncKnockout, syncStore and syncPrediction: runs the given call and, on a
        // valid reply, replaces the stored bracket with the returned entry. A missing body, result
        // or error flag, or a true error flag, throws before any write, so a failed sync leaves
        // the stored data as it was.
        try {
            MobileResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            MemberEntry memberEntry = response.getResult();

            // Keep a detached copy of the stored teams to add them back after saving
            List teams = realm.copyFromRealm(realm.where(Team.class).findAll());

            // The teams are copied out before initPredictionRealmClasses runs. They are written
            // back in the same transaction as the new entry, so the entry and the teams are
            // committed together.
            AppHelper.initPredictionRealmClasses();
            SharedPreferences pref = AppHelper.getAppPreferences(getApplicationContext());
            // The anonymous hash is also kept in preferences. syncPrediction falls back to it when
            // a stored bracket exists but its prediction has a null hash.
            pref.edit().putString("shared_pref_bracket_prediction_hash", memberEntry.getPrediction().getAnonymousHash()).apply();

            // Generate a unique ID for bracket data
            memberEntry.setUuid(UUID.randomUUID().toString());

            // Realm allows writes only inside a transaction. copyToRealmOrUpdate inserts new rows
            // or overwrites rows that share a primary key with the given objects.
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(memberEntry);
            realm.copyToRealmOrUpdate(teams);
            realm.commitTransaction();

        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
    }

    /**
     * Fetch all user points currently stored on the server.
     */
    private Points fetchPoints() {
        // Needs a loaded config with a non-empty season id; otherwise it returns null without
        // sending anything. Identity goes out as three values: the logged-in user id or an empty
        // string, the stored bracket's anonymous hash or an empty string, and the hash of any
        // stored Prediction2 that has one, or null. The result is returned for the event and not
        // stored.
        Points points = null;
        CanPredictResponse config = PredictorApp.getConfig();
        if (config != null) {
            String seasonId = config.getId();
            if (!seasonId.equals("")) {
                Realm realm = AppHelper.getRealm();
                MPSUser currentUser = MPSApiClient.getCurrentUser();
                String session = currentUser != null ? currentUser.getUserId() : "";
                MemberEntry bracket = realm.where(MemberEntry.class).findFirst();
                String brackethash = bracket != null && bracket.getPrediction() != null ? bracket.getPrediction().getAnonymousHash() : "";
                Prediction2 anonPrediction = realm.where(Prediction2.class).isNotNull("anonymousHash").findFirst();
                String anonhash = anonPrediction != null ? anonPrediction.getAnonymousHash() : null;
                Call<PointsResponse> call = apiService.getPoints(seasonId, session, brackethash, anonhash);
                try {
                    PointsResponse response = call.execute().body();
                    if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                        throw new IOException();
                    }
                    points = response.getResult();
                } catch (IOException e) {
                    // Flag as unsuccessful
                    succeeded = false;
                }
            }
        }
        return points;
    }

    /**
     * Fetch the current leaderboard data from the API.
     */
    private LeaderboardPage fetchLeaderboard(Bundle extras) {
        // Reads the overall leaderboard page for the configured season, with limit and offset
        // defaulting to 5 and 0. Every path that does not return a page falls through to the
        // shared lines at the end. So a missing config or extras, an empty season id, a network
        // error and an error reply all clear succeeded and return null, and the catch can stay
        // empty.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config != null && extras != null) {
            String seasonId = config.getId();
            if (!seasonId.equals("")) {
                Call<LeaderboardPageResponse> call =
                        apiService.getPredictionPointLeaderboard(locale, seasonId, 0, extras.getInt("api.service.limit", 5), extras.getInt("api.service.offset", 0));
                try {
                    LeaderboardPageResponse response = call.execute().body();
                    if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                        return response.getResult();
                    }
                    throw new IOException();
                } catch (IOException e) {
                }
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Compose an event object for sending nearby leaderboard results back to user.
     */
    private GroupMatchesEvent buildNearbyResult(long requestId, LeaderboardPage page) {
        // Mirrors buildLeaderboardResult for the nearby views, whose event has no user stats: a
        // null page yields a null list and a count of 0. It serves the nearby overall, match,
        // friends and private league requests.
        GroupMatchesEvent event;
        if (page == null) {
            event = new GroupMatchesEvent(requestId, succeeded, null, 0);
        } else {
            event = new GroupMatchesEvent(requestId, succeeded, page.getLeaderboard(), page.getLeaderboardItemsCount());
        }
        return event;
    }

    /**
     * Fetch the nearby leaderboard data from the API.
     */
    private LeaderboardPage fetchNearbyLeaderboard(Bundle extras) {
        // Reads the leaderboard slice around the first stored UserBracket. The top and bottom
        // extras default to 1 and 2 and are passed on as they are. Without a stored bracket id,
        // nothing is sent and succeeded is cleared.
        if (extras != null) {
            Realm realm = AppHelper.getRealm();
            UserBracket bracket = realm.where(UserBracket.class).findFirst();

            if (bracket == null || bracket.getId() == null) {
                succeeded = false;
                return null;
            }

            Call<LeaderboardPageResponse> call =
                    apiService.getNearbyPredictionPoints(locale, bracket.getId(), 0, extras.getInt("api.service.top", 1), extras.getInt("api.service.bottom", 2));
            try {
                LeaderboardPageResponse response = call.execute().body();
                if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                    return response.getResult();
                }
                throw new IOException();
            } catch (IOException e) {
                // Flag as unsuccessful
                succeeded = false;
            }
        } else {
            succeeded = false;
        }
        return null;
    }

    /**
     * Fetch the groups and save them to the database.
     */
    private void syncGroups() {
        // Fetches the groups of the round id held in the config and upserts them in one
        // transaction. With no config, or a round id of 0 or less, it returns before any call.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }
        int fgId = config.getFgRoundId();
        if (fgId <= 0) {
            return;
        }
        Call<GroupsResponse> call = apiService.getGroups(locale, fgId);
        try {
            GroupsResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            RealmList groups = response.getResult().getGroups();

            Realm realm = AppHelper.getRealm();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(groups);
            realm.commitTransaction();
            // The locale used for this fetch is saved in preferences only after the groups have
            // been committed. A failed call skips this step, so the saved value still matches the
            // stored data.
            SharedPreferences prefs = AppHelper.getAppPreferences(getApplicationContext());
            prefs.edit().putString("app_shared_prefs_api_lang", locale).apply();
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
    }

    /**
     * Fetch article information from server.
     */
    private Article fetchArticle(Bundle extras) {
        // The article type extra is required; without it, or without extras, the method fails. If
        // article_by_season is set and a config is loaded, the season endpoint is called with the
        // config's season id. Otherwise the plain endpoint is used, including when
        // article_by_season was asked for but no config exists. Only the article inside the result
        // is returned.
        if (extras != null) {
            String pageOrHash = extras.getString("api.service.article_type");
            if (pageOrHash != null) {
                Call<ArticleResponse> call;
                CanPredictResponse config = PredictorApp.getConfig();
                if (extras.getBoolean("api.service.article_by_season", false) && config != null) {
                    call = apiService.getArticleForSeason(locale, pageOrHash, config.getId());
                } else {
                    call = apiService.getArticle(locale, pageOrHash);
                }

                try {
                    ArticleResponse response = call.execute().body();
                    if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                        return response.getResult().getArticle();
                    }
                    throw new IOException();
                } catch (IOException e) {
                }
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Fetch statistics for group matches.
     */
    private List<GroupStatistics> fetchGroupStatistics() {
        // Returns the group statistics list from the reply without storing it. A missing config or
        // an empty season id returns null before any call.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return null;
        }
        String seasonId = config.getId();
        if (seasonId.equals("")) {
            return null;
        }
        Call<StatisticListResponse> call = apiService.getGroupsStatistic(locale, seasonId);
        try {
            StatisticListResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            return response.getResult().getStatistic();
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return null;
    }

    /**
     * Fetch match information from API.
     */
    private SyncHashes fetchMatches(Bundle extras) {
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null || extras == null) {
            return null;
        }
        String seasonId = config.getId();
        int matchId = extras.getInt("api.service.match_id");
        // A missing match id reads as 0 and, like an empty season id, returns null without
        // flagging.
        if (seasonId.equals("") || matchId == 0) {
            return null;
        }

        // Identity is sent as the logged-in user id and the hash of any stored Prediction2 that
        // has one, each null when absent.
        Realm realm = AppHelper.getRealm();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        String session = currentUser != null ? currentUser.getUserId() : null;
        Prediction2 anonymousPrediction = realm.where(Prediction2.class).isNotNull("anonymousHash").findFirst();
        String anonymousHash = anonymousPrediction != null ? anonymousPrediction.getAnonymousHash() : null;

        // The default time zone id, such as "Europe/Paris", is sent with the request. The
        // positional booleans must stay in the order ApiService.getMatches declares them.
        Call<MatchesResponse> call = apiService.getMatches(locale, seasonId, matchId, true, true, false, true, session, anonymousHash, true, true, TimeZone.getDefault().getID());
        try {
            MatchesResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            // Matches and the points summary are written in one transaction, so other readers see
            // both or neither. The summary's id is set to the requested match id before saving,
            // which ties the stored summary to that match. The sync hashes are returned for the
            // event and are not stored here.
            MatchesData matchesData = response.getResult();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(matchesData.getMatches());
            UserScore points = matchesData.getSummary();
            if (points != null) {
                points.setId(matchId);
                realm.copyToRealmOrUpdate(points);
            }
            realm.commitTransaction();
            return matchesData.getSync();
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return null;
    }

    /**
     * Send the stored bracket for the knockout round and save the response.
     */
    private void syncKnockout() {
        // Posts the first stored MemberEntry as the knockout bracket, serialized to JSON with the
        // app's Gson. It then hands the call to storeBracketResponse, which replaces the stored
        // bracket with the server's version on success. A missing config or an empty season id
        // returns before anything is sent.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }
        String seasonId = config.getId();
        if (seasonId.equals("")) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        MemberEntry bracket = realm.where(MemberEntry.class).findFirst();
        Call<MobileResponse> call = apiService.postKnockout(locale, seasonId, AppHelper.createGson().toJson(bracket));
        storeBracketResponse(realm, call);
    }

    /**
     * Fetch player information for specific match.
     * @param extras Additional data that specifies match id.
     * @return Player data for a match.
     */
    private MatchTeams fetchPlayers(Bundle extras) {
        if (extras != null) {
            // Only a positive match id is sent. A missing extra reads as 0, and 0 or a negative id
            // makes the method fail. On a valid reply, the home and away players are upserted in
            // one transaction, and the full MatchTeams is also returned for the event.
            int matchId = extras.getInt("api.service.match_id", 0);
            if (matchId > 0) {
                Call<PayloadResponse> call = apiService.getMatchPlayers(locale, matchId);
                try {
                    PayloadResponse response = call.execute().body();
                    if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                        throw new IOException();
                    }
                    MatchTeams players = response.getResult();
                    Realm realm = AppHelper.getRealm();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(players.getHomeTeam().getPlayers());
                    realm.copyToRealmOrUpdate(players.getAwayTeam().getPlayers());
                    realm.commitTransaction();
                    return players;
                } catch (IOException e) {
                }
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Send the bracket prediction to the server and save the response.
     */
    private void syncStore() {
        // Sends the stored bracket to the server to be saved. Without a stored MemberEntry the
        // method fails. A missing config or an empty season id returns before anything happens.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }
        String seasonId = config.getId();
        if (seasonId.equals("")) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        MemberEntry bracket = realm.where(MemberEntry.class).findFirst();
        if (bracket == null) {
            succeeded = false;
            return;
        }
        // Attach the stored user details before sending to server
        UserDetails user = realm.where(UserDetails.class).findFirst();
        // Changing a managed Realm object needs a write transaction. The link is set before the
        // bracket is serialized below, so the JSON that is sent includes the user details.
        if (user != null) {
            realm.beginTransaction();
            bracket.setUser(user);
            realm.commitTransaction();
        }
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        // Logged-in users send their user id and anonymous users an empty string; the bracket's
        // anonymous hash goes along in both cases. storeBracketResponse then replaces the local
        // bracket with the one the server returns.
        String session = currentUser != null ? currentUser.getUserId() : "";
        Call<MobileResponse> call = apiService.postStore(locale, seasonId, session, bracket.getPrediction().getAnonymousHash(), AppHelper.createGson().toJson(bracket));
        storeBracketResponse(realm, call);
    }

    /**
     * Synchronize match information on the server with matches stored for user
     */
    private SyncChanges syncMatch(Bundle extras) {
        // Asks the live sync endpoint whether anything changed since the given hashes. It needs a
        // season id, a non-zero match id and non-empty shash and mhash extras; if any of these is
        // missing, it returns null before making a call. Identity is the logged-in user id and any
        // stored anonymous hash, each null when absent.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null || extras == null) {
            return null;
        }
        String seasonId = config.getId();
        int matchId = extras.getInt("api.service.match_id");
        String shash = extras.getString("api.service.shash", "");
        String mhash = extras.getString("api.service.mhash", "");

        if (seasonId.equals("") || matchId == 0 || shash.equals("") || mhash.equals("")) {
            return null;
        }

        Realm realm = AppHelper.getRealm();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        String session = currentUser != null ? currentUser.getUserId() : null;
        Prediction2 anonymousPrediction = realm.where(Prediction2.class).isNotNull("anonymousHash").findFirst();
        String anonymousHash = anonymousPrediction != null ? anonymousPrediction.getAnonymousHash() : null;

        Call<SyncResponse> call = apiService.getSyncLive(locale, seasonId, matchId, shash, mhash, false, session, anonymousHash);
        try {
            SyncResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            SyncChanges changes = response.getResult().getSync();
            // Changed items are written only when the server flags changes and sends at least one
            // item. A reply that flags changes but has an empty list writes nothing and still
            // passes the flag on. Example: hasChanges true with three items upserts three rows;
            // hasChanges false skips the transaction.
            if (changes.getHasChanges() && changes.getItems().size() > 0) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(changes.getItems());
                realm.commitTransaction();
            }

            // Return a copy without the stored matches
            SyncChanges tempChanges = new SyncChanges();
            // The event gets only the change flag and the two new hashes. The changed items stay
            // out of it and are read from the database.
            tempChanges.setHasChanges(changes.getHasChanges());
            tempChanges.setShash(changes.getShash());
            tempChanges.setMhash(changes.getMhash());
            return tempChanges;

        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return null;
    }

    /**
     * Request bracket data for prediction and save to database.
     */
    private void syncPrediction() {
        // Downloads the user's bracket and stores it through storeBracketResponse. A logged-in
        // user is identified by user id alone, and the hash stays an empty string.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }
        String seasonId = config.getId();
        if (seasonId.equals("")) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        String session = currentUser != null ? currentUser.getUserId() : "";
        String hash = "";

        // Anonymous users are identified by their bracket hash
        if (session.equals("")) {
            // Worked cases: a stored bracket with a hash sends that hash. A stored bracket whose
            // prediction has a null hash falls back to the hash that storeBracketResponse saved in
            // preferences. With no stored bracket, or no prediction on it, the hash stays an empty
            // string and preferences are not read.
            MemberEntry bracket = realm.where(MemberEntry.class).findFirst();
            if (bracket != null && bracket.getPrediction() != null) {
                hash = bracket.getPrediction().getAnonymousHash();
            }
            if (hash == null) {
                SharedPreferences pref = AppHelper.getAppPreferences(getApplicationContext());
                hash = pref.getString("shared_pref_bracket_prediction_hash", null);
            }
        }
        Call<MobileResponse> call = apiService.getPredictionMobile(locale, seasonId, session, hash);
        storeBracketResponse(realm, call);
    }

    /**
     * Fetch points summary from API and save to database.
     */
    private void syncPredictionPoints() {
        // Replaces the stored points summary for the first UserBracket. Without a bracket, no call
        // is made and succeeded is left as it was. The integer arguments are passed by position,
        // in the order getPredictionPoint declares them.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        UserBracket bracket = realm.where(UserBracket.class).findFirst();

        if (bracket != null) {

            Call<PredictionPointResponse> call = apiService.getPredictionPoint(locale,
                    bracket.getId(),
                    bracket.getAnonymousHash(),
                    1, 0, 0, 1, 1, 1);

            try {
                PredictionPointResponse response = call.execute().body();
                if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                    throw new IOException();
                }

                // The old points data in these nine classes is deleted only after a valid reply,
                // so a failed call or an error reply leaves the previous data in place. The delete
                // commits in its own transaction, and the new summary is stored in a second one.
                realm.beginTransaction();
                // Remove existing points data first
                realm.delete(PredictionPoint.class);
                realm.delete(PointsLog.class);
                realm.delete(UserPoints.class);
                realm.delete(UserProfile.class);
                realm.delete(PredictionHolder.class);
                realm.delete(Prediction.class);
                realm.delete(Match2.class);
                realm.delete(MatchResult.class);
                realm.delete(TeamStanding.class);
                realm.commitTransaction();

                // Generate a unique ID for the stored points
                PredictionPoint predictionPoint = response.getResult();
                predictionPoint.setUuid(UUID.randomUUID().toString());

                realm.beginTransaction();
                realm.copyToRealmOrUpdate(predictionPoint);
                realm.commitTransaction();

            } catch (IOException e) {
                // Flag as unsuccessful
                succeeded = false;
            }
        }
    }

    /**
     * Send the prediction for a given match to the server and store the result.
     */
    private void storeMatch(Bundle extras) {
        // Sends the prediction for one match. The match must be stored locally; an unknown match
        // id returns without a call.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null || extras == null) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        int matchId = extras.getInt("api.service.match_id");
        Match3 match = realm.where(Match3.class).equalTo("id", matchId).findFirst();

        if (match != null) {
            Round matchday = realm.where(Round.class).equalTo("feedId", match.getMatchdayId()).findFirst();
            Prediction2 prediction = match.getPrediction();

            // Ensure user may edit this match before sending data
            if (matchday == null || !matchday.isPredictable() || (prediction != null && !prediction.isCanChange())) {
                succeeded = false;
                return;
            }

            // Merge input data with any existing data already on user object
            int homeTeam = 0;
            int awayTeam = 0;
            int firstTeamType = 0;
            int firstTeamId = 0;
            int firstPlayerType = 0;
            int firstPlayerId = 0;

            if (prediction != null) {
                homeTeam = prediction.getTeam1Prediction();
                awayTeam = prediction.getTeam2Prediction();
                firstTeamType = prediction.getFirstTeamToScoreType();
                firstTeamId = prediction.getFirstTeamToScore();
                firstPlayerType = prediction.getFirstPlayerToScoreType();
                firstPlayerId = prediction.getFirstPlayerToScore();
            }

            // Each extra replaces only its own field, and a missing key keeps the value merged
            // above. Example: a stored 2–1 prediction and extras holding only home_team_prediction
            // 3 send 3–1 and keep the stored first-scorer choices. With no stored prediction, any
            // field left out is sent as 0.
            homeTeam = extras.getInt("api.service.home_team_prediction", homeTeam);
            awayTeam = extras.getInt("api.service.away_team_prediction", awayTeam);

            firstTeamType = extras.getInt("api.service.first_team_to_score_type", firstTeamType);
            firstTeamId = extras.getInt("api.service.first_team_to_score_id", firstTeamId);
            firstPlayerType = extras.getInt("api.service.first_player_to_score_type", firstPlayerType);
            firstPlayerId = extras.getInt("api.service.first_player_to_score_id", firstPlayerId);

            String session = null;
            MPSUser currentUser = MPSApiClient.getCurrentUser();
            if (currentUser != null) {
                session = currentUser.getUserId();
            }

            // An existing prediction supplies its own id and hash. For a new prediction the
            // bracket id stays null, and the hash of any stored Prediction2 that has one is used
            // instead.
            String bracketId = null;
            String anonymousHash = null;
            if (prediction != null) {
                bracketId = prediction.getId();
                anonymousHash = prediction.getAnonymousHash();
            } else {
                Prediction2 anonymousPrediction = realm.where(Prediction2.class).isNotNull("anonymousHash").findFirst();
                anonymousHash = anonymousPrediction != null ? anonymousPrediction.getAnonymousHash() : null;
            }

            // The profile stays empty for anonymous users. For a logged-in user, the names and
            // screen name come from the consumer service. Any exception there, not only an I/O
            // one, falls back to an empty screen name with the user's email. The profile is then
            // wrapped and sent as JSON.
            UserProfile3 userProfile = new UserProfile3();
            if (currentUser != null) {
                try {
                    // Retrieve user information if available
                    MPSUserProfile profileData = MPSApiClient.getContext().getConsumerService().getUserProfile(currentUser);
                    if (profileData != null) {
                        userProfile.setFirstName(profileData.getFirstName());
                        userProfile.setLastName(profileData.getLastName());
                        userProfile.setScreenNameOrEmail(profileData.getScreenName(), currentUser.getEmail());
                    }
                } catch (Exception e) {
                    // Add some data if user data could not be fetched
                    userProfile.setScreenNameOrEmail("", currentUser.getEmail());
                }
            }

            Call<PredictionResponse> call = apiService.postPrediction(locale,
                    session, anonymousHash, matchId, bracketId, homeTeam, awayTeam,
                    firstTeamType, firstTeamId, firstPlayerType, firstPlayerId, true, true,
                    AppHelper.createGson().toJson(new UserWrapper(userProfile)));

            try {
                PredictionResponse response = call.execute().body();
                if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                    throw new IOException();
                }

                // Store the returned prediction and link it to the match
                Prediction2 prediction2 = response.getResult().getPrediction();
                // The reply's prediction is upserted, then the stored row is looked up by id and
                // that managed object is linked to the match. The upsert and the link are
                // committed in two separate transactions.
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(prediction2);
                realm.commitTransaction();
                Prediction2 storedPrediction = realm.where(Prediction2.class).equalTo("id", prediction2.getId()).findFirst();
                realm.beginTransaction();
                match.setPrediction(storedPrediction);
                realm.commitTransaction();

                // The first successful store, while notifications are not yet registered, triggers
                // registerNotifications. That method sets the registered flag only on success, so
                // a failed registration is tried again after the next stored prediction.
                if (!AppHelper.getAppPreferences(getBaseContext()).getBoolean("app_shared_pref_gcm_registered", false)) {
                    registerNotifications();
                }
            } catch (IOException e) {
                succeeded = false;
            }
        }
    }

    /**
     * Delete the user's prediction from the server.
     */
    private void deletePrediction() {
        // Deletes the whole bracket on the server. When the reply carries an id, the local
        // prediction data is reset through initPredictionRealmClasses.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }
        String seasonId = config.getId();
        if (seasonId.equals("")) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        String hash = "";
        MemberEntry bracket = realm.where(MemberEntry.class).findFirst();
        if (bracket != null && bracket.getPrediction() != null) {
            hash = bracket.getPrediction().getAnonymousHash();
        }
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        String session = currentUser != null ? currentUser.getUserId() : "";

        // Do not execute call if no session and no anon hash available; a bracket not yet stored
        // on the server has a null hash
        if (!session.equals("") || (hash != null && !hash.equals(""))) {
            // Example: a logged-out user with no stored bracket has an empty session and an empty
            // hash, so no request is sent.
            Call<CanPredictResponse> call = apiService.postDelete(seasonId, session, hash);
            try {
                CanPredictResponse response = call.execute().body();
                if (response != null && response.getId() != null) {
                    AppHelper.initPredictionRealmClasses();
                }
            } catch (IOException e) {
                succeeded = false;
            }
        }
    }

    /**
     * Delete the prediction of a given match.
     */
    private void deleteMatch(Bundle extras) {
        // Deletes one match prediction, first on the server and then locally. Unlike storeMatch, a
        // prediction must already exist here, besides the matchday being stored and predictable
        // and the prediction still being changeable.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null || extras == null) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        int matchId = extras.getInt("api.service.match_id");
        Match3 match = realm.where(Match3.class).equalTo("id", matchId).findFirst();

        if (match != null) {
            Round matchday = realm.where(Round.class).equalTo("feedId", match.getMatchdayId()).findFirst();
            Prediction2 prediction = match.getPrediction();

            // Ensure user may edit this match before sending data
            if (matchday == null || !matchday.isPredictable() || prediction == null || !prediction.isCanChange()) {
                succeeded = false;
                return;
            }

            String session = null;
            MPSUser currentUser = MPSApiClient.getCurrentUser();
            if (currentUser != null) {
                session = currentUser.getUserId();
            }

            Call<FlagResponse> call = apiService.deletePrediction(locale, prediction.getId(), session, prediction.getAnonymousHash());
            try {
                FlagResponse response = call.execute().body();
                // Success needs an explicit false error flag and a true result; a false result
                // counts as a failure, like a network error. Only then is the local prediction
                // deleted inside a write transaction, which also clears the match's link to it.
                if (response != null && response.getError() != null && !response.getError() && response.getResult() != null && response.getResult()) {
                    realm.beginTransaction();
                    prediction.deleteFromRealm();
                    realm.commitTransaction();
                } else {
                    throw new IOException();
                }
            } catch (IOException e) {
                succeeded = false;
            }
        }
    }

    /**
     * Fetch updated information on configuration of available matchdays.
     */
    private void syncMatchdays() {
        // Refreshes the stored matchdays and the standing summary. Identity is the logged-in user
        // id and any stored anonymous hash, each null when absent, and the device's time zone id
        // is sent along.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }
        String seasonId = config.getId();
        if (seasonId.equals("")) {
            return;
        }

        MPSUser currentUser = MPSApiClient.getCurrentUser();
        String session = currentUser != null ? currentUser.getUserId() : null;
        Prediction2 anonymousPrediction = AppHelper.getRealm().where(Prediction2.class).isNotNull("anonymousHash").findFirst();
        String anonymousHash = anonymousPrediction != null ? anonymousPrediction.getAnonymousHash() : null;

        Call<MatchdaysResponse> call = apiService.getMatchdays(locale, seasonId, 1, session, anonymousHash, TimeZone.getDefault().getID());
        try {
            MatchdaysResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            RealmList<Round> matchdays = response.getResult().getMatchdays();

            // Remove matchdays that are not in the response, then store the current ones
            Integer[] ids = new Integer[matchdays.size()];
            for (int i = 0; i < matchdays.size(); i++) {
                ids[i] = matchdays.get(i).getId();
            }

            Realm realm = AppHelper.getRealm();
            realm.beginTransaction();
            realm.where(Round.class).not().in("id", ids).findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(matchdays);
            // The summary is replaced as a whole: the Standing table is emptied in the same
            // transaction, then the new summary, if any, is inserted with copyToRealm. A reply
            // without a summary leaves no Standing stored.
            realm.delete(Standing.class);
            Standing standing = response.getResult().getSummary();
            if (standing != null) {
                realm.copyToRealm(standing);
            }
            realm.commitTransaction();
            // As in syncGroups, the locale these rows were fetched with is recorded only after a
            // successful write.
            SharedPreferences prefs = AppHelper.getAppPreferences(getApplicationContext());
            prefs.edit().putString("app_shared_prefs_api_lang", locale).apply();
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
    }

    /**
     * Set a joker on a given prediction.
     */
    private void setJoker(Bundle extras) {
        // Sets or removes the joker on the prediction of one stored match. The prediction must
        // exist and still be changeable, and an unknown match id returns without a call.
        if (PredictorApp.getConfig() == null || extras == null) {
            return;
        }

        Realm realm = AppHelper.getRealm();
        int matchId = extras.getInt("api.service.match_id");
        Match3 match = realm.where(Match3.class).equalTo("id", matchId).findFirst();

        if (match != null) {
            Prediction2 prediction = match.getPrediction();
            if (prediction == null || !prediction.isCanChange()) {
                succeeded = false;
                return;
            }

            String session = null;
            MPSUser currentUser = MPSApiClient.getCurrentUser();
            if (currentUser != null) {
                session = currentUser.getUserId();
            }

            String anonymousHash = match.getPrediction().getAnonymousHash();

            // Check action to determine if joker is to be removed
            boolean isJokerRemove = extras.getBoolean("api.service.joker_remove", false);
            Call<PredictionsResponse> call = apiService.postJoker(locale, prediction.getId(), session, anonymousHash, true, isJokerRemove);
            try {
                PredictionsResponse response = call.execute().body();
                // Only the error flag is checked here. The result may be null and is tested
                // separately before the max points are read.
                if (response == null || response.getError() == null || response.getError()) {
                    throw new IOException();
                }

                // Remove joker from any match where it is enabled for the round, and set for new match.
                RealmResults<Match3> activeMatches =
                        realm.where(Match3.class)
                                .equalTo("matchdayId", match.getMatchdayId())
                                .equalTo("prediction.joker", 1)
                                .findAll();
                // Within one transaction, every prediction in this matchday with joker 1 is reset
                // to 0 first, and only then is the current prediction set to 1. So at most one
                // stored match per matchday holds the joker afterwards, and on removal the current
                // one is cleared too. Example: the joker on match A and a request for match B
                // leave A at 0 and B at 1.
                realm.beginTransaction();
                for (int i = 0; i < activeMatches.size(); i++) {
                    Match3 jokerMatch = activeMatches.get(i);
                    jokerMatch.getPrediction().setJoker(0);
                }

                // Enable joker on current prediction unless removing.
                if (!isJokerRemove) {
                    prediction.setJoker(1);
                }

                // Update max points of the returned predictions
                if (response.getResult() != null && response.getResult().getPredictions() != null) {
                    // The result maps prediction ids to their new maximum points. Each mapped
                    // prediction is looked up in Realm and updated in the same transaction as the
                    // joker change.
                    Map<String, MaxPointsInfo> maxPointsInfoMap = response.getResult().getPredictions();
                    for (Map.Entry<String, MaxPointsInfo> pointsInfo : maxPointsInfoMap.entrySet()) {
                        Prediction2 updated = realm.where(Prediction2.class).equalTo("id", pointsInfo.getKey()).findFirst();
                        updated.setMaxPointCount(pointsInfo.getValue().getMaxPoints());
                    }
                }
                realm.commitTransaction();
            } catch (IOException e) {
                succeeded = false;
            }
        }
    }

    /**
     * Fetch scores used for results and predictions for a given match.
     */
    private PointsData fetchUserScoresForMatch(Bundle extras) {
        // Returns the score data for the prediction on one stored match. The match id must be
        // positive and the match must have a local prediction, whose id is sent. Otherwise the
        // method fails without a call.
        if (extras != null) {
            int matchId = extras.getInt("api.service.match_id", 0);
            if (matchId > 0) {
                Realm realm = AppHelper.getRealm();
                Match3 match = realm.where(Match3.class).equalTo("id", matchId).findFirst();
                if (match == null || match.getPrediction() == null) {
                    succeeded = false;
                    return null;
                }
                Call<UserScoresResponse> call = apiService.getUserScoresMatch(locale, match.getPrediction().getId(), false, false);
                try {
                    UserScoresResponse response = call.execute().body();
                    if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                        return response.getResult();
                    }
                    throw new IOException();
                } catch (IOException e) {
                }
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Merge the anonymous match predictions to the current user's profile.
     */
    private void mergeMatch() {
        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }

        // Asks the server to move the anonymous predictions to the logged-in user. Nothing is sent
        // when no config is loaded.
        Realm realm = AppHelper.getRealm();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        Prediction2 anonymousPrediction = realm.where(Prediction2.class).isNotNull("anonymousHash").findFirst();

        // Only allow calls when both a current user and an anonymous hash exist
        if (anonymousPrediction == null || currentUser == null) {
            return;
        }

        Call<MergeTypeResponse> call = apiService.postMerge(locale, currentUser.getUserId(), anonymousPrediction.getAnonymousHash(), null);
        try {
            MergeTypeResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            // A merge type of 1 resets the local user data through initUserRealmClasses. Any other
            // merge type in a valid reply is reported as a failure.
            if (response.getResult().getMergeType() == 1) {
                AppHelper.initUserRealmClasses();
            } else {
                succeeded = false;
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
    }

    /**
     * Fetch the prediction point history of the current or anonymous user.
     * @param extras Offset and limit of the requested page.
     * @return History data for a user's predictions.
     */
    private LeaderboardData fetchPredictionPointHistory(Bundle extras) {
        if (extras != null) {
            // Pages through the match prediction point history, with offset and limit defaulting
            // to 0 and 5. The anonymous hash and the logged-in user id go in their own positions,
            // each null when absent. The other values are passed by position, as
            // getMatchPredictionPointHistory declares them.
            int offset = extras.getInt("api.service.offset", 0);
            int limit = extras.getInt("api.service.limit", 5);
            MPSUser currentUser = MPSApiClient.getCurrentUser();
            Realm realm = AppHelper.getRealm();
            Prediction2 anonymousPrediction = realm.where(Prediction2.class).isNotNull("anonymousHash").findFirst();

            // Only allow calls when either a current user or an anonymous hash exist
            if (currentUser == null && anonymousPrediction == null) {
                succeeded = false;
                return null;
            }

            Call<LeaderboardResponse> call = apiService.getMatchPredictionPointHistory(
                    locale,
                    1,
                    null,
                    anonymousPrediction == null ? null : anonymousPrediction.getAnonymousHash(),
                    null,
                    currentUser == null ? null : currentUser.getUserId(),
                    true, null, limit, offset);

            try {
                LeaderboardResponse response = call.execute().body();
                if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                    return response.getResult();
                }
                throw new IOException();
            } catch (IOException e) {
                succeeded = false;
            }
        } else {
            succeeded = false;
        }
        return null;
    }

    /**
     * Fetch the user's challenge code and store it.
     */
    private void fetchUserData() {
        // Reads the user's challenge code and stores it in preferences only when it is non-empty,
        // so an empty code never replaces a saved one. Without a logged-in user the method fails.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null) {
            succeeded = false;
        } else {
            Call<ChallengeResponse> call = apiService.getUserData(locale, currentUser.getUserId());
            try {
                ChallengeResponse response = call.execute().body();
                if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                    String code = response.getResult().getChallengeCode();
                    if (!code.equals("")) {
                        SharedPreferences pref = AppHelper.getAppPreferences(getApplicationContext());
                        pref.edit().putString("app_shared_prefs_challenge_code", code).apply();
                    }
                } else {
                    throw new IOException();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Fetch the current match leaderboard data from the API.
     */
    private LeaderboardPage fetchLeaderboardMatch(Bundle extras) {
        // Reads the match leaderboard. A positive matchday extra selects type 3 with that
        // matchday, otherwise type 1 with matchday 0. Example: matchday 4 sends 3 and 4, and a
        // missing extra sends 1 and 0. Limit and offset default to 5 and 0.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config != null && extras != null) {
            String seasonId = config.getId();
            if (!seasonId.equals("")) {
                int matchday = extras.getInt("api.service.leaderboard_matchday", 0);
                Call<LeaderboardPageResponse> call = apiService.getMatchLeaderboard(locale, seasonId,
                        matchday > 0 ? 3 : 1, matchday,
                        extras.getInt("api.service.limit", 5),
                        extras.getInt("api.service.offset", 0));
                try {
                    LeaderboardPageResponse response = call.execute().body();
                    if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                        throw new IOException();
                    }
                    return response.getResult();
                } catch (IOException e) {
                }
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Fetch the celebrity challenge data.
     */
    private ChallengeUser fetchCelebrityChallenge() {
        // Reads the celebrity challenge data for the configured season and the logged-in user, and
        // fails when either one is missing.
        CanPredictResponse config = PredictorApp.getConfig();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (config == null || currentUser == null) {
            succeeded = false;
            return null;
        }
        String seasonId = config.getId();
        Call<CelebrityResponse> call = apiService.getChallengeCelebrity(locale, seasonId, currentUser.getUserId());
        try {
            CelebrityResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                throw new IOException();
            }
            return response.getResult();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Fetch the match leaderboard around the current user.
     */
    private LeaderboardPage fetchLeaderboardNearbyMatch(Bundle extras) {
        // Reads the match leaderboard around the logged-in user. It uses the same matchday rule as
        // fetchLeaderboardMatch: type 3 with a positive matchday, else type 1 with 0. Top and
        // bottom default to 1 and 2, and the null argument fills the position before the user id.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config != null && extras != null) {
            String seasonId = config.getId();
            MPSUser currentUser = MPSApiClient.getCurrentUser();
            if (seasonId.equals("") || currentUser == null) {
                succeeded = false;
                return null;
            }

            int matchday = extras.getInt("api.service.leaderboard_matchday", 0);
            Call<LeaderboardPageResponse> call = apiService.getPredictionPointNearby(locale, seasonId, null, currentUser.getUserId(),
                    matchday > 0 ? 3 : 1,
                    matchday, extras.getInt("api.service.top", 1), extras.getInt("api.service.bottom", 2));
            try {
                LeaderboardPageResponse response = call.execute().body();
                if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                    throw new IOException();
                }
                return response.getResult();
            } catch (IOException e) {
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Register notification settings with the API
     */
    private void registerNotifications() {
        // Registers the stored push token with the server for the configured season. Without a
        // token or a loaded config it returns before any call. It never changes succeeded, so the
        // outcome of the action that called it does not depend on it.
        SharedPreferences pref = AppHelper.getAppPreferences(getApplicationContext());
        String token = pref.getString("app_shared_pref_gcm_token", "");
        if (token.equals("")) {
            return;
        }

        CanPredictResponse config = PredictorApp.getConfig();
        if (config == null) {
            return;
        }
        String seasonId = config.getId();
        String session = null;
        String anon = null;
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser != null) {
            session = currentUser.getUserId();
        } else {
            session = "";
        }
        Prediction2 anonymousPrediction = AppHelper.getRealm().where(Prediction2.class).isNotNull("anonymousHash").findFirst();
        if (anonymousPrediction != null) {
            anon = anonymousPrediction.getAnonymousHash();
        }
        // A logged-out user with no stored anonymous hash has nothing to register under, so the
        // call is skipped.
        if ((session == null || session.equals("")) && anonymousPrediction == null) {
            return;
        }
        Call<CanPredictResponse> call = apiService.postRegisterNotification(seasonId, locale, token, anon, null, session, "ANDROID");
        try {
            CanPredictResponse response = call.execute().body();
            // A valid reply sets the registered flag that storeMatch checks. A failed call is
            // ignored and leaves the flag unset, so a later stored prediction tries again.
            if (response != null && response.getError() != null && !response.getError()) {
                pref = AppHelper.getAppPreferences(getBaseContext());
                pref.edit().putBoolean("app_shared_pref_gcm_registered", true).apply();
            }
        } catch (IOException e) {}
    }

    /**
     * Fetch the friends leaderboard of the current user.
     */
    private LeaderboardPage fetchLeaderboardFriendsMatch(Bundle extras) {
        // Reads the friends leaderboard of the logged-in user. It uses the same matchday rule as
        // the other match leaderboards, with limit and offset defaulting to 5 and 0.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config != null && extras != null) {
            String seasonId = config.getId();
            MPSUser currentUser = MPSApiClient.getCurrentUser();
            if (seasonId.equals("") || currentUser == null) {
                succeeded = false;
                return null;
            }

            int matchday = extras.getInt("api.service.leaderboard_matchday", 0);
            Call<LeaderboardPageResponse> call = apiService.getFriendsLeaderboard(locale, seasonId, currentUser.getUserId(),
                    matchday > 0 ? 3 : 1,
                    matchday, extras.getInt("api.service.limit", 5), extras.getInt("api.service.offset", 0));
            try {
                LeaderboardPageResponse response = call.execute().body();
                if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                    throw new IOException();
                }
                return response.getResult();
            } catch (IOException e) {
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Retrieve nearby leaderboard members among the current user's friends.
     */
    private LeaderboardPage fetchLeaderboardFriendsNearbyMatch(Bundle extras) {
        // Reads the friends leaderboard around the logged-in user. Matchday, top and bottom work
        // as in fetchLeaderboardNearbyMatch.
        CanPredictResponse config = PredictorApp.getConfig();
        if (config != null && extras != null) {
            String seasonId = config.getId();
            MPSUser currentUser = MPSApiClient.getCurrentUser();
            if (seasonId.equals("") || currentUser == null) {
                succeeded = false;
                return null;
            }

            int matchday = extras.getInt("api.service.leaderboard_matchday", 0);
            Call<LeaderboardPageResponse> call = apiService.getFriendsLeaderboardNearby(locale, seasonId, currentUser.getUserId(),
                    matchday > 0 ? 3 : 1,
                    matchday, extras.getInt("api.service.top", 1), extras.getInt("api.service.bottom", 2));
            try {
                LeaderboardPageResponse response = call.execute().body();
                if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                    throw new IOException();
                }
                return response.getResult();
            } catch (IOException e) {
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Send user data to the server.
     */
    private void setUserData(Bundle extras)
    {
        // Sends a profile given as JSON in the body extra. Without a logged-in user, or with a
        // null or empty body, the method fails before any call. The JSON is parsed into
        // UserProfile2 with a plain Gson and passed to postUserData.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null) {
            succeeded = false;
        } else {
            String payload = extras.getString("api.service.body", null);
            if (TextUtils.isEmpty(payload)) {
                succeeded = false;
                return;
            }

            UserProfile2 userProfile = new Gson().fromJson(payload, UserProfile2.class);

            Call<ChallengeResponse> call = apiService.postUserData(locale, currentUser.getUserId(), userProfile);
            try {
                ChallengeResponse response = call.execute().body();
                // A failed call or an error reply is flagged. Status 1, the first registration, is
                // also tracked as an analytics event.
                if (response == null || response.getResult() == null || response.getError() == null || response.getError()) {
                    throw new IOException();
                }
                if (response.getResult().getStatus() == 1) {
                    AppHelper.trackAdjustEvent("New registration completed");
                }
            } catch (IOException e) {
                succeeded = false;
            }
        }
    }

    /**
     * Accept a challenge by its code.
     */
    private int acceptChallenge(Bundle extras)
    {
        // Accepts a challenge by its code for the configured season. It returns the id from a
        // valid reply and 0 on every other path.
        CanPredictResponse config = PredictorApp.getConfig();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (config == null || currentUser == null || extras == null) {
            succeeded = false;
            return 0;
        }
        String seasonId = config.getId();
        String challengeCode = extras.getString("api.service.challenge_code", "");
        if (seasonId.equals("") || challengeCode.equals("")) {
            succeeded = false;
            return 0;
        }

        Call<IdResponse> call = apiService.postChallengeAccept(locale, seasonId, currentUser.getUserId(), challengeCode);
        try {
            IdResponse response = call.execute().body();
            if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                return response.getResult().getId();
            }
            throw new IOException();
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Cancel a challenge.
     */
    private void cancelChallenge(Bundle extras)
    {
        // Cancels a challenge by its id extra. Besides the usual checks, success needs a true
        // result; a false result is treated as a failure.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null || extras == null) {
            succeeded = false;
            return;
        }
        String challengeId = extras.getString("api.service.challenge_id", "");
        if (challengeId.equals("")) {
            succeeded = false;
            return;
        }

        Call<FlagResponse> call = apiService.postChallengeCancel(locale, challengeId, currentUser.getUserId());
        try {
            FlagResponse response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError() == null || response.getError() || !response.getResult()) {
                throw new IOException();
            }
        } catch (IOException e) {
            succeeded = false;
        }
    }

    /**
     * Get challenge info.
     */
    private StatisticsData fetchChallenge(Bundle extras)
    {
        // Reads one challenge by its id extra for the logged-in user and returns the result as it
        // arrives.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null || extras == null) {
            succeeded = false;
            return null;
        }
        String challengeId = extras.getString("api.service.challenge_id", "");
        if (challengeId.equals("")) {
            succeeded = false;
            return null;
        }

        Call<StatisticsResponse> call = apiService.getChallenge(locale, challengeId, currentUser.getUserId());
        try {
            StatisticsResponse response = call.execute().body();
            if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                return response.getResult();
            }
            throw new IOException();
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Fetch the friends' challenge data for a given match.
     */
    private List<MatchFriend> fetchChallengeFriends(Bundle extras)
    {
        // Reads the friends' challenge data for one match. A missing match id reads as 0 and fails
        // before any call.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null || extras == null) {
            succeeded = false;
            return null;
        }
        int matchId = extras.getInt("api.service.match_id", 0);
        if (matchId == 0) {
            succeeded = false;
            return null;
        }

        Call<ItemsResponse> call = apiService.getChallengeFriends(locale, matchId, currentUser.getUserId());
        try {
            ItemsResponse response = call.execute().body();
            if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                return response.getResult();
            }
            throw new IOException();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Fetch list of leagues that the current user is a member of.
     */
    private LeagueListing fetchLeaguesList(Bundle extras) {
        // Lists the leagues of the logged-in user, with the limit defaulting to 4. The last
        // argument is true only for the first page. Example: offset 0 sends true and offset 4
        // sends false.
        CanPredictResponse config = PredictorApp.getConfig();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (config == null || extras == null || currentUser == null) {
            succeeded = false;
            return null;
        }
        int offset = extras.getInt("api.service.offset", 0);
        Call<LeagueListingResponse> call = apiService.getUserLeagues(locale,
                config.getId(),
                currentUser.getUserId(),
                extras.getInt("api.service.limit", 4),
                offset,
                offset == 0);
        try {
            LeagueListingResponse response = call.execute().body();
            if (response != null && response.getResult() != null && !response.getError()) {
                return response.getResult();
            }
            throw new IOException();
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return null;
    }

    /**
     * Fetch a league for the current user.
     */
    private LeagueUserResponse fetchLeague(Bundle extras) {
        // Reads one private league by its hash extra. The whole response is returned, not only its
        // result, even when the reply carries an error. The event then holds whatever the server
        // sent, next to the cleared flag.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null || extras == null) {
            succeeded = false;
            return null;
        }
        String hash = extras.getString("api.service.private_league_hash", null);
        if (hash == null) {
            succeeded = false;
            return null;
        }

        LeagueUserResponse response = null;
        Call<LeagueUserResponse> call = apiService.getLeague(locale, currentUser.getUserId(), hash);
        try {
            response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError()) {
                throw new IOException();
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return response;
    }

    /**
     * Fetch information on league member summaries.
     */
    private PagedItems fetchLeagueMembers(Bundle extras) {
        // Pages through the members of a league found by its hash extra, with limit and offset
        // defaulting to 10 and 0.
        CanPredictResponse config = PredictorApp.getConfig();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (config == null || currentUser == null || extras == null) {
            succeeded = false;
            return null;
        }
        String hash = extras.getString("api.service.private_league_hash", null);
        if (hash == null) {
            succeeded = false;
            return null;
        }

        Call<PagedItemsResponse> call = apiService.getLeagueMembers(locale,
                currentUser.getUserId(),
                hash,
                extras.getInt("api.service.limit", 10),
                extras.getInt("api.service.offset", 0));
        try {
            PagedItemsResponse response = call.execute().body();
            if (response != null && response.getResult() != null && !response.getError()) {
                return response.getResult();
            }
            throw new IOException();
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return null;
    }

    /**
     * Send information to update a league member.
     */
    private void updateLeagueMember(Bundle extras) {
        // Sends an action for one league member. The league hash, member hash and action extras
        // are passed as read, and are null when absent. Success needs a true result and a false
        // error flag.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null || extras == null) {
            succeeded = false;
            return;
        }
        String memberHash = extras.getString("api.service.private_league_member_hash", null);
        String action = extras.getString("api.service.private_league_input_action", null);

        Call<FlagResponse> call = apiService.postLeagueMember(locale,
                currentUser.getUserId(),
                extras.getString("api.service.private_league_hash", null),
                memberHash,
                action);

        try {
            FlagResponse response = call.execute().body();
            if (response == null || response.getResult() == null || !response.getResult() || response.getError()) {
                throw new IOException();
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
    }

    /**
     * Send a request to the API to join a league.
     * @param extras Code of the league to join.
     */
    private MessageResponse joinLeague(Bundle extras) {
        // Joins a league using the input value extra. As in createLeague and lookupLeagueByCode,
        // the reply is returned even when it reports an error, and only the flag marks the
        // failure.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null || extras == null) {
            succeeded = false;
            return null;
        }

        Call<MessageResponse> call = apiService.postJoinLeague(locale,
                currentUser.getUserId(),
                extras.getString("api.service.private_league_input_value", null));
        MessageResponse response = null;
        try {
            response = call.execute().body();
            // A bad reply clears succeeded directly instead of throwing, because the reply object
            // must still be returned.
            if (response == null || response.getResult() == null || response.getError()) {
                succeeded = false;
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return response;
    }

    /**
     * Create new league through API
     */
    private MessageResponse createLeague(Bundle extras) {
        // Creates a league for the configured season from the input value extra, and returns the
        // reply under the same rules as joinLeague.
        CanPredictResponse config = PredictorApp.getConfig();
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (config == null || currentUser == null || extras == null) {
            succeeded = false;
            return null;
        }

        Call<MessageResponse> call = apiService.postCreateLeague(locale,
                config.getId(),
                currentUser.getUserId(),
                extras.getString("api.service.private_league_input_value", null));
        MessageResponse response = null;
        try {
            response = call.execute().body();
            if (response == null || response.getResult() == null || response.getError()) {
                succeeded = false;
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return response;
    }

    /**
     * Request deletion of a league
     */
    private void deleteLeague(Bundle extras) {
        // Asks the server to delete a league given by its hash and member hash extras. A false
        // result or an error reply clears succeeded.
        MPSUser currentUser = MPSApiClient.getCurrentUser();
        if (currentUser == null || extras == null) {
            succeeded = false;
            return;
        }

        Call<FlagResponse> call = apiService.postDeleteLeague(locale,
                currentUser.getUserId(),
                extras.getString("api.service.private_league_hash", null),
                extras.getString("api.service.private_league_member_hash", null));

        try {
            FlagResponse response = call.execute().body();
            if (response == null || response.getResult() == null || !response.getResult() || response.getError()) {
                succeeded = false;
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
    }

    /**
     * Fetch information about a league for a given code.
     * @param extras Parameters for league
     */
    private MessageResponse lookupLeagueByCode(Bundle extras) {
        // Looks up a league by the input value extra. A missing value is sent as an empty string.
        if (extras == null) {
            succeeded = false;
            return null;
        }

        Call<MessageResponse> call =
                apiService.getLeagueByCode(locale, extras.getString("api.service.private_league_input_value", ""));
        MessageResponse response = null;
        try {
            response = call.execute().body();
            if (response == null || response.getError() || response.getResult() == null) {
                succeeded = false;
            }
        } catch (IOException e) {
            // Flag as unsuccessful
            succeeded = false;
        }
        return response;
    }

    /**
     * Fetch league leaderboard for a given match day (whole tournament if unspecified)
     * @return A page containing overview information and a list of users for current page
     */
    private LeaderboardPage getLeagueLeaderboard(Bundle extras) {
        // Reads a private league leaderboard and needs both hashes. Unlike the other match
        // leaderboards, a positive matchday selects type 2, not 3; otherwise type 1 with matchday
        // 0. Example: matchday 5 sends 2 and 5.
        if (extras != null) {
            int matchday = extras.getInt("api.service.leaderboard_matchday", 0);
            String hash = extras.getString("api.service.private_league_hash", null);
            String memberHash = extras.getString("api.service.private_league_member_hash", null);
            if (hash != null && memberHash != null) {
                Call<LeaderboardPageResponse> call = apiService.getPrivateLeagueLeaderboard(locale,
                        hash,
                        memberHash,
                        matchday > 0 ? 2 : 1,
                        matchday,
                        extras.getInt("api.service.limit", 5),
                        extras.getInt("api.service.offset", 0));
                try {
                    LeaderboardPageResponse response = call.execute().body();
                    if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                        return response.getResult();
                    }
                    throw new IOException();
                } catch (IOException e) {
                }
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Fetch league leaderboard for a given match day as centered around the current user.
     * @param extras Optional id of a match day to review, or whole tournament if omitted
     * @return A page containing the users below and above the current user
     */
    private LeaderboardPage getLeagueLeaderboardNearby(Bundle extras) {
        // Requires a logged-in user even though only the league and member hashes are sent.
        // Matchday, top and bottom work as in getLeagueLeaderboard and the other nearby views.
        if (extras != null) {
            if (MPSApiClient.getCurrentUser() == null) {
                succeeded = false;
                return null;
            }
            int matchday = extras.getInt("api.service.leaderboard_matchday", 0);
            String hash = extras.getString("api.service.private_league_hash", null);
            String memberHash = extras.getString("api.service.private_league_member_hash", null);
            if (hash != null && memberHash != null) {
                Call<LeaderboardPageResponse> call = apiService.getPrivateLeagueLeaderboardNearby(locale,
                        hash,
                        memberHash,
                        matchday > 0 ? 2 : 1,
                        matchday,
                        extras.getInt("api.service.top", 1), extras.getInt("api.service.bottom", 2));
                try {
                    LeaderboardPageResponse response = call.execute().body();
                    if (response != null && response.getResult() != null && response.getError() != null && !response.getError()) {
                        return response.getResult();
                    }
                    throw new IOException();
                } catch (IOException e) {
                }
            }
        }
        succeeded = false;
        return null;
    }

    /**
     * Process given intent as a service to execute in a separate Thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the system restarts the service, and such an
        // intent is ignored. An id of 0 or less, including a missing id, also drops the intent, so
        // no event is posted.
        if (intent == null) return;
        long requestId = intent.getLongExtra("api.service.request_id", 0L);
        if (requestId > 0L) {
            BaseEvent result = null;
            String action = intent.getAction();
            // The service instance handles many intents, so each one starts as a success.
            succeeded = true;
            // The API client and locale are set for each intent before any handler runs, since the
            // handlers read these fields. The locale comes from a string resource, so it follows
            // the resources chosen for the device's language.
            apiService = ApiClient.getService(getApplicationContext());
            locale = getApplicationContext().getResources().getString(R.string.api_locale);

            // Most handlers read the season id from the config, so it is loaded here first when
            // none is held. The init action loads the config itself below, so it is left out here
            // to avoid a second call.
            if (!action.equals("api.service.init") && PredictorApp.getConfig() == null) {
                loadAppConfig();
            }

            // Each action calls its handler and wraps the outcome, together with the shared flag,
            // in an event carrying the request id.
            switch (action) {
                case "api.service.init":
                    loadAppConfig();
                    result = new NotifyEvent(requestId, succeeded);
                    break;
                case "api.service.points":
                    Points points = fetchPoints();
                    result = new SquadEvent(requestId, succeeded, points);
                    break;
                case "api.service.groups":
                    syncGroups();
                    result = new CancelEvent(requestId, succeeded);
                    break;
                case "api.service.groupsstatistics":
                    List<GroupStatistics> statistics = fetchGroupStatistics();
                    result = new RoundsEvent(requestId, succeeded, statistics);
                    break;
                case "api.service.knockout":
                    syncKnockout();
                    result = new FailureEvent(requestId, succeeded);
                    break;
                case "api.service.store":
                    syncStore();
                    result = new PredictionStoredEvent(requestId, succeeded);
                    break;
                case "api.service.prediction":
                    syncPrediction();
                    result = new PredictionReceivedEvent(requestId, succeeded);
                    break;
                case "api.service.prediction_points":
                    syncPredictionPoints();
                    result = new RefreshEvent(requestId, succeeded);
                    break;
                case "api.service.prediction_points_history":
                    ItemList history = getPointsHistory(intent.getExtras());
                    result = new GroupsEvent(requestId, succeeded, history);
                    break;
                case "api.service.leaderboard":
                    result = buildLeaderboardResult(requestId, fetchLeaderboard(intent.getExtras()));
                    break;
                case "api.service.leaderboard_nearby":
                    result = buildNearbyResult(requestId, fetchNearbyLeaderboard(intent.getExtras()));
                    break;
                case "api.service.article":
                    Article article = fetchArticle(intent.getExtras());
                    result = new ArticleEvent(requestId, succeeded, article);
                    break;
                case "api.service.delete":
                    deletePrediction();
                    result = new UpdateEvent(requestId, succeeded);
                    break;
                case "api.service.matchdays":
                    syncMatchdays();
                    result = new RefreshedEvent(requestId, succeeded);
                    break;
                case "api.service.matches":
                    SyncHashes hashes = fetchMatches(intent.getExtras());
                    result = new ConfigEvent(requestId, succeeded, hashes);
                    break;
                case "api.service.players":
                    MatchTeams players = fetchPlayers(intent.getExtras());
                    result = new StandingsEvent(requestId, succeeded, players);
                    break;
                case "api.service.sync_matches":
                    SyncChanges changes = syncMatch(intent.getExtras());
                    result = new ProfileEvent(requestId, succeeded, changes);
                    break;
                case "api.service.store_match":
                    storeMatch(intent.getExtras());
                    result = new ClearEvent(requestId, succeeded);
                    break;
                case "api.service.merge_match":
                    mergeMatch();
                    result = new MatchPredictionMergedEvent(requestId, succeeded);
                    break;
                case "api.service.delete_match":
                    deleteMatch(intent.getExtras());
                    result = new ProgressEvent(requestId, succeeded);
                    break;
                case "api.service.joker":
                    setJoker(intent.getExtras());
                    result = new JokerEvent(requestId, succeeded);
                    break;
                case "api.service.userscoresmatch":
                    PointsData scores = fetchUserScoresForMatch(intent.getExtras());
                    result = new ScheduleEvent(requestId, succeeded, scores);
                    break;
                case "api.service.predictionpointhistory":
                    LeaderboardData pointHistory = fetchPredictionPointHistory(intent.getExtras());
                    result = new BracketEvent(requestId, succeeded, pointHistory);
                    break;
                case "api.service.userdata":
                    fetchUserData();
                    result = new LogoutEvent(requestId, succeeded);
                    break;
                case "api.service.leaderboard_match":
                    result = buildLeaderboardResult(requestId, fetchLeaderboardMatch(intent.getExtras()));
                    break;
                case "api.service.challenge":
                    StatisticsData challenge = fetchChallenge(intent.getExtras());
                    result = new LoginEvent(requestId, succeeded, challenge);
                    break;
                case "api.service.challenge_celebrity":
                    ChallengeUser celebrity = fetchCelebrityChallenge();
                    result = new MatchEvent(requestId, succeeded, celebrity);
                    break;
                case "api.service.leaderboard_nearby_match":
                    result = buildNearbyResult(requestId, fetchLeaderboardNearbyMatch(intent.getExtras()));
                    break;
                case "api.service.action_register_notifications":
                    // This action posts no event, so the request id returned for it never gets a
                    // reply.
                    registerNotifications();
                    break;
                case "api.service.leaderboard_friends_match":
                    result = buildLeaderboardResult(requestId, fetchLeaderboardFriendsMatch(intent.getExtras()));
                    break;
                case "api.service.leaderboard_friends_nearby_match":
                    result = buildNearbyResult(requestId, fetchLeaderboardFriendsNearbyMatch(intent.getExtras()));
                    break;
                case "api.service.userdata_set":
                    setUserData(intent.getExtras());
                    result = new LogoutEvent(requestId, succeeded);
                    break;
                case "api.service.challenge_accept":
                    int challengeId = acceptChallenge(intent.getExtras());
                    result = new ScoreEvent(requestId, succeeded, challengeId);
                    break;
                case "api.service.challenge_cancel":
                    cancelChallenge(intent.getExtras());
                    result = new ResetEvent(requestId, succeeded);
                    break;
                case "api.service.challenge_friends":
                    List<MatchFriend> friends = fetchChallengeFriends(intent.getExtras());
                    result = new TeamsEvent(requestId, succeeded, friends);
                    break;
                case "api.service.action_leagues_list":
                    LeagueListing leagues = fetchLeaguesList(intent.getExtras());
                    result = new ProfileDataEvent(requestId, succeeded, leagues);
                    break;
                case "api.service.action_league":
                    LeagueUserResponse league = fetchLeague(intent.getExtras());
                    result = new LeagueEvent(requestId, succeeded, league);
                    break;
                case "api.service.action_league_members":
                    PagedItems members = fetchLeagueMembers(intent.getExtras());
                    result = new PlayersEvent(requestId, succeeded, members);
                    break;
                case "api.service.action_league_member":
                    updateLeagueMember(intent.getExtras());
                    result = new BaseEvent(requestId, succeeded);
                    break;
                case "api.service.action_league_join":
                    // The response variable declared here is reused by the create and code cases,
                    // which share the switch scope.
                    MessageResponse response = joinLeague(intent.getExtras());
                    result = new TournamentEvent(requestId, succeeded, response);
                    break;
                case "api.service.action_league_create":
                    response = createLeague(intent.getExtras());
                    result = new TournamentEvent(requestId, succeeded, response);
                    break;
                case "api.service.action_league_delete":
                    deleteLeague(intent.getExtras());
                    result = new BaseEvent(requestId, succeeded);
                    break;
                case "api.service.action_league_code":
                    response = lookupLeagueByCode(intent.getExtras());
                    result = new TournamentEvent(requestId, succeeded, response);
                    break;
                case "api.service.action_league_leaderboard":
                    result = buildLeaderboardResult(requestId, getLeagueLeaderboard(intent.getExtras()));
                    break;
                case "api.service.action_league_leaderboard_nearby":
                    result = buildNearbyResult(requestId, getLeagueLeaderboardNearby(intent.getExtras()));
                    break;
                // An unknown action leaves result null, so nothing is posted.
                default:
                    break;
            }
            // The event is posted on this worker thread after the handler has committed its Realm
            // writes.
            if (result != null) {
                BusProvider.getBus().post(result);
            }
        }
    }
}
