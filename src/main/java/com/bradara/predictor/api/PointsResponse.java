/*
 * Gson model for the getPoints reply, wrapping the error flag and the Points result; both are null
 * when their keys are absent.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("result")
    @Expose
    private Points result;

    /**
     * 
     * @return
     *     The error
     */
    public Boolean getError() {
        return error;
    }

    /**
     * 
     * @return
     *     The result
     */
    public Points getResult() {
        return result;
    }

}
