package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model with no public getId. The id is written through setId and read only through e().
 */
public class UserScore extends RealmObject {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private int id;
    @Expose
    @SerializedName("live_points")
    private int livePoints;
    @Expose
    @SerializedName("has_live")
    private boolean hasLive;
    @Expose
    @SerializedName("matchday_points")
    private int matchdayPoints;
    @Expose
    @SerializedName("all_played")
    private boolean allPlayed;

    public UserScore() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getLivePoints() {
        return f();
    }

    public void setId(int n) {
        b(n);
    }

    /**
     * Same-letter overloads set unrelated fields: a(boolean) writes hasLive, b(boolean) writes
     * allPlayed, and b(int) writes id.
     */
    public void a(boolean b) {
        this.hasLive = b;
    }

    public void b(int n) {
        this.id = n;
    }

    public void b(boolean b) {
        this.allPlayed = b;
    }

    public boolean isHasLive() {
        return g();
    }

    public int getMatchdayPoints() {
        return h();
    }

    public void c(int n) {
        this.livePoints = n;
    }

    public void d(int n) {
        this.matchdayPoints = n;
    }

    public boolean isAllPlayed() {
        return i();
    }

    public int e() {
        return id;
    }

    public int f() {
        return livePoints;
    }

    public boolean g() {
        return hasLive;
    }

    public int h() {
        return matchdayPoints;
    }

    public boolean i() {
        return allPlayed;
    }
}
