/*
 * Top-level app configuration that Gson maps from JSON, with each @SerializedName string giving
 * the exact JSON key. Renaming a Java field keeps the mapping, but changing an annotation string
 * breaks it. Scalar settings are plain strings, while two nested objects carry the rest:
 * ContainerApp holds the onboarding screens and KeyboardExtension holds the keyboard settings. The
 * getters and setters only read and write the fields, with no checks or defaults.
 */
package com.jalsalix.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfigData {

    @SerializedName("brandSlug")
    @Expose
    private String brandSlug;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("shareLink")
    @Expose
    private String shareLink;
    @SerializedName("itunesAppId")
    @Expose
    private String itunesAppId;
    @SerializedName("appGroupID")
    @Expose
    private String appGroupID;
    /**
     * Stays null when the JSON has no containerApp key, so callers reaching into its onboarding
     * list must check it first.
     */
    @SerializedName("containerApp")
    @Expose
    private ContainerApp containerApp;
    @SerializedName("privacyPolicyURL")
    @Expose
    private String privacyPolicyURL;
    /**
     * Like containerApp, this is null when the key is absent, because no default instance is
     * created.
     */
    @SerializedName("keyboardExtension")
    @Expose
    private KeyboardExtension keyboardExtension;

    public String getBrandSlug() {
        return brandSlug;
    }

    public void setBrandSlug(String brandSlug) {
        this.brandSlug = brandSlug;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getItunesAppId() {
        return itunesAppId;
    }

    public void setItunesAppId(String itunesAppId) {
        this.itunesAppId = itunesAppId;
    }

    public String getAppGroupID() {
        return appGroupID;
    }

    public void setAppGroupID(String appGroupID) {
        this.appGroupID = appGroupID;
    }

    public ContainerApp getContainerApp() {
        return containerApp;
    }

    public void setContainerApp(ContainerApp containerApp) {
        this.containerApp = containerApp;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    public void setPrivacyPolicyURL(String privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public KeyboardExtension getKeyboardExtension() {
        return keyboardExtension;
    }

    public void setKeyboardExtension(KeyboardExtension keyboardExtension) {
        this.keyboardExtension = keyboardExtension;
    }
}
