/*
 * Gson fills ext, type, width and height from the "profile" object. Afterwards ext and type can be
 * replaced through their setters, while width and height stay as read.
 */
package com.melrito.core.model.ContextModel.Categories.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The file behind an asset: its extension, kind and pixel size (0 when unknown).
 */
public class Profile {

    @SerializedName("ext")
    @Expose
    private String ext;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * A primitive int, so a missing key leaves 0.
     */
    @SerializedName("width")
    @Expose
    private int width;

    @SerializedName("height")
    @Expose
    private int height;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
