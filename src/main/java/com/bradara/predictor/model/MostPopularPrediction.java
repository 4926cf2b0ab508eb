package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * homeResult and awayResult use camelCase JSON keys, unlike the snake_case keys beside them.
 * Renaming a key to match would stop Gson filling that field. Only predictionFront has a named
 * getter.
 */
public class MostPopularPrediction
extends RealmObject {
    @Expose
    @SerializedName(value = "match_id")
    private int matchId;
    @Expose
    @SerializedName(value = "last_updated")
    private int lastUpdated;
    @Expose
    @SerializedName(value = "count")
    private int count;
    @Expose
    @SerializedName(value = "prediction_front")
    private String predictionFront;
    @Expose
    @SerializedName(value = "homeResult")
    private int homeResult;
    @Expose
    @SerializedName(value = "awayResult")
    private int awayResult;

    public MostPopularPrediction() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public int b() {
        return this.matchId;
    }

    public int c() {
        return this.lastUpdated;
    }

    public int d() {
        return this.count;
    }

    public String e() {
        return this.predictionFront;
    }

    public String getPredictionFront() {
        return this.e();
    }

    public int f() {
        return this.homeResult;
    }

    public int g() {
        return this.awayResult;
    }

    /**
     * Letters do not pair: b() reads matchId, but b(int) writes lastUpdated. Likewise c(int),
     * d(int) and e(int) write count, homeResult and awayResult.
     */
    public void a(int value) {
        this.matchId = value;
    }

    public void b(int value) {
        this.lastUpdated = value;
    }

    public void c(int value) {
        this.count = value;
    }

    public void a(String value) {
        this.predictionFront = value;
    }

    public void d(int value) {
        this.homeResult = value;
    }

    public void e(int value) {
        this.awayResult = value;
    }
}
