/*
 * Couples one TeamGroup2 with its list of StatisticEntry rows, read from the "group" and
 * "statistic" keys. Either stays null if its key is missing.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupStatistics {
    @Expose
    @SerializedName("group")
    private TeamGroup2 group;
    @Expose
    @SerializedName("statistic")
    private List<StatisticEntry> statistic;

    public TeamGroup2 getGroup() {
        return group;
    }

    public List<StatisticEntry> getStatistic() {
        return statistic;
    }

}
