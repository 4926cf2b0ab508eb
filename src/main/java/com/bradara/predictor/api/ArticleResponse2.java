package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.ChallengeUser;

public class ArticleResponse2 {

    @Expose
    @SerializedName("error")
    private Boolean error;

    /**
     * Despite the class name, result parses as a ChallengeUser, not an article.
     */
    @Expose
    @SerializedName("result")
    private ChallengeUser result;

    public Boolean getError() {
        return error;
    }

    public ChallengeUser getResult() {
        return result;
    }

}
