/*
 * Plain Gson model for one date group: the date_front string and its PointsItem list. It is not
 * stored in Realm, and a missing key leaves that value null.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateGroup {

    @Expose
    @SerializedName("date_front")
    private String dateFront;

    @Expose
    @SerializedName("items")
    private List<PointsItem> items;

    public String getDateFront() {
        return dateFront;
    }

    public List<PointsItem> getItems() {
        return items;
    }
}
