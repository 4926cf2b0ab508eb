/*
 * Carries the fields sent to create a basic user account: birth date, country, email, club,
 * gender, password, marketing consent and terms acceptance, each bound to a capitalised JSON key.
 * The Boolean fields are boxed, so a flag left unset stays null and can be told apart from false.
 * The verification-email flag is the exception and starts as true.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MPSUserBasicProfile {
    @SerializedName("BirthDate")
    private Date birthDate;
    @SerializedName("CountryCode")
    private String countryCode;
    @SerializedName("Email")
    private String email;
    @SerializedName("EuropeanClub")
    private String europeanClub;
    @SerializedName("Gender")
    private MPSGender gender;
    @SerializedName("MarketingNewsletter")
    private Boolean marketingNewsletter;
    @SerializedName("Password")
    private String password;
    @SerializedName("TermsAndConditions")
    private Boolean termsAndConditions;
    @SerializedName("SendVerificationEMail")
    private Boolean sendVerificationEmail = true;

    public Date getBirthDate() {
        return this.birthDate;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEuropeanClub() {
        return this.europeanClub;
    }

    public MPSGender getGender() {
        return this.gender;
    }

    public Boolean getMarketingNewsletter() {
        return this.marketingNewsletter;
    }

    public String getPassword() {
        return this.password;
    }

    public Boolean getSendVerificationEmail() {
        return this.sendVerificationEmail;
    }

    public Boolean getTermsAndConditions() {
        return this.termsAndConditions;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEuropeanClub(String europeanClub) {
        this.europeanClub = europeanClub;
    }

    public void setGender(MPSGender gender) {
        this.gender = gender;
    }

    public void setMarketingNewsletter(Boolean marketingNewsletter) {
        this.marketingNewsletter = marketingNewsletter;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSendVerificationEmail(Boolean sendVerificationEmail) {
        this.sendVerificationEmail = sendVerificationEmail;
    }

    public void setTermsAndConditions(Boolean termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }
}
