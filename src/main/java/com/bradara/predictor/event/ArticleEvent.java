/*
 * Event carrying the request id, success flag and the fetched Article, which may be null.
 */
package com.bradara.predictor.event;

import com.bradara.predictor.model.Article;

public class ArticleEvent extends BaseEvent {

    public final Article article;

    public ArticleEvent(long requestId, boolean success, Article article){
        super(requestId, success);
        this.article = article;
    }
}
