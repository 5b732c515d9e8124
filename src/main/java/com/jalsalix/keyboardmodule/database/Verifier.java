/*
 * Wraps VerifyHelper so callers can check and record bundle names and an unlock flag, turning the
 * boolean flag into 1 or 0 for storage. The helper sits in a static field, so each new instance
 * replaces the helper used by every other instance.
 */
package com.jalsalix.keyboardmodule.database;

import android.content.Context;

import org.json.JSONObject;

public class Verifier {

  private static String BASE_LINE = "{\"all\":\"false\",\"bundles\":[]}";
  private static VerifyHelper helper;
  private static JSONObject pref;
  private static String PATH;

  public Verifier(Context context) {
    helper = new VerifyHelper(context);
  }

  public boolean checkBundle(String checking_bundle) {
    return helper.checkBundle(checking_bundle);
  }

  public boolean insertBundle(String inserting_bundle) {
    return helper.insertBundle(inserting_bundle);
  }

  public boolean checkUnlock() {
    return helper.checkUnlock();
  }

  public boolean insertUnlock(boolean inserting_unlock) {
    return helper.insertUnlock(inserting_unlock ? 1 : 0);
  }
}
