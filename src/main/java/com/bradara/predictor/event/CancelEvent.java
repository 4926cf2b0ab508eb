/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class CancelEvent extends BaseEvent {
    public CancelEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
