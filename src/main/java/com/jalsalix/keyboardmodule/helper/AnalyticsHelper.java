/*
 * Sends keyboard event data to the server through NetworkManager, using one callback built per
 * helper instance. sendKeyboardEventsAPI stores the caller's listener and sends only when
 * NetworkUtil reports a connection. When offline, nothing is sent and nothing is reported back.
 */
package com.jalsalix.keyboardmodule.helper;

import android.content.Context;

import com.melrito.core.model.Events.KeyboardEventsRequestModel;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.jalsalix.networkmodule.NetworkManager;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AnalyticsHelper extends BaseHelper {

  public interface ISendKeyboardEventsResponse {
    void onKeyboardEventsResponseReceived(Object data);
  }

  private static final String TAG = AnalyticsHelper.class.getSimpleName();
  private ISendKeyboardEventsResponse mISendKeyboardEventsResponse;

  /**
   * Field initializers run after the BaseHelper constructor, so mContext is already set when this
   * callback is built.
   */
  private Callback<Object> mSendKeyboardEventsCallback = new BaseCallback<Object>(mContext) {
    @Override
    public void onResponse(Response<Object> response, Retrofit retrofit) {
      if (response != null && response.isSuccess()) {

        if (response.body() != null) {
        }
      }
    }
  };

  public AnalyticsHelper(Context context) {
    super(context);
  }

  public void sendKeyboardEventsAPI(ISendKeyboardEventsResponse iSendKeyboardEvents,
      KeyboardEventsRequestModel keyboardEventRequestModelObj) {
    // The listener is held in a field, so a second call on the same helper replaces the first
    // call's listener.
    mISendKeyboardEventsResponse = iSendKeyboardEvents;
    if (NetworkUtil.isConnectionAvailable(mContext)) {
      NetworkManager.getInstance().sendKeyboardEventsAPI(mSendKeyboardEventsCallback,
          keyboardEventRequestModelObj);
    }
  }
}
