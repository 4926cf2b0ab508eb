/*
 * Realm-persisted team record that Gson also fills from JSON, keyed by the int teamId primary key.
 * Each public getter delegates to a realmGet$ accessor, and each field has a realmSet$ writer. On
 * a plain instance these touch the fields directly, while a Realm proxy subclass overrides them to
 * read and write the stored row. There are no ordinary setters, so values arrive through Gson or
 * the realmSet$ methods.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Team extends RealmObject {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private int teamId;
    @Expose
    @SerializedName("web_name")
    private String webName;
    @Expose
    @SerializedName("official_name")
    private String officialName;
    @Expose
    @SerializedName("team_code")
    private String teamCode;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Three logo image strings distinguished by the size number in their JSON keys (70, 240, 700).
     * Each is null if its key is absent.
     */
    @Expose
    @SerializedName("team_logo_70_image")
    private String teamLogo70Image;
    @Expose
    @SerializedName("team_logo_240_image")
    private String teamLogo240Image;
    @Expose
    @SerializedName("team_logo_700_image")
    private String teamLogo700Image;

    /**
     * Realm needs a public no-argument constructor. For a plain new Team() the instanceof check is
     * false, so direct construction skips the context call.
     */
    public Team() {
        // A Realm-managed proxy sets up its object context here
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * The public getters read through the realmGet$ accessors rather than the fields, so an
     * override of those methods supplies the value instead of the field.
     */
    public int getTeamId() {
        return realmGet$teamId();
    }

    /**
     * On a plain instance the realmSet$ writers assign the field directly. On a managed object the
     * proxy's override writes to the store, which Realm allows only inside a write transaction.
     */
    public void realmSet$teamId(int teamId) {
        this.teamId = teamId;
    }

    public void realmSet$webName(String webName) {
        this.webName = webName;
    }

    public String getWebName() {
        return realmGet$webName();
    }

    public void realmSet$officialName(String officialName) {
        this.officialName = officialName;
    }

    public String getOfficialName() {
        return realmGet$officialName();
    }

    public void realmSet$teamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public String getTeamCode() {
        return realmGet$teamCode();
    }

    public void realmSet$countryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return realmGet$countryCode();
    }

    public void realmSet$teamLogo70Image(String teamLogo70Image) {
        this.teamLogo70Image = teamLogo70Image;
    }

    public String getTeamLogo70Image() {
        return realmGet$teamLogo70Image();
    }

    public void realmSet$teamLogo240Image(String teamLogo240Image) {
        this.teamLogo240Image = teamLogo240Image;
    }

    public String getTeamLogo240Image() {
        return realmGet$teamLogo240Image();
    }

    public void realmSet$teamLogo700Image(String teamLogo700Image) {
        this.teamLogo700Image = teamLogo700Image;
    }

    public String getTeamLogo700Image() {
        return realmGet$teamLogo700Image();
    }

    /**
     * The realmGet$ accessors return the raw fields. Each public getter depends on its match
     * (getWebName on realmGet$webName(), getTeamLogo700Image on realmGet$teamLogo700Image()), so
     * keep the pairing when editing.
     */
    public int realmGet$teamId() {
        return teamId;
    }

    public String realmGet$webName() {
        return webName;
    }

    public String realmGet$officialName() {
        return officialName;
    }

    public String realmGet$teamCode() {
        return teamCode;
    }

    public String realmGet$countryCode() {
        return countryCode;
    }

    public String realmGet$teamLogo70Image() {
        return teamLogo70Image;
    }

    public String realmGet$teamLogo240Image() {
        return teamLogo240Image;
    }

    public String realmGet$teamLogo700Image() {
        return teamLogo700Image;
    }
}
