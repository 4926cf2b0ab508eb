/*
 * One user's predicted home and away goals, a points value and a screen name. The ints default to
 * 0, so a missing prediction reads as 0:0.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPrediction {

    @Expose
    @SerializedName("user_id")
    private int userId;
    @Expose
    @SerializedName("home_team_prediction")
    private int homeTeamPrediction;
    @Expose
    @SerializedName("away_team_prediction")
    private int awayTeamPrediction;
    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("screen_name")
    private String screenName;


    public int getUserId() {
        return userId;
    }

    public int getHomeTeamPrediction() {
        return homeTeamPrediction;
    }

    public int getAwayTeamPrediction() {
        return awayTeamPrediction;
    }

    public int getPoints() {
        return points;
    }

    public String getScreenName() {
        return screenName;
    }


}
