/*
 * Wraps a Challenge under "result" beside a Boolean error flag; getError returns null, not false,
 * when the reply has no error key.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChallengeResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private Challenge result;

    public Boolean getError() {
        return error;
    }

    public Challenge getResult() {
        return result;
    }

}
