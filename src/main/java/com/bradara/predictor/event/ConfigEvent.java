package com.bradara.predictor.event;

import com.bradara.predictor.api.SyncHashes;

/**
 * Result matched by requestId; the hashes field holds a SyncHashes payload.
 */
public class ConfigEvent extends BaseEvent {

    public final SyncHashes hashes;

    public ConfigEvent(long requestId, boolean success, SyncHashes hashes){
        super(requestId, success);
        this.hashes = hashes;
    }
}
