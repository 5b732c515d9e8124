/*
 * Base64-encodes a string's default-charset bytes as one unbroken line, so "hi" gives "aGk=".
 */
package com.melrito.core.keyboard.Utils;

import android.util.Base64;

public class StringUtils {
    public static String encodeStringToBase64(String inputString){
        byte[] data = inputString.getBytes();
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
