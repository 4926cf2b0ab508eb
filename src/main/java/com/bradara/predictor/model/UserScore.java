package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model with no public getId. The id is written through setId and read only through e().
 */
public class UserScore extends RealmObject implements io.realm.ab {

    @Expose
    @SerializedName("id")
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
    @Override
    public void a(boolean b) {
        this.hasLive = b;
    }

    @Override
    public void b(int n) {
        this.id = n;
    }

    @Override
    public void b(boolean b) {
        this.allPlayed = b;
    }

    public boolean isHasLive() {
        return g();
    }

    public int getMatchdayPoints() {
        return h();
    }

    @Override
    public void c(int n) {
        this.livePoints = n;
    }

    @Override
    public void d(int n) {
        this.matchdayPoints = n;
    }

    public boolean isAllPlayed() {
        return i();
    }

    @Override
    public int e() {
        return id;
    }

    @Override
    public int f() {
        return livePoints;
    }

    @Override
    public boolean g() {
        return hasLive;
    }

    @Override
    public int h() {
        return matchdayPoints;
    }

    @Override
    public boolean i() {
        return allPlayed;
    }
}
