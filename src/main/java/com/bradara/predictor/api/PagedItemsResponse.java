/*
 * Wraps PagedItems under "result" with a primitive boolean error, which reads false when the reply
 * does not send it.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagedItemsResponse {

    @Expose
    @SerializedName("error")
    private boolean error;

    @Expose
    @SerializedName("result")
    private PagedItems result;


    public boolean getError() {
        return error;
    }

    public PagedItems getResult() {
        return result;
    }
}
