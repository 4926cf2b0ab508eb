package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.be;
import io.realm.internal.RealmObjectProxy;

/**
 * User's point total for a season, stored in Realm. Only pos has a public getter; the other fields
 * are read through b() to j().
 */
public class UserPoints extends RealmObject implements be {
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

    @Override
    public String b() {
        return predictorPredictionId;
    }

    @Override
    public int c() {
        return predictorSeasonId;
    }

    @Override
    public int d() {
        return userId;
    }

    @Override
    public int e() {
        return totalPoints;
    }

    @Override
    public int f() {
        return created;
    }

    @Override
    public int g() {
        return updated;
    }

    @Override
    public long h() {
        return createdMc;
    }

    @Override
    public String i() {
        return id;
    }

    @Override
    public UserProfile j() {
        return user;
    }

    @Override
    public int k() {
        return pos;
    }

    /**
     * Overloads mix fields. a(int) sets the season id and a(String) the prediction id; b(int) sets
     * the user id and b(String) the id.
     */
    @Override
    public void a(String predictorPredictionId) {
        this.predictorPredictionId = predictorPredictionId;
    }

    @Override
    public void a(int predictorSeasonId) {
        this.predictorSeasonId = predictorSeasonId;
    }

    @Override
    public void b(int userId) {
        this.userId = userId;
    }

    @Override
    public void c(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    @Override
    public void d(int created) {
        this.created = created;
    }

    @Override
    public void e(int updated) {
        this.updated = updated;
    }

    @Override
    public void a(long createdMc) {
        this.createdMc = createdMc;
    }

    @Override
    public void b(String id) {
        this.id = id;
    }

    @Override
    public void a(UserProfile user) {
        this.user = user;
    }

    @Override
    public void f(int pos) {
        this.pos = pos;
    }
}
