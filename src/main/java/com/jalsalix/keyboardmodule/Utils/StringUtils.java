package com.jalsalix.keyboardmodule.Utils;

import android.util.Base64;

public class StringUtils {

    // encoding the bytes of the string as base 64
    public static String encodeStringToBase64(String stringToEncode) {
        byte[] imageByteArray = stringToEncode.getBytes();
        String imageBase64String = Base64.encodeToString(imageByteArray, Base64.NO_WRAP);
        return imageBase64String;
    }
}
