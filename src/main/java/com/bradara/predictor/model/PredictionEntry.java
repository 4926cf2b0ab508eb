/*
 * Wide row model that maps many optional keys. Any one JSON payload may fill only some of them,
 * leaving the rest at 0 or null. getDisplayPosition and getDisplayPoints pick the first non-zero
 * value among overlapping fields, so one row type can be shown whichever position or points keys a
 * payload carries.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PredictionEntry {
    @Expose
    @SerializedName("predictor_prediction_id")
    private String predictorPredictionId;

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("total_points")
    private int totalPoints;

    @Expose
    @SerializedName("value")
    private int value;

    /**
     * Nested UserRef holding only a screen name; it is null when "user" is absent.
     */
    @Expose
    @SerializedName("user")
    private UserRef user;

    @Expose
    @SerializedName("is_celebrity")
    private int isCelebrity;

    @Expose
    @SerializedName("pos")
    private int pos;

    @Expose
    @SerializedName("position")
    private int position;

    @Expose
    @SerializedName("challenge_id")
    private int challengeId;

    @Expose
    @SerializedName("rank_position")
    private int rankPosition;

    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("current_user")
    private int currentUser;

    public String getPredictorPredictionId() {
        return predictorPredictionId;
    }

    public int getUserId() {
        return userId;
    }

    public int getValue() {
        return value;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public UserRef getUser() {
        return user;
    }

    public int getIsCelebrity() {
        return isCelebrity;
    }

    public int getPos() {
        return pos;
    }

    public int getPosition() {
        return position;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public int getPoints() {
        return points;
    }

    public String getUserName() {
        return userName;
    }

    public int getCurrentUser() {
        return currentUser;
    }

    public int getRankPosition() {
        return rankPosition;
    }

    // Uses "pos" when set, else "position"
    public int getDisplayPosition() {
        // Zero counts as unset, so a pos of 0 always falls through to position. For example, pos=0
        // and position=7 returns 7, while pos=3 returns 3.
        return getPos() != 0 ? getPos() : getPosition();
    }

    // First non-zero of value, points, total points
    public int getDisplayPoints() {
        // Chained ternaries try value, then points, then totalPoints. For example, value=0,
        // points=12 and totalPoints=40 returns 12, and if all three are 0 the result is 0.
        return getValue() != 0 ? getValue() : getPoints() != 0 ? getPoints() : getTotalPoints();
    }
}
