package com.bradara.predictor.event;

import com.bradara.predictor.api.SyncChanges;

/**
 * Result matched by requestId; the changes field holds a SyncChanges payload.
 */
public class ProfileEvent extends BaseEvent {

    public final SyncChanges changes;

    public ProfileEvent(long requestId, boolean success, SyncChanges changes){
        super(requestId, success);
        this.changes = changes;
    }
}
