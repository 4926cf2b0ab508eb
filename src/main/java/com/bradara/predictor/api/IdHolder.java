/*
 * Holds one integer id read from the "id" key, which defaults to 0 when missing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdHolder {

    @Expose
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

}
