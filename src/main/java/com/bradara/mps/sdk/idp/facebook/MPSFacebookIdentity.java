package com.bradara.mps.sdk.idp.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile, as the Graph "me" request gives it for the fields the provider asks for.
 */
class MPSFacebookIdentity {

    @SerializedName("id")
    private String id;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }
}
