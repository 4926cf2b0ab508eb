package com.bradara.predictor.event;

import com.bradara.predictor.api.LeagueListing;

/**
 * Result matched by requestId; the profileData field holds a LeagueListing payload.
 */
public class ProfileDataEvent extends BaseEvent {

    public final LeagueListing profileData;

    public ProfileDataEvent(long requestId, boolean success, LeagueListing profileData){
        super(requestId, success);
        this.profileData = profileData;
    }
}
