package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.aw;
import io.realm.internal.RealmObjectProxy;

/**
 * Wraps one Prediction under the JSON key "match". a() returns null when that key is absent.
 */
public class PredictionHolder extends RealmObject implements aw {
    @Expose
    @SerializedName("match")
    private Prediction match;

    public PredictionHolder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Prediction a() {
        return match;
    }

    @Override
    public void a(Prediction match) {
        this.match = match;
    }
}
