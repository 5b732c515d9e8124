/*
 * Sends one keyboard event model to the backend through NetworkManager, but only when NetworkUtil
 * reports a connection. Offline events are dropped, not queued. The shared callback only logs the
 * response or prints the failure, so callers get nothing back.
 */
package com.melrito.core.keyboard.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.model.Events.KeyboardEventsRequestModel;
import com.melrito.core.network.NetworkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * In charge of sending data to API.
 */

public class AnalyticsHelper extends BaseHelper{

    private static final String TAG = AnalyticsHelper.class.getSimpleName();

    public AnalyticsHelper(Context context) {
        super(context);
    }

    /**
     * The event name is logged before the request, so the model must not be null. The call returns
     * at once, and the outcome reaches only the log.
     */
    public void sendKeyboardEventsAPI(KeyboardEventsRequestModel keyboardEventsRequestModel) {

        if (NetworkUtil.isConnectionAvailable(mContext)) {

            Log.d(TAG, "sendKeyboardEventsAPI: " + keyboardEventsRequestModel.getEventName());

            NetworkManager.getInstance(mContext).sendKeyboardEventsAPI(mSendKeyboardEventsCallback,keyboardEventsRequestModel);
        }
    }

    /**
     * One callback instance serves every request this helper sends, and it keeps no per-request
     * state.
     */
    private Callback<Object> mSendKeyboardEventsCallback = new Callback<Object>() {
        @Override
        public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

            Log.d(TAG, "onResponse Events: " + response);


        }

        @Override
        public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {

            t.printStackTrace();

        }
    };
}
