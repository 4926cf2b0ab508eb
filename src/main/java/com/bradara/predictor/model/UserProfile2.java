/*
 * Profile payload that is built with setters and has no getters, so its values are read back only
 * through Gson serialization. Its JSON keys are PascalCase (CountryCode, ScreenName and so on),
 * unlike the snake_case keys in the other models. Fields left unset stay null, and by default Gson
 * omits null fields when writing.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile2 {
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("SupportedClub")
    private String supportedClub;
    @Expose
    @SerializedName("ScreenName")
    private String screenName;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("LastName")
    private String lastName;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setSupportedClub(String supportedClub) {
        this.supportedClub = supportedClub;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
