/*
 * Each static method passes its tag and message unchanged to the matching Log level: debug to d,
 * verbose to v, error to e.
 */
package com.jalsalix.keyboardmodule.logger;

import android.util.Log;

/**
 * Writes the keyboard module's log lines through android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
