/*
 * Plain Gson model, not stored in Realm, for one points entry: points, type and log. A missing key
 * leaves points at 0 and the strings null.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsItem {

    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("log")
    private String log;

    public int getPoints() {
        return points;
    }

    public String getType() {
        return type;
    }

    public String getLog() {
        return log;
    }
}
