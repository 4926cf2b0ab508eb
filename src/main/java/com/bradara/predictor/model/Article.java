/*
 * Read-only Gson model of an article with its title, content and an image path taken from
 * file_image_path; it has no setters, so values come only from JSON.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("file_image_path")
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

}
