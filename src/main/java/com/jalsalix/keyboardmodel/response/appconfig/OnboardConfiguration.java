/*
 * One onboarding screen, read as an entry in ContainerApp's onboardConfiguration list, with
 * entries kept in the same order as the JSON array. The text parts (top text, step title,
 * description and footer info) are nested objects. The images, the background and the template are
 * strings kept exactly as the JSON gives them. Only storage and access happen here; interpreting
 * these values is left to the code that reads them.
 */
package com.jalsalix.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OnboardConfiguration {

    /**
     * Nested text objects are null when their key is missing.
     */
    @SerializedName("topText")
    @Expose
    private TopText topText;
    /**
     * Kept as a raw string with no check against allowed values, so an unknown template passes
     * through unchanged.
     */
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("stepTitle")
    @Expose
    private StepTitle stepTitle;
    @SerializedName("stepDescription")
    @Expose
    private StepDescription stepDescription;
    @SerializedName("stepFooterInfo")
    @Expose
    private StepFooterInfo stepFooterInfo;
    /**
     * Image fields hold strings exactly as received; whether they are names or paths is left to
     * the reader.
     */
    @SerializedName("stepInstructionImageName")
    @Expose
    private String stepInstructionImageName;
    @SerializedName("brandIntroBackgroundImage")
    @Expose
    private String brandIntroBackgroundImage;
    @SerializedName("footerImage")
    @Expose
    private String footerImage;
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("logoImage")
    @Expose
    private String logoImage;
    @SerializedName("centerImage")
    @Expose
    private String centerImage;
    /**
     * Defaults to an empty list, so a screen without buttons iterates zero times instead of
     * failing on null, unless the JSON sends an explicit null.
     */
    @SerializedName("menuButton")
    @Expose
    private List<MenuButton> menuButton = new ArrayList<MenuButton>();

    public TopText getTopText() {
        return topText;
    }

    public void setTopText(TopText topText) {
        this.topText = topText;
    }

    public String getBrandIntroBackgroundImage() {
        return brandIntroBackgroundImage;
    }

    public void setBrandIntroBackgroundImage(String brandIntroBackgroundImage) {
        this.brandIntroBackgroundImage = brandIntroBackgroundImage;
    }

    public String getFooterImage() {
        return footerImage;
    }

    public void setFooterImage(String footerImage) {
        this.footerImage = footerImage;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public StepTitle getStepTitle() {
        return stepTitle;
    }

    public void setStepTitle(StepTitle stepTitle) {
        this.stepTitle = stepTitle;
    }

    public StepDescription getStepDescription() {
        return stepDescription;
    }

    public void setStepDescription(StepDescription stepDescription) {
        this.stepDescription = stepDescription;
    }

    public String getStepInstructionImageName() {
        return stepInstructionImageName;
    }

    public void setStepInstructionImageName(String stepInstructionImageName) {
        this.stepInstructionImageName = stepInstructionImageName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public StepFooterInfo getStepFooterInfo() {
        return stepFooterInfo;
    }

    public void setStepFooterInfo(StepFooterInfo stepFooterInfo) {
        this.stepFooterInfo = stepFooterInfo;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getCenterImage() {
        return centerImage;
    }

    public void setCenterImage(String centerImage) {
        this.centerImage = centerImage;
    }

    public List<MenuButton> getMenuButton() {
        return menuButton;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through
     * getMenuButton.
     */
    public void setMenuButton(List<MenuButton> menuButton) {
        this.menuButton = menuButton;
    }

}
