/*
 * Models one match as Gson parses it from JSON and Realm stores it, keyed by the integer id.
 * Scalar fields hold scores, penalty scores, int and boolean flags and preformatted date strings.
 * Linked fields point to the two Team objects, a Prediction2 with its PredictionPoints, a
 * MostPopularPrediction and a list of MatchFriend entries. Gson writes the fields directly, so a
 * parsed object carries its values in them, while the managed copy Realm returns serves reads and
 * writes through overridden realmGet$/realmSet$ accessors.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Match3 extends RealmObject {

    /**
     * Link to the points for this match's prediction; an absent key leaves it null on a parsed
     * object, and getPredictionPoints passes that null on.
     */
    @Expose
    @SerializedName(value = "prediction_points")
    private PredictionPoints predictionPoints;

    /**
     * Gson builds a separate Team for each of "home_team" and "away_team", and the goal and
     * pen-goal fields below keep the same home/away split.
     */
    @Expose
    @SerializedName(value = "home_team")
    private Team homeTeam;

    @Expose
    @SerializedName(value = "away_team")
    private Team awayTeam;

    /**
     * To-many link. On a parsed, unmanaged object an absent or null "match_friends" key leaves
     * this null rather than empty, so callers of getMatchFriends must check before iterating.
     */
    @Expose
    @SerializedName(value = "match_friends")
    private RealmList<MatchFriend> matchFriends;

    @Expose
    @SerializedName(value = "most_popular_prediction")
    private MostPopularPrediction mostPopularPrediction;

    /**
     * Typed as Prediction2, whereas MatchFriend.prediction is a Joker, although both are read from
     * a "prediction" key.
     */
    @Expose
    @SerializedName(value = "prediction")
    private Prediction2 prediction;

    /**
     * Realm needs this public no-argument constructor to create instances and Gson uses it when
     * parsing; a plain Match3 is not a RealmObjectProxy and skips the injection.
     */
    public Match3() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    /**
     * Primary key: Realm keeps at most one Match3 per id, and an update-style write such as
     * copyToRealmOrUpdate replaces the stored match with that id. Because the field is an int, a
     * JSON object without "id" yields 0, so every such match would share key 0.
     */
    @Expose
    @SerializedName(value = "id")
    @PrimaryKey
    private int id;

    /**
     * Each field has a realmGet$/realmSet$ accessor pair that a managed Realm proxy overrides.
     * Getters below read through these, not the fields, so a subclass such as the Realm proxy
     * checked for in the constructor can supply the value.
     */
    public int realmGet$id() {
        return id;
    }

    /**
     * Several fields have no named getter and are read only through their realmGet$ accessors:
     * the fg_feed ids, reason_win, round, tournament_phase, season, date_time_ymd and the two
     * pen-plus totals.
     */
    @Expose
    @SerializedName(value = "fg_feed_home_team_id")
    private int fgFeedHomeTeamId;

    public int realmGet$fgFeedHomeTeamId() {
        return fgFeedHomeTeamId;
    }

    @Expose
    @SerializedName(value = "fg_feed_away_team_id")
    private int fgFeedAwayTeamId;

    public int realmGet$fgFeedAwayTeamId() {
        return fgFeedAwayTeamId;
    }

    /**
     * Stored as given; nothing here compares the winner id with the team ids or the goal counts.
     */
    @Expose
    @SerializedName(value = "fg_feed_winner_team_id")
    private int fgFeedWinnerTeamId;

    public int realmGet$fgFeedWinnerTeamId() {
        return fgFeedWinnerTeamId;
    }

    @Expose
    @SerializedName(value = "fg_feed_group_id")
    private int fgFeedGroupId;

    public int realmGet$fgFeedGroupId() {
        return fgFeedGroupId;
    }

    @Expose
    @SerializedName(value = "matchday_id")
    private int matchdayId;

    public int realmGet$matchdayId() {
        return matchdayId;
    }

    @Expose
    @SerializedName(value = "away_goals")
    private int awayGoals;

    public int realmGet$awayGoals() {
        return awayGoals;
    }

    /**
     * dateTime is a plain int read from "date_time", while the three date strings come already
     * formatted from the JSON; nothing here derives one from another.
     */
    @Expose
    @SerializedName(value = "date_time")
    private int dateTime;

    public int realmGet$dateTime() {
        return dateTime;
    }

    @Expose
    @SerializedName(value = "date_time_ymd")
    private String dateTimeYmd;

    public String realmGet$dateTimeYmd() {
        return dateTimeYmd;
    }

    @Expose
    @SerializedName(value = "date_time_d_month")
    private String dateTimeDMonth;

    public String realmGet$dateTimeDMonth() {
        return dateTimeDMonth;
    }

    @Expose
    @SerializedName(value = "date_time_h_m")
    private String dateTimeHM;

    public String realmGet$dateTimeHM() {
        return dateTimeHM;
    }

    /**
     * live and hasPenalties are booleans, whereas hasPlayers and useBonusPoints are ints, so the
     * JSON must send true/false for the first pair and numbers for the second; Gson throws when a
     * number arrives for a boolean field or the reverse.
     */
    @Expose
    @SerializedName(value = "is_live")
    private boolean live;

    public boolean realmGet$live() {
        return live;
    }

    @Expose
    @SerializedName(value = "home_goals")
    private int homeGoals;

    public int realmGet$homeGoals() {
        return homeGoals;
    }

    @Expose
    @SerializedName(value = "reason_win")
    private int reasonWin;

    public int realmGet$reasonWin() {
        return reasonWin;
    }

    @Expose
    @SerializedName(value = "fg_feed_round_id")
    private int fgFeedRoundId;

    public int realmGet$fgFeedRoundId() {
        return fgFeedRoundId;
    }

    @Expose
    @SerializedName(value = "tournament_phase")
    private int tournamentPhase;

    public int realmGet$tournamentPhase() {
        return tournamentPhase;
    }

    @Expose
    @SerializedName(value = "fg_predictor_season_id")
    private int fgPredictorSeasonId;

    public int realmGet$fgPredictorSeasonId() {
        return fgPredictorSeasonId;
    }

    @Expose
    @SerializedName(value = "status")
    private int status;

    public int realmGet$status() {
        return status;
    }

    @Expose
    @SerializedName(value = "has_players")
    private int hasPlayers;

    public int realmGet$hasPlayers() {
        return hasPlayers;
    }

    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    @Expose
    @SerializedName(value = "available_at")
    private String availableAt;

    public String realmGet$availableAt() {
        return availableAt;
    }

    @Expose
    @SerializedName(value = "use_bonus_points")
    private int useBonusPoints;

    public int realmGet$useBonusPoints() {
        return useBonusPoints;
    }

    @Expose
    @SerializedName(value = "has_penalties")
    private boolean hasPenalties;

    public boolean realmGet$hasPenalties() {
        return hasPenalties;
    }

    /**
     * Both pen-goal fields default to 0 when their keys are absent, the same value as a real 0.
     */
    @Expose
    @SerializedName(value = "home_pen_goals")
    private int homePenGoals;

    public int realmGet$homePenGoals() {
        return homePenGoals;
    }

    @Expose
    @SerializedName(value = "away_pen_goals")
    private int awayPenGoals;

    public int realmGet$awayPenGoals() {
        return awayPenGoals;
    }

    /**
     * Read from its own key and never computed here as homePenGoals plus homeGoals, so the two can
     * disagree if the JSON values do, and changing one field does not update the other.
     */
    @Expose
    @SerializedName(value = "home_pen_plus_home_goals")
    private int homePenPlusHomeGoals;

    public int realmGet$homePenPlusHomeGoals() {
        return homePenPlusHomeGoals;
    }

    @Expose
    @SerializedName(value = "away_pen_plus_away_goals")
    private int awayPenPlusAwayGoals;

    public int realmGet$awayPenPlusAwayGoals() {
        return awayPenPlusAwayGoals;
    }

    public Prediction2 realmGet$prediction() {
        return prediction;
    }

    public PredictionPoints realmGet$predictionPoints() {
        return predictionPoints;
    }

    public Team realmGet$homeTeam() {
        return homeTeam;
    }

    public Team realmGet$awayTeam() {
        return awayTeam;
    }

    /**
     * Returns the list without an element type. getMatchFriends presents it as
     * RealmList<MatchFriend>, so only MatchFriend elements belong in the list given to
     * realmSet$matchFriends(RealmList).
     */
    public RealmList realmGet$matchFriends() {
        return matchFriends;
    }

    public MostPopularPrediction realmGet$mostPopularPrediction() {
        return mostPopularPrediction;
    }

    /**
     * Each named getter defers to its realmGet$ accessor, not the field, so it stays in line with
     * any proxy override.
     */
    public int getId() {
        return realmGet$id();
    }

    public int getMatchdayId() {
        return realmGet$matchdayId();
    }

    /**
     * The goal getters return 0 both when the key was absent and for a real score of 0, since the
     * int fields default to 0.
     */
    public int getAwayGoals() {
        return realmGet$awayGoals();
    }

    public int getDateTime() {
        return realmGet$dateTime();
    }

    public String getDateTimeDMonth() {
        return realmGet$dateTimeDMonth();
    }

    public String getDateTimeHM() {
        return realmGet$dateTimeHM();
    }

    public boolean isLive() {
        return realmGet$live();
    }

    public int getHomeGoals() {
        return realmGet$homeGoals();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public int getHasPlayers() {
        return realmGet$hasPlayers();
    }

    public String getAvailableAt() {
        return realmGet$availableAt();
    }

    public int getUseBonusPoints() {
        return realmGet$useBonusPoints();
    }

    public boolean isHasPenalties() {
        return realmGet$hasPenalties();
    }

    public int getHomePenGoals() {
        return realmGet$homePenGoals();
    }

    public int getAwayPenGoals() {
        return realmGet$awayPenGoals();
    }

    public Prediction2 getPrediction() {
        return realmGet$prediction();
    }

    public PredictionPoints getPredictionPoints() {
        return realmGet$predictionPoints();
    }

    public Team getHomeTeam() {
        return realmGet$homeTeam();
    }

    public Team getAwayTeam() {
        return realmGet$awayTeam();
    }

    /**
     * Unchecked conversion from the raw list; an element of another type would only fail, with a
     * ClassCastException, when it is read as a MatchFriend.
     */
    public RealmList<MatchFriend> getMatchFriends() {
        return realmGet$matchFriends();
    }

    public MostPopularPrediction getMostPopularPrediction() {
        return realmGet$mostPopularPrediction();
    }

    /**
     * Realm does not allow the primary key of a managed object to be changed, so this setter is
     * meant for objects not yet stored.
     */
    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$fgFeedHomeTeamId(int fgFeedHomeTeamId) {
        this.fgFeedHomeTeamId = fgFeedHomeTeamId;
    }

    public void realmSet$fgFeedAwayTeamId(int fgFeedAwayTeamId) {
        this.fgFeedAwayTeamId = fgFeedAwayTeamId;
    }

    public void realmSet$fgFeedWinnerTeamId(int fgFeedWinnerTeamId) {
        this.fgFeedWinnerTeamId = fgFeedWinnerTeamId;
    }

    public void realmSet$fgFeedGroupId(int fgFeedGroupId) {
        this.fgFeedGroupId = fgFeedGroupId;
    }

    public void realmSet$matchdayId(int matchdayId) {
        this.matchdayId = matchdayId;
    }

    public void realmSet$awayGoals(int awayGoals) {
        this.awayGoals = awayGoals;
    }

    public void realmSet$dateTime(int dateTime) {
        this.dateTime = dateTime;
    }

    public void realmSet$dateTimeYmd(String dateTimeYmd) {
        this.dateTimeYmd = dateTimeYmd;
    }

    public void realmSet$dateTimeDMonth(String dateTimeDMonth) {
        this.dateTimeDMonth = dateTimeDMonth;
    }

    public void realmSet$dateTimeHM(String dateTimeHM) {
        this.dateTimeHM = dateTimeHM;
    }

    public void realmSet$live(boolean value) {
        this.live = value;
    }

    public void realmSet$homeGoals(int homeGoals) {
        this.homeGoals = homeGoals;
    }

    public void realmSet$reasonWin(int reasonWin) {
        this.reasonWin = reasonWin;
    }

    public void realmSet$fgFeedRoundId(int fgFeedRoundId) {
        this.fgFeedRoundId = fgFeedRoundId;
    }

    public void realmSet$tournamentPhase(int tournamentPhase) {
        this.tournamentPhase = tournamentPhase;
    }

    public void realmSet$fgPredictorSeasonId(int fgPredictorSeasonId) {
        this.fgPredictorSeasonId = fgPredictorSeasonId;
    }

    public void realmSet$status(int status) {
        this.status = status;
    }

    public void realmSet$hasPlayers(int hasPlayers) {
        this.hasPlayers = hasPlayers;
    }

    public void realmSet$availableAt(String availableAt) {
        this.availableAt = availableAt;
    }

    public void realmSet$useBonusPoints(int useBonusPoints) {
        this.useBonusPoints = useBonusPoints;
    }

    public void realmSet$hasPenalties(boolean value) {
        this.hasPenalties = value;
    }

    public void realmSet$homePenGoals(int homePenGoals) {
        this.homePenGoals = homePenGoals;
    }

    public void realmSet$awayPenGoals(int awayPenGoals) {
        this.awayPenGoals = awayPenGoals;
    }

    public void realmSet$homePenPlusHomeGoals(int homePenPlusHomeGoals) {
        this.homePenPlusHomeGoals = homePenPlusHomeGoals;
    }

    public void realmSet$awayPenPlusAwayGoals(int awayPenPlusAwayGoals) {
        this.awayPenPlusAwayGoals = awayPenPlusAwayGoals;
    }

    /**
     * The only named setter. It goes through realmSet$prediction(Prediction2) for the same reason
     * the getters use accessors.
     */
    public void setPrediction(Prediction2 prediction) {
        // On a managed Match3 the proxy's override writes to Realm, which needs an open write
        // transaction; on an unmanaged one it only sets the field.
        this.realmSet$prediction(prediction);
    }

    public void realmSet$prediction(Prediction2 prediction) {
        this.prediction = prediction;
    }

    public void realmSet$predictionPoints(PredictionPoints predictionPoints) {
        this.predictionPoints = predictionPoints;
    }

    public void realmSet$homeTeam(Team team) {
        this.homeTeam = team;
    }

    public void realmSet$awayTeam(Team team) {
        this.awayTeam = team;
    }

    /**
     * Keeps the given list reference without copying, so on an unmanaged object later changes to
     * that list show through getMatchFriends.
     */
    public void realmSet$matchFriends(RealmList matchFriends) {
        this.matchFriends = matchFriends;
    }

    /**
     * Replaces the link; passing null clears it.
     */
    public void realmSet$mostPopularPrediction(MostPopularPrediction mostPopularPrediction) {
        this.mostPopularPrediction = mostPopularPrediction;
    }
}
