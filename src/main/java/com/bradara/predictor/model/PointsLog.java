package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Points entry stored in Realm. It carries the same points, type and log keys as PointsItem, plus
 * team, counter, round, group and scope values.
 */
public class PointsLog extends RealmObject {
    @Expose
    @SerializedName("team_id")
    private int teamId;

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

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("scope")
    private int scope;

    @Expose
    @SerializedName("log")
    private String log;

    public PointsLog() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public getters call the short accessors rather than the fields, so a managed proxy returns
     * its stored values.
     */
    public int getTeamId() {
        return e();
    }

    public int getPoints() {
        return h();
    }

    public int getGroupId() {
        return i();
    }

    public String getLog() {
        return l();
    }

    public int e() {
        return teamId;
    }

    public int f() {
        return counter;
    }

    public int g() {
        return roundId;
    }

    public int h() {
        return points;
    }

    public int i() {
        return groupId;
    }

    public String j() {
        return type;
    }

    public int k() {
        return scope;
    }

    public String l() {
        return log;
    }

    /**
     * Setter names repeat across types. a(int) sets teamId but a(String) sets type, and e(int)
     * sets groupId while e() returns teamId.
     */
    public void a(int teamId) {
        this.teamId = teamId;
    }

    public void b(int counter) {
        this.counter = counter;
    }

    public void c(int roundId) {
        this.roundId = roundId;
    }

    public void d(int points) {
        this.points = points;
    }

    public void e(int groupId) {
        this.groupId = groupId;
    }

    public void a(String type) {
        this.type = type;
    }

    public void f(int scope) {
        this.scope = scope;
    }

    public void b(String log) {
        this.log = log;
    }
}
