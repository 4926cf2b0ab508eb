package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * User name details stored in Realm. The public getters and setters go through realmGet$/realmSet$,
 * so a managed proxy reads and writes the database.
 */
public class UserDetails extends RealmObject {
    /**
     * user_id is a String here, unlike the numeric user ids elsewhere. It has no public getter or
     * setter and is reached only through realmGet$userId() and realmSet$userId(String).
     */
    @Expose
    @SerializedName("user_id")
    @PrimaryKey
    private String userId;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("screen_name")
    private String screenName;

    public UserDetails() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getScreenName() {
        return realmGet$screenName();
    }

    public void setScreenName(String screenName) {
        realmSet$screenName(screenName);
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public String realmGet$firstName() {
        return firstName;
    }

    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    public String realmGet$lastName() {
        return lastName;
    }

    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    public String realmGet$screenName() {
        return screenName;
    }

    public void realmSet$screenName(String screenName) {
        this.screenName = screenName;
    }
}
