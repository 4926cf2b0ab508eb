package com.bradara.predictor.event;

import com.bradara.predictor.api.PagedItems;

/**
 * Result matched by requestId; the members field holds a PagedItems payload.
 */
public class PlayersEvent extends BaseEvent {

    public final PagedItems members;

    public PlayersEvent(long requestId, boolean success, PagedItems members){
        super(requestId, success);
        this.members = members;
    }
}
