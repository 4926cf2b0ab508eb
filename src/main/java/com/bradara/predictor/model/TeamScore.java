/*
 * Realm model holding one int points value from the JSON key points, used for each side of a
 * HeadToHead. A missing key leaves 0.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class TeamScore extends RealmObject {
    @Expose
    @SerializedName("points")
    private int points;

    /**
     * Only a Realm proxy subclass takes this branch to attach its context.
     */
    public TeamScore() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Goes through realmGet$points() so a managed proxy is read.
     */
    public int getPoints() {
        return realmGet$points();
    }

    public int realmGet$points() {
        return points;
    }

    public void realmSet$points(int points) {
        this.points = points;
    }
}
