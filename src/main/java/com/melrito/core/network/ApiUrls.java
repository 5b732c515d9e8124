/*
 * Retrofit service definition: NetworkManager builds an implementation from it and calls each
 * method with the Basic header value from AuthManager as the Authorization parameter. Relative
 * paths resolve against the base URL the Retrofit instance was built with, while a full URL in an
 * annotation replaces that base.
 */
package com.melrito.core.network;

import com.google.gson.JsonObject;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.Events.GeoFeedbackEvent;
import com.melrito.core.model.Events.KeyboardEventsRequestModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiUrls {

    /**
     * Fallback base URL, used by NetworkManager only when KbPrefs holds no other API base URL.
     * Retrofit requires a base URL to end with a slash, and the relative paths below have no
     * leading slash, so they keep its path.
     */
    String BASE_URL = "https://media-host.example/";

    String BOT_CUX_API = "https://chatbot-staging.media-host.example/api/web/webhook";

    // App User Registration API
    String APP_USER_REGISTRATION_API = "api/app_users/upsert";

    /**
     * The response is read as a JSON array of AppUser even though a single AppUser is sent.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(APP_USER_REGISTRATION_API)
    Call<List<AppUser>> appUserRegistrationPost(@Header("Authorization") String creds, @Body AppUser requestModel);

    String ANALYTICS_KEYBOARD_EVENTS_API = "api/events/kbEvents";

    /**
     * Call<Object> lets Gson parse any response into generic maps and lists, so callers get an
     * untyped result.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(ANALYTICS_KEYBOARD_EVENTS_API)
    Call<Object> sendKeyboardEvent(@Header("Authorization") String creds,
                                   @Body KeyboardEventsRequestModel requestModel);

    String CONTEXT_APP_DATA_CONTENT_API = "api/apps/context";

    @GET(CONTEXT_APP_DATA_CONTENT_API)
    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    Call<JsonObject> getAppContext(@Header("Authorization") String creds, @Query("appId") String queryParams);


    String CONTAINER_APP_CONTEXT_API = "api/containerapps/getContext";

    @GET(CONTAINER_APP_CONTEXT_API)
    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    Call<JsonObject> getContainerContext(@Header("Authorization") String creds, @Query("containerAppId") String queryParams);


    String APP_USER_CONTEXT_API = "api/app_users/context";

    @GET(APP_USER_CONTEXT_API)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<JsonObject> getAppUserContext(@Header("Authorization") String creds, @Query("id") String queryParams);


    String BOT_CONTEXT_API = "https://media-host.example/api/bots/getBot/5849bd7bd11ec92e19df8d28";

    /**
     * The full URL bypasses the configured base URL and fixes the path id; the caller's value only
     * goes out as the id query parameter.
     */
    @GET(BOT_CONTEXT_API)
    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    Call<JsonObject> getBotContext(@Header("Authorization") String creds, @Query("id") String queryParams);


    String GEOMOJI_FEEDBACK_API = "api/events/foursquareFeedback";

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(GEOMOJI_FEEDBACK_API)
    Call<Object> sendGeoFeedback(@Header("Authorization") String creds, @Body GeoFeedbackEvent requestModel);

}
