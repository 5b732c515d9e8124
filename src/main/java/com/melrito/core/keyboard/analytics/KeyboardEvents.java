/*
 * Event name strings that AnalyticsManager puts into a KeyboardEventsRequestModel as the event
 * name sent to the server; the string value, not the constant's name, is what goes out.
 */
package com.melrito.core.keyboard.analytics;

public class KeyboardEvents {
    public static final String CONTAINER_APP_LAUNCHED  = "container_app_launched";
    public static final String NOTIFICATION_OPEN = "notification_open";
    public static final String KEYBOARD_LAUNCHED  = "keyboard_launched";
    public static final String KEYBOARD_CLOSE = "keyboard_close";

    /**
     * The sendKeyboardEvents overload that takes a single id compares the event name against this
     * value to store that id as a category id; any other event name stores it as an asset id.
     */
    public static final String CATEGORY_LAUNCH = "category_launch";
    public static final String KEYBOARD_SHARED = "keyboard_inline_share";

    //Compiler keyboard events
    public static final String KEYBOARD_COMPILER_OPEN = "keyboard_compiler_open";
    public static final String KEYBOARD_IMAGE_COPY   = "keyboard_image_copy";
    public static final String KEYBOARD_AUDIO_COPY   = "keyboard_audio_copy";
    public static final String KEYBOARD_VIDEO_COPY   = "keyboard_video_copy";
    public static final String KEYBOARD_COMPILER_COPY = "keyboard_compiler_copy";
    public static final String KEYBOARD_COMPILER_CLOSE = "keyboard_compiler_close";

    public static final String QWERTY_CLOSE = "qwerty_close";
    public static final String QWERTY_LAUNCH = "qwerty_launch";

}
