package com.jalsalix.keyboardmodule.Utils;

import android.util.Base64;

public class StringUtils {

    // encoding the bytes of the string as base 64
    public static String encodeStringToBase64(String stringToEncode) {
        return Base64.encodeToString(stringToEncode.getBytes(), Base64.NO_WRAP);
    }
}
