/*
 * Holds the "statistic" array as a list of GroupStatistics; getStatistic returns the parsed list,
 * or null when the key is absent.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.GroupStatistics;

import java.util.List;

public class StatisticListData {

    @Expose
    @SerializedName("statistic")
    private List<GroupStatistics> statistic;

    public List<GroupStatistics> getStatistic() {
        return statistic;
    }

}
