/*
 * Base class holding the Context that subclasses and their callbacks use for preferences, files
 * and connectivity checks.
 */
package com.jalsalix.keyboardmodule.helper;

import android.content.Context;

public class BaseHelper {

  protected Context mContext;

  public BaseHelper(Context context) {
    mContext = context;
  }
}
