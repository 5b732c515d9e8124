/*
 * Holds one app user's identity, device and locale details as sixteen strings. Gson reads and
 * writes each field under the JSON key in its SerializedName, and Expose marks every field for
 * inclusion when Gson is set to honour that annotation. The class also implements Parcelable so
 * instances can be passed between Android components: writeToParcel writes the sixteen fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR is the hook
 * Android calls to rebuild objects. No field is validated, so any of them may be null.
 */
package com.melrito.core.model.AppUserModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUser implements Parcelable {
           @Expose
    @SerializedName("id")
    private String id;

           @Expose
    @SerializedName("app_id")
    private String appId;

           /**
            * The JSON key and the field both use the underscore form, and so do its getter and
            * setter.
            */
           @Expose
    @SerializedName("platform_id")
    private String platform_id;

           @Expose
    @SerializedName("notification_id")
    private String notificationId;

           @Expose
    @SerializedName("timezone")
    private String timezone;

           @Expose
    @SerializedName("deviceCarrier")
    private String deviceCarrier;

           @Expose
    @SerializedName("deviceScreenDimensions")
    private String deviceScreenDimensions;

           @Expose
    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;

           @Expose
    @SerializedName("deviceModel")
    private String deviceModel;

           @Expose
    @SerializedName("deviceOS")
    private String deviceOS;

           @Expose
    @SerializedName("deviceOSVersion")
    private String deviceOSVersion;

           @Expose
    @SerializedName("locale")
    private String locale;

           @Expose
    @SerializedName("country")
    private String country;

           @Expose
    @SerializedName("deviceName")
    private String deviceName;

           /**
            * The field and JSON key are lang, but its accessors are getLanguage and setLanguage,
            * so code searching for the key will not find them by name.
            */
           @Expose
    @SerializedName("lang")
    private String lang;

           @Expose
    @SerializedName("appVersion")
    private String appVersion;

    /**
     * Gson can build instances through this constructor; every field stays null until set or
     * filled from JSON.
     */
    public AppUser() {}

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(String language) {
        this.lang = language;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public String getDeviceScreenDimensions() {
        return deviceScreenDimensions;
    }

    public void setDeviceScreenDimensions(String deviceScreenDimensions) {
        this.deviceScreenDimensions = deviceScreenDimensions;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.appId);
        parcel.writeString(this.platform_id);
        parcel.writeString(this.notificationId);
        parcel.writeString(this.timezone);
        parcel.writeString(this.deviceCarrier);
        parcel.writeString(this.deviceScreenDimensions);
        parcel.writeString(this.deviceManufacturer);
        parcel.writeString(this.deviceModel);
        parcel.writeString(this.deviceOS);
        parcel.writeString(this.deviceOSVersion);
        parcel.writeString(this.locale);
        // Country, deviceName, lang and appVersion follow locale. A new field must be added at the
        // same position here and in the constructor, or every later value shifts into the wrong
        // field.
        parcel.writeString(this.country);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.lang);
        parcel.writeString(this.appVersion);
    }

    /**
     * Reads the sixteen strings in exactly the order writeToParcel wrote them. A null written by
     * writeString comes back as null from readString.
     */
    public AppUser(Parcel parcel) {
        this.id = parcel.readString();
        this.appId = parcel.readString();
        this.platform_id = parcel.readString();
        this.notificationId = parcel.readString();
        this.timezone = parcel.readString();
        this.deviceCarrier = parcel.readString();
        this.deviceScreenDimensions = parcel.readString();
        this.deviceManufacturer = parcel.readString();
        this.deviceModel = parcel.readString();
        this.deviceOS = parcel.readString();
        this.deviceOSVersion = parcel.readString();
        this.locale = parcel.readString();
        this.country = parcel.readString();
        this.deviceName = parcel.readString();
        this.lang = parcel.readString();
        this.appVersion = parcel.readString();
    }

    /**
     * Android finds this through a public static final field that must be named CREATOR;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<AppUser> CREATOR = new Parcelable.Creator<AppUser>() {
        @Override
        public AppUser createFromParcel(Parcel source) {
            return new AppUser(source);
        }

        @Override
        public AppUser[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AppUser[size];
        }
    };
}
