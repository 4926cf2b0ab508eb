/*
 * Gson model for the replies of postKnockout, postStore and getPredictionMobile: an error flag and
 * a MemberEntry result, each null when its key is missing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.MemberEntry;

class MobileResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("result")
    @Expose
    private MemberEntry result;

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
    public MemberEntry getResult() {
        return result;
    }

}
