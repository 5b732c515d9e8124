/*
 * Gson-mapped body for ApiUrls.sendKeyboardEvent: NetworkManager.sendKeyboardEventsAPI logs it as
 * JSON and then enqueues it, and the converter turns each field into the key named by its
 * SerializedName. Callers fill the plain string fields through the setters and attach an
 * EventProperties for event-specific details.
 */
package com.melrito.core.model.Events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardEventsRequestModel {

    @SerializedName("platform")
    @Expose
    private String platform;

    @SerializedName("appUserId")
    @Expose
    private String appUserId;

    @SerializedName("assetId")
    @Expose
    private String assetId;

    @SerializedName("eventName")
    @Expose
    private String eventName;

    @SerializedName("categoryId")
    @Expose
    private String categoryId;

    /**
     * Serialized as a nested JSON object under eventProperties; when left null, Gson's default
     * settings omit the key rather than writing null.
     */
    @SerializedName("eventProperties")
    @Expose
    private EventProperties eventProperties;

    public EventProperties getEventProperties() {
        return eventProperties;
    }

    public void setEventProperties(EventProperties eventProperties) {
        this.eventProperties = eventProperties;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
