/*
 * Pairs a "date_front" string with its list of MatchResultItem entries. items starts null and
 * stays null when the JSON has no "items" key.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DayFeed {
    @Expose
    @SerializedName("date_front")
    private String dateFront;
    @Expose
    @SerializedName("items")
    private List<MatchResultItem> items = null;

    public String getDateFront() {
        return dateFront;
    }

    public List<MatchResultItem> getItems() {
        return items;
    }

}
