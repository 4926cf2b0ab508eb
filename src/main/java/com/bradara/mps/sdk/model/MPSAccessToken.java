/*
 * Holds a bearer token read from JSON keys token_type, access_token and expires_in, plus a
 * creation time that the caller sets. Equality and hashing use only the token string. Expiry is
 * judged by comparing the time elapsed since createdTime with expiresIn, so setCreatedTime must be
 * called first, with a value in the same unit as the now later passed to isExpired.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MPSAccessToken {
    /**
     * Not set by the constructor; stays 0 until setCreatedTime is called.
     */
    private long createdTime;
    @SerializedName("token_type")
    private String type;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private int expiresIn;

    public MPSAccessToken(String accessToken, int expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Two tokens are equal when their token strings match or both are null; type, expiresIn
        // and createdTime are ignored, which keeps equals in line with hashCode.
        MPSAccessToken token = (MPSAccessToken) obj;
        if (this.accessToken != null) {
            if (this.accessToken.equals(token.accessToken)) {
                return true;
            }
        } else if (token.accessToken == null) {
            return true;
        }
        return false;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public int getExpiresIn() {
        return this.expiresIn;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        return this.accessToken != null ? this.accessToken.hashCode() : 0;
    }

    public boolean isExpired(long now) {
        // Example: createdTime 1000, expiresIn 3600, now 4600 gives 3600 >= 3600, so the token
        // already counts as expired at exactly the limit.
        return now - this.createdTime >= this.expiresIn;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
