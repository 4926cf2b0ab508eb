/*
 * Realm-stored entry pairing one user's details with that user's bracket prediction, keyed by a
 * uuid primary key. Its getters and setters route through the realmGet$ and realmSet$ accessors so
 * a Realm proxy can back the values, and the constructor injects the proxy's object context only
 * when the instance is such a proxy.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model whose public setters all delegate to the realmSet$ accessors.
 */
public class MemberEntry extends RealmObject {

    /**
     * Primary key, so two entries with the same uuid refer to one Realm row.
     */
    @Expose
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;
    /**
     * Filled from the uefa_user JSON key rather than a key matching the field name.
     */
    @Expose
    @SerializedName("uefa_user")
    private UserDetails user;
    @Expose
    @SerializedName("prediction")
    private UserBracket prediction;

    public MemberEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public UserDetails getUser() {
        return realmGet$user();
    }

    public void setPrediction(UserBracket prediction) {
        realmSet$prediction(prediction);
    }

    public void setUser(UserDetails user) {
        realmSet$user(user);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public UserBracket getPrediction() {
        return realmGet$prediction();
    }

    public void realmSet$prediction(UserBracket data) {
        this.prediction = data;
    }

    public void realmSet$user(UserDetails details) {
        this.user = details;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * uuid has a public setter but no public getter; only realmGet$uuid() reads it.
     */
    public String realmGet$uuid() {
        return uuid;
    }

    public UserDetails realmGet$user() {
        return user;
    }

    public UserBracket realmGet$prediction() {
        return prediction;
    }

}
