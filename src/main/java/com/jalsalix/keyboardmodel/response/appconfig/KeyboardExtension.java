/*
 * Keyboard-side configuration: the list of content tabs, a shared tab config, the navigation bar
 * and background, per-type row counts and visibility flags. Gson fills it through the
 * @SerializedName keys, which mix camel case with underscored names such as keyboard_nav_bar and
 * toneSelector_visibility. The class only stores values; how the counts and flags shape the
 * keyboard is decided by the code that reads them.
 */
package com.jalsalix.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class KeyboardExtension {

    /**
     * The Boolean flags here are boxed, so each is null when its key is absent and must be
     * null-checked before unboxing.
     */
    @SerializedName("compiler")
    @Expose
    private Boolean compiler;
    @SerializedName("emotionTabCommonConfig")
    @Expose
    private EmotionTabCommonConfig emotionTabCommonConfig;
    /**
     * Defaults to an empty list, so a response with no tabs gives zero tabs rather than null; the
     * getter hands out this same list, so changes made through it change this object.
     */
    @SerializedName("emotionTabArray")
    @Expose
    private List<EmotionTabArray> emotionTabArray = new ArrayList<EmotionTabArray>();
    @SerializedName("keyboard_nav_bar")
    @Expose
    private String keyboardNavBar;
    @SerializedName("keyboardBGImage")
    @Expose
    private String keyboardBGImage;
    @SerializedName("share_visibility")
    @Expose
    private Boolean shareVisibility;
    /**
     * The three row counts are primitive ints, so a missing key leaves 0 rather than null, and
     * callers should expect 0 as a possible value.
     */
    @SerializedName("gifRowCount")
    @Expose
    private int gifRowCount;
    @SerializedName("emojiRowCount")
    @Expose
    private int emojiRowCount;
    @SerializedName("stickerRowCount")
    @Expose
    private int stickerRowCount;
    @SerializedName("toneSelector_visibility")
    @Expose
    private Boolean toneSelectorVisibility;
    /**
     * The field and its accessors keep the underscore of the JSON key toneSelector_background,
     * unlike the other fields.
     */
    @SerializedName("toneSelector_background")
    @Expose
    private String toneSelector_background;

    public Boolean getCompiler() {
        return compiler;
    }

    public void setCompiler(Boolean compiler) {
        this.compiler = compiler;
    }

    public EmotionTabCommonConfig getEmotionTabCommonConfig() {
        return emotionTabCommonConfig;
    }

    public void setEmotionTabCommonConfig(EmotionTabCommonConfig emotionTabCommonConfig) {
        this.emotionTabCommonConfig = emotionTabCommonConfig;
    }

    public List<EmotionTabArray> getEmotionTabArray() {
        return emotionTabArray;
    }

    public void setEmotionTabArray(List<EmotionTabArray> emotionTabArray) {
        this.emotionTabArray = emotionTabArray;
    }

    public String getKeyboardNavBar() {
        return keyboardNavBar;
    }

    public void setKeyboardNavBar(String keyboardNavBar) {
        this.keyboardNavBar = keyboardNavBar;
    }

    public String getKeyboardBGImage() {
        return keyboardBGImage;
    }

    public void setKeyboardBGImage(String keyboardBGImage) {
        this.keyboardBGImage = keyboardBGImage;
    }

    public Boolean getShareVisibility() {
        return shareVisibility;
    }

    public void setShareVisibility(Boolean shareVisibility) {
        this.shareVisibility = shareVisibility;
    }

    public int getGifRowCount() {
        return gifRowCount;
    }

    public void setGifRowCount(int gifRowCount) {
        this.gifRowCount = gifRowCount;
    }

    public int getEmojiRowCount() {
        return emojiRowCount;
    }

    public void setEmojiRowCount(int emojiRowCount) {
        this.emojiRowCount = emojiRowCount;
    }

    public int getStickerRowCount() {
        return stickerRowCount;
    }

    public void setStickerRowCount(int stickerRowCount) {
        this.stickerRowCount = stickerRowCount;
    }

    public Boolean getToneSelectorVisibility() {
        return toneSelectorVisibility;
    }

    public void setToneSelectorVisibility(Boolean toneSelectorVisibility) {
        this.toneSelectorVisibility = toneSelectorVisibility;
    }

    public String getToneSelector_background() {
        return toneSelector_background;
    }

    public void setToneSelector_background(String toneSelector_background) {
        this.toneSelector_background = toneSelector_background;
    }
}
