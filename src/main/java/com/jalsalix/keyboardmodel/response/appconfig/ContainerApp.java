/*
 * Settings for the container app: the style of the skip button and the ordered list of onboarding
 * screens. The skip-button values, including the font size, are kept as the strings received, so
 * any numeric or colour parsing happens in the code that reads them.
 */
package com.jalsalix.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContainerApp {

    @SerializedName("skipButtonFont")
    @Expose
    private String skipButtonFont;
    @SerializedName("skipButtonFontColor")
    @Expose
    private String skipButtonFontColor;
    @SerializedName("skipButtonFontSize")
    @Expose
    private String skipButtonFontSize;
    /**
     * Starts as an empty list, so a response without this key yields zero screens rather than
     * null; an explicit JSON null, or a null passed to the setter, still replaces it with null.
     */
    @SerializedName("onboardConfiguration")
    @Expose
    private List<OnboardConfiguration> onboardConfiguration = new ArrayList<OnboardConfiguration>();

    public String getSkipButtonFont() {
        return skipButtonFont;
    }

    public void setSkipButtonFont(String skipButtonFont) {
        this.skipButtonFont = skipButtonFont;
    }

    public String getSkipButtonFontColor() {
        return skipButtonFontColor;
    }

    public void setSkipButtonFontColor(String skipButtonFontColor) {
        this.skipButtonFontColor = skipButtonFontColor;
    }

    public String getSkipButtonFontSize() {
        return skipButtonFontSize;
    }

    public void setSkipButtonFontSize(String skipButtonFontSize) {
        this.skipButtonFontSize = skipButtonFontSize;
    }

    public List<OnboardConfiguration> getOnboardConfiguration() {
        return onboardConfiguration;
    }

    public void setOnboardConfiguration(List<OnboardConfiguration> onboardConfiguration) {
        this.onboardConfiguration = onboardConfiguration;
    }
}
