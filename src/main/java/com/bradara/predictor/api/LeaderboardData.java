/*
 * Groups a RankingSummary from "leaderboard" with a list of DayFeed entries from "items";
 * LeaderboardResponse carries it as its result.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.DayFeed;
import com.bradara.predictor.model.RankingSummary;

import java.util.List;

/**
 * Basic data for leaderboard table.
 */
public class LeaderboardData {

    @Expose
    @SerializedName("leaderboard")
    private RankingSummary leaderboard;

    /**
     * This is null rather than empty when the reply lacks an items array, so loops over getItems
     * need a check.
     */
    @Expose
    @SerializedName("items")
    private List<DayFeed> items;

    public List<DayFeed> getItems() {
        return items;
    }

    public RankingSummary getLeaderboard() {
        return leaderboard;
    }

}
