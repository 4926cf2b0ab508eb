package com.bradara.predictor.event;

import com.bradara.predictor.api.MessageResponse;

/**
 * Result matched by requestId; the response field holds a MessageResponse payload.
 */
public class TournamentEvent extends BaseEvent {

    public final MessageResponse response;

    public TournamentEvent(long requestId, boolean success, MessageResponse response){
        super(requestId, success);
        this.response = response;
    }
}
