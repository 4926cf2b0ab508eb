/*
 * Gson model that wraps a UserProfile3 under a single JSON key; the value is set through the
 * constructor or setUser, and there is no getter.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWrapper {

    @Expose
    @SerializedName("uefa_user")
    private UserProfile3 user;

    public UserWrapper(UserProfile3 user) {
        setUser(user);
    }

    public void setUser(UserProfile3 user) {
        this.user = user;
    }
}
