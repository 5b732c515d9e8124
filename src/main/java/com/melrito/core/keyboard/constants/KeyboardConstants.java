/*
 * Shared string and number constants for the keyboard: content type names, a stored data file
 * name, the platform name and two values named for vibration.
 */
package com.melrito.core.keyboard.constants;

/**
 * Holds keyboard constants.
 */
public class KeyboardConstants {

    /**
     * Content assets.
     */
    public static final String TYPE_IMAGE_CONTENT = "image";

    public static final String TYPE_GIF_CONTENT = "gif";
    public static final String TYPE_VIDEO_CONTENT = "video";
    public static final String TYPE_STICKER_CONTENT = "sticker";
    public static final String TYPE_EMOJI_CONTENT = "emoji";
    public static final String TYPE_AUDIO_CONTENT = "audio";

    public static final String TYPE_GIF_BUILDER = "gifBuilder";

    /**
     * TYPE_IMAGE has the same value as TYPE_IMAGE_CONTENT, so a comparison against either constant
     * matches the same input.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_MIXED = "mixed";

    public static final String FILE_NAME_OFFLINE_APP_DATA = "file_name_for_offline_data";
    public static final String PLATFORM = "android";

    public static final int VIBRATE_LONG = 25;
    public static final int VIBRATE_SHORT = 15;

    public static final String  IMAGE_ORIGINAL_URL = "https://stickers.keyboard-app.example";
    public static final String IMAGE_CHANGED_URL = "https://cdn.keyboard-app.example";
}
