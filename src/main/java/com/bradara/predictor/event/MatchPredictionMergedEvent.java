/*
 * Event with only a request id and success flag; BracketLoginFragment matches it against
 * pendingRequest.
 */
package com.bradara.predictor.event;

public class MatchPredictionMergedEvent extends BaseEvent {

    public MatchPredictionMergedEvent(long requestId, boolean success){
        super(requestId, success);
    }
}
