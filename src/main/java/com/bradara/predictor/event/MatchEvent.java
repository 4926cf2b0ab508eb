package com.bradara.predictor.event;

import com.bradara.predictor.model.ChallengeUser;

/**
 * Result matched by requestId; the match field holds a ChallengeUser payload.
 */
public class MatchEvent extends BaseEvent {

    public final ChallengeUser match;

    public MatchEvent(long requestId, boolean success, ChallengeUser match){
        super(requestId, success);
        this.match = match;
    }
}
