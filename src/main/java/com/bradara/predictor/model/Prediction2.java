/*
 * Holds one user's prediction for a match, parsed from JSON by Gson and stored by Realm under the
 * String primary key id. Predicted scores, first-scorer choices, the joker and server-side values
 * such as winner and maxpointcount are plain fields, and the match field links the full Match4
 * record. Several accessors forward to a companion method ending in Value, for example
 * getTeam1Prediction to getTeam1PredictionValue and getId to getIdValue. Both names read or write
 * the same field. No method computes anything, so fields that look derived hold whatever was last
 * set.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Prediction2 extends RealmObject {

    /**
     * A user id and a separate anonymous hash are both kept. Nothing here requires either one, so
     * a prediction may carry only one of them.
     */
    @Expose
    @SerializedName("user_id")
    private int userId;
    @Expose
    @SerializedName("anonymous_hash")
    private String anonymousHash;
    /**
     * Kept alongside the linked match object. The class never checks that it matches any id held
     * by that Match4.
     */
    @Expose
    @SerializedName("fg_match_id")
    private int fgMatchId;
    @Expose
    @SerializedName("predictor_match_season_id")
    private int predictorMatchSeasonId;
    @Expose
    @SerializedName("predictor_match_round_id")
    private int predictorMatchRoundId;
    /**
     * The team1 and team2 ids pair with team1Prediction and team2Prediction by number. Nothing
     * here ties them to the home or away fields of Match4.
     */
    @Expose
    @SerializedName("team_1_id")
    private int team1Id;
    @Expose
    @SerializedName("team_2_id")
    private int team2Id;
    @Expose
    @SerializedName("team_1_prediction")
    private int team1Prediction;
    @Expose
    @SerializedName("team_2_prediction")
    private int team2Prediction;
    @Expose
    @SerializedName("first_team_to_score_type")
    private int firstTeamToScoreType;
    @Expose
    @SerializedName("first_team_to_score")
    private int firstTeamToScore;
    @Expose
    @SerializedName("first_player_to_score")
    private int firstPlayerToScore;
    @Expose
    @SerializedName("first_player_to_score_type")
    private int firstPlayerToScoreType;
    /**
     * setJoker goes through setJokerValue, and getJoker goes through getJokerValue, so all four
     * methods touch this one field.
     */
    @Expose
    @SerializedName("joker")
    private int joker;
    /**
     * Not derived from the two predicted scores. With predictions 2 and 1, goalsTotal is whatever
     * setGoalsTotal last stored (0 if never set), not 3, and goalsDifference is not 1 unless it
     * was set so.
     */
    @Expose
    @SerializedName("goals_total")
    private int goalsTotal;
    @Expose
    @SerializedName("goals_difference")
    private int goalsDifference;
    /**
     * created and updated are plain ints as received. No setter here touches updated except
     * setUpdated itself.
     */
    @Expose
    @SerializedName("created")
    private int created;
    @Expose
    @SerializedName("updated")
    private int updated;
    /**
     * A Realm link to a Match4. It is null until setMatch or Gson fills it, so callers of getMatch
     * must handle null.
     */
    @Expose
    @SerializedName("match")
    private Match4 match;
    /**
     * The same value is read by both getCanChange and isCanChange.
     */
    @Expose
    @SerializedName("can_change")
    private boolean canChange;
    /**
     * As the Realm primary key, it allows at most one stored Prediction2 per id value. Unlike most
     * ids in these models, it is a String.
     */
    @Expose
    @SerializedName("id")
    @PrimaryKey
    private String id;
    @Expose
    @SerializedName("prediction_points_id")
    private String predictionPointsId;
    @Expose
    @SerializedName("winner")
    private int winner;
    /**
     * The JSON key has no underscores, unlike the other keys, so the mapping depends on this exact
     * spelling.
     */
    @Expose
    @SerializedName("maxpointcount")
    private int maxPointCount;

    public Prediction2() {
        // Managed Realm proxies need their object context set up on creation.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Forwards to getAnonymousHashValue, which returns the raw field.
     */
    public String getAnonymousHash() {
        return this.getAnonymousHashValue();
    }


    /**
     * Forwards to setJokerValue, so either setter gives the same result.
     */
    public void setJoker(int joker) {
        this.setJokerValue(joker);
    }

    public int getGoalsDifference() {
        return this.goalsDifference;
    }

    public int getCreated() {
        return this.created;
    }

    public int getUpdated() {
        return this.updated;
    }

    public Match4 getMatch() {
        return this.match;
    }

    public void setMatch(Match4 match) {
        this.match = match;
    }

    public void setAnonymousHash(String anonymousHash) {
        this.anonymousHash = anonymousHash;
    }

    public boolean getCanChange() {
        return this.canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    /**
     * Forwards to getTeam1PredictionValue. getTeam2Prediction works the same way for team 2.
     */
    public int getTeam1Prediction() {
        return this.getTeam1PredictionValue();
    }


    /**
     * Forwards to setMaxPointCountValue, and getMaxPointCount reads back through
     * getMaxPointCountValue.
     */
    public void setMaxPointCount(int maxPointCount) {
        this.setMaxPointCountValue(maxPointCount);
    }

    public String getIdValue() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTeam2Prediction() {
        return this.getTeam2PredictionValue();
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPredictionPointsId() {
        return this.predictionPointsId;
    }

    public void setPredictionPointsId(String predictionPointsId) {
        this.predictionPointsId = predictionPointsId;
    }

    public int getWinner() {
        return this.winner;
    }

    /**
     * The four first-scorer getters each forward to the matching method ending in Value, while
     * their setters write the fields directly.
     */
    public int getFirstTeamToScoreType() {
        return this.getFirstTeamToScoreTypeValue();
    }

    public void setFgMatchId(int fgMatchId) {
        this.fgMatchId = fgMatchId;
    }

    public int getFirstTeamToScore() {
        return this.getFirstTeamToScoreValue();
    }

    public void setPredictorMatchSeasonId(int predictorMatchSeasonId) {
        this.predictorMatchSeasonId = predictorMatchSeasonId;
    }

    public int getFirstPlayerToScore() {
        return this.getFirstPlayerToScoreValue();
    }

    public void setPredictorMatchRoundId(int predictorMatchRoundId) {
        this.predictorMatchRoundId = predictorMatchRoundId;
    }

    public int getFirstPlayerToScoreType() {
        return this.getFirstPlayerToScoreTypeValue();
    }

    public void setTeam1Id(int team1Id) {
        this.team1Id = team1Id;
    }

    public int getJoker() {
        return this.getJokerValue();
    }

    public void setTeam2Id(int team2Id) {
        this.team2Id = team2Id;
    }

    public void setTeam1Prediction(int team1Prediction) {
        this.team1Prediction = team1Prediction;
    }

    /**
     * Returns exactly what getCanChange returns.
     */
    public boolean isCanChange() {
        return this.getCanChange();
    }

    /**
     * Forwards to getIdValue, which reads the primary key field.
     */
    public String getId() {
        return this.getIdValue();
    }

    public void setTeam2Prediction(int team2Prediction) {
        this.team2Prediction = team2Prediction;
    }

    public int getMaxPointCount() {
        return this.getMaxPointCountValue();
    }

    public void setFirstTeamToScoreType(int firstTeamToScoreType) {
        this.firstTeamToScoreType = firstTeamToScoreType;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setFirstTeamToScore(int firstTeamToScore) {
        this.firstTeamToScore = firstTeamToScore;
    }

    public String getAnonymousHashValue() {
        return this.anonymousHash;
    }

    public void setFirstPlayerToScore(int firstPlayerToScore) {
        this.firstPlayerToScore = firstPlayerToScore;
    }

    public int getFgMatchId() {
        return this.fgMatchId;
    }

    public void setFirstPlayerToScoreType(int firstPlayerToScoreType) {
        this.firstPlayerToScoreType = firstPlayerToScoreType;
    }

    public int getPredictorMatchSeasonId() {
        return this.predictorMatchSeasonId;
    }

    public void setJokerValue(int joker) {
        this.joker = joker;
    }

    public int getPredictorMatchRoundId() {
        return this.predictorMatchRoundId;
    }

    public void setGoalsTotal(int goalsTotal) {
        this.goalsTotal = goalsTotal;
    }

    public int getTeam1Id() {
        return this.team1Id;
    }

    public void setGoalsDifference(int goalsDifference) {
        this.goalsDifference = goalsDifference;
    }

    public int getTeam2Id() {
        return this.team2Id;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getTeam1PredictionValue() {
        return this.team1Prediction;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public int getTeam2PredictionValue() {
        return this.team2Prediction;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    public int getFirstTeamToScoreTypeValue() {
        return this.firstTeamToScoreType;
    }

    public int getMaxPointCountValue() {
        return this.maxPointCount;
    }

    public void setMaxPointCountValue(int maxPointCount) {
        this.maxPointCount = maxPointCount;
    }

    public int getFirstTeamToScoreValue() {
        return this.firstTeamToScore;
    }

    public int getFirstPlayerToScoreValue() {
        return this.firstPlayerToScore;
    }

    public int getFirstPlayerToScoreTypeValue() {
        return this.firstPlayerToScoreType;
    }

    public int getJokerValue() {
        return this.joker;
    }

    public int getGoalsTotal() {
        return this.goalsTotal;
    }
}
