package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * User's point total for a season, stored in Realm. Only pos has a public getter; the other fields
 * are read through b() to j().
 */
public class UserPoints extends RealmObject {
    @Expose
    @SerializedName("predictor_prediction_id")
    private String predictorPredictionId;
    /**
     * The season and user ids are ints here, while UserBracket holds user_id as a long.
     */
    @Expose
    @SerializedName("predictor_season_id")
    private int predictorSeasonId;
    @Expose
    @SerializedName("user_id")
    private int userId;
    @Expose
    @SerializedName("total_points")
    private int totalPoints;
    /**
     * created and updated are ints and created_mc is a long. Each comes from its own JSON key, and
     * none is derived from another.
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
     * Nested profile; null when the JSON has no "user" key.
     */
    @Expose
    @SerializedName("user")
    private UserProfile user;
    @Expose
    @SerializedName("pos")
    private int pos;

    public UserPoints() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getPos() {
        return k();
    }

    public String b() {
        return predictorPredictionId;
    }

    public int c() {
        return predictorSeasonId;
    }

    public int d() {
        return userId;
    }

    public int e() {
        return totalPoints;
    }

    public int f() {
        return created;
    }

    public int g() {
        return updated;
    }

    public long h() {
        return createdMc;
    }

    public String i() {
        return id;
    }

    public UserProfile j() {
        return user;
    }

    public int k() {
        return pos;
    }

    /**
     * Overloads mix fields. a(int) sets the season id and a(String) the prediction id; b(int) sets
     * the user id and b(String) the id.
     */
    public void a(String predictorPredictionId) {
        this.predictorPredictionId = predictorPredictionId;
    }

    public void a(int predictorSeasonId) {
        this.predictorSeasonId = predictorSeasonId;
    }

    public void b(int userId) {
        this.userId = userId;
    }

    public void c(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void d(int created) {
        this.created = created;
    }

    public void e(int updated) {
        this.updated = updated;
    }

    public void a(long createdMc) {
        this.createdMc = createdMc;
    }

    public void b(String id) {
        this.id = id;
    }

    public void a(UserProfile user) {
        this.user = user;
    }

    public void f(int pos) {
        this.pos = pos;
    }
}
