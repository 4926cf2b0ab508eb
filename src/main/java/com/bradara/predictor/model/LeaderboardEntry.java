/*
 * One leaderboard row read by Gson: a user name, points, position, rank position and a
 * current-user flag. The ints default to 0 when their keys are absent.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardEntry {
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("points")
    private int points;
    @Expose
    @SerializedName("position")
    private int position;

    /**
     * Here "current_user" is read as an int, while LeagueMember reads the same key as a boolean.
     * The JSON shape must match the class being parsed.
     */
    @Expose
    @SerializedName("current_user")
    private int currentUser;
    @Expose
    @SerializedName("rank_position")
    private int rankPosition;


    public String getUserName() {
        return userName;
    }

    public int getPoints() {
        return points;
    }

    public int getPosition() {
        return position;
    }

    public int getCurrentUser() {
        return currentUser;
    }

    public int getRankPosition() {
        return rankPosition;
    }
}
