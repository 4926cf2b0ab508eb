/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class ProgressEvent extends BaseEvent {

    public ProgressEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
