package com.bradara.predictor.event;

/**
 * Carries only the request id and whether setting or removing the joker succeeded.
 */
public class JokerEvent extends BaseEvent {

    public JokerEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
