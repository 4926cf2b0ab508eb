/*
 * Stores one points log record as a Realm model that Gson fills from JSON. It holds team, round
 * and group ids, a counter, a points value, a type string, a scope number and a log string, and
 * MatchResult keeps a list of these. Public getters exist only for teamId, points, groupId and
 * log.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PointsLog extends RealmObject {
    @Expose
    @SerializedName("team_id")
    private int teamId;

    /**
     * counter and roundId are exposed only as realmGet$ accessors; an absent key leaves 0.
     */
    @Expose
    @SerializedName("counter")
    private int counter;

    @Expose
    @SerializedName("round_id")
    private int roundId;

    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("group_id")
    private int groupId;

    /**
     * type is a string and scope an int. Both are reached only through realmGet$ and stay null or
     * 0 when absent.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("scope")
    private int scope;

    @Expose
    @SerializedName("log")
    private String log;

    /**
     * Only a Realm proxy subclass enters this branch to attach its context; instances built by
     * Gson do not.
     */
    public PointsLog() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public getters call the realmGet$ accessors rather than the fields, so a managed proxy
     * returns its stored values.
     */
    public int getTeamId() {
        return realmGet$teamId();
    }

    public int getPoints() {
        return realmGet$points();
    }

    public int getGroupId() {
        return realmGet$groupId();
    }

    public String getLog() {
        return realmGet$log();
    }

    public int realmGet$teamId() {
        return teamId;
    }

    public int realmGet$counter() {
        return counter;
    }

    public int realmGet$roundId() {
        return roundId;
    }

    public int realmGet$points() {
        return points;
    }

    public int realmGet$groupId() {
        return groupId;
    }

    public String realmGet$type() {
        return type;
    }

    public int realmGet$scope() {
        return scope;
    }

    public String realmGet$log() {
        return log;
    }

    /**
     * The realmSet$ methods assign without validation, so any value, including null or 0, is kept
     * as passed.
     */
    public void realmSet$teamId(int teamId) {
        this.teamId = teamId;
    }

    public void realmSet$counter(int counter) {
        this.counter = counter;
    }

    public void realmSet$roundId(int roundId) {
        this.roundId = roundId;
    }

    public void realmSet$points(int points) {
        this.points = points;
    }

    public void realmSet$groupId(int groupId) {
        this.groupId = groupId;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$scope(int scope) {
        this.scope = scope;
    }

    public void realmSet$log(String log) {
        this.log = log;
    }
}
