/*
 * Stores keyboard settings and a cached app user as strings and booleans in one private
 * SharedPreferences file, reached through a lazily created single instance. Every write commits at
 * once, and reads fall back to a fixed placeholder string or false when a key is absent.
 * getStoredUserData and setStoredUserData map the user fields to keys one by one, and
 * compareAppUserData reads the stored user back to test a posted user against it field by field.
 */
package com.melrito.core.keyboard.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.melrito.core.model.AppUserModel.AppUser;

public class KbPrefs {

  public static final String TERMS_OF_USE_URL = "TERMS_OF_USE_URL";
  public static final String CUSTOM_FONT_PATH = "custom font path";
  public static final String NOTIFICATION_ID = "notification_id";
  public static final String APP_USER_JSON_RESPONSE = "appUser_json";
  public static final String APP_CONTEXT_JSON_RESPONSE = "appContext_json";
  public static final String CONTAINER_APP_JSON_RESPONSE = "container_json";
  public static final String LAST_SELECTED_EMOJI_POSITION = "last_selected_emoji_position";
  public static final String LAST_SELECTED_SUB_CAT = "last selected sub cat";
  /**
   * Returned by get for any key with no stored string, so absent values read back as this text
   * rather than null.
   */
  public static final String DEFAULT_VALUE_SHARED_PREFS = "no value found";
  public static final String ACCEPTED_TOS = "has accepted terms of service";
  public static final String IS_OVER_21 = "is over 21";
  public static final String HAS_OPENED_CONTAINER = "has opened containerApp";
  public static final String TERMS_OF_SERVICE = "TERMS_OF_SERVICE";
  public static final String ANTARES_S = "ANTARES_S";
  public static final String ANTARES_ID = "ANTARES_ID";
  public static final String GCM_SENDER_ID = "GCM_SENDER_ID";
  /**
   * Holds a different key text from the private APP_ID_ below, so the two address separate
   * entries.
   */
  public static final String APP_ID = "APP_ID_";
  public static final String CONTAINER_APP_ID = "CONTAINER_APP_ID";
  /**
   * Base URL of the media host (API and images); the built-in hosts are used while it is unset.
   */
  public static final String API_BASE_URL = "API_BASE_URL";
  public static final String APP_USER_ID = "appUserId";
  public static final String KEYBOARD_NAME = "KEYBOARD_NAME";
  /**
   * Name of the preferences file that every read and write goes through.
   */
  public static final String KB_PREFS = "keyboard_preference";
  public static final String PLATFORM_ID = "platformId";
  /**
   * This and the private keys after it are used only by the app user methods below.
   */
  private static final String APP_ID_ = "app_id";
  private static final String TIMEZONE = "timezone";
  private static final String DEVICE_CARRIER = "deviceCarrier";
  private static final String DEVICE_SCREEN_DIMENSIONS = "deviceScreenDimensions";
  private static final String DEVICE_MANUFACTURER = "deviceManufacturer";
  private static final String DEVICE_NAME = "deviceName";
  private static final String DEVICE_MODEL = "deviceModel";
  private static final String DEVICE_OS = "deviceOS";
  private static final String DEVICE_OS_VERSION = "deviceOSVersion";
  private static final String LANGUAGE = "language";
  private static final String COUNTRY = "country";
  private static final String LOCALE = "locale";
  private static final String APP_VERSION = "appVersion";

  /**
   * Created on the first getInstance call and then reused; it keeps no other state, since each
   * call reopens the preferences from the Context it is given.
   */
  private static KbPrefs mKbPrefsInstance = null;

  private KbPrefs() {
  }

  public static KbPrefs getInstance() {
    if (mKbPrefsInstance == null) {
      mKbPrefsInstance = new KbPrefs();
    }
    return mKbPrefsInstance;
  }

  /**
   * commit writes synchronously and its success result is not checked. Storing a null value
   * removes the key, so a later get returns the placeholder.
   */
  public void putValue(Context context, String key, String value) {
    SharedPreferences.Editor editor = getKeyboardSharedPreference(context).edit();
    editor.putString(key, value);
    editor.commit();
  }

  public void putBoolValue(Context context, String key, boolean value) {
    SharedPreferences.Editor editor = getKeyboardSharedPreference(context).edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  /**
   * Gives null when context is null.
   */
  private SharedPreferences getKeyboardSharedPreference(Context context) {
    SharedPreferences sp = null;

    if (context != null) {
      sp = context.getSharedPreferences(KB_PREFS, Context.MODE_PRIVATE);
    }

    return sp;
  }

  public String get(Context context, String key) {
    SharedPreferences prefs = getKeyboardSharedPreference(context);

    // Absent keys, including ones removed by storing null, yield DEFAULT_VALUE_SHARED_PREFS.
    return prefs.getString(key, DEFAULT_VALUE_SHARED_PREFS);
  }

  public boolean getBool(Context context, String key) {
    SharedPreferences prefs = getKeyboardSharedPreference(context);

    // Absent keys read as false.
    return prefs.getBoolean(key, false);
  }


  /**
   * Builds a fresh AppUser from sixteen stored strings; any field never saved comes back as the
   * placeholder text, not null.
   */
  public AppUser getStoredUserData(@NonNull Context context) {
    AppUser appUser = new AppUser();

    appUser.setId(get(context, APP_USER_ID));
    appUser.setPlatform_id(get(context, PLATFORM_ID));
    appUser.setAppId(get(context, APP_ID_));
    appUser.setNotificationId(get(context, NOTIFICATION_ID));
    appUser.setTimezone(get(context, TIMEZONE));
    appUser.setDeviceCarrier(get(context, DEVICE_CARRIER));
    appUser.setDeviceScreenDimensions(get(context, DEVICE_SCREEN_DIMENSIONS));
    appUser.setDeviceManufacturer(get(context, DEVICE_MANUFACTURER));
    appUser.setDeviceName(get(context, DEVICE_NAME));
    appUser.setDeviceModel(get(context, DEVICE_MODEL));
    appUser.setDeviceOS(get(context, DEVICE_OS));
    appUser.setDeviceOSVersion(get(context, DEVICE_OS_VERSION));
    appUser.setLocale(get(context, LOCALE));
    appUser.setCountry(get(context, COUNTRY));
    appUser.setLanguage(get(context, LANGUAGE));
    appUser.setAppVersion(get(context, APP_VERSION));

    return appUser;

  }

  /**
   * The user id is always saved; the other fifteen fields are written only when keyboardOnly is
   * false, each through its own commit. With keyboardOnly true, any earlier stored values for
   * those fields stay as they were.
   */
  public void setStoredUserData(@NonNull Context context, AppUser appUser, Boolean keyboardOnly) {

    putValue(context, APP_USER_ID, appUser.getId());

    if (!keyboardOnly) {
      putValue(context, PLATFORM_ID, appUser.getPlatform_id());
      putValue(context, APP_ID_, appUser.getAppId());

      putValue(context, NOTIFICATION_ID, appUser.getNotificationId());
      putValue(context, TIMEZONE, appUser.getTimezone());
      putValue(context, DEVICE_CARRIER, appUser.getDeviceCarrier());
      putValue(context, DEVICE_SCREEN_DIMENSIONS, appUser.getDeviceScreenDimensions());
      putValue(context, DEVICE_MANUFACTURER, appUser.getDeviceManufacturer());
      putValue(context, DEVICE_NAME, appUser.getDeviceName());
      putValue(context, DEVICE_MODEL, appUser.getDeviceModel());
      putValue(context, DEVICE_OS, appUser.getDeviceOS());
      putValue(context, DEVICE_OS_VERSION, appUser.getDeviceOSVersion());
      putValue(context, LOCALE, appUser.getLocale());
      putValue(context, COUNTRY, appUser.getCountry());
      putValue(context, LANGUAGE, appUser.getLanguage());
      putValue(context, APP_VERSION, appUser.getAppVersion());
    }

  }

  /**
   * The stored side comes from get, which does not return null for absent keys, and a null field
   * in postedAppUser just makes the result false. Country is saved and loaded but not compared
   * here. For example, after a keyboardOnly save on a fresh install the stored platform id reads
   * as the placeholder, so the result is false unless the posted user carries that same text.
   */
  public boolean compareAppUserData(Context context, AppUser postedAppUser) {
    AppUser sharedPrefsAppUser = getStoredUserData(context);

    return sharedPrefsAppUser.getId().equals(postedAppUser.getId())
        && sharedPrefsAppUser.getPlatform_id().equals(postedAppUser.getPlatform_id())
        && sharedPrefsAppUser.getAppId().equals(postedAppUser.getAppId())
        && sharedPrefsAppUser.getNotificationId().equals(postedAppUser.getNotificationId())
        && sharedPrefsAppUser.getTimezone().equals(postedAppUser.getTimezone())
        && sharedPrefsAppUser.getDeviceCarrier().equals(postedAppUser.getDeviceCarrier())
        && sharedPrefsAppUser.getDeviceScreenDimensions()
        .equals(postedAppUser.getDeviceScreenDimensions())
        && sharedPrefsAppUser.getDeviceManufacturer().equals(postedAppUser.getDeviceManufacturer())
        && sharedPrefsAppUser.getDeviceName().equals(postedAppUser.getDeviceName())
        && sharedPrefsAppUser.getDeviceModel().equals(postedAppUser.getDeviceModel())
        && sharedPrefsAppUser.getDeviceOS().equals(postedAppUser.getDeviceOS())
        && sharedPrefsAppUser.getDeviceOSVersion().equals(postedAppUser.getDeviceOSVersion())
        && sharedPrefsAppUser.getLocale().equals(postedAppUser.getLocale())
        && sharedPrefsAppUser.getLanguage().equals(postedAppUser.getLanguage())
        && sharedPrefsAppUser.getAppVersion().equals(postedAppUser.getAppVersion());

  }


}
