/*
 * One tab of the keyboard's content picker, read as an element of KeyboardExtension's
 * emotionTabArray list. Most fields come straight from JSON, with tagNames held as a single string
 * rather than a list and cellSize also held as a string. isSelected is the only field with no JSON
 * key; it holds local selection state that setSelected writes and isSelected reads.
 */
package com.jalsalix.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmotionTabArray {

    private boolean isSelected;
    @SerializedName("sectionName")
    @Expose
    private String sectionName;
    @SerializedName("tagNames")
    @Expose
    private String tagNames;
    @SerializedName("assetType")
    @Expose
    private String assetType;
    /**
     * Boxed Boolean that is null when the key is missing, so unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("visible")
    @Expose
    private Boolean visible;
    @SerializedName("navIconFileName")
    @Expose
    private String navIconFileName;
    @SerializedName("navIconFileNameSelected")
    @Expose
    private String navIconFileNameSelected;
    @SerializedName("cellSize")
    @Expose
    private String cellSize;
    /**
     * The JSON key uses an underscore (content_type), unlike the camel-case keys around it.
     */
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("textConfig")
    @Expose
    private TextConfig textConfig;
    @SerializedName("title")
    @Expose
    private String title;

    public String getNavIconFileNameSelected() {
        return navIconFileNameSelected;
    }

    public void setNavIconFileNameSelected(String navIconFileNameSelected) {
        this.navIconFileNameSelected = navIconFileNameSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getNavIconFileName() {
        return navIconFileName;
    }

    public void setNavIconFileName(String navIconFileName) {
        this.navIconFileName = navIconFileName;
    }

    public String getCellSize() {
        return cellSize;
    }

    public void setCellSize(String cellSize) {
        this.cellSize = cellSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    public void setTextConfig(TextConfig textConfig) {
        this.textConfig = textConfig;
    }
}
