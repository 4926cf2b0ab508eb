/*
 * Splits leagues into private and public lists, read from the JSON keys "private" and "public",
 * plus a has_more_items flag telling whether more items exist.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.League;

import java.util.List;

public class LeagueListing {

    /**
     * The Java names differ from the keys because private and public are reserved words.
     */
    @Expose
    @SerializedName("private")
    private List<League> privateLeagues;

    @Expose
    @SerializedName("public")
    private List<League> publicLeagues;

    @Expose
    @SerializedName("has_more_items")
    private boolean hasMoreItems;

    public List<League> getPrivateLeagues() {
        return privateLeagues;
    }

    public List<League> getPublicLeagues() {
        return publicLeagues;
    }

    public boolean getHasMoreItems() {
        return hasMoreItems;
    }

}
