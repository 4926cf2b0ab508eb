/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class RefreshedEvent extends BaseEvent {
    public RefreshedEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
