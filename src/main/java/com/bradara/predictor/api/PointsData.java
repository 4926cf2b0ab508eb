/*
 * Splits a points reply into a PointsTotals summary and two MatchResultItem lists, one from
 * "points_standard" and one from "points_bonus"; UserScoresResponse carries it.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.MatchResultItem;
import com.bradara.predictor.model.PointsTotals;

import java.util.List;

public class PointsData {

    @Expose
    @SerializedName("summary")
    private PointsTotals summary;

    @Expose
    @SerializedName("points_standard")
    private List<MatchResultItem> pointsStandard;

    /**
     * This list is parsed separately from pointsStandard, so either list may be null on its own
     * when its key is missing.
     */
    @Expose
    @SerializedName("points_bonus")
    private List<MatchResultItem> pointsBonus;

    public List<MatchResultItem> getPointsBonus() {
        return pointsBonus;
    }

    public List<MatchResultItem> getPointsStandard() {
        return pointsStandard;
    }

    public PointsTotals getSummary() {
        return summary;
    }

}
