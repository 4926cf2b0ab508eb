package com.bradara.predictor.event;

import com.bradara.predictor.api.LeagueListing;

/**
 * Result matched by requestId; the leagues field holds a LeagueListing payload.
 */
public class ProfileDataEvent extends BaseEvent {

    public final LeagueListing leagues;

    public ProfileDataEvent(long requestId, boolean success, LeagueListing leagues){
        super(requestId, success);
        this.leagues = leagues;
    }
}
