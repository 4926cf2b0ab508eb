/*
 * Holds a single integer read from the camel-case key "mergeType", which is 0 when the key is
 * missing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MergeTypeHolder {

    @Expose
    @SerializedName("mergeType")
    private int mergeType;

    public int getMergeType() {
        return mergeType;
    }

}
