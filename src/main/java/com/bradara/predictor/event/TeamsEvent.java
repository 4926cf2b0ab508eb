/*
 * Event carrying the request id, success flag and a list of MatchFriend; the list reference is
 * stored as passed.
 */
package com.bradara.predictor.event;

import com.bradara.predictor.model.MatchFriend;

import java.util.List;

public class TeamsEvent extends BaseEvent {

    public final List<MatchFriend> friends;

    public TeamsEvent(long requestId, boolean success, List<MatchFriend> friends){
        super(requestId, success);
        this.friends = friends;
    }
}
