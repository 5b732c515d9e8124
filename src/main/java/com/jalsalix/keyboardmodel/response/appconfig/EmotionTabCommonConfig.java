package com.jalsalix.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Title style shared by every tab: colour, size in sp and font file name under assets/fonts.
 */
public class EmotionTabCommonConfig {

    @SerializedName("titleFontColor")
    @Expose
    private String titleFontColor;

    @SerializedName("titleFontSize")
    @Expose
    private int titleFontSize;

    @SerializedName("titleFontName")
    @Expose
    private String titleFontName;

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public String getTitleFontName() {
        return titleFontName;
    }
}
