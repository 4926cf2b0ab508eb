/*
 * Holds the items array of a history reply as DateGroup objects; the list is null, not empty, when
 * the key is absent.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.DateGroup;

import java.util.List;

public class ItemList {

    @SerializedName("items")
    @Expose
    private List<DateGroup> items;

    /**
     * 
     * @return
     *     The items
     */
    public List<DateGroup> getItems() {
        return items;
    }

}
