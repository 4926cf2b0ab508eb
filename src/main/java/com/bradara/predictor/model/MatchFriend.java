/*
 * Holds one friend entry for a match as Gson parses it and Realm stores it: two user ids, season
 * and challenge ids, a match id, predicted home and away goals, points, two winner ints, a screen
 * name and a linked Joker read from the "prediction" key. Named getters read through the realmGet$
 * accessors so a managed proxy can supply values. The class has no Realm primary key, so storing
 * an entry again adds a row instead of replacing an earlier copy.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class MatchFriend
extends RealmObject {
    /**
     * Not marked as a key, so nothing here prevents two entries with the same id.
     */
    @Expose
    @SerializedName(value = "id")
    private int id;
    @Expose
    @SerializedName(value = "user_id")
    private int userId;
    @Expose
    @SerializedName(value = "opponent_user_id")
    private int opponentUserId;
    @Expose
    @SerializedName(value = "predictor_match_season_id")
    private int predictorMatchSeasonId;
    @Expose
    @SerializedName(value = "predictor_match_challenge_id")
    private int predictorMatchChallengeId;
    @Expose
    @SerializedName(value = "fg_match_id")
    private int fgMatchId;
    /**
     * Both predicted-goal fields default to 0 when their keys are absent, the same value as a
     * predicted 0.
     */
    @Expose
    @SerializedName(value = "home_team_prediction")
    private int homeTeamPrediction;
    @Expose
    @SerializedName(value = "away_team_prediction")
    private int awayTeamPrediction;
    @Expose
    @SerializedName(value = "points")
    private int points;
    /**
     * winner and winnerSet are ints, not booleans, so JSON true or false for them makes Gson
     * throw.
     */
    @Expose
    @SerializedName(value = "winner")
    private int winner;
    @Expose
    @SerializedName(value = "screen_name")
    private String screenName;
    @Expose
    @SerializedName(value = "winner_set")
    private int winnerSet;
    /**
     * Typed as Joker, not Prediction2 as in Match3; an absent key leaves it null on a parsed
     * entry, and getPrediction returns that null.
     */
    @Expose
    @SerializedName(value = "prediction")
    private Joker prediction;

    public MatchFriend() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public int realmGet$id() {
        return this.id;
    }

    public int realmGet$userId() {
        return this.userId;
    }

    public int realmGet$opponentUserId() {
        return this.opponentUserId;
    }

    public int realmGet$predictorMatchSeasonId() {
        return this.predictorMatchSeasonId;
    }

    public int realmGet$predictorMatchChallengeId() {
        return this.predictorMatchChallengeId;
    }

    public int getPredictorMatchChallengeId() {
        return this.realmGet$predictorMatchChallengeId();
    }

    public int realmGet$fgMatchId() {
        return this.fgMatchId;
    }

    public int getFgMatchId() {
        return this.realmGet$fgMatchId();
    }

    public int realmGet$homeTeamPrediction() {
        return this.homeTeamPrediction;
    }

    public int getHomeTeamPrediction() {
        return this.realmGet$homeTeamPrediction();
    }

    public int realmGet$awayTeamPrediction() {
        return this.awayTeamPrediction;
    }

    public int getAwayTeamPrediction() {
        return this.realmGet$awayTeamPrediction();
    }

    public int realmGet$points() {
        return this.points;
    }

    public int getPoints() {
        return this.realmGet$points();
    }

    /**
     * winner, winnerSet, userId, opponentUserId and the season id have no named getter and are
     * read only through their realmGet$ accessors.
     */
    public int realmGet$winner() {
        return this.winner;
    }

    public String realmGet$screenName() {
        return this.screenName;
    }

    public String getScreenName() {
        return this.realmGet$screenName();
    }

    public int realmGet$winnerSet() {
        return this.winnerSet;
    }

    public Joker realmGet$prediction() {
        return this.prediction;
    }

    /**
     * Callers that go on to Joker.getJoker face two possible nulls: this link and the Integer
     * inside it.
     */
    public Joker getPrediction() {
        return this.realmGet$prediction();
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public void realmSet$userId(int value) {
        this.userId = value;
    }

    public void realmSet$opponentUserId(int value) {
        this.opponentUserId = value;
    }

    public void realmSet$predictorMatchSeasonId(int value) {
        this.predictorMatchSeasonId = value;
    }

    public void realmSet$predictorMatchChallengeId(int value) {
        this.predictorMatchChallengeId = value;
    }

    public void realmSet$fgMatchId(int value) {
        this.fgMatchId = value;
    }

    public void realmSet$homeTeamPrediction(int value) {
        this.homeTeamPrediction = value;
    }

    public void realmSet$awayTeamPrediction(int value) {
        this.awayTeamPrediction = value;
    }

    public void realmSet$points(int value) {
        this.points = value;
    }

    public void realmSet$winner(int value) {
        this.winner = value;
    }

    public void realmSet$screenName(String value) {
        this.screenName = value;
    }

    public void realmSet$winnerSet(int value) {
        this.winnerSet = value;
    }

    /**
     * Replaces the link; on a managed entry this needs an open Realm write transaction.
     */
    public void realmSet$prediction(Joker joker) {
        this.prediction = joker;
    }
}
