/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class SyncEvent extends BaseEvent {
    public SyncEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
