/*
 * Holds lost, won and tied challenge totals that Gson maps from snake_case JSON keys. The counts
 * are boxed Integers, so a key missing from the JSON makes its getter return null rather than 0.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChallengeStats {
    @Expose
    @SerializedName("total_lost_challenges")
    private Integer totalLostChallenges;
    @Expose
    @SerializedName("total_won_challenges")
    private Integer totalWonChallenges;
    @Expose
    @SerializedName("total_tie_challenges")
    private Integer totalTieChallenges;

    public Integer getTotalLostChallenges() {
        return totalLostChallenges;
    }

    public Integer getTotalWonChallenges() {
        return totalWonChallenges;
    }

    public Integer getTotalTieChallenges() {
        return totalTieChallenges;
    }
    
}
