/*
 * Wraps a list of MatchFriend entries under "result" with a Boolean error flag; the list is the
 * one built from the parsed JSON and is null when the key is absent.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.MatchFriend;

import java.util.List;

public class ItemsResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private List<MatchFriend> result;

    public Boolean getError() {
        return error;
    }

    public List<MatchFriend> getResult() {
        return result;
    }

}
