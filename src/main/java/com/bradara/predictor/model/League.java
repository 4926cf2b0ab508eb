/*
 * One league as Gson reads it: an int type, name, code, hash, owner name, member count and an
 * embedded list of LeaderboardEntry rows. Nothing changes after parsing, since only getters exist.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class League {
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("hash")
    private String hash;
    @Expose
    @SerializedName("owner_name")
    private String ownerName;
    @Expose
    @SerializedName("members_count")
    private int membersCount;
    /**
     * Starts null and stays null when the JSON omits "leaderboard", so callers can tell a missing
     * leaderboard from an empty list.
     */
    @Expose
    @SerializedName("leaderboard")
    private List<LeaderboardEntry> leaderboard = null;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getHash() {
        return hash;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public List<LeaderboardEntry> getLeaderboard() {
        return leaderboard;
    }
}
