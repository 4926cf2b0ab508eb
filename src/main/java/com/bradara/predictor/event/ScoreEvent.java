package com.bradara.predictor.event;

/**
 * Carries the accepted challenge's id together with the request id and outcome.
 */
public class ScoreEvent extends BaseEvent {

    public final int challengeId;

    public ScoreEvent(long requestId, boolean success, int challengeId){
        super(requestId, success);
        this.challengeId = challengeId;
    }
}
