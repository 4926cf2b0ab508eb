package com.bradara.mps.sdk.idp.live;

import com.google.gson.annotations.SerializedName;

/**
 * the email part of the identity provides. the json has to match the response from live profile call
 */
class MPSLiveIdentityEmail {
    /**
     * Maps the "account" field of the emails object in the Live profile JSON.
     */
    @SerializedName(value = "account")
    private String accountEmail;

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

}
