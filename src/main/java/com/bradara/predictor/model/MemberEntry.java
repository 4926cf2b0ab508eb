package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.bm;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model whose public setters all delegate to overloads of b, chosen by argument type.
 */
public class MemberEntry extends RealmObject implements bm {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("uefa_user")
    private UserDetails user;
    @Expose
    @SerializedName("prediction")
    private Prediction prediction;

    public MemberEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public UserDetails getUser() {
        return d();
    }

    public void setPrediction(Prediction prediction) {
        b(prediction);
    }

    public void setUser(UserDetails user) {
        b(user);
    }

    public void setUuid(String uuid) {
        b(uuid);
    }

    public Prediction getPrediction() {
        return e();
    }

    /**
     * A bare b(null) does not compile because the Prediction, UserDetails and String overloads all
     * match. Cast the null first.
     */
    @Override
    public void b(Prediction data) {
        this.prediction = data;
    }

    @Override
    public void b(UserDetails details) {
        this.user = details;
    }

    @Override
    public void b(String id) {
        this.uuid = id;
    }

    /**
     * uuid has a public setter but no public getter; only c() reads it.
     */
    @Override
    public String c() {
        return uuid;
    }

    @Override
    public UserDetails d() {
        return user;
    }

    @Override
    public Prediction e() {
        return prediction;
    }

}
