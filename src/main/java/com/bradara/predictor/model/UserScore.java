/*
 * Realm-stored points record for one user keyed by id: live points with a hasLive flag, matchday
 * points and an allPlayed flag, all read from JSON. Public getters wrap realmGet$ accessors so a
 * Realm proxy can back the values, and every write except setId has only a realmSet$ accessor.
 */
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

    /**
     * Primary key, so two scores with the same id refer to one Realm row.
     */
    @Expose
    @SerializedName("id")
    @PrimaryKey
    private int id;
    @Expose
    @SerializedName("live_points")
    private int livePoints;
    /**
     * hasLive and allPlayed are read through isHasLive and isAllPlayed; both stay false when the
     * JSON omits them.
     */
    @Expose
    @SerializedName("has_live")
    private boolean hasLive;
    @Expose
    @SerializedName("matchday_points")
    private int matchdayPoints;
    @Expose
    @SerializedName("all_played")
    private boolean allPlayed;

    /**
     * Injects the object context only when the instance is a Realm proxy, not for one built with
     * new.
     */
    public UserScore() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getLivePoints() {
        return realmGet$livePoints();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void realmSet$hasLive(boolean hasLive) {
        this.hasLive = hasLive;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$allPlayed(boolean allPlayed) {
        this.allPlayed = allPlayed;
    }

    public boolean isHasLive() {
        return realmGet$hasLive();
    }

    public int getMatchdayPoints() {
        return realmGet$matchdayPoints();
    }

    public void realmSet$livePoints(int livePoints) {
        this.livePoints = livePoints;
    }

    public void realmSet$matchdayPoints(int matchdayPoints) {
        this.matchdayPoints = matchdayPoints;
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
