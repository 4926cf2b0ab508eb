package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Entry of Match3.match_friends. Int fields read 0 when their key is missing, so a sent 0 and an
 * absent value look the same.
 */
public class MatchFriend
extends RealmObject {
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
    @Expose
    @SerializedName(value = "home_team_prediction")
    private int homeTeamPrediction;
    @Expose
    @SerializedName(value = "away_team_prediction")
    private int awayTeamPrediction;
    @Expose
    @SerializedName(value = "points")
    private int points;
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
     * Here the prediction key maps to a Joker object, while in Match3 it maps to Prediction2.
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

    /**
     * Getter and setter letters do not pair. h() reads id, but h(int) writes awayTeamPrediction.
     * i(int) writes points and j(int) writes winner, while i() and j() read userId and
     * opponentUserId. k(int) writes winnerSet, but k() reads the season id.
     */
    public int h() {
        return this.id;
    }

    public int i() {
        return this.userId;
    }

    public int j() {
        return this.opponentUserId;
    }

    public int k() {
        return this.predictorMatchSeasonId;
    }

    public int l() {
        return this.predictorMatchChallengeId;
    }

    public int getPredictorMatchChallengeId() {
        return this.l();
    }

    public int m() {
        return this.fgMatchId;
    }

    public int getFgMatchId() {
        return this.m();
    }

    public int n() {
        return this.homeTeamPrediction;
    }

    public int getHomeTeamPrediction() {
        return this.n();
    }

    public int o() {
        return this.awayTeamPrediction;
    }

    public int getAwayTeamPrediction() {
        return this.o();
    }

    public int p() {
        return this.points;
    }

    public int getPoints() {
        return this.p();
    }

    /**
     * winner, winnerSet, userId, opponentUserId and the season id have no named getter and are
     * read only by letter.
     */
    public int q() {
        return this.winner;
    }

    public String r() {
        return this.screenName;
    }

    public String getScreenName() {
        return this.r();
    }

    public int s() {
        return this.winnerSet;
    }

    public Joker t() {
        return this.prediction;
    }

    public Joker getPrediction() {
        return this.t();
    }

    public void a(int value) {
        this.id = value;
    }

    public void b(int value) {
        this.userId = value;
    }

    public void c(int value) {
        this.opponentUserId = value;
    }

    public void d(int value) {
        this.predictorMatchSeasonId = value;
    }

    public void e(int value) {
        this.predictorMatchChallengeId = value;
    }

    public void f(int value) {
        this.fgMatchId = value;
    }

    public void g(int value) {
        this.homeTeamPrediction = value;
    }

    public void h(int value) {
        this.awayTeamPrediction = value;
    }

    public void i(int value) {
        this.points = value;
    }

    public void j(int value) {
        this.winner = value;
    }

    /**
     * a(String) sets screenName, a(int) sets id and a(Joker) sets prediction. The argument type
     * picks the field.
     */
    public void a(String value) {
        this.screenName = value;
    }

    public void k(int value) {
        this.winnerSet = value;
    }

    public void a(Joker joker) {
        this.prediction = joker;
    }
}
