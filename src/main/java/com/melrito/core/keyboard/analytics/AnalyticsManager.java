package com.melrito.core.keyboard.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melrito.core.keyboard.helper.AnalyticsHelper;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.Events.EventProperties;
import com.melrito.core.model.Events.KeyboardEventsRequestModel;

public class AnalyticsManager {


    /**
     * The single instance is created eagerly and the constructor is private, so getInstance is the
     * only way to get one.
     */
    private static AnalyticsManager ourInstance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return ourInstance;
    }

    private AnalyticsManager() {
    }

    /**
     * This method will be called to send events with asset Id and category id and event properties to the server.
     *
     * @param context
     * @param eventName
     * @param assetId
     * @param categoryId
     * @param eventProperties
     */
    public void sendKeyboardEvents(Context context, String eventName, String assetId, String categoryId, EventProperties eventProperties) {
        KeyboardEventsRequestModel mKeyboardEventsRequestModel = new KeyboardEventsRequestModel();
        if (assetId != null) {
            mKeyboardEventsRequestModel.setAssetId(assetId);
        }
        if (categoryId != null) {
            mKeyboardEventsRequestModel.setCategoryId(categoryId);
        }
        if (eventProperties != null) {
            // This changes the caller's EventProperties object: its app version is overwritten
            // before it is attached. Null properties means no app version is sent.
            eventProperties.setAppVersion(getAppVersion(context));
            mKeyboardEventsRequestModel.setEventProperties(eventProperties);
        }
        mKeyboardEventsRequestModel.setEventName(eventName);

        sendAnalyticsEventsToServer(context, mKeyboardEventsRequestModel);
    }

    /**
     * This method will be called to send events with asset Id or category id and event properties to the server.
     *
     * @param context
     * @param eventName
     * @param assetIdOrCategoryId
     * @param eventProperties
     */
    public void sendKeyboardEvents(Context context, String eventName, String assetIdOrCategoryId, EventProperties eventProperties) {
        KeyboardEventsRequestModel mKeyboardEventsRequestModel = new KeyboardEventsRequestModel();
        if (assetIdOrCategoryId != null) {
            // Only CATEGORY_LAUNCH puts the id into categoryId; every other event name treats it
            // as an asset id. eventName must be non-null whenever the id is non-null, because
            // equals is called on it.
            if (eventName.equals(KeyboardEvents.CATEGORY_LAUNCH)){
                mKeyboardEventsRequestModel.setCategoryId(assetIdOrCategoryId);
            } else {
                mKeyboardEventsRequestModel.setAssetId(assetIdOrCategoryId);
            }
        }
        if (eventProperties != null) {
            eventProperties.setAppVersion(getAppVersion(context));
            mKeyboardEventsRequestModel.setEventProperties(eventProperties);
        }
        mKeyboardEventsRequestModel.setEventName(eventName);

        sendAnalyticsEventsToServer(context, mKeyboardEventsRequestModel);
    }

    /**
     * This method returns the App's current versionName and versionCode.
     */
    private String getAppVersion(Context context) {

        String versionInfo = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Produces, for example, versionName "2.1" with versionCode 34 as "2.1 (34)". If the
            // package lookup fails, the version is the empty string.
            versionInfo = pInfo.versionName + " (" + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionInfo = "";
        }

        return versionInfo;
    }

    /**
     * To send the events to the server, passing app user id and platform to set and send other info.
     */
    private KeyboardEventsRequestModel sendAnalyticsEventsToServer(Context context, KeyboardEventsRequestModel mKeyboardEventsRequestModel) {

        // The user id and platform are read from KbPrefs on every send, so values stored before
        // this event are the ones reported.
        String appUserId = KbPrefs.getInstance().get(context, KbPrefs.APP_USER_ID);
        String platformId = KbPrefs.getInstance().get(context, KbPrefs.PLATFORM_ID);

        mKeyboardEventsRequestModel.setAppUserId(appUserId);
        mKeyboardEventsRequestModel.setPlatform(platformId);

        new AnalyticsHelper(context).sendKeyboardEventsAPI(mKeyboardEventsRequestModel);

        // Both public callers ignore the returned model.
        return mKeyboardEventsRequestModel;
    }

}
