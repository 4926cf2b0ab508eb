package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * predictorMatchPredictionId and id are Strings and may be null. Every other field is a primitive
 * that reads 0 when its key is missing.
 */
public class PredictionPoints
extends RealmObject {
    @Expose
    @SerializedName(value = "predictor_match_prediction_id")
    private String predictorMatchPredictionId;
    @Expose
    @SerializedName(value = "predictor_match_season_id")
    private int predictorMatchSeasonId;
    @Expose
    @SerializedName(value = "predictor_match_round_id")
    private int predictorMatchRoundId;
    @Expose
    @SerializedName(value = "user_id")
    private int userId;
    @Expose
    @SerializedName(value = "match_date_ts")
    private int matchDateTs;
    @Expose
    @SerializedName(value = "correct_score")
    private int correctScore;
    @Expose
    @SerializedName(value = "correct_result")
    private int correctResult;
    @Expose
    @SerializedName(value = "total_number_goals")
    private int totalNumberGoals;
    @Expose
    @SerializedName(value = "winning_margin")
    private int winningMargin;
    /**
     * A plain int, unlike Joker.joker which is an Integer, so a missing value reads 0, not null.
     */
    @Expose
    @SerializedName(value = "joker")
    private int joker;
    @Expose
    @SerializedName(value = "first_team_score")
    private int firstTeamScore;
    @Expose
    @SerializedName(value = "first_player_score")
    private int firstPlayerScore;
    @Expose
    @SerializedName(value = "points_calculated")
    private int pointsCalculated;
    /**
     * Stored as sent, not summed here from the per-category fields.
     */
    @Expose
    @SerializedName(value = "total_points")
    private int totalPoints;
    @Expose
    @SerializedName(value = "final_result")
    private int finalResult;
    @Expose
    @SerializedName(value = "created")
    private int created;
    /**
     * created and updated are int, while createdMc and updatedMc are long. Keep these long,
     * because narrowing to int wraps any value above 2,147,483,647.
     */
    @Expose
    @SerializedName(value = "created_mc")
    private long createdMc;
    @Expose
    @SerializedName(value = "updated")
    private int updated;
    @Expose
    @SerializedName(value = "updated_mc")
    private long updatedMc;
    @Expose
    @SerializedName(value = "id")
    private String id;

    public PredictionPoints() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String f() {
        return this.predictorMatchPredictionId;
    }

    public int g() {
        return this.predictorMatchSeasonId;
    }

    public int h() {
        return this.predictorMatchRoundId;
    }

    public int i() {
        return this.userId;
    }

    public int getUserId() {
        return this.i();
    }

    public int j() {
        return this.matchDateTs;
    }

    public int k() {
        return this.correctScore;
    }

    public int l() {
        return this.correctResult;
    }

    public int m() {
        return this.totalNumberGoals;
    }

    public int n() {
        return this.winningMargin;
    }

    public int o() {
        return this.joker;
    }

    public int p() {
        return this.firstTeamScore;
    }

    public int getFirstTeamScore() {
        return this.p();
    }

    public int q() {
        return this.firstPlayerScore;
    }

    public int getFirstPlayerScore() {
        return this.q();
    }

    public int r() {
        return this.pointsCalculated;
    }

    public int getPointsCalculated() {
        return this.r();
    }

    public int s() {
        return this.totalPoints;
    }

    public int getTotalPoints() {
        return this.s();
    }

    public int t() {
        return this.finalResult;
    }

    public int u() {
        return this.created;
    }

    public long v() {
        return this.createdMc;
    }

    public int w() {
        return this.updated;
    }

    public long x() {
        return this.updatedMc;
    }

    public String y() {
        return this.id;
    }

    /**
     * Setter letters shift against the getters. f() reads predictorMatchPredictionId, but f(int)
     * writes correctResult, and o() reads joker while o(int) writes created. a(String), a(int) and
     * a(long) set predictorMatchPredictionId, the season id and createdMc. b(String), b(int) and
     * b(long) set id, the round id and updatedMc. Match a setter by its parameter type, not by the
     * getter's letter.
     */
    public void a(String value) {
        this.predictorMatchPredictionId = value;
    }

    public void a(int value) {
        this.predictorMatchSeasonId = value;
    }

    public void b(int value) {
        this.predictorMatchRoundId = value;
    }

    public void c(int value) {
        this.userId = value;
    }

    public void d(int value) {
        this.matchDateTs = value;
    }

    public void e(int value) {
        this.correctScore = value;
    }

    public void f(int value) {
        this.correctResult = value;
    }

    public void g(int value) {
        this.totalNumberGoals = value;
    }

    public void h(int value) {
        this.winningMargin = value;
    }

    public void i(int value) {
        this.joker = value;
    }

    public void j(int value) {
        this.firstTeamScore = value;
    }

    public void k(int value) {
        this.firstPlayerScore = value;
    }

    public void l(int value) {
        this.pointsCalculated = value;
    }

    public void m(int value) {
        this.totalPoints = value;
    }

    public void n(int value) {
        this.finalResult = value;
    }

    public void o(int value) {
        this.created = value;
    }

    public void a(long value) {
        this.createdMc = value;
    }

    public void p(int value) {
        this.updated = value;
    }

    public void b(long value) {
        this.updatedMc = value;
    }

    public void b(String value) {
        this.id = value;
    }
}
