package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model with no public getId. The id is written through setId and read only through
 * realmGet$id().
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
        return realmGet$livePoints();
    }

    public void setId(int n) {
        realmSet$id(n);
    }

    public void realmSet$hasLive(boolean b) {
        this.hasLive = b;
    }

    public void realmSet$id(int n) {
        this.id = n;
    }

    public void realmSet$allPlayed(boolean b) {
        this.allPlayed = b;
    }

    public boolean isHasLive() {
        return realmGet$hasLive();
    }

    public int getMatchdayPoints() {
        return realmGet$matchdayPoints();
    }

    public void realmSet$livePoints(int n) {
        this.livePoints = n;
    }

    public void realmSet$matchdayPoints(int n) {
        this.matchdayPoints = n;
    }

    public boolean isAllPlayed() {
        return realmGet$allPlayed();
    }

    public int realmGet$id() {
        return id;
    }

    public int realmGet$livePoints() {
        return livePoints;
    }

    public boolean realmGet$hasLive() {
        return hasLive;
    }

    public int realmGet$matchdayPoints() {
        return matchdayPoints;
    }

    public boolean realmGet$allPlayed() {
        return allPlayed;
    }
}
