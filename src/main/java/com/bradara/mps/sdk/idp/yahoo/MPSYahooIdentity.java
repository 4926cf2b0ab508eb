/*
 * Gson target for the Yahoo profile. Each field takes one JSON key, and the nested Email type
 * keeps only the "handle" of each entry in the emails list. Nothing sets the fields but parsing,
 * and the getters only read them.
 */
package com.bradara.mps.sdk.idp.yahoo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Yahoo profile, found under "profile" in the profile response.
 */
class MPSYahooIdentity {

    @SerializedName("guid")
    private String guid;

    @SerializedName("givenName")
    private String givenName;

    @SerializedName("familyName")
    private String familyName;

    @SerializedName("gender")
    private String gender;

    /**
     * A primitive int, so a reply without birthYear parses as 0 rather than null.
     */
    @SerializedName("birthYear")
    private int birthYear;

    /**
     * Month and day as "MM/dd".
     */
    @SerializedName("birthdate")
    private String birthDate;

    /**
     * Null when the reply has no emails key; each entry gives its address through Email.getEmail.
     */
    @SerializedName("emails")
    private List<Email> emails;

    public String getBirthDate() {
        return birthDate;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGender() {
        return gender;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * One entry of the emails list, of which only the handle is kept as the address.
     */
    static class Email {

        @SerializedName("handle")
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
