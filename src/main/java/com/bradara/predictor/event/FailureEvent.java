/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class FailureEvent extends BaseEvent {

    public FailureEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
