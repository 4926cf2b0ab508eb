/*
 * Pairs a Matchday with its list of MatchPrediction entries. matches starts null and stays null if
 * the JSON lacks "matches".
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchdayData {
    @Expose
    @SerializedName("matchday")
    private Matchday matchday;
    @Expose
    @SerializedName("matches")
    private List<MatchPrediction> matches = null;

    public Matchday getMatchday() {
        return matchday;
    }

    public List<MatchPrediction> getMatches() {
        return matches;
    }

}
