/*
 * Gson model of the Yahoo token response, adding the refresh token and the user guid to the base
 * access token fields.
 */
package com.bradara.mps.sdk.idp.yahoo;

import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.model.MPSAccessToken;

/**
 * An extension access tokens.
 */
class MPSYahooAccessToken extends MPSAccessToken {

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * The guid under this key fills the %1$s slot of the profile path that YahooSocialClient
     * requests.
     */
    @SerializedName("xoauth_yahoo_guid")
    private String userId;

    public MPSYahooAccessToken(String accessToken, int expiresIn) {
        super(accessToken, expiresIn);
    }

    // getters and setters

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
