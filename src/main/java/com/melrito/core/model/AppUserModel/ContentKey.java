package com.melrito.core.model.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Content granted to the app user: the ids of "assets" or of "categories" it unlocks.
 */
public class ContentKey {

    @SerializedName("contentType")
    @Expose
    private String contentType;

    @SerializedName("contentIds")
    @Expose
    private List<String> contentIds;

    public String getContentType() {
        return contentType;
    }

    public List<String> getContentIds() {
        return contentIds;
    }
}
