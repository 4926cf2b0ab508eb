/*
 * Wraps only a matchday name read from "name", which is null if absent.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Matchday {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

}
