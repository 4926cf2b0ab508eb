package com.bradara.predictor.event;

import com.bradara.predictor.api.PagedItems;

/**
 * Result matched by requestId; the players field holds a PagedItems payload.
 */
public class PlayersEvent extends BaseEvent {

    public final PagedItems players;

    public PlayersEvent(long requestId, boolean success, PagedItems players){
        super(requestId, success);
        this.players = players;
    }
}
