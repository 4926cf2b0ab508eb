/*
 * Head-to-head summary: a total match count plus a UserSummary for the inviter and one for the
 * opponent, each carrying its own wins and points.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchRecord {

    @Expose
    @SerializedName("total_matches")
    private int totalMatches;
    @Expose
    @SerializedName("user_inviter")
    private UserSummary userInviter;
    @Expose
    @SerializedName("user_opponent")
    private UserSummary userOpponent;

    public int getTotalMatches() {
        return totalMatches;
    }

    public UserSummary getUserInviter() {
        return userInviter;
    }

    public UserSummary getUserOpponent() {
        return userOpponent;
    }

}
