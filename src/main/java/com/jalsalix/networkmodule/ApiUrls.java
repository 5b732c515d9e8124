/*
 * Declares the Retrofit endpoint contract for the backend. Each method pairs a relative path
 * constant with fixed headers and an Authorization header, plus a JSON body or query parameters.
 * Each returns a Call that NetworkManager enqueues after resolving the path against the production
 * base URL.
 */
package com.jalsalix.networkmodule;

import com.jalsalix.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.core.model.Events.KeyboardEventsRequestModel;
import com.melrito.core.model.AppUserModel.AppUser;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit url api interface
 *
 */
public interface ApiUrls {

    //Staging server url
    String BASE_URL_STAGING = "https://staging.backend.example/";

    //Production server url
    String BASE_URL_PRODUCTION = "https://backend.example/";

    /**
     * Default value for the limit query parameter of getAssetsContentAPI.
     */
    int ASSET_API_LIMIT_VALUE_DEFAULT = -1;


    /**
     * The response is typed as Object, so Gson parses whatever JSON comes back without a fixed
     * model.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(ApiUrls.ANALYTICS_KEYBOARD_EVENTS_API)
    Call<Object> sendKeyboardEventsAPI(@Header("Authorization") String authorizeToken,
                                       @Body KeyboardEventsRequestModel keyboardEventsRequest);


    /**
     * Gson serializes the request body, and the response is parsed as a list of AppUser.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(ApiUrls.APP_USER_REGISTRATION_API)
    Call<List<AppUser>> doAppUserRegistrationAPI(@Header("Authorization") String authorizeToken, @Body AppUserRegisterRequest appUserRegisterRequest);


    /**
     * Both arguments become query parameters, for example tagNames=news and 5 give
     * ?tagNames=news&limit=5.
     */
    @GET(ApiUrls.APP_ASSETS_CONTENT_API)
    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    Call<List<ContentResponseModel>> getAssetsContentAPI(@Header("Authorization") String authorizeToken,
                                                         @Query("tagNames") String tagNames, @Query("limit") int assetCountLimitVal);

    /**
     * These paths have no leading slash, so Retrofit appends them to the base URL's path.
     */
    String ANALYTICS_KEYBOARD_EVENTS_API = "api/events/kbEvents";

    String APP_USER_REGISTRATION_API = "api/app_users/upsert";

    String APP_ASSETS_CONTENT_API = "api/assets/findByTags";

}
