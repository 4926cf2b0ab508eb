package com.bradara.predictor.event;

/**
 * Carries an int score together with the request id and outcome.
 */
public class ScoreEvent extends BaseEvent {

    public final int score;

    public ScoreEvent(long requestId, boolean success, int score){
        super(requestId, success);
        this.score = score;
    }
}
