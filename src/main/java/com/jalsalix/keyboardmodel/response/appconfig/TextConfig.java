package com.jalsalix.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Text style of a tab's titles: colour, size in sp and font file name under assets/fonts.
 */
public class TextConfig {

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("fontSize")
    @Expose
    private int fontSize;

    @SerializedName("font")
    @Expose
    private String font;

    public String getColor() {
        return color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFont() {
        return font;
    }
}
