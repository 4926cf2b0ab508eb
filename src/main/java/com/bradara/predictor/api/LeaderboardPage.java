/*
 * Holds one page of a leaderboard: PredictionEntry rows, a separate integer count, and the user's
 * ChallengeStats from "user_stats"; LeaderboardPageResponse carries it as its result.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.ChallengeStats;
import com.bradara.predictor.model.PredictionEntry;

import java.util.List;

public class LeaderboardPage {

    @Expose
    @SerializedName("leaderboard")
    private List<PredictionEntry> leaderboard;

    /**
     * The JSON key is camel case, unlike user_stats; as an int it reads 0 when missing.
     */
    @Expose
    @SerializedName("leaderboardItemsCount")
    private int leaderboardItemsCount;

    @Expose
    @SerializedName("user_stats")
    private ChallengeStats userStats;

    public List<PredictionEntry> getLeaderboard() {
        return leaderboard;
    }

    public int getLeaderboardItemsCount() {
        return leaderboardItemsCount;
    }

    public ChallengeStats getUserStats() {
        return userStats;
    }

}
