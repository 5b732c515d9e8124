/*
 * Gson-bound record of four optional strings read from keys named for store links and share text.
 * Nothing checks a link's format or falls back from one text to another, and each absent key
 * leaves its field null.
 */
package com.melrito.core.model.ContextModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardOptions {

    @SerializedName("keyboardAndroidAppStoreLink")
    @Expose
    private String keyboardAndroidAppStoreLink;
    @SerializedName("keyboardAndroidShareText")
    @Expose
    private String keyboardAndroidShareText;
    @SerializedName("keyboardIOSAppStoreLink")
    @Expose
    private String keyboardIOSAppStoreLink;
    /**
     * The same key name is also a field of Extensions.Data; the two copies are separate objects
     * and nothing here keeps them in step.
     */
    @SerializedName("keyboardShareText")
    @Expose
    private String keyboardShareText;

    /**
     * 
     * @return
     *     The keyboardAndroidAppStoreLink
     */
    public String getKeyboardAndroidAppStoreLink() {
        // No URL parsing or validation happens here; the raw JSON string, or null, comes back as
        // read.
        return keyboardAndroidAppStoreLink;
    }

    /**
     * 
     * @param keyboardAndroidAppStoreLink
     *     The keyboardAndroidAppStoreLink
     */
    public void setKeyboardAndroidAppStoreLink(String keyboardAndroidAppStoreLink) {
        this.keyboardAndroidAppStoreLink = keyboardAndroidAppStoreLink;
    }

    /**
     * 
     * @return
     *     The keyboardAndroidShareText
     */
    public String getKeyboardAndroidShareText() {
        return keyboardAndroidShareText;
    }

    /**
     * 
     * @param keyboardAndroidShareText
     *     The keyboardAndroidShareText
     */
    public void setKeyboardAndroidShareText(String keyboardAndroidShareText) {
        this.keyboardAndroidShareText = keyboardAndroidShareText;
    }

    /**
     * 
     * @return
     *     The keyboardIOSAppStoreLink
     */
    public String getKeyboardIOSAppStoreLink() {
        return keyboardIOSAppStoreLink;
    }

    /**
     * 
     * @param keyboardIOSAppStoreLink
     *     The keyboardIOSAppStoreLink
     */
    public void setKeyboardIOSAppStoreLink(String keyboardIOSAppStoreLink) {
        this.keyboardIOSAppStoreLink = keyboardIOSAppStoreLink;
    }

    /**
     * 
     * @return
     *     The keyboardShareText
     */
    public String getKeyboardShareText() {
        // Returns null when only the Android-specific text was present; this class has no fallback
        // between the two share texts.
        return keyboardShareText;
    }

    /**
     * 
     * @param keyboardShareText
     *     The keyboardShareText
     */
    public void setKeyboardShareText(String keyboardShareText) {
        this.keyboardShareText = keyboardShareText;
    }
}
