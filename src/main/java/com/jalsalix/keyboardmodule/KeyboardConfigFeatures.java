package com.jalsalix.keyboardmodule;

/**
 * Mutable static switches. A change applies process-wide to every reader that checks a flag
 * afterwards.
 */
public class KeyboardConfigFeatures {

    public static boolean COMPILER_FEATURE = true;
    public static boolean KEYBOARD_ALPHABET_FEATURE = true;// Enable full alphabetical keyboard
    public static boolean EMOJI_SMALL_KEYBOARD_FEATURE=true; //Enable small keyboard dialog
    public static boolean GIF_FEATURE = true; //Enable Gif Tab
    public static boolean SHARE_KEYBOARD = true;
}
