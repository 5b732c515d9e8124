/*
 * Gson-bound settings record read from JSON: colors, text sizes, flags, identifiers and timestamps
 * kept as raw strings, plus nested Links and Edges objects. Each accessor only stores or returns a
 * field, with no parsing of colors or dates and no checks. Boxed Boolean and Integer fields read
 * back as null when their key is absent, while the three float alpha fields fall back to 0.0f, so
 * callers cannot tell a missing alpha from an explicit zero.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Data.Edges.Edges;
import com.melrito.core.model.ContextModel.Data.Links;

public class Data {

    /**
     * A Boolean wrapper has three states, null, true and false; a test such as if
     * (data.getAlwaysUseOverlay()) throws NullPointerException when the key was missing.
     */
    @SerializedName("alwaysUseOverlay")
    @Expose
    private Boolean alwaysUseOverlay;
    /**
     * Status and message are kept as free text; no enum or code mapping exists in this class.
     */
    @SerializedName("apiMessage")
    @Expose
    private String apiMessage;
    @SerializedName("apiStatus")
    @Expose
    private String apiStatus;
    @SerializedName("copyLabelBackgroundColor")
    @Expose
    private String copyLabelBackgroundColor;
    @SerializedName("copyLabelFontColor")
    @Expose
    private String copyLabelFontColor;
    @SerializedName("copyLabelText")
    @Expose
    private String copyLabelText;
    /**
     * Sizes are boxed, so a missing key gives null, and no unit or range is applied here.
     */
    @SerializedName("copyLabelTextSize")
    @Expose
    private Integer copyLabelTextSize;
    @SerializedName("copyTextWidth")
    @Expose
    private Integer copyTextWidth;
    /**
     * Both timestamps hold the JSON text unparsed, so any date handling and time zone choice fall
     * to callers.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("entityType")
    @Expose
    private String entityType;
    @SerializedName("href")
    @Expose
    private String href;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Hex strings are stored as written; nothing checks for a leading # or a valid length, and the
     * matching alpha lives in a separate float.
     */
    @SerializedName("keyboardBackgroundHex")
    @Expose
    private String keyboardBackgroundHex;
    /**
     * Primitive float, so an absent key leaves 0.0f; a JSON number such as 0.85 is stored as
     * 0.85f, with no clamping to any range.
     */
    @SerializedName("keyboardBackgroundHexAlpha")
    @Expose
    private float keyboardBackgroundHexAlpha;
    @SerializedName("keyboardCategoryFirst")
    @Expose
    private Boolean keyboardCategoryFirst;
    /**
     * Shares its key name with a field of KeyboardOptions but is a separate value; setting one
     * does not change the other.
     */
    @SerializedName("keyboardShareText")
    @Expose
    private String keyboardShareText;
    /**
     * Links comes from the Data package, imported beside Edges; getLinks names the same type by
     * its full name.
     */
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("orgId")
    @Expose
    private String orgId;
    @SerializedName("toneBackgroundColor")
    @Expose
    private String toneBackgroundColor;
    @SerializedName("topNavigationBarHex")
    @Expose
    private String topNavigationBarHex;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * A three-state Boolean; nothing in this class ties it to the other classes in this package
     * whose names start with Compiler.
     */
    @SerializedName("compiler")
    @Expose
    private Boolean compiler;
    /**
     * A chain such as data.getEdges().getAssets() needs a null check at each step, since either
     * level may be absent from the JSON.
     */
    @SerializedName("edges")
    @Expose
    private Edges edges;
    @SerializedName("navAlignLeft")
    @Expose
    private Boolean navAlignLeft;
    @SerializedName("audioCellTextColor")
    @Expose
    private String audioCellTextColor;
    @SerializedName("audioCellTextSize")
    @Expose
    private Integer audioCellTextSize;
    @SerializedName("bottomNavigationBarHex")
    @Expose
    private String bottomNavigationBarHex;
    /**
     * Like the keyboard alpha, these two floats default to 0.0f and have no link to their hex
     * strings; changing a hex value leaves its alpha as it was.
     */
    @SerializedName("bottomNavigationBarHexAlpha")
    @Expose
    private float bottomNavigationBarHexAlpha;
    @SerializedName("topNavigationBarHexAlpha")
    @Expose
    private float topNavigationBarHexAlpha;

    /**
     * The accessors for the colors, alphas and keyboard fields come first and carry no Javadoc;
     * they work the same way as the documented ones below.
     */
    public void setTopNavigationBarHex(String topNavigationBarHex) {
        this.topNavigationBarHex = topNavigationBarHex;
    }

    public void setBottomNavigationBarHex(String bottomNavigationBarHex) {
        this.bottomNavigationBarHex = bottomNavigationBarHex;
    }

    /**
     * Takes a primitive float, so null cannot be passed, and 0.0f is the only value left to stand
     * for unset.
     */
    public void setBottomNavigationBarHexAlpha(float bottomNavigationBarHexAlpha) {
        this.bottomNavigationBarHexAlpha = bottomNavigationBarHexAlpha;
    }

    public void setTopNavigationBarHexAlpha(float topNavigationBarHexAlpha) {
        this.topNavigationBarHexAlpha = topNavigationBarHexAlpha;
    }

    public void setKeyboardBackgroundHexAlpha(float keyboardBackgroundHexAlpha) {
        this.keyboardBackgroundHexAlpha = keyboardBackgroundHexAlpha;
    }

    public String getTopNavigationBarHex() {
        return topNavigationBarHex;
    }

    public String getBottomNavigationBarHex() {
        return bottomNavigationBarHex;
    }

    /**
     * Returns 0.0f rather than null when the JSON had no such key.
     */
    public float getBottomNavigationBarHexAlpha() {
        return bottomNavigationBarHexAlpha;
    }

    public float getTopNavigationBarHexAlpha() {
        return topNavigationBarHexAlpha;
    }

    public float getKeyboardBackgroundHexAlpha() {
        return keyboardBackgroundHexAlpha;
    }

    /**
     * May return null; Boolean.TRUE.equals(...) treats a missing value as false without unboxing.
     */
    public Boolean getKeyboardCategoryFirst() {
        return keyboardCategoryFirst;
    }

    public void setKeyboardCategoryFirst(Boolean keyboardCategoryFirst) {
        this.keyboardCategoryFirst = keyboardCategoryFirst;
    }

    public String getKeyboardShareText() {
        return keyboardShareText;
    }

    public void setKeyboardShareText(String keyboardShareText) {
        this.keyboardShareText = keyboardShareText;
    }

    public String getKeyboardBackgroundHex() {
        return keyboardBackgroundHex;
    }

    public void setKeyboardBackgroundHex(String keyboardBackgroundHex) {
        this.keyboardBackgroundHex = keyboardBackgroundHex;
    }

    /**
     *
     * @return
     *     The toneBackgroundColor
     */
    public String getToneBackgroundColor() {
        return toneBackgroundColor;
    }

    /** 
     * 
     * @param toneBackgroundColor
     *     The toneBackgroundColor
     */
    public void setToneBackgroundColor(String toneBackgroundColor) {
        this.toneBackgroundColor = toneBackgroundColor;
    }

    /**
     * 
     * @return
     *     The alwaysUseOverlay
     */
    public Boolean getAlwaysUseOverlay() {
        return alwaysUseOverlay;
    }

    /**
     * 
     * @param alwaysUseOverlay
     *     The alwaysUseOverlay
     */
    public void setAlwaysUseOverlay(Boolean alwaysUseOverlay) {
        this.alwaysUseOverlay = alwaysUseOverlay;
    }

    /**
     * 
     * @return
     *     The copyLabelTextSize
     */
    public Integer getCopyLabelTextSize() {
        // Null when absent; unboxing to int without a check throws NullPointerException.
        return copyLabelTextSize;
    }

    /**
     * 
     * @param copyLabelTextSize
     *     The copyLabelTextSize
     */
    public void setCopyLabelTextSize(Integer copyLabelTextSize) {
        this.copyLabelTextSize = copyLabelTextSize;
    }

    /**
     * 
     * @return
     *     The copyLabelFontColor
     */
    public String getCopyLabelFontColor() {
        return copyLabelFontColor;
    }

    /**
     * 
     * @param copyLabelFontColor
     *     The copyLabelFontColor
     */
    public void setCopyLabelFontColor(String copyLabelFontColor) {
        this.copyLabelFontColor = copyLabelFontColor;
    }

    /**
     * 
     * @return
     *     The copyLabelBackgroundColor
     */
    public String getCopyLabelBackgroundColor() {
        return copyLabelBackgroundColor;
    }

    /**
     * 
     * @param copyLabelBackgroundColor
     *     The copyLabelBackgroundColor
     */
    public void setCopyLabelBackgroundColor(String copyLabelBackgroundColor) {
        this.copyLabelBackgroundColor = copyLabelBackgroundColor;
    }

    /**
     * 
     * @return
     *     The copyLabelText
     */
    public String getCopyLabelText() {
        return copyLabelText;
    }

    /**
     * 
     * @param copyLabelText
     *     The copyLabelText
     */
    public void setCopyLabelText(String copyLabelText) {
        this.copyLabelText = copyLabelText;
    }

    /**
     * 
     * @return
     *     The copyTextWidth
     */
    public Integer getCopyTextWidth() {
        return copyTextWidth;
    }

    /**
     * 
     * @param copyTextWidth
     *     The copyTextWidth
     */
    public void setCopyTextWidth(Integer copyTextWidth) {
        this.copyTextWidth = copyTextWidth;
    }

    /**
     * 
     * @return
     *     The compiler
     */
    public Boolean getCompiler() {
        return compiler;
    }

    /**
     * 
     * @param compiler
     *     The compiler
     */
    public void setCompiler(Boolean compiler) {
        this.compiler = compiler;
    }

    /**
     * 
     * @return
     *     The navAlignLeft
     */
    public Boolean getNavAlignLeft() {
        return navAlignLeft;
    }

    /**
     * 
     * @param navAlignLeft
     *     The navAlignLeft
     */
    public void setNavAlignLeft(Boolean navAlignLeft) {
        this.navAlignLeft = navAlignLeft;
    }

    /**
     * 
     * @return
     *     The audioCellTextColor
     */
    public String getAudioCellTextColor() {
        return audioCellTextColor;
    }

    /**
     * 
     * @param audioCellTextColor
     *     The audioCellTextColor
     */
    public void setAudioCellTextColor(String audioCellTextColor) {
        this.audioCellTextColor = audioCellTextColor;
    }

    /**
     * 
     * @return
     *     The audioCellTextSize
     */
    public Integer getAudioCellTextSize() {
        // Like the copy label size, an Integer with no unit applied here.
        return audioCellTextSize;
    }

    /**
     * 
     * @param audioCellTextSize
     *     The audioCellTextSize
     */
    public void setAudioCellTextSize(Integer audioCellTextSize) {
        this.audioCellTextSize = audioCellTextSize;
    }

    /**
     * 
     * @return
     *     The orgId
     */
    public String getOrgId() {
        // Stored as text; no lookup or format check happens here.
        return orgId;
    }

    /**
     * 
     * @param orgId
     *     The orgId
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * 
     * @return
     *     The links
     */
    public com.melrito.core.model.ContextModel.Data.Links getLinks() {
        // The fully qualified return type resolves to the same Links class that the import and the
        // setter use.
        return links;
    }

    /**
     * 
     * @param links
     *     The links
     */
    public void setLinks(Links links) {
        this.links = links;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The createdAt
     */
    public void setCreatedAt(String createdAt) {
        // Any string is accepted, including one that is not a date.
        this.createdAt = createdAt;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @param updatedAt
     *     The updatedAt
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        // A plain JSON "id" string; its type is String, not the Edges Id class.
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The apiStatus
     */
    public String getApiStatus() {
        // Returned unchanged, so comparing status values is left to callers, and a missing key
        // gives null.
        return apiStatus;
    }

    /**
     * 
     * @param apiStatus
     *     The apiStatus
     */
    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    /**
     * 
     * @return
     *     The apiMessage
     */
    public String getApiMessage() {
        return apiMessage;
    }

    /**
     * 
     * @param apiMessage
     *     The apiMessage
     */
    public void setApiMessage(String apiMessage) {
        this.apiMessage = apiMessage;
    }

    /**
     * 
     * @return
     *     The entityType
     */
    public String getEntityType() {
        return entityType;
    }

    /**
     * 
     * @param entityType
     *     The entityType
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * 
     * @return
     *     The href
     */
    public String getHref() {
        // Kept as a raw string and not resolved against anything.
        return href;
    }

    /**
     * 
     * @param href
     *     The href
     */
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * 
     * @return
     *     The edges
     */
    public Edges getEdges() {
        // Returns the stored Edges reference itself, so changes made through it show up in this
        // object.
        return edges;
    }

    /**
     * 
     * @param edges
     *     The edges
     */
    public void setEdges(Edges edges) {
        // Accepts null, which drops the nested assets for later reads.
        this.edges = edges;
    }

}
