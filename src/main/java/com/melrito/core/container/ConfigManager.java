/*
 * Loads the bundled asset keyboard_config.json, copies its settings into KbPrefs, initialises
 * AuthManager with its "kId" and "kS" values and may launch the age gate. The required keys are
 * read first, and if the file can't be read or parsed, or a required key is missing, the outer
 * catch logs it and the remaining steps are skipped, while values already stored stay stored. Each
 * optional key is read in its own try block, so a missing one affects only its own setting.
 */
package com.melrito.core.container;

import android.app.Activity;
import android.util.Log;

import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.network.AuthManager;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

  private static final String TAG = "ConfigManager";

  public static void readConfigFile(Activity activity, AgeGateManager.AgeGateListener ageGatelistener){
    try {
      // read the bundled keyboard config
      InputStream is = activity.getAssets().open("keyboard_config.json");

      int size = is.available();

      byte[] buffer = new byte[size];

      is.read(buffer);

      is.close();

      String containerData = new String(buffer, "UTF-8");

      JSONObject jsonObject = new JSONObject(containerData);

      KbPrefs prefs = KbPrefs.getInstance();
      // JSONObject.get throws for a missing key, so a file lacking "appId" still stores the name
      // and sender id but skips AuthManager, the age gate and every later setting.
      prefs.putValue(activity, KbPrefs.KEYBOARD_NAME, jsonObject.get("name").toString());
      prefs.putValue(activity, KbPrefs.GCM_SENDER_ID, jsonObject.get("gcmSenderId").toString());
      prefs.putValue(activity, KbPrefs.APP_ID, jsonObject.get("appId").toString());
      prefs.putValue(activity, KbPrefs.CONTAINER_APP_ID, jsonObject.get("containerAppId").toString());

      AuthManager.init(jsonObject.get("kId").toString(), jsonObject.get("kS").toString(), activity);
      boolean showAgeGate;
      try {
        Object ageGateString = jsonObject.get("ageGate");
        // Boolean.valueOf gives true only for the text "true" in any letter case, so "yes" or 1
        // mean no age gate, and a missing key falls through to false.
        showAgeGate = ageGateString == null ? false : Boolean.valueOf(ageGateString.toString());
      }catch (JSONException e) {
        e.printStackTrace();
        showAgeGate = false;
      }

      // The gate is launched only when the config asks for it and the stored over-21 flag is not
      // yet set; once the call returns, the remaining settings are still stored.
      if(showAgeGate && !KbPrefs.getInstance().getBool(activity, KbPrefs.IS_OVER_21)){
        new AgeGateManager().launchAgeGate(activity, ageGatelistener);
      }

      boolean hasToS;
      try {
        Object hasToSString = jsonObject.get("termsOfService");
        hasToS = hasToSString == null ? false : Boolean.valueOf(hasToSString.toString());
      }catch (JSONException e) {
        e.printStackTrace();
        hasToS = false;
      }

      // Unlike the URL and font settings, this flag is written on every run that gets this far, so
      // a missing key turns a stored true into false.
      prefs.putBoolValue(activity, KbPrefs.TERMS_OF_SERVICE, hasToS);

      // A missing termsOfUseUrl, apiBaseUrl or customFont leaves any previously stored value in place.
      try {
        String termsOfUseLink = jsonObject.get("termsOfUseUrl").toString();
        if(termsOfUseLink != null){
          prefs.putValue(activity, KbPrefs.TERMS_OF_USE_URL, termsOfUseLink);
        }
      }catch (JSONException e) {
        e.printStackTrace();
      }

      try {
        prefs.putValue(activity, KbPrefs.API_BASE_URL, jsonObject.get("apiBaseUrl").toString());
      }catch (JSONException e) {
        e.printStackTrace();
      }

      try {
        String customFontPath = jsonObject.get("customFont").toString();
        if(customFontPath != null){
          prefs.putValue(activity, KbPrefs.CUSTOM_FONT_PATH, customFontPath);
        }
      }catch (JSONException e) {
        e.printStackTrace();
      }
    }catch(Exception e) {
      e.printStackTrace();
      Log.d(TAG, "readConfigFile: Error reading config file. Are all the keys/encodings correct?");
    }
  }
}
