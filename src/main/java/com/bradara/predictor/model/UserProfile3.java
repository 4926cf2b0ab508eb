/*
 * A plain Gson model for a user's name fields, not a Realm object. It has setters only, and the
 * fields carry @Expose and @SerializedName for Gson.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile3 {
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("screen_name")
    private String screenName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    // Uses the screen name if given, otherwise the part of the e-mail address before '@'.
    public void setScreenNameOrEmail(String screenName, String email) {
        // A null or empty screenName falls through to the email. If both are null or empty,
        // screenName keeps whatever it held before.
        if (screenName != null && !screenName.equals("")) {
            this.setScreenName(screenName);
        } else if (email != null && !email.equals("")) {
            int atIndex = email.indexOf("@");
            // An email with '@' at index 3 yields its first three characters. If '@' is at index
            // 0, the screen name becomes an empty string. With no '@', the whole string is used.
            if (atIndex != -1) {
                this.setScreenName(email.substring(0, atIndex));
            } else {
                this.setScreenName(email);
            }
        }

    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
