/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class LogoutEvent extends BaseEvent {
    public LogoutEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
