/*
 * Gson target for the Windows Live profile reply: each field takes one JSON key, and the getters
 * only read what parsing filled in.
 */
package com.bradara.mps.sdk.idp.live;

import com.google.gson.annotations.SerializedName;

/**
 * The Windows Live profile; the json has to match the response from the live profile call.
 */
class MPSLiveIdentity {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    /**
     * A single nested object, not a list as in the Yahoo profile; it stays null when the reply has
     * no emails key.
     */
    @SerializedName("emails")
    private MPSLiveIdentityEmail emails;

    public MPSLiveIdentityEmail getEmails() {
        return emails;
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

    public String getName() {
        return name;
    }
}
