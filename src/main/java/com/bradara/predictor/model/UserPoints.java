/*
 * Stores one user's points record for a season as a Realm model filled by Gson. It holds
 * prediction and season ids, a user id, a total, created and updated numbers, a createdMc long, a
 * record id, a nested UserProfile and a pos value.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * User's point total for a season, stored in Realm. Only pos has a public getter; the other fields
 * are read through their realmGet$ accessors.
 */
public class UserPoints extends RealmObject {
    @Expose
    @SerializedName("predictor_prediction_id")
    private String predictorPredictionId;
    @Expose
    @SerializedName("predictor_season_id")
    private int predictorSeasonId;
    /**
     * userId is an int here, while UserBracket holds user_id as a long and UserDetails holds it as
     * a String.
     */
    @Expose
    @SerializedName("user_id")
    private int userId;
    /**
     * totalPoints keeps 0 when total_points is absent, which reads the same as a zero score.
     */
    @Expose
    @SerializedName("total_points")
    private int totalPoints;
    /**
     * created and updated are ints while createdMc is a long; each is stored exactly as parsed,
     * with no conversion.
     */
    @Expose
    @SerializedName("created")
    private int created;
    @Expose
    @SerializedName("updated")
    private int updated;
    @Expose
    @SerializedName("created_mc")
    private long createdMc;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * user nests a UserProfile that carries only a screen name; it is null when the user key is
     * missing.
     */
    @Expose
    @SerializedName("user")
    private UserProfile user;
    /**
     * pos, the one field with a public getter, defaults to 0 when absent.
     */
    @Expose
    @SerializedName("pos")
    private int pos;

    /**
     * A Realm proxy subclass injects its context here; a plain instance skips the branch.
     */
    public UserPoints() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getPos() {
        return realmGet$pos();
    }

    public String realmGet$predictorPredictionId() {
        return predictorPredictionId;
    }

    public int realmGet$predictorSeasonId() {
        return predictorSeasonId;
    }

    public int realmGet$userId() {
        return userId;
    }

    public int realmGet$totalPoints() {
        return totalPoints;
    }

    public int realmGet$created() {
        return created;
    }

    public int realmGet$updated() {
        return updated;
    }

    public long realmGet$createdMc() {
        return createdMc;
    }

    public String realmGet$id() {
        return id;
    }

    public UserProfile realmGet$user() {
        return user;
    }

    public int realmGet$pos() {
        return pos;
    }

    public void realmSet$predictorPredictionId(String predictorPredictionId) {
        this.predictorPredictionId = predictorPredictionId;
    }

    public void realmSet$predictorSeasonId(int predictorSeasonId) {
        this.predictorSeasonId = predictorSeasonId;
    }

    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    public void realmSet$totalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void realmSet$created(int created) {
        this.created = created;
    }

    public void realmSet$updated(int updated) {
        this.updated = updated;
    }

    public void realmSet$createdMc(long createdMc) {
        this.createdMc = createdMc;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$user(UserProfile user) {
        this.user = user;
    }

    public void realmSet$pos(int pos) {
        this.pos = pos;
    }
}
