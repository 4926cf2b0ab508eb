package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * User name details stored in Realm. The public getters and setters go through e, f and g, so a
 * managed proxy reads and writes the database.
 */
public class UserDetails extends RealmObject {
    /**
     * user_id is a String here, unlike the numeric user ids elsewhere. It has no public getter or
     * setter and is reached only through d().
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
        return e();
    }

    public void setFirstName(String firstName) {
        e(firstName);
    }

    public String getLastName() {
        return f();
    }

    public void setLastName(String lastName) {
        f(lastName);
    }

    public String getScreenName() {
        return g();
    }

    public void setScreenName(String screenName) {
        g(screenName);
    }

    public String d() {
        return userId;
    }

    /**
     * Each field uses one letter for both read and write, told apart by the parameter: d() reads
     * userId and d(String) writes it.
     */
    public void d(String userId) {
        this.userId = userId;
    }

    public String e() {
        return firstName;
    }

    public void e(String firstName) {
        this.firstName = firstName;
    }

    public String f() {
        return lastName;
    }

    public void f(String lastName) {
        this.lastName = lastName;
    }

    public String g() {
        return screenName;
    }

    public void g(String screenName) {
        this.screenName = screenName;
    }
}
