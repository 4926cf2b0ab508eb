/*
 * Holds one page of LeagueMember items plus a has_more_items flag; the flag is primitive, so a
 * reply without it reads as having no more items.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.LeagueMember;

import java.util.List;

public class PagedItems {

    @Expose
    @SerializedName("items")
    private List<LeagueMember> items;

    @Expose
    @SerializedName("has_more_items")
    private boolean hasMoreItems;

    public List<LeagueMember> getItems() {
        return items;
    }

    public boolean getHasMoreItems() {
        return hasMoreItems;
    }

}
