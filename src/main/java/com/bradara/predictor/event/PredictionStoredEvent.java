/*
 * Event with only a request id and success flag, matched against pendingRequest.
 */
package com.bradara.predictor.event;

public class PredictionStoredEvent extends BaseEvent {
    public PredictionStoredEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
