/*
 * Carries the fields of a user registration as strings, mapped to JSON keys through Gson
 * annotations and passed between Android components as a Parcelable. Callers fill it through
 * setters after the no-argument constructor. writeToParcel and the Parcel constructor copy all
 * thirteen fields in one fixed order, and CREATOR rebuilds instances from that order.
 */
package com.jalsalix.keyboardmodel.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUserRegisterRequest implements Parcelable {


    @Expose
    @SerializedName("fanId")
    private String fanId;

    /**
     * Here the JSON key differs from the field name: platformId is read and written as
     * platform_id, while fanId above keeps its own name.
     */
    @Expose
    @SerializedName("platform_id")
    private String platformId;

    @Expose
    @SerializedName("app_id")
    private String appId;

    @Expose
    @SerializedName("notification_id")
    private String notificationId;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("messenger_pref")
    private String messengerPref;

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


    /**
     * Empty constructor for callers that build the request field by field with the setters.
     */
    public AppUserRegisterRequest() {
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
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

    public String getMessengerPref() {
        return messengerPref;
    }

    public void setMessengerPref(String messengerPref) {
        this.messengerPref = messengerPref;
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

    public String getFanId() {
        return fanId;
    }

    public void setFanId(String fanId) {
        this.fanId = fanId;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, platformId first and fanId last, is the contract with the Parcel
     * constructor; it differs from declaration order, so a new field must go in at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platformId);
        dest.writeString(this.appId);
        dest.writeString(this.notificationId);
        dest.writeString(this.timezone);
        dest.writeString(this.messengerPref);
        dest.writeString(this.deviceCarrier);
        dest.writeString(this.deviceScreenDimensions);
        dest.writeString(this.deviceManufacturer);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceOS);
        dest.writeString(this.deviceOSVersion);
        dest.writeString(this.locale);
        dest.writeString(this.fanId);
    }

    /**
     * Reads each string in exactly the order writeToParcel wrote it; swapping two reads would
     * silently put one field's value into another, such as appId into platformId.
     */
    public AppUserRegisterRequest(Parcel in) {
        this.platformId = in.readString();
        this.appId = in.readString();
        this.notificationId = in.readString();
        this.timezone = in.readString();
        this.messengerPref = in.readString();
        this.deviceCarrier = in.readString();
        this.deviceScreenDimensions = in.readString();
        this.deviceManufacturer = in.readString();
        this.deviceModel = in.readString();
        this.deviceOS = in.readString();
        this.deviceOSVersion = in.readString();
        this.locale = in.readString();
        this.fanId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AppUserRegisterRequest> CREATOR = new Creator<AppUserRegisterRequest>() {
        @Override
        public AppUserRegisterRequest createFromParcel(Parcel source) {
            return new AppUserRegisterRequest(source);
        }

        @Override
        public AppUserRegisterRequest[] newArray(int size) {
            return new AppUserRegisterRequest[size];
        }
    };
}
