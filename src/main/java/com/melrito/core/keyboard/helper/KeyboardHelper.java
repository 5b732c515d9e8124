/*
 * Starts the keyboard's three data flows and publishes their results on the EventBus.
 * fetchKeyboardData asks AppContextHelper for the app's context data, and when the data arrives it
 * is saved to the offline file and posted. fetchAppUserContext requests the user's context and
 * posts a fresh or cached AppUserResponse. doAppUserRegistration hands off to
 * AppUserRegistrationHelper, whose reply is only logged here. Each entry point calls init first,
 * so the listener fields point at this instance before any request goes out.
 */
package com.melrito.core.keyboard.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.constants.KeyboardConstants;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.AppUserModel.AppUserResponse;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.network.NetworkManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>Fetches the keyboard context data and the app user context and posts the results on the {@link EventBus}.</p>
 */

public class   KeyboardHelper extends BaseHelper implements AppUserRegistrationHelper.IAppUserRegistrationResponse, AppContextHelper.IContextAppDataAPIResponse{


    Context context;

    /**
     * Set by fetchKeyboardData before the request starts, so it is in place when the data callback
     * saves the file.
     */
    String fileName;

    AppUserRegistrationHelper.IAppUserRegistrationResponse mIAppUserRegistrationResponse;

    AppContextHelper.IContextAppDataAPIResponse mIContextAppDataAPIResponse;

    String TAG = KeyboardHelper.class.getCanonicalName();


    public KeyboardHelper(Context context) {
        super(context);
        this.context = context;
    }

    private void init() {

        // Both listener fields point at this object, which implements both interfaces. Only init
        // assigns them.
        mIAppUserRegistrationResponse = this;

        mIContextAppDataAPIResponse = this;
    }

    public void fetchKeyboardData() {

        init();

        fileName = KeyboardConstants.FILE_NAME_OFFLINE_APP_DATA;

        // The app ID comes from KbPrefs. When offline, the cached context may be delivered and
        // posted before this method returns.
        String mAppId = KbPrefs.getInstance().get(context, KbPrefs.APP_ID);

        new AppContextHelper(context).getContextContentAppData(mIContextAppDataAPIResponse, mAppId);
    }

    public void fetchAppUserContext() {

        init();

        String userId = KbPrefs.getInstance().get(context, KbPrefs.APP_USER_ID);

        Log.d(TAG, "makeAppUserContextCall: user id = " + userId);

        // The stored user ID is sent as read, with no check, and the reply is handled by
        // mAppUserContextCallback.
        NetworkManager.getInstance(context).getAppUserContext(mAppUserContextCallback, userId);
    }

    /**
     * Success posts a fresh AppUserResponse. Any failure posts the copy cached under
     * "appUser_json" if there is one, and otherwise posts nothing. A fresh context is cached there.
     */
    private Callback<JsonObject> mAppUserContextCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            Gson gson = new Gson();
            AppUserResponse appUserResponse;

            // A reply counts as fresh only when it is non-null, successful and has a body. The
            // body is parsed once and its text is stored, so a later fallback parses the same
            // content.
            if (response != null && response.isSuccessful() && response.body() != null) {
                appUserResponse = gson.fromJson(response.body(), AppUserResponse.class);
                KbPrefs.getInstance().putValue(context, KbPrefs.APP_USER_JSON_RESPONSE, response.body().toString());
                EventBus.getDefault().post(appUserResponse);
            } else {

                // The raw response is logged only when it exists, and then the cache is tried.
                if (response != null && response.raw() != null)
                    Log.d(TAG, "ERROR " + response.raw().toString());

                String storedAppUserResponse = KbPrefs.getInstance().get(context, KbPrefs.APP_USER_JSON_RESPONSE);

                // A null value or DEFAULT_VALUE_SHARED_PREFS means nothing has been cached.
                if (storedAppUserResponse != null && !storedAppUserResponse.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {

                    appUserResponse = gson.fromJson(storedAppUserResponse, AppUserResponse.class);
                    EventBus.getDefault().post(appUserResponse);

                } else
                    Log.d(TAG, "onResponse: NO STORED APP USER CONTEXT");

            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {

            t.printStackTrace();

            Gson gson = new Gson();
            AppUserResponse appUserResponse;

            String storedAppUserResponse = KbPrefs.getInstance().get(context, KbPrefs.APP_USER_JSON_RESPONSE);

            if (storedAppUserResponse != null && !storedAppUserResponse.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {

                appUserResponse = gson.fromJson(storedAppUserResponse, AppUserResponse.class);
                EventBus.getDefault().post(appUserResponse);

            } else
                Log.d(TAG, "onFailure: NO STORED APP USER CONTEXT");


        }
    };


    /**
     * The registration helper uses the Context passed here, not the one given to the constructor.
     */
    public void doAppUserRegistration(Context context, AppUser appUser) {

        init();

        AppUserRegistrationHelper appUserRegistrationHelper = new AppUserRegistrationHelper(context);
        appUserRegistrationHelper.doAppUserRegistration(mIAppUserRegistrationResponse, appUser);

    }


    @Override
    public void onAppUserRegistrationResponseReceived(List<AppUser> mAppUser) {
        // Registration results are only logged here. Subscribers get the stored user from
        // AppUserRegistrationHelper's own EventBus post.
        Log.d(TAG, "user response " + mAppUser.toString());
    }

    @Override
    public void onContextAppDataAPIResponseReceived(AppDataResponse mAppDataResponse) {


        // The save call is made before the post, so subscribers run after FileUtilities has been
        // called.
        FileUtilities.saveAndStoreKeyboardData(context, mAppDataResponse, null, fileName);

        Log.d(TAG, "onContextAppDataAPIResponseReceived: ");

        EventBus.getDefault().post(mAppDataResponse);
    }
}
