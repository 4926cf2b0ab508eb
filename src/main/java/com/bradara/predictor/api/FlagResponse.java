/*
 * Carries two Boolean values, error and result, from a reply; either is null when missing, so
 * unboxing it directly throws.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlagResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private Boolean result;

    public Boolean getError() {
        return error;
    }

    public Boolean getResult() {
        return result;
    }

}
