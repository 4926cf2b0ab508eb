/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class ResetEvent extends BaseEvent {
    public ResetEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
