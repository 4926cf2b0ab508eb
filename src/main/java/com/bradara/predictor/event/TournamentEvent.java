package com.bradara.predictor.event;

import com.bradara.predictor.api.MessageResponse;

/**
 * Result matched by requestId; the tournament field holds a MessageResponse payload.
 */
public class TournamentEvent extends BaseEvent {

    public final MessageResponse tournament;

    public TournamentEvent(long requestId, boolean success, MessageResponse tournament){
        super(requestId, success);
        this.tournament = tournament;
    }
}
