/*
 * Carries account settings to send: the current email and password, a new password, a caller URI
 * and a list of linked identity-provider users. The constructor fills the three credential fields,
 * and identity providers are appended one at a time through addIDP.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.idp.MPSIDPUser;

import java.util.ArrayList;
import java.util.List;

public class MPSUserSettings {
    @SerializedName("callerUri")
    private String callerUri;
    @SerializedName("IdentityProviders")
    private List<MPSIDPUser> idpsList;
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;
    @SerializedName("NewPassword")
    private String newPassword;

    public MPSUserSettings(String email, String password, String newPassword) {
        this.email = email;
        this.password = password;
        this.newPassword = newPassword;
    }

    public void addIDP(MPSIDPUser idp) {
        // The list is created on first use, so getIdpsList returns null until addIDP has run,
        // unless the list came from JSON.
        if (this.idpsList == null) {
            this.idpsList = new ArrayList<>();
        }
        // Duplicates are not checked; adding the same provider twice stores it twice.
        this.idpsList.add(idp);
    }

    public String getCallerUri() {
        return this.callerUri;
    }

    public String getEmail() {
        return this.email;
    }

    public List<MPSIDPUser> getIdpsList() {
        return this.idpsList;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public String getPassword() {
        return this.password;
    }

    public void setCallerUri(String callerUri) {
        this.callerUri = callerUri;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
