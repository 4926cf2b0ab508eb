/*
 * Wraps a LeaderboardPage under "result" with a Boolean error flag that stays null when the reply
 * omits it.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardPageResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private LeaderboardPage result;

    public Boolean getError() {
        return error;
    }

    public LeaderboardPage getResult() {
        return result;
    }

}
