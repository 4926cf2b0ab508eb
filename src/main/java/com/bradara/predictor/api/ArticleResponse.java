/*
 * Gson model for an article endpoint reply, read from the error and result keys; both are object
 * types, so each stays null when its key is missing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class ArticleResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("result")
    @Expose
    private ArticleHolder result;

    /**
     * 
     * @return
     *     The error
     */
    public Boolean getError() {
        return error;
    }

    /**
     * 
     * @return
     *     The result
     */
    public ArticleHolder getResult() {
        return result;
    }

}
