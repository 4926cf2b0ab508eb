/*
 * Gson wrapper for the profile endpoint's JSON, which nests the user's data under a top-level
 * "profile" key.
 */
package com.bradara.mps.sdk.idp.yahoo;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper of the Yahoo profile response.
 */
class MPSYahooProfile {

    @SerializedName("profile")
    private MPSYahooIdentity profile;


    public MPSYahooIdentity getProfile() {
        return profile;
    }

    public void setProfile(MPSYahooIdentity profile) {
        this.profile = profile;
    }
}
