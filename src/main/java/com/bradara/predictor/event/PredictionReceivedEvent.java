/*
 * Event with only a request id and success flag; BracketLoginFragment branches on its success.
 */
package com.bradara.predictor.event;

public class PredictionReceivedEvent extends BaseEvent {
    public PredictionReceivedEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
