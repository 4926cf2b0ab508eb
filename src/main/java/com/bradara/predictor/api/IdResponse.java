/*
 * Pairs a Boolean error flag with an IdHolder result, so callers reach the number through
 * getResult().getId() once result is known not to be null.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private IdHolder result;

    public Boolean getError() {
        return error;
    }

    public IdHolder getResult() {
        return result;
    }

}
