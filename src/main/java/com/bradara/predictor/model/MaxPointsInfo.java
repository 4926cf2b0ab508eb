/*
 * Carries a single int read from "max_points", which reads 0 when the key is missing.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MaxPointsInfo {
    @Expose
    @SerializedName("max_points")
    private int maxPoints;

    public int getMaxPoints() {
        return maxPoints;
    }
}
