/*
 * Holds one match record that Gson parses from JSON and Realm persists. Each @SerializedName maps
 * a snake_case JSON key to a field, and @Expose marks the field for Gson instances built to skip
 * unexposed fields. Every field is a primitive int or boolean, so a key missing from the JSON
 * leaves 0 or false rather than null. The class has only plain getters and setters and no logic.
 * Prediction2 holds a Match4 in its match field, so these records also reach Realm as links from
 * stored predictions.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Match4 extends RealmObject {

    @Expose
    @SerializedName("id")
    private int matchId;
    @Expose
    @SerializedName("feed_id")
    private int feedId;
    /**
     * Round, team, group and winner ids come in pairs: a plain feed id and an fg-prefixed one.
     * Each is read from its own key, and nothing here checks that the two agree.
     */
    @Expose
    @SerializedName("feed_round_id")
    private int feedRoundId;
    @Expose
    @SerializedName("fg_feed_round_id")
    private int fgFeedRoundId;
    @Expose
    @SerializedName("feed_home_team_id")
    private int feedHomeTeamId;
    @Expose
    @SerializedName("fg_feed_home_team_id")
    private int fgFeedHomeTeamId;
    @Expose
    @SerializedName("feed_away_team_id")
    private int feedAwayTeamId;
    @Expose
    @SerializedName("fg_feed_away_team_id")
    private int fgFeedAwayTeamId;
    @Expose
    @SerializedName("fg_predictor_season_id")
    private int fgPredictorSeasonId;
    @Expose
    @SerializedName("tournament_phase")
    private int tournamentPhase;
    /**
     * Stored as an int, so a JSON number beyond Integer.MAX_VALUE makes Gson fail to parse rather
     * than wrap.
     */
    @Expose
    @SerializedName("date_time")
    private int dateTime;
    @Expose
    @SerializedName("feed_group_id")
    private int feedGroupId;
    @Expose
    @SerializedName("matchday_id")
    private int matchdayId;
    @Expose
    @SerializedName("fg_feed_group_id")
    private int fgFeedGroupId;
    /**
     * Both goal counts are 0 when their keys are absent, which reads the same as a real score of
     * 0.
     */
    @Expose
    @SerializedName("home_goals")
    private int homeGoals;
    @Expose
    @SerializedName("away_goals")
    private int awayGoals;
    /**
     * The win reason and the winner ids are stored as received. Nothing here checks them against
     * homeGoals and awayGoals.
     */
    @Expose
    @SerializedName("reason_win")
    private int reasonWin;
    @Expose
    @SerializedName("fg_feed_winner_team_id")
    private int fgFeedWinnerTeamId;
    @Expose
    @SerializedName("feed_winner_team_id")
    private int feedWinnerTeamId;
    /**
     * Kept as an int as in the JSON, unlike the two hide flags below, which are booleans.
     */
    @Expose
    @SerializedName("has_players")
    private int hasPlayers;
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * The two hide flags are written through their setters near the top of the class and read
     * through the is-prefixed getters at the end.
     */
    @Expose
    @SerializedName("hide_add")
    private boolean hideAdd;
    @Expose
    @SerializedName("hide_delete")
    private boolean hideDelete;

    public Match4() {
        // Managed Realm proxies need their object context set up on creation.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getMatchId() {
        return this.matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setHideAdd(boolean hideAdd) {
        this.hideAdd = hideAdd;
    }

    public int getFeedId() {
        return this.feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    public int getFeedRoundId() {
        return this.feedRoundId;
    }

    public void setFeedRoundId(int feedRoundId) {
        this.feedRoundId = feedRoundId;
    }

    public int getFgFeedRoundId() {
        return this.fgFeedRoundId;
    }

    public void setFgFeedRoundId(int fgFeedRoundId) {
        this.fgFeedRoundId = fgFeedRoundId;
    }

    public int getFeedHomeTeamId() {
        return this.feedHomeTeamId;
    }

    public void setFeedHomeTeamId(int feedHomeTeamId) {
        this.feedHomeTeamId = feedHomeTeamId;
    }

    public int getFgFeedHomeTeamId() {
        return this.fgFeedHomeTeamId;
    }

    public void setFgFeedHomeTeamId(int fgFeedHomeTeamId) {
        this.fgFeedHomeTeamId = fgFeedHomeTeamId;
    }

    public int getFeedAwayTeamId() {
        return this.feedAwayTeamId;
    }

    public void setFeedAwayTeamId(int feedAwayTeamId) {
        this.feedAwayTeamId = feedAwayTeamId;
    }

    public int getFgFeedAwayTeamId() {
        return this.fgFeedAwayTeamId;
    }

    public void setFgFeedAwayTeamId(int fgFeedAwayTeamId) {
        this.fgFeedAwayTeamId = fgFeedAwayTeamId;
    }

    public int getFgPredictorSeasonId() {
        return this.fgPredictorSeasonId;
    }

    public void setFgPredictorSeasonId(int fgPredictorSeasonId) {
        this.fgPredictorSeasonId = fgPredictorSeasonId;
    }

    public int getTournamentPhase() {
        return this.tournamentPhase;
    }

    public void setTournamentPhase(int tournamentPhase) {
        this.tournamentPhase = tournamentPhase;
    }

    public int getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(int dateTime) {
        this.dateTime = dateTime;
    }

    public int getFeedGroupId() {
        return this.feedGroupId;
    }

    public void setFeedGroupId(int feedGroupId) {
        this.feedGroupId = feedGroupId;
    }

    public int getMatchdayId() {
        return this.matchdayId;
    }

    public void setMatchdayId(int matchdayId) {
        this.matchdayId = matchdayId;
    }

    public int getFgFeedGroupId() {
        return this.fgFeedGroupId;
    }

    public void setFgFeedGroupId(int fgFeedGroupId) {
        this.fgFeedGroupId = fgFeedGroupId;
    }

    public int getHomeGoals() {
        return this.homeGoals;
    }

    public void setHomeGoals(int homeGoals) {
        this.homeGoals = homeGoals;
    }

    public int getAwayGoals() {
        return this.awayGoals;
    }

    public void setAwayGoals(int awayGoals) {
        this.awayGoals = awayGoals;
    }

    public int getReasonWin() {
        return this.reasonWin;
    }

    public void setReasonWin(int reasonWin) {
        this.reasonWin = reasonWin;
    }

    public int getFgFeedWinnerTeamId() {
        return this.fgFeedWinnerTeamId;
    }

    public void setFgFeedWinnerTeamId(int fgFeedWinnerTeamId) {
        this.fgFeedWinnerTeamId = fgFeedWinnerTeamId;
    }

    public int getFeedWinnerTeamId() {
        return this.feedWinnerTeamId;
    }

    public void setFeedWinnerTeamId(int feedWinnerTeamId) {
        this.feedWinnerTeamId = feedWinnerTeamId;
    }

    public int getHasPlayers() {
        return this.hasPlayers;
    }

    public void setHasPlayers(int hasPlayers) {
        this.hasPlayers = hasPlayers;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Boolean getters use the is prefix, while int flags such as hasPlayers use get.
     */
    public boolean isHideAdd() {
        return this.hideAdd;
    }

    public boolean isHideDelete() {
        return this.hideDelete;
    }
}
