package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Wraps one Prediction under the JSON key "match". realmGet$match() returns null when that key is
 * absent.
 */
public class PredictionHolder extends RealmObject {
    @Expose
    @SerializedName("match")
    private Prediction match;

    public PredictionHolder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Prediction realmGet$match() {
        return match;
    }

    public void realmSet$match(Prediction match) {
        this.match = match;
    }
}
