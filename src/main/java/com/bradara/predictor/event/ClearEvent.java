/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class ClearEvent extends BaseEvent {
    public ClearEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
