package com.bradara.predictor.event;

import com.bradara.predictor.api.StatisticsData;

/**
 * Result matched by requestId; the login field holds a StatisticsData payload.
 */
public class LoginEvent extends BaseEvent {

    public final StatisticsData login;

    public LoginEvent(long requestId, boolean success, StatisticsData login){
        super(requestId, success);
        this.login = login;
    }
}
