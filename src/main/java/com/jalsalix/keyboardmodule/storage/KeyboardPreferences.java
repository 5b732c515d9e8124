package com.jalsalix.keyboardmodule.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to write data to shared preferences of the application.
 * This is singleton class with preference key name of {@link #KEYBOARD_PREFERENCES_FILE}.
 */

public class KeyboardPreferences {

    private static final String KEYBOARD_PREFERENCES_FILE = "keyboard_preference";
    private SharedPreferences iKeyboardPreferences;
    private Context context;

    /**Keys to store value in shared preferences*/
    public static final String LAST_SELECTED_EMOJI_POSITION = "last_selected_emoji_position";
    public static final String DEFAULT_VALUE_SHARED_PREFS = "no value found";
    public static final String CACHE_EXPIRED_TRUE = "true";
    /**
     * The string "ETag" serves both as the preference key and as the header name.
     */
    public static final String ASSET_URL_HEADER_CACHE_CHECK_KEY = "ETag";
    /**
     * Values already stored are saved under this exact key string, so changing its spelling would
     * lose them.
     */
    public static final String CACHE_EXPIRED = "cashe_expired";
    public static final String APP_USER_ID = "appUserId";
    public static final String APP_ID = "appId";
    public static final String PLATFORM_ID = "platformId";
    public static final String START_SCHEDULE = "true";

    private static KeyboardPreferences mKeyboardPreferencesInstance = null;

    private KeyboardPreferences() {

    }

    /**
     * Method used to get the single instance of this class.
     * @param context
     * @return This class instance.
     */
    public static KeyboardPreferences getInstance(Context context) {
        if (mKeyboardPreferencesInstance == null) {
            mKeyboardPreferencesInstance = new KeyboardPreferences();
        }
        return mKeyboardPreferencesInstance;
    }

    /**
     * Method to store the values in shared preference.
     * @param context application context.
     * @param key shared preference key name.
     * @param value value to store as shared preference.
     */
    public void putValue(Context context, String key, String value) {
        // A null context yields null SharedPreferences, so edit() throws here. commit writes
        // synchronously and blocks until the file is saved.
        SharedPreferences.Editor keyboardPreferenceEditor = getKeyboardSharedPreference(context).edit();
            keyboardPreferenceEditor.putString(key, value);
            keyboardPreferenceEditor.commit();
    }

    /**
     * Returns null when context is null, and callers use the result without checking.
     */
    private SharedPreferences getKeyboardSharedPreference(Context context) {
        SharedPreferences keyboardSharedPreferencesObject = null;
        if(context != null) {
            keyboardSharedPreferencesObject =
                    context.getSharedPreferences(KEYBOARD_PREFERENCES_FILE, Context.MODE_PRIVATE);
        }

        return keyboardSharedPreferencesObject;
    }

    /**
     * Method to get the stored values in the shared preference with particular key name.
     * @param context application context.
     * @param key shared preference key name.
     * @return stored value.
     */
    public String getStoredValue(Context context, String key) {
        // A missing key returns DEFAULT_VALUE_SHARED_PREFS rather than null.
        return getKeyboardSharedPreference(context).getString(key, DEFAULT_VALUE_SHARED_PREFS);
    }

    /**
     * Method to compare the stored cache header value with a given header value.
     * @param context application context
     * @param headerValueToCompare downloaded header value to compare with existing cache header
     * @return true if the stored header value equals the given one (ignoring case), else false
     */
    public boolean isHeaderCacheExpiredStatus(Context context, String headerValueToCompare) {
        // With no ETag stored, this compares against DEFAULT_VALUE_SHARED_PREFS, so the result is
        // false unless that same text is passed. A null argument also gives false.
        String storedHeaderValue = getStoredValue(context, ASSET_URL_HEADER_CACHE_CHECK_KEY);

        return storedHeaderValue.equalsIgnoreCase(headerValueToCompare);
    }
}
