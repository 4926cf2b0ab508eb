/*
 * Holds the most common prediction for a match as Gson reads it and Realm stores it: a match id, a
 * count, a last-updated number, a display string and home and away result ints. Only
 * predictionFront has a named getter; the other values are read through realmGet$ accessors, which
 * a managed proxy overrides.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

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

    public int realmGet$matchId() {
        return this.matchId;
    }

    public int realmGet$lastUpdated() {
        return this.lastUpdated;
    }

    public int realmGet$count() {
        return this.count;
    }

    public String realmGet$predictionFront() {
        return this.predictionFront;
    }

    /**
     * Returns null when "prediction_front" was absent.
     */
    public String getPredictionFront() {
        return this.realmGet$predictionFront();
    }

    public int realmGet$homeResult() {
        return this.homeResult;
    }

    public int realmGet$awayResult() {
        return this.awayResult;
    }

    public void realmSet$matchId(int value) {
        this.matchId = value;
    }

    public void realmSet$lastUpdated(int value) {
        this.lastUpdated = value;
    }

    public void realmSet$count(int value) {
        this.count = value;
    }

    public void realmSet$predictionFront(String value) {
        this.predictionFront = value;
    }

    public void realmSet$homeResult(int value) {
        this.homeResult = value;
    }

    public void realmSet$awayResult(int value) {
        this.awayResult = value;
    }
}
