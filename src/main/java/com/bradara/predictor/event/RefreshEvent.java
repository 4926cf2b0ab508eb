/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class RefreshEvent extends BaseEvent {
    public RefreshEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
