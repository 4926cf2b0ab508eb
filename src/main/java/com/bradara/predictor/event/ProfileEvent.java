package com.bradara.predictor.event;

import com.bradara.predictor.api.SyncChanges;

/**
 * Result matched by requestId; the profile field holds a SyncChanges payload.
 */
public class ProfileEvent extends BaseEvent {

    public final SyncChanges profile;

    public ProfileEvent(long requestId, boolean success, SyncChanges profile){
        super(requestId, success);
        this.profile = profile;
    }
}
