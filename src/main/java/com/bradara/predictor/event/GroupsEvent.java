package com.bradara.predictor.event;

import com.bradara.predictor.api.ItemList;

/**
 * Result matched by requestId; the history field holds an ItemList payload.
 */
public class GroupsEvent extends BaseEvent {

    public final ItemList history;

    public GroupsEvent(long requestId, boolean success, ItemList history){
        super(requestId, success);
        this.history = history;
    }
}
