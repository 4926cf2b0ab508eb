package com.bradara.predictor.event;

import com.bradara.predictor.api.StatisticsData;

/**
 * Result matched by requestId; the challenge field holds a StatisticsData payload.
 */
public class LoginEvent extends BaseEvent {

    public final StatisticsData challenge;

    public LoginEvent(long requestId, boolean success, StatisticsData challenge){
        super(requestId, success);
        this.challenge = challenge;
    }
}
