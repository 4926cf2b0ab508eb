/*
 * Gson model for one match entry. It holds home and away goal counts and an int status, each
 * side's UserPrediction for the inviter and the opponent, and the two teams as FeedTeam
 * references. Nested objects are null when their keys are absent, and the ints are 0.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchPrediction {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("home_goals")
    private int homeGoals;
    @Expose
    @SerializedName("away_goals")
    private int awayGoals;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("user_inviter")
    private UserPrediction userInviter;
    @Expose
    @SerializedName("user_opponent")
    private UserPrediction userOpponent;
    @Expose
    @SerializedName("fg_feed_home_team")
    private FeedTeam fgFeedHomeTeam;
    @Expose
    @SerializedName("fg_feed_away_team")
    private FeedTeam fgFeedAwayTeam;

    /**
     * Raw int read from the "excelent" key; the field keeps that exact spelling so it matches the
     * JSON. It is 0 when the key is absent.
     */
    @Expose
    @SerializedName("excelent")
    private int excelent;

    /**
     * Held as a String while id is an int, so the two identifiers are separate values that cannot
     * be compared directly.
     */
    @Expose
    @SerializedName("prediction_id")
    private String predictionId;

    public int getId() {
        return id;
    }

    public int getHomeGoals() {
        return homeGoals;
    }

    public int getAwayGoals() {
        return awayGoals;
    }

    public int getStatus() {
        return status;
    }

    public UserPrediction getUserInviter() {
        return userInviter;
    }

    public UserPrediction getUserOpponent() {
        return userOpponent;
    }

    public FeedTeam getFgFeedHomeTeam() {
        return fgFeedHomeTeam;
    }

    public FeedTeam getFgFeedAwayTeam() {
        return fgFeedAwayTeam;
    }

    public int getExcelent() {
        return excelent;
    }

    public String getPredictionId() {
        return predictionId;
    }

}
