package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored team record that Gson also fills from keys such as "web_name". When a key is
 * absent, its string stays null and teamId stays 0.
 */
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
     * Realm needs a public no-argument constructor for RealmObject subclasses. For a plain
     * instance the instanceof check is false and nothing runs.
     */
    public Team() {
        // A Realm-managed proxy sets up its object context here
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * The public getters read through i() to p() rather than the fields, so an override of those
     * methods supplies the value instead of the field.
     */
    public int getTeamId() {
        return i();
    }

    /**
     * Overloads of a() are picked by argument type: an int sets teamId and a String sets webName.
     */
    public void a(int teamId) {
        this.teamId = teamId;
    }

    public void a(String webName) {
        this.webName = webName;
    }

    public String getWebName() {
        return j();
    }

    public void b(String officialName) {
        this.officialName = officialName;
    }

    public String getOfficialName() {
        return k();
    }

    public void c(String teamCode) {
        this.teamCode = teamCode;
    }

    public String getTeamCode() {
        return l();
    }

    public void d(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return m();
    }

    public void e(String teamLogo70Image) {
        this.teamLogo70Image = teamLogo70Image;
    }

    public String getTeamLogo70Image() {
        return n();
    }

    public void f(String teamLogo240Image) {
        this.teamLogo240Image = teamLogo240Image;
    }

    public String getTeamLogo240Image() {
        return o();
    }

    public void g(String teamLogo700Image) {
        this.teamLogo700Image = teamLogo700Image;
    }

    public String getTeamLogo700Image() {
        return p();
    }

    /**
     * i() to p() return the raw fields. Each public getter depends on its match (getWebName on
     * j(), getTeamLogo700Image on p()), so keep the pairing when editing.
     */
    public int i() {
        return teamId;
    }

    public String j() {
        return webName;
    }

    public String k() {
        return officialName;
    }

    public String l() {
        return teamCode;
    }

    public String m() {
        return countryCode;
    }

    public String n() {
        return teamLogo70Image;
    }

    public String o() {
        return teamLogo240Image;
    }

    public String p() {
        return teamLogo700Image;
    }
}
