/*
 * Holds a full user profile bound to capitalised JSON keys and converts it to and from a flat list
 * of name/detail MPSUserProfileField entries. fromFields builds a JsonObject whose property names
 * are the field names and hands it to the JSON helper to bind onto this class. For that reason a
 * field name must equal a SerializedName key, such as FirstName, to fill a property. asFields goes
 * the other way: it serializes the profile with the same helper and turns each resulting property
 * into a field, so both methods share one naming scheme.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.model.response.MPSUserProfileField;
import com.bradara.mps.sdk.util.JSON;
import com.bradara.mps.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MPSUserProfile {
    @SerializedName("IsActive")
    private Boolean active;
    @SerializedName("Avatar")
    private String avatar;
    @SerializedName("DateOfBirth")
    private Date birthDate;
    @SerializedName("CountryCode")
    private String country;
    @SerializedName("Email")
    private String email;
    @SerializedName("EuropeanClub")
    private String europeanClub;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("ClubsFollowed")
    private String followedClubs;
    @SerializedName("Gender")
    private MPSGender gender;
    @SerializedName("HomeTown")
    private String homeTown;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("NationalTeam")
    private String nationalTeam;
    @SerializedName("NationalityCode")
    private String nationality;
    @SerializedName("PreferredLanguage")
    private String preferredLanguage;
    @SerializedName("IsProfilePublic")
    private Boolean publicProfile;
    @SerializedName("ScreenName")
    private String screenName;

    /**
     * Example: fields FirstName=abc and City=x give {"FirstName":"abc","City":"x"}; FirstName
     * binds to firstName, while City matches no SerializedName key in this class.
     */
    public static MPSUserProfile fromFields(List<MPSUserProfileField> fields) {
        JsonObject jsonObject = new JsonObject();
        for (MPSUserProfileField field : fields) {
            // Empty details are written as JSON null rather than as an empty string, so the
            // matching property ends up null instead of blank. The (String) cast selects the
            // String overload of addProperty.
            if (StringUtil.isEmpty(field.getDetail())) {
                jsonObject.addProperty(field.getName(), (String) null);
            } else {
                jsonObject.addProperty(field.getName(), field.getDetail());
            }
        }
        // A repeated field name overwrites the earlier property in the JsonObject, so the last
        // detail wins.
        return JSON.fromJson(jsonObject, MPSUserProfile.class);
    }

    public List<MPSUserProfileField> asFields() {
        // The properties come out in the order the helper's serialized object lists them, and that
        // order becomes the order of the returned list.
        JsonObject jsonObject = JSON.toJson(this);
        List<MPSUserProfileField> result = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            // Each value is read as a string, so booleans and numbers become their text forms; for
            // example, true becomes "true".
            result.add(new MPSUserProfileField(entry.getKey(), entry.getValue().getAsString()));
        }
        return result;
    }

    public Boolean getActive() {
        return this.active;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public Date getBirthDate() {
        return this.birthDate;
    }

    public String getCountry() {
        return this.country;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEuropeanClub() {
        return this.europeanClub;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFollowedClubs() {
        return this.followedClubs;
    }

    public MPSGender getGender() {
        return this.gender;
    }

    public String getHomeTown() {
        return this.homeTown;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getNationalTeam() {
        return this.nationalTeam;
    }

    public String getNationality() {
        return this.nationality;
    }

    public String getPreferredLanguage() {
        return this.preferredLanguage;
    }

    public Boolean getPublicProfile() {
        return this.publicProfile;
    }

    public String getScreenName() {
        return this.screenName;
    }

    public void setActive(Boolean isActive) {
        this.active = isActive;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthDate(Date dateOfBirth) {
        this.birthDate = dateOfBirth;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEuropeanClub(String europeanClub) {
        this.europeanClub = europeanClub;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFollowedClubs(String clubsFollowed) {
        this.followedClubs = clubsFollowed;
    }

    public void setGender(MPSGender gender) {
        this.gender = gender;
    }

    public void setHomeTown(String homeTown) {
        this.homeTown = homeTown;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNationalTeam(String nationalTeam) {
        this.nationalTeam = nationalTeam;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setPublicProfile(Boolean isProfilePublic) {
        this.publicProfile = isProfilePublic;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
