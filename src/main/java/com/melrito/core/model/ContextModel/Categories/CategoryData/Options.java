/*
 * Holds two image strings read by Gson from "categoryOnImage" and "categoryOffImage", plus two
 * matching local path fields whose values come from their setters. Each pair is independent, so a
 * path may be set while its source string is null.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Options {

    @SerializedName("categoryOnImage")
    @Expose
    private String categoryOnImage;

    @SerializedName("categoryOffImage")
    @Expose
    private String categoryOffImage;

    ///////////////////////////////////////////////////////
    // local data, not serialized: file paths for the image URLs above

    private String categoryOnImageLocalPath;

    private String categoryOffImageLocalPath;

    public String getCategoryOnImageLocalPath() {
        return categoryOnImageLocalPath;
    }

    public void setCategoryOnImageLocalPath(String categoryOnImageLocalPath) {
        this.categoryOnImageLocalPath = categoryOnImageLocalPath;
    }

    public String getCategoryOffImageLocalPath() {
        return categoryOffImageLocalPath;
    }

    public void setCategoryOffImageLocalPath(String categoryOffImageLocalPath) {
        this.categoryOffImageLocalPath = categoryOffImageLocalPath;
    }

    public String getCategoryOnImage() {
        return categoryOnImage;
    }

    public void setCategoryOnImage(String categoryOnImage) {
        this.categoryOnImage = categoryOnImage;
    }

    public String getCategoryOffImage() {
        return categoryOffImage;
    }

    public void setCategoryOffImage(String categoryOffImage) {
        this.categoryOffImage = categoryOffImage;
    }

}
