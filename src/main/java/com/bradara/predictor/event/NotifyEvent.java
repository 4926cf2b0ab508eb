/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class NotifyEvent extends BaseEvent {
    public NotifyEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
