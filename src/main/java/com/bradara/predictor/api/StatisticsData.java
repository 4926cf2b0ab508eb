/*
 * Gathers a MatchRecord from "statistics", a list of MatchdayData and the celebrity user as a
 * ChallengeUser; StatisticsResponse carries it as its result.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.ChallengeUser;
import com.bradara.predictor.model.MatchRecord;
import com.bradara.predictor.model.MatchdayData;

import java.util.List;

public class StatisticsData {

    @Expose
    @SerializedName("statistics")
    private MatchRecord statistics;

    @Expose
    @SerializedName("matchdays")
    private List<MatchdayData> matchdays;

    /**
     * This is the same ChallengeUser type that CelebrityResponse returns as its result, here
     * nested inside the statistics reply.
     */
    @Expose
    @SerializedName("celebrity_user")
    private ChallengeUser celebrityUser;

    public MatchRecord getStatistics() {
        return statistics;
    }

    public List<MatchdayData> getMatchdays() {
        return matchdays;
    }

    public ChallengeUser getCelebrityUser() {
        return celebrityUser;
    }

}
