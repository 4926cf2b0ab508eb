package com.bradara.predictor.event;

import com.bradara.predictor.model.ChallengeUser;

/**
 * Result matched by requestId; the celebrity field holds a ChallengeUser payload.
 */
public class MatchEvent extends BaseEvent {

    public final ChallengeUser celebrity;

    public MatchEvent(long requestId, boolean success, ChallengeUser celebrity){
        super(requestId, success);
        this.celebrity = celebrity;
    }
}
