package com.jalsalix.keyboardmodule.helper;

import android.content.Context;

import com.jalsalix.keyboardmodule.logger.Logger;

import retrofit.Callback;

/**
 * A request callback whose subclasses handle the response; a failed request is only logged.
 */
public abstract class BaseCallback<T> implements Callback<T> {

  private static final String TAG = BaseCallback.class.getSimpleName();
  protected Context mContext;

  public BaseCallback(Context context) {
    mContext = context;
  }

  @Override
  public void onFailure(Throwable t) {
    Logger.error(TAG, "request failed: " + t);
  }
}
