/*
 * Pairs a user's email and id with the MPSUserAccessToken issued to them, as a plain holder with
 * getters and setters.
 */
package com.bradara.mps.sdk.model;

public class MPSUser {
    private String email;
    private String userId;
    /**
     * Held by reference; expiry checks go through MPSUserAccessToken.isExpired, since this class
     * adds none of its own.
     */
    private MPSUserAccessToken accessToken;

    public MPSUser(String email, String userId, MPSUserAccessToken accessToken) {
        this.email = email;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public MPSUserAccessToken getAccessToken() {
        return this.accessToken;
    }

    public String getEmail() {
        return this.email;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAccessToken(MPSUserAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
