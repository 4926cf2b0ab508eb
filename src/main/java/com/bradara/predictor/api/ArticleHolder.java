/*
 * Holds one Article read from the JSON key "article"; getArticle returns it, or null when the key
 * was absent.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.Article;

public class ArticleHolder {

    @Expose
    @SerializedName("article")
    private Article article;

    public Article getArticle() {
        return article;
    }

}
