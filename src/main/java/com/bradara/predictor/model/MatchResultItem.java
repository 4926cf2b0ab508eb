/*
 * One scored item in a DayFeed: a type string, the match id, points and points_jk as separate
 * ints, winner and winner_fact strings, and a log string. Missing ints read 0 and missing strings
 * read null.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchResultItem {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("match_id")
    private int matchId;
    @Expose
    @SerializedName("points")
    private int points;
    /**
     * Kept separate from points. Nothing here adds them together, so any combined total must be
     * computed by the caller.
     */
    @Expose
    @SerializedName("points_jk")
    private int pointsJk;
    @Expose
    @SerializedName("winner")
    private String winner;
    @Expose
    @SerializedName("winner_fact")
    private String winnerFact;
    @Expose
    @SerializedName("log")
    private String log;

    public String getType() {
        return type;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getPoints() {
        return points;
    }

    public int getPointsJk() {
        return pointsJk;
    }

    public String getWinner() {
        return winner;
    }

    public String getWinnerFact() {
        return winnerFact;
    }

    public String getLog() {
        return log;
    }

}
