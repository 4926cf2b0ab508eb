/*
 * Variant of the access token whose expiry is an absolute date read from the JSON key ExpiresIn
 * instead of a lifetime.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MPSUserAccessToken extends MPSAccessToken {
    private static final long SECOND = 1000L;
    /**
     * Shadows the parent field under the key AccessToken; the overridden getter and setter use
     * this copy, but the inherited equals and hashCode still read the parent's copy.
     */
    @SerializedName("AccessToken")
    private String accessToken;
    @SerializedName("ExpiresIn")
    private Date expiresIn;

    public MPSUserAccessToken(String accessToken, Date expiresIn) {
        super(accessToken, 0);
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    @Override
    public String getAccessToken() {
        return this.accessToken;
    }

    // the expiry date is compared in seconds
    @Override
    public boolean isExpired(long now) {
        // Requires a non-null expiry date. Example: an expiry of 10,000,000 ms becomes 10,000, so
        // now 10,001 is expired and now 10,000 is not.
        return this.expiresIn.getTime() / SECOND < now;
    }

    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
