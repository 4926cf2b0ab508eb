package com.bradara.predictor.event;

import com.bradara.predictor.api.ItemList;

/**
 * Result matched by requestId; the groups field holds an ItemList payload.
 */
public class GroupsEvent extends BaseEvent {

    public final ItemList groups;

    public GroupsEvent(long requestId, boolean success, ItemList groups){
        super(requestId, success);
        this.groups = groups;
    }
}
