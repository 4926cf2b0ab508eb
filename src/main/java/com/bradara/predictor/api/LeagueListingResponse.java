/*
 * Wraps a LeagueListing with a primitive boolean error, so a reply without an error key reads as
 * false here rather than null.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeagueListingResponse {

    @Expose
    @SerializedName("error")
    private boolean error;

    @Expose
    @SerializedName("result")
    private LeagueListing result;

    public boolean getError() {
        return error;
    }

    public LeagueListing getResult() {
        return result;
    }

}
