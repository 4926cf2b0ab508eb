/*
 * Holds the points breakdown for one prediction as Gson reads it and Realm stores it: ids for the
 * prediction, season, round and user, a match timestamp, several int scoring fields, a total, and
 * created and updated values in two widths. Named getters exist for the user id, the two
 * first-score fields, pointsCalculated and totalPoints; the rest are read through realmGet$
 * accessors that a managed proxy overrides. Nothing here sums the scoring fields, so totalPoints
 * is whatever the JSON gave.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PredictionPoints
extends RealmObject {
    /**
     * predictorMatchPredictionId and id are Strings while the other ids are ints; neither is a
     * Realm primary key, so stored copies are not merged on either.
     */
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
     * An int here, whereas Joker.joker is a nullable Integer; an absent key gives 0 here but null
     * there.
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
    /**
     * An int, not a boolean, so Gson throws if the JSON sends true or false for it.
     */
    @Expose
    @SerializedName(value = "points_calculated")
    private int pointsCalculated;
    /**
     * Taken as given and not checked against the fields above; a missing key makes getTotalPoints
     * return 0.
     */
    @Expose
    @SerializedName(value = "total_points")
    private int totalPoints;
    @Expose
    @SerializedName(value = "final_result")
    private int finalResult;
    /**
     * created and updated are ints while createdMc and updatedMc are longs; Gson throws a number
     * format error if a value beyond the int range arrives for one of the int fields.
     */
    @Expose
    @SerializedName(value = "created")
    private int created;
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

    /**
     * Public no-argument constructor, which Realm needs to create instances and Gson uses when
     * parsing.
     */
    public PredictionPoints() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String realmGet$predictorMatchPredictionId() {
        return this.predictorMatchPredictionId;
    }

    public int realmGet$predictorMatchSeasonId() {
        return this.predictorMatchSeasonId;
    }

    public int realmGet$predictorMatchRoundId() {
        return this.predictorMatchRoundId;
    }

    public int realmGet$userId() {
        return this.userId;
    }

    public int getUserId() {
        return this.realmGet$userId();
    }

    public int realmGet$matchDateTs() {
        return this.matchDateTs;
    }

    public int realmGet$correctScore() {
        return this.correctScore;
    }

    public int realmGet$correctResult() {
        return this.correctResult;
    }

    public int realmGet$totalNumberGoals() {
        return this.totalNumberGoals;
    }

    public int realmGet$winningMargin() {
        return this.winningMargin;
    }

    public int realmGet$joker() {
        return this.joker;
    }

    public int realmGet$firstTeamScore() {
        return this.firstTeamScore;
    }

    public int getFirstTeamScore() {
        return this.realmGet$firstTeamScore();
    }

    public int realmGet$firstPlayerScore() {
        return this.firstPlayerScore;
    }

    public int getFirstPlayerScore() {
        return this.realmGet$firstPlayerScore();
    }

    public int realmGet$pointsCalculated() {
        return this.pointsCalculated;
    }

    /**
     * Returns the raw int; any test for non-zero is left to callers.
     */
    public int getPointsCalculated() {
        return this.realmGet$pointsCalculated();
    }

    public int realmGet$totalPoints() {
        return this.totalPoints;
    }

    public int getTotalPoints() {
        return this.realmGet$totalPoints();
    }

    public int realmGet$finalResult() {
        return this.finalResult;
    }

    public int realmGet$created() {
        return this.created;
    }

    public long realmGet$createdMc() {
        return this.createdMc;
    }

    public int realmGet$updated() {
        return this.updated;
    }

    public long realmGet$updatedMc() {
        return this.updatedMc;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$predictorMatchPredictionId(String value) {
        this.predictorMatchPredictionId = value;
    }

    public void realmSet$predictorMatchSeasonId(int value) {
        this.predictorMatchSeasonId = value;
    }

    public void realmSet$predictorMatchRoundId(int value) {
        this.predictorMatchRoundId = value;
    }

    public void realmSet$userId(int value) {
        this.userId = value;
    }

    public void realmSet$matchDateTs(int value) {
        this.matchDateTs = value;
    }

    public void realmSet$correctScore(int value) {
        this.correctScore = value;
    }

    public void realmSet$correctResult(int value) {
        this.correctResult = value;
    }

    public void realmSet$totalNumberGoals(int value) {
        this.totalNumberGoals = value;
    }

    public void realmSet$winningMargin(int value) {
        this.winningMargin = value;
    }

    public void realmSet$joker(int value) {
        this.joker = value;
    }

    public void realmSet$firstTeamScore(int value) {
        this.firstTeamScore = value;
    }

    public void realmSet$firstPlayerScore(int value) {
        this.firstPlayerScore = value;
    }

    public void realmSet$pointsCalculated(int value) {
        this.pointsCalculated = value;
    }

    public void realmSet$totalPoints(int value) {
        this.totalPoints = value;
    }

    public void realmSet$finalResult(int value) {
        this.finalResult = value;
    }

    public void realmSet$created(int value) {
        this.created = value;
    }

    public void realmSet$createdMc(long value) {
        this.createdMc = value;
    }

    public void realmSet$updated(int value) {
        this.updated = value;
    }

    public void realmSet$updatedMc(long value) {
        this.updatedMc = value;
    }

    /**
     * Sets the id as given; since it is not a primary key, Realm does not reject an id already in
     * use.
     */
    public void realmSet$id(String value) {
        this.id = value;
    }
}
