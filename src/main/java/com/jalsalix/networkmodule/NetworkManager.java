package com.jalsalix.networkmodule;

import com.jalsalix.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.core.model.Events.KeyboardEventsRequestModel;
import com.melrito.core.model.AppUserModel.AppUser;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Manager for api & server communications
 *
 */
public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();


    /**
     * Created on the first getInstance call and then shared, so the token and api interface are
     * common to every caller.
     */
    private static NetworkManager mNetworkManagerInstance = null;
    private ApiUrls apiUrls;
    private String authorizationToken;


    private NetworkManager() {
    }

    /**
     * @return - NetworkManagerInstance
     */
    public static NetworkManager getInstance() {

        if (mNetworkManagerInstance == null) {

            mNetworkManagerInstance = new NetworkManager();
        }
        return mNetworkManagerInstance;
    }


    /**
     * Retrofit Builder
     *
     * @return - RetroFitInstance
     */
    private Retrofit getRetroFit() {

        // A new client is built on each call, but getApiUrlsInstance keeps the result, so in
        // practice this runs once.
        OkHttpClient httpClient = new OkHttpClient();

        //setting timeout
        httpClient.setReadTimeout(3, TimeUnit.MINUTES);
        // Each phase (connect, read, write) has its own three-minute limit, so one slow request
        // can take longer than three minutes in total.
        httpClient.setConnectTimeout(3, TimeUnit.MINUTES);
        httpClient.setWriteTimeout(3, TimeUnit.MINUTES);

        // Always uses the production base url. The staging url takes effect only if it is swapped
        // in here.
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL_PRODUCTION)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Create JsonObject Request for App User Registration
     *
     * @param appUserRegistrationCallback - callback
     * @param jsonBody                    - json object
     */
    public void doAppUserRegistrationAPI(Callback<List<AppUser>> appUserRegistrationCallback, AppUserRegisterRequest jsonBody) {
        ApiUrls apiUrlsInstance = getApiUrlsInstance();
        // The token is read when the request is made. A later setAuthorizationToken affects only
        // requests made after it, not ones already queued.
        String authorizeToken = getAuthorizationToken();
        Call<List<AppUser>> appUserRegistrationCall = apiUrlsInstance.doAppUserRegistrationAPI(authorizeToken, jsonBody);
        // enqueue returns at once. The result or failure arrives only through the callback.
        appUserRegistrationCall.enqueue(appUserRegistrationCallback);
    }


    /**
     * Create JsonObject Request for sending keyboard events
     *
     * @param sendKeyboardEventsAPICallback - callback
     * @param jsonRequestBody               - json object
     */
    public void sendKeyboardEventsAPI(Callback<Object> sendKeyboardEventsAPICallback, KeyboardEventsRequestModel jsonRequestBody) {
        ApiUrls apiUrlsInstance = getApiUrlsInstance();
        String authorizeToken = getAuthorizationToken();
        Call<Object> sendKeyboardEventsCall = apiUrlsInstance.sendKeyboardEventsAPI(authorizeToken, jsonRequestBody);
        sendKeyboardEventsCall.enqueue(sendKeyboardEventsAPICallback);
    }

    /**
     * Request assets content for the given tags
     *
     * @param apiCallback     - callback
     * @param tagName         - tag names to search by
     * @param assetCountLimit - maximum number of assets
     */
    public void getAssetsContentAPI(Callback<List<ContentResponseModel>> apiCallback, String tagName, int assetCountLimit) {

        ApiUrls apiUrlsInstance = getApiUrlsInstance();
        String authorizeToken = getAuthorizationToken();
        Call<List<ContentResponseModel>> assetsContentCall = apiUrlsInstance.getAssetsContentAPI(authorizeToken, tagName, assetCountLimit);
        assetsContentCall.enqueue(apiCallback);
    }

    /**
     * @return - lazily created api interface
     */
    private ApiUrls getApiUrlsInstance() {

        // Built once and reused, so the client and base url are fixed after the first request.
        if (apiUrls == null) {
            apiUrls = getRetroFit().create(ApiUrls.class);
        }
        return apiUrls;
    }

    /**
     * @return - authorization token sent with requests
     */
    public String getAuthorizationToken() {
        // Null until setAuthorizationToken has been called.
        return authorizationToken;
    }

    /**
     * @param authorizationToken - authorization token sent with requests
     */
    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

}
