/*
 * Realm model holding only a screen_name string, nested in UserPoints under user. It has no public
 * getter, so callers use realmGet$screenName, which returns null when the key is absent.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class UserProfile extends RealmObject {
    @Expose
    @SerializedName("screen_name")
    private String screenName;

    public UserProfile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGet$screenName() {
        return screenName;
    }

    public void realmSet$screenName(String screenName) {
        this.screenName = screenName;
    }
}
