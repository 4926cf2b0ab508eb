/*
 * Holds a points total and a position, both nullable Integers read by Gson from the "points" and
 * "position" keys and stored by Realm. Only points has a named getter; position is read through
 * realmGet$position.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Standing
extends RealmObject {
    @Expose
    @SerializedName(value = "points")
    private Integer points;
    @Expose
    @SerializedName(value = "position")
    private Integer position;

    public Standing() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public Integer realmGet$points() {
        return this.points;
    }

    /**
     * Returns null when the key was absent; unboxing it into an int throws.
     */
    public Integer getPoints() {
        return this.realmGet$points();
    }

    public Integer realmGet$position() {
        return this.position;
    }

    public void realmSet$position(Integer value) {
        this.position = value;
    }

    public void realmSet$points(Integer value) {
        this.points = value;
    }
}
