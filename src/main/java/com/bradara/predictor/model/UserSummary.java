/*
 * Per-user totals used in MatchRecord: user id, user_mps_id, wins and points, all ints that
 * default to 0 when missing.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSummary {

    @Expose
    @SerializedName("user_id")
    private int userId;
    /**
     * A second int id read from its own key and kept separate from user_id.
     */
    @Expose
    @SerializedName("user_mps_id")
    private int userMpsId;
    @Expose
    @SerializedName("wins")
    private int wins;
    @Expose
    @SerializedName("points")
    private int points;

    public int getUserId() {
        return userId;
    }

    public int getUserMpsId() {
        return userMpsId;
    }

    public int getWins() {
        return wins;
    }

    public int getPoints() {
        return points;
    }

}
