/*
 * One statistic row: a boxed teams_percent that is null when missing, and a TeamParams with four
 * Team slots.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatisticEntry {

    @Expose
    @SerializedName("teams_percent")
    private Integer teamsPercent;
    @Expose
    @SerializedName("params")
    private TeamParams params;

    public Integer getTeamsPercent() {
        return teamsPercent;
    }

    public TeamParams getParams() {
        return params;
    }

}
