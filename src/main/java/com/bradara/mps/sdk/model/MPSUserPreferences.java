/*
 * Holds a user's preferences as they are read from or sent to JSON: the preferred language, the
 * team name, and two kinds of subscription data, sponsor marketing and consumer newsletters. Each
 * kind appears twice, once as a list of full MPSMarketing or MPSNewsletter objects and once as a
 * list of id strings under a separate key. The class does nothing to keep each pair of lists in
 * step.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MPSUserPreferences {
    @SerializedName("SponsorsMarketingInfoIds")
    private List<String> marketingInfoIdsList;
    @SerializedName("SponsorsMarketingInfo")
    private List<MPSMarketing> marketingInfoList;
    @SerializedName("ConsumersNewsletters")
    private List<MPSNewsletter> newsletterList;
    @SerializedName("ConsumersNewslettersIds")
    private List<String> newslettersIdsList;
    @SerializedName("PreferredLanguage")
    private String preferredLanguage;
    @SerializedName("TeamName")
    private String teamName;

    /**
     * Returns the stored list itself, so any change made through it shows up in this object.
     */
    public List<String> getMarketingInfoIdsList() {
        return this.marketingInfoIdsList;
    }

    public List<MPSMarketing> getMarketingInfoList() {
        return this.marketingInfoList;
    }

    public List<MPSNewsletter> getNewsletterList() {
        return this.newsletterList;
    }

    public List<String> getNewslettersIdsList() {
        return this.newslettersIdsList;
    }

    public String getPreferredLanguage() {
        return this.preferredLanguage;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public void setMarketingInfoIdsList(List<String> marketingInfoIdsList) {
        this.marketingInfoIdsList = marketingInfoIdsList;
    }

    public void setMarketingInfoList(List<MPSMarketing> marketingInfoList) {
        this.marketingInfoList = marketingInfoList;
    }

    public void setNewsletterList(List<MPSNewsletter> newsletterList) {
        this.newsletterList = newsletterList;
    }

    public void setNewslettersIdsList(List<String> newslettersIdsList) {
        this.newslettersIdsList = newslettersIdsList;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
