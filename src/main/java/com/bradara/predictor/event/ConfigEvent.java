package com.bradara.predictor.event;

import com.bradara.predictor.api.SyncHashes;

/**
 * Result matched by requestId; the config field holds a SyncHashes payload.
 */
public class ConfigEvent extends BaseEvent {

    public final SyncHashes config;

    public ConfigEvent(long requestId, boolean success, SyncHashes config){
        super(requestId, success);
        this.config = config;
    }
}
