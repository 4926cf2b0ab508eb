/*
 * Holds one joker record, a string id and a nullable Integer, which Gson fills from the "id" and
 * "joker" keys and Realm stores as a RealmObject. getJoker reads through realmGet$joker so a
 * managed proxy can supply the value.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Joker
extends RealmObject {
    @Expose
    @SerializedName(value = "id")
    private String id;
    @Expose
    @SerializedName(value = "joker")
    private Integer joker;

    public Joker() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String realmGet$id() {
        return this.id;
    }

    public Integer realmGet$joker() {
        return this.joker;
    }

    /**
     * Returns null when the "joker" key was absent, so unboxing the result into an int throws.
     */
    public Integer getJoker() {
        return this.realmGet$joker();
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public void realmSet$joker(Integer value) {
        this.joker = value;
    }
}
