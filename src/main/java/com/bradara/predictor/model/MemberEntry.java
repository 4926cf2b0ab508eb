package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model whose public setters all delegate to overloads of b, chosen by argument type.
 */
public class MemberEntry extends RealmObject {

    @Expose
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;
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
        return d();
    }

    public void setPrediction(UserBracket prediction) {
        b(prediction);
    }

    public void setUser(UserDetails user) {
        b(user);
    }

    public void setUuid(String uuid) {
        b(uuid);
    }

    public UserBracket getPrediction() {
        return e();
    }

    /**
     * A bare b(null) does not compile because the UserBracket, UserDetails and String overloads all
     * match. Cast the null first.
     */
    public void b(UserBracket data) {
        this.prediction = data;
    }

    public void b(UserDetails details) {
        this.user = details;
    }

    public void b(String id) {
        this.uuid = id;
    }

    /**
     * uuid has a public setter but no public getter; only c() reads it.
     */
    public String c() {
        return uuid;
    }

    public UserDetails d() {
        return user;
    }

    public UserBracket e() {
        return prediction;
    }

}
