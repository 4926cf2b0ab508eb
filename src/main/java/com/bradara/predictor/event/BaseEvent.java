/*
 * Base event: the request id that subscribers match, and a success flag.
 */
package com.bradara.predictor.event;

public class BaseEvent {

    public final long requestId;
    public final boolean success;

    public BaseEvent(long id, boolean success){
        this.requestId = id;
        this.success = success;
    }
}
