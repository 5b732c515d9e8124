/*
 * Single shared entry point for the backend calls declared in ApiUrls. getInstance creates one
 * instance on first use, and its constructor reads the credentials from AuthManager and the base
 * URL from KbPrefs. The Retrofit service is then built lazily on the first request and reused.
 * Each public method builds a Call with the stored credentials and enqueues it, so results arrive
 * asynchronously through the caller's Callback.
 */
package com.melrito.core.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.Events.GeoFeedbackEvent;
import com.melrito.core.model.Events.KeyboardEventsRequestModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager {

    private static final String TAG = "NetworkManager";

    private static NetworkManager mNetworkManagerInstance;
    private ApiUrls apiUrls;
    private String creds;
    private String baseUrl;

    /**
     * Credentials and the base URL are read once here. A later AuthManager.init does not reach an instance that
     * already exists.
     */
    private NetworkManager(Context context) {
        creds = AuthManager.getCreds(context);
        baseUrl = KbPrefs.getInstance().get(context, KbPrefs.API_BASE_URL);
        // When the stored value equals KbPrefs.DEFAULT_VALUE_SHARED_PREFS, ApiUrls.BASE_URL is
        // used instead. Any other stored value must be a valid Retrofit base URL ending in a
        // slash.
        if (baseUrl.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
            baseUrl = ApiUrls.BASE_URL;
        }
    }

    public static NetworkManager getInstance(Context context) {
        if (mNetworkManagerInstance == null) {
            mNetworkManagerInstance = new NetworkManager(context);
        }
        return mNetworkManagerInstance;
    }

    private Retrofit getRetroFit() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Read, connect and write timeouts are each three minutes, so a stalled request can hold
        // its callback that long before onFailure.
        httpClient.readTimeout(3, TimeUnit.MINUTES);
        httpClient.connectTimeout(3, TimeUnit.MINUTES);
        httpClient.writeTimeout(3, TimeUnit.MINUTES);
        OkHttpClient retroFitHttpClient = httpClient.build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(retroFitHttpClient)
                .build();
    }


    public void doAppUserRegistrationAPI(Callback<List<AppUser>> callbackCheckList, AppUser createUpdateRequest) {
        // When creds is null nothing is sent and the callback is never invoked, so callers get no
        // signal either way; the other request methods below behave the same.
        if (creds != null) {
            Call<List<AppUser>> call = getApiUrlsInstance().appUserRegistrationPost(creds, createUpdateRequest);
            call.enqueue(callbackCheckList);
        }
    }


    public void sendKeyboardEventsAPI(Callback<Object> callback, KeyboardEventsRequestModel createUpdateRequest) {
        if (creds != null) {
            Call<Object> call = getApiUrlsInstance().sendKeyboardEvent(creds, createUpdateRequest);
            // A separate Gson instance serializes the body only for the debug log; the converter
            // serializes it again when the request is sent.
            String json = new Gson().toJson(createUpdateRequest);
            Log.d(TAG, "SEND EVENT: REQUEST = " + json);
            call.enqueue(callback);
        }
    }

    public void sendGeoFeedback(Callback<Object> callback, GeoFeedbackEvent requestModel) {
        if (creds != null) {
            Call<Object> call = getApiUrlsInstance().sendGeoFeedback(creds, requestModel);
            String json = new Gson().toJson(requestModel);
            Log.d(TAG, "sendGeoFeedback: REQUEST = " + json);
            call.enqueue(callback);
        }
    }

    public void getContextAppDataContentAPI(Callback<JsonObject> callback, String appId) {
        if (creds != null) {
            Call<JsonObject> call = getApiUrlsInstance().getAppContext(creds, appId);
            call.enqueue(callback);
        }
    }

    public void getContainerContext(Callback<JsonObject> callback, String containerAppId) {
        if (creds != null) {
            Call<JsonObject> call = getApiUrlsInstance().getContainerContext(creds, containerAppId);
            call.enqueue(callback);
        }
    }

    public void getAppUserContext(Callback<JsonObject> callback, String appUserId) {
        if (creds != null) {
            Call<JsonObject> call = getApiUrlsInstance().getAppUserContext(creds, appUserId);
            call.enqueue(callback);
        }
    }


    public void getBotContext(Callback<JsonObject> callback, String botId) {
        if (creds != null) {
            Call<JsonObject> call = getApiUrlsInstance().getBotContext(creds, botId);
            call.enqueue(callback);
        }
    }

    /**
     * Builds the Retrofit client and service on first use and caches them, so baseUrl and timeouts
     * are fixed for this instance from then on.
     */
    private ApiUrls getApiUrlsInstance() {
        if (apiUrls == null) {
            apiUrls = getRetroFit().create(ApiUrls.class);
        }
        return apiUrls;
    }
}
