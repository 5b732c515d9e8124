/*
 * Keeps API credentials in KbPrefs and rebuilds a Basic Authorization header from them. init takes
 * a Base64-encoded id and secret, decodes them to UTF-8 text and stores each one
 * character-reversed. getCreds reverses them back, joins them with a colon and Base64-encodes the
 * pair. init must have run before NetworkManager is first created, because that constructor calls
 * getCreds once.
 */
package com.melrito.core.network;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.melrito.core.keyboard.storage.KbPrefs;

import java.io.UnsupportedEncodingException;

public class AuthManager {
    private static final String TAG = "AuthManager";

    public static void init(String antaresId, String antaresSecret, Context context) {
        byte[] decodedBytesId = Base64.decode(antaresId, Base64.DEFAULT);
        byte[] decodedBytesSecret = Base64.decode(antaresSecret, Base64.DEFAULT);

        //set default values
        String id = antaresId;
        String secret = antaresSecret;
        // If decoding to text fails, id and secret keep the raw arguments, so the still-encoded
        // strings would be stored.
        try {
            id = new String(decodedBytesId, "UTF-8");
            secret = new String(decodedBytesSecret, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.d(TAG, "init: Error decoding credentials");
        }

        // stored reversed
        StringBuilder builderId = new StringBuilder();
        for (int i = id.length() - 1; i >= 0; i--) {
            builderId.append(id.charAt(i));
        }
        StringBuilder builderS = new StringBuilder();
        for (int i = secret.length() - 1; i >= 0; i--) {
            builderS.append(secret.charAt(i));
        }

        KbPrefs.getInstance().putValue(context, "ANTARES_ID", builderId.toString());
        KbPrefs.getInstance().putValue(context, "ANTARES_S", builderS.toString());
    }

    static String getCreds(Context context) {
        String id = KbPrefs.getInstance().get(context, "ANTARES_ID");
        String s = KbPrefs.getInstance().get(context, "ANTARES_S");
        StringBuilder builderId = new StringBuilder();
        for (int i = id.length() - 1; i >= 0; i--) {
            builderId.append(id.charAt(i));
        }
        StringBuilder builderS = new StringBuilder();
        for (int i = s.length() - 1; i >= 0; i--) {
            builderS.append(s.charAt(i));
        }
        // Example: stored resu and wp reverse to user and pw, giving user:pw and the header Basic
        // dXNlcjpwdw==. NO_WRAP keeps a line break out of the header value.
        String creds = builderId.toString() + ":" + builderS.toString();
        String base64creds = Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        return "Basic " + base64creds;
    }

}
