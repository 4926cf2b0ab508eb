/*
 * Event holding only the inherited request id and success flag.
 */
package com.bradara.predictor.event;

public class UpdateEvent extends BaseEvent {

    public UpdateEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
