/*
 * Runs the container screens: it fetches a container description over the network, downloads the
 * images that description names, fetches the app user, and then routes to a landing, enable or
 * menu fragment. onResume starts three things: the container request, a local broadcast receiver
 * for the push token, and the push registration service. The receiver either registers the user or
 * fetches the stored user's data. The image download and the app-user fetch can finish in either
 * order, so each checks the shared readiness fields (mContainerApp, mAppContext, byteMapReady,
 * mAppUser) before routing. The @Override getters and handle methods implement the listener
 * interfaces, which expose this state and these screen changes to their callers.
 */
package com.melrito.core.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaredrummler.android.device.DeviceName;
import com.melrito.core.R;
import com.melrito.core.keyboard.DynamicAssetHelper;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.melrito.core.keyboard.helper.KeyboardHelper;
import com.melrito.core.keyboard.helper.PermissionHelper;
import com.melrito.core.keyboard.interfaces.PushNotifactionRegistrationInit;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.AppUserModel.AppUserResponse;
import com.melrito.core.model.ContainerModel.ContainerApp;
import com.melrito.core.model.ContainerModel.ContainerResponse;
import com.melrito.core.model.ContainerModel.Data.Edges.Indexes;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.DictionaryManager;
import com.melrito.core.network.NetworkManager;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all of its state in instance fields. Callbacks from Retrofit, the AsyncTask, EventBus and
 * the broadcast receiver all write to those fields on the main thread.
 */
public class ContainerActivity extends AppCompatActivity implements ContainerFragmentListener, PushNotifactionRegistrationInit,
        AgeGateManager.AgeGateListener {
    private static final String TAG = "ContainerActivity";

    /**
     * Keys of the image maps returned by getByteArrayMap and getBitmaps. populateByteMap downloads
     * one image per key, and downloads ENABLE_KEY_STEP_2 only when terms of service are on.
     */
    public static final String LANDING_KEY = "landing screen";
    public static final String ENABLE_KEY = "enable screen";
    public static final String ENABLE_KEY_STEP_2 = "enable screen step two";
    public static final String MENU_KEY = "menu screen";
    public static final String ENABLE_BUTTON_INACTIVE_KEY = "enable inactive";
    public static final String ENABLE_BUTTON_ACTIVE_KEY = "enable active";
    public static final String SELECT_BUTTON_INACTIVE_KEY = "select inactive";
    public static final String SELECT_BUTTON_ACTIVE_KEY = "select active";
    public static final String PRIVACY_INACTIVE_KEY = "privacy inactive";
    public static final String PRIVACY_ACTIVE_KEY = "privacy active";
    public static final String GET_STARTED_INACTIVE_KEY = "get started inactive";
    public static final String GET_STARTED_ACTIVE_KEY = "get started active";
    public static final String SHARE_BUTTON_INACTIVE_KEY = "share inactive";
    public static final String SHARE_BUTTON_ACTIVE_KEY = "share active";

    /**
     * Action the push receiver is registered for, and the extra it reads the token from.
     */
    public static final String TOKEN_BROADCAST_INTENT_FILTER = "GCM Token Broadcast";
    public static final String TOKEN_EXTRA_KEY = "GCM Token Key";
    /**
     * Posted on the default EventBus as a plain String event when the stored user needs no
     * re-registration.
     */
    public static final String APP_USER_ID_READY = "appUser ID ready";

    /**
     * The app context picked by the stored APP_ID from the response's app-context map. It stays
     * null if that id has no entry.
     */
    private AppDataResponse mAppContext;
    private ContainerApp mContainerApp;

    /**
     * Set true by the first completed image task and never set back to false here. Later resumes
     * can therefore route with the previous images while a new download is still running.
     */
    private boolean byteMapReady = false;

    private DictionaryManager mDictionaryManager;
    private FrameLayout mFragmentContainer;
    private FrameLayout mKeyboardContainer;
    private ProgressBar mPageProgress;

    private DynamicAssetHelper mDynamicAssetHelper;

    /**
     * Both maps are null until the first image task completes. After that they are replaced as a
     * pair, never changed in place.
     */
    private HashMap<String, byte[]> mImageByteMap;
    private HashMap<String, Bitmap> mImageBitmaps;

    /**
     * A new receiver is built on every onResume and unregistered in onPause, so each one is
     * registered for one resumed period.
     */
    private BroadcastReceiver mPushRegistrationReceiver;

    /**
     * Filled from the network reply or from the saved JSON copy. It stays null when neither
     * exists.
     */
    private AppUserResponse mAppUser;

    /**
     * Only ever set to true, by a container response that has share images. Once set, it holds for
     * the life of this activity instance.
     */
    private boolean contentWallEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());

        // Updates the security provider asynchronously. A failure only logs and shows the Play
        // Services error notification, and loading goes on either way.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Log.d(TAG, "onProviderInstalled: success");
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                Log.d(TAG, "onProviderInstallFailed: failure");
                GooglePlayServicesUtil.showErrorNotification(errorCode,
                        ContainerActivity.this);
            }
        });

        ConfigManager.readConfigFile(this, this);

        setContentView(R.layout.activity_container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        boolean newContent = false;
        String deepLinkUrl = "";
        String contentKeyId = "";

        // These extras are only logged; nothing else in this file reads deepLinkUrl, contentKeyId
        // or newContent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Log.d(TAG, "onCreate: non null intent extras");
            deepLinkUrl = extras.getString("newUrl");
            contentKeyId = extras.getString("contentkeyId");
            // The extra is a String. Boolean.valueOf gives true only for "true" in any letter
            // case, and gives false for null or any other text.
            newContent = Boolean.valueOf(extras.getString("newContent"));
        }

        if (deepLinkUrl != null && !deepLinkUrl.equals("")) {
            Log.d(TAG, "URL = " + deepLinkUrl);
        }
        if (contentKeyId != null && !contentKeyId.equals("")) {
            Log.d(TAG, "CONTENT KEY ID = " + contentKeyId);
        }

        if (newContent) {
            Log.d(TAG, "HAS NEW CONTENT = " + newContent);
        }

        mDictionaryManager = new DictionaryManager();

        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        mKeyboardContainer = (FrameLayout) findViewById(R.id.keyboard_container);
        mPageProgress = (ProgressBar) findViewById(R.id.page_progress);
        mDynamicAssetHelper = new DynamicAssetHelper(this);

        //Prefs: Has opened the containerApp
        SharedPreferences prefs = getSharedPreferences(KbPrefs.KB_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KbPrefs.HAS_OPENED_CONTAINER, true);
        // commit writes synchronously, so the flag is on disk before onCreate returns.
        editor.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume can run again after onPause without an onStop in between. The isRegistered
        // check avoids registering twice, which EventBus rejects with an EventBusException.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                Log.d(TAG, "NOT REG onCreate: eventBus registered = " + EventBus.getDefault().isRegistered(this));
            }else{
                Log.d(TAG, "REG onCreate: eventBus registered = " + EventBus.getDefault().isRegistered(this));
            }
        } catch (EventBusException e) {
            e.printStackTrace();
            Log.d(TAG, "onCreate EventBus: "+ e.getMessage());
        }

        // The receiver is registered before the registration service starts. A token broadcast
        // sent while the activity is paused is missed, because onPause unregisters the receiver.
        makeContainerContextCall();
        buildAndRegisterPushNotificationReceiver();
        checkForPushNotificationToken();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registration happens in onResume and removal in onStop. Between onPause and onStop,
        // events such as the upsert completion are still delivered.
        try {
            EventBus eventBus = EventBus.getDefault();
            if(eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with buildAndRegisterPushNotificationReceiver in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushRegistrationReceiver);
    }

    private void buildAndRegisterPushNotificationReceiver() {
        // Builds the current device's user, then adds the broadcast token when one is present. If
        // the data differs from what is stored, or no user id exists yet, it asks KeyboardHelper
        // to register the user; onAppUserUpsertCompleted continues from there. Otherwise it treats
        // this as a launch, announces the id and fetches the user's context directly.
        mPushRegistrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String token = intent.getStringExtra(TOKEN_EXTRA_KEY);

                AppUser appUser = buildAppUser();

                // An empty or missing token leaves whatever token buildAppUser read from
                // preferences.
                if (token != null && !token.equals("")) {
                    appUser.setNotificationId(token);
                }

                boolean hasUserDataChanged = checkForUserDataChange(appUser);

                // A missing id always forces registration, even when the stored data matches.
                if (hasUserDataChanged || appUser.getId() == null) {
                    new KeyboardHelper(ContainerActivity.this).doAppUserRegistration(ContainerActivity.this, appUser);
                } else {
                    postContainerAppLaunch();
                    EventBus.getDefault().post(APP_USER_ID_READY);

                    String appUserId = KbPrefs.getInstance().get(ContainerActivity.this, KbPrefs.APP_USER_ID);
                    makeAppUserContextCall(appUserId);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushRegistrationReceiver, new IntentFilter(TOKEN_BROADCAST_INTENT_FILTER));
    }

    private void checkForPushNotificationToken() {
        // Starting the service from a worker thread keeps this call off onResume's path;
        // startService itself may be called from any thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                pushNotificationRegistration();
            }
        }).start();
    }

    public void pushNotificationRegistration() {
        Intent intent = new Intent(ContainerActivity.this, PushUserRegistration.class);
        startService(intent);
    }

    /**
     * On a successful reply with a body, it builds the container app, app context and
     * dictionaries. It does this from the fresh body when that differs from the stored copy, and
     * from the stored copy otherwise. Both branches then start the image download, so images are
     * fetched again on every successful reply. A failed or unsuccessful reply only logs, so
     * neither the saved response nor the image task is used on that path.
     */
    private Callback<JsonObject> mContainerCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            if (response != null && response.isSuccessful() && response.body() != null) {
                Gson gson = new Gson();
                String savedResponse = KbPrefs.getInstance().get(ContainerActivity.this, KbPrefs.CONTAINER_APP_JSON_RESPONSE);

                // The comparison is on the JSON text. An identical body is parsed from the saved
                // string instead, and the stored copy is rewritten only when the text changes.
                if (response.body() != null && !savedResponse.equals(response.body().toString())) {
                    Log.d(TAG, "onResponse: using new response");
                    ContainerResponse containerResponse = gson.fromJson(response.body(), ContainerResponse.class);

                    mContainerApp = containerResponse.getContainerapp();
                    String appId = KbPrefs.getInstance().get(ContainerActivity.this, KbPrefs.APP_ID);
                    // The request used CONTAINER_APP_ID, but the context is looked up by the
                    // separate APP_ID preference. A missing entry leaves mAppContext null.
                    mAppContext = containerResponse.getAppContexts().get(appId);
                    mDictionaryManager.buildAppDataDictionaries(mAppContext, mContainerApp);
                    KbPrefs.getInstance().putValue(ContainerActivity.this, KbPrefs.CONTAINER_APP_JSON_RESPONSE, response.body().toString());

                    populateByteMap();
                } else {
                    Log.d(TAG, "onResponse: using old response");
                    ContainerResponse containerResponse = gson.fromJson(savedResponse, ContainerResponse.class);

                    mContainerApp = containerResponse.getContainerapp();
                    String appId = KbPrefs.getInstance().get(ContainerActivity.this, KbPrefs.APP_ID);
                    mAppContext = containerResponse.getAppContexts().get(appId);
                    mDictionaryManager.buildAppDataDictionaries(mAppContext, mContainerApp);

                    populateByteMap();
                }

                try {
                    // Any missing link in this chain throws. The catch leaves contentWallEnabled
                    // unchanged instead of failing the response.
                    List<String> shareImages = mContainerApp.getData().get(0).getEdges().getAssets().getIndexes().getShareImage();
                    if (shareImages != null && !shareImages.isEmpty()) {
                        contentWallEnabled = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (response != null && response.raw() != null) {
                    Log.d(TAG, "ERROR contatinerContext " + response.raw().toString());
                }
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // No fallback here: mContainerApp keeps whatever value an earlier reply gave it.
            t.printStackTrace();
        }
    };

    /**
     * Offline, the toast is the only effect. No container data is loaded, so no routing happens
     * from this path.
     */
    private void makeContainerContextCall() {
        if (NetworkUtil.isConnectionAvailable(this)) {
            String appId = KbPrefs.getInstance().get(this, KbPrefs.CONTAINER_APP_ID);

            NetworkManager.getInstance(this).getContainerContext(mContainerCallback, appId);
        } else {
            Toast.makeText(this, this.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every path ends the same way: fill mAppUser from the network or the saved copy, then route
     * if the container data, app context and images are ready. When the images are not ready yet,
     * the image task's onPostExecute does the routing instead, because it sees mAppUser set.
     */
    private void makeAppUserContextCall(String appUserId) {

        Callback<JsonObject> appUserCallback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply with no body changes nothing and does not route, unlike onFailure, which
                // falls back to the saved copy.
                if (response.body() != null) {
                    Gson gson = new Gson();

                    mAppUser = gson.fromJson(response.body(), AppUserResponse.class);
                    KbPrefs.getInstance().putValue(ContainerActivity.this, KbPrefs.APP_USER_JSON_RESPONSE, response.body().toString());

                    // mAppUser is not part of this check. If the body fails to parse into a user,
                    // routing still goes ahead.
                    if (mContainerApp != null && mAppContext != null && byteMapReady) {
                        launchAppropriateFragment();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();

                Gson gson = new Gson();

                String savedResponse = KbPrefs.getInstance().get(ContainerActivity.this, KbPrefs.APP_USER_JSON_RESPONSE);

                // The default preference value means no user was ever saved, so mAppUser keeps its
                // old value.
                if (savedResponse != null && !savedResponse.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
                    mAppUser = gson.fromJson(savedResponse, AppUserResponse.class);
                }
                if (mContainerApp != null && mAppContext != null && byteMapReady) {
                    launchAppropriateFragment();
                }
            }
        };

        // Offline gives the same result as a network failure: use the saved user, then route if
        // ready.
        if (NetworkUtil.isConnectionAvailable(this)) {
            NetworkManager.getInstance(this).getAppUserContext(appUserCallback, appUserId);
        } else {
            Gson gson = new Gson();

            String savedResponse = KbPrefs.getInstance().get(this, KbPrefs.APP_USER_JSON_RESPONSE);

            if (savedResponse != null && !savedResponse.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
                mAppUser = gson.fromJson(savedResponse, AppUserResponse.class);
            }
            if (mContainerApp != null && mAppContext != null && byteMapReady) {
                launchAppropriateFragment();
            }
        }
    }

    /**
     * The task fills two new maps off the main thread. onPostExecute runs on the main thread,
     * puts them in place of the ones the screens read, and decides whether to launch a fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private void populateByteMap() {
        // Fresh maps are filled off the main thread and only swapped into the fields in
        // onPostExecute. Screens therefore never read a half-filled map.
        final HashMap<String, byte[]> imageByteMap = new HashMap<>();
        final HashMap<String, Bitmap> imageBitmaps = new HashMap<>();

        final String[] keys = {LANDING_KEY, ENABLE_KEY, MENU_KEY, ENABLE_BUTTON_ACTIVE_KEY, ENABLE_BUTTON_INACTIVE_KEY,
                SELECT_BUTTON_ACTIVE_KEY, SELECT_BUTTON_INACTIVE_KEY, PRIVACY_ACTIVE_KEY, PRIVACY_INACTIVE_KEY,
                SHARE_BUTTON_ACTIVE_KEY, SHARE_BUTTON_INACTIVE_KEY, GET_STARTED_ACTIVE_KEY, GET_STARTED_INACTIVE_KEY};

        // Read on the main thread before the task starts, so the background work uses one fixed
        // answer even if the preference changes meanwhile.
        final boolean hasTOS = hasTOS();

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                HashMap<String, String> assetIds = getAssetIds();

                // With no asset ids, the task still reaches onPostExecute with empty maps, and
                // byteMapReady still becomes true.
                if (assetIds == null) return null;

                // Every key is stored even when its download returned null, so the byte map is
                // non-empty whenever getAssetIds produced a map. It stays empty only when
                // getAssetIds returned null.
                for (String key : keys) {
                    byte[] imageBytes = downloadImageBytes(assetIds.get(key));
                    imageByteMap.put(key, imageBytes);
                }

                // getAssetIds maps this key only when terms are on and at least three container
                // images exist. Otherwise the lookup is null and so is the stored value.
                if (hasTOS) {
                    byte[] imageBytes = downloadImageBytes(assetIds.get(ENABLE_KEY_STEP_2));
                    imageByteMap.put(ENABLE_KEY_STEP_2, imageBytes);
                }

                // Only keys with bytes get a bitmap, so getBitmaps can have fewer keys than
                // getByteArrayMap. decodeByteArray can also store null for bytes that are not an
                // image.
                for (String key : imageByteMap.keySet()) {
                    byte[] imageBytes = imageByteMap.get(key);

                    if (imageBytes != null) {
                        imageBitmaps.put(key, BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mImageByteMap = imageByteMap;
                mImageBitmaps = imageBitmaps;
                // byteMapReady is one of the gates checked by the app-user callbacks. Whichever of
                // the two async paths (image download, app-user fetch) finishes last is the one
                // that opens a fragment. Data without asset indexes has no images to wait for.
                byteMapReady = true;

                // Once the images are in, a known user routes now. Otherwise the stored id, if
                // any, is fetched, and that callback routes. With no stored id nothing routes
                // here, and the receiver's registration path is left to finish.
                if (mAppUser != null) {
                    launchAppropriateFragment();
                } else {
                    String appUserId = KbPrefs.getInstance().get(getApplicationContext(), KbPrefs.APP_USER_ID);
                    if (appUserId != null && !appUserId.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
                        makeAppUserContextCall(appUserId);
                    }
                }
            }
        };

        task.execute();
    }

    /**
     * Turns the first container entry's asset indexes into a key-to-asset-id map. Keys whose list
     * is empty are simply absent. It returns null when the indexes cannot be reached or when any
     * list access throws.
     */
    private HashMap<String, String> getAssetIds() {
        HashMap<String, String> assetIdsMap = new HashMap<>();

        Indexes indexes;

        try {
            // Only a NullPointerException is caught here. Another exception, such as an index
            // error on an empty data list, propagates to the task.
            indexes = mContainerApp.getData().get(0).getEdges().getAssets().getIndexes();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }

        if (indexes == null) {
            return null;
        }

        boolean hasTOS = hasTOS();

        // Container images are positional. For example, with [a, b, c, d] and terms on, the result
        // is landing a, enable b, step two c, menu d. With terms off it is landing a, enable b,
        // menu c, and d is unused. With terms on and only [a, b, c], there is no menu image.
        try {
            List<String> containerImages = indexes.getContainerImages();

            if (!containerImages.isEmpty()) {
                assetIdsMap.put(LANDING_KEY, indexes.getContainerImages().get(0));
            }
            if (containerImages.size() > 1) {
                assetIdsMap.put(ENABLE_KEY, indexes.getContainerImages().get(1));
            }
            if (containerImages.size() > 2 && hasTOS) {
                assetIdsMap.put(ENABLE_KEY_STEP_2, indexes.getContainerImages().get(2));
                if (containerImages.size() > 3) {
                    assetIdsMap.put(MENU_KEY, indexes.getContainerImages().get(3));
                }
            } else if (containerImages.size() > 2) {
                assetIdsMap.put(MENU_KEY, indexes.getContainerImages().get(2));
            }

            if (!indexes.getEnableImage().isEmpty()) {
                assetIdsMap.put(ENABLE_BUTTON_INACTIVE_KEY, indexes.getEnableImage().get(0));
            }
            if (!indexes.getEnableImageActive().isEmpty()) {
                assetIdsMap.put(ENABLE_BUTTON_ACTIVE_KEY, indexes.getEnableImageActive().get(0));
            }
            if (!indexes.getSelectImage().isEmpty()) {
                assetIdsMap.put(SELECT_BUTTON_INACTIVE_KEY, indexes.getSelectImage().get(0));
            }
            if (!indexes.getSelectImageActive().isEmpty()) {
                assetIdsMap.put(SELECT_BUTTON_ACTIVE_KEY, indexes.getSelectImageActive().get(0));
            }
            if (!indexes.getPrivacyPolicyImage().isEmpty()) {
                assetIdsMap.put(PRIVACY_INACTIVE_KEY, indexes.getPrivacyPolicyImage().get(0));
            }
            if (!indexes.getPrivacyPolicyImageActive().isEmpty()) {
                assetIdsMap.put(PRIVACY_ACTIVE_KEY, indexes.getPrivacyPolicyImageActive().get(0));
            }
            if (!indexes.getHowToInstallImage().isEmpty()) {
                assetIdsMap.put(GET_STARTED_INACTIVE_KEY, indexes.getHowToInstallImage().get(0));
            }
            if (!indexes.getHowToInstallImageActive().isEmpty()) {
                assetIdsMap.put(GET_STARTED_ACTIVE_KEY, indexes.getHowToInstallImageActive().get(0));
            }
            // Only the share lists are null-checked. A null in any other list throws and makes the
            // whole map null.
            if (indexes.getShareImage() != null && !indexes.getShareImage().isEmpty()) {
                assetIdsMap.put(SHARE_BUTTON_INACTIVE_KEY, indexes.getShareImage().get(0));
            }

            if (indexes.getShareImageActive() != null && !indexes.getShareImageActive().isEmpty()) {
                assetIdsMap.put(SHARE_BUTTON_ACTIVE_KEY, indexes.getShareImageActive().get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return assetIdsMap;
    }

    /**
     * Returns the full response body for an asset id, or null when the id is null, the built URL
     * is malformed, or any I/O step fails.
     */
    private byte[] downloadImageBytes(String assetId) {
        if (assetId == null) return null;

        URL url;
        try {
            url = new URL(mDynamicAssetHelper.buildImageUrl(mDictionaryManager, mContainerApp, assetId));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        byte[] byteArray;
        try {
            URLConnection conn = url.openConnection();
            // Each of the two timeouts is 5000 ms. One stalled image can add up to about ten
            // seconds, per key, to the sequential downloads.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // try-with-resources closes the stream even when the copy throws. The IOException then
            // reaches the outer catch.
            try (InputStream is = conn.getInputStream()) {
                IOUtils.copy(is, baos);
            }
            byteArray = baos.toByteArray();
        } catch (IOException e) {
            return null;
        }

        return byteArray;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The request goes out
     * only when write access is missing.
     */
    public static void checkStoragePermissions(Context context) {
        if (!PermissionHelper.isWriteStorageAllowed(context)) {
            PermissionHelper.requestWriteStoragePermission((Activity) context);
        }
    }

    /**
     * Chooses a screen in priority order. Missing storage permission or pending terms go to
     * landing. If permission and terms are in place, an active content wall goes to the menu.
     * Without the wall, a keyboard that is not selected goes to enable, and a selected one goes to
     * the menu. Calls that arrive after finish() are ignored.
     */
    private void launchAppropriateFragment() {
        if (isFinishing() || getApplicationContext() == null) {
            return;
        }

        mPageProgress.setVisibility(View.GONE);

        // With no terms of service configured, this counts as accepted without reading
        // ACCEPTED_TOS.
        boolean termsAccepted = !hasTOS() || acceptedTOS();
        boolean hasPermission = PermissionHelper.isWriteStorageAllowed(this);

        if (!hasPermission || !termsAccepted) {
            launchLandingFragment();
            return;
        }

        // The content wall skips the enable screen even when the keyboard is not selected.
        if (contentWallEnabled) {
            launchMenuFragment();
        } else {
            if (!isKbSelected()) {
                launchEnableFragment();
            } else {
                if (isKbSelected()) {
                    launchMenuFragment();
                }
            }
        }
    }

    /**
     * commitAllowingStateLoss lets network callbacks swap screens after onSaveInstanceState
     * without throwing. The catch is that the change can be lost if the state is later restored.
     * The enable and menu launchers below work the same way in the main container.
     */
    private void launchLandingFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment landingFragment = LandingFragment.newInstance();
        fragmentTransaction.replace(mFragmentContainer.getId(), landingFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void launchEnableFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment enableFragment = EnableFragment.newInstance();
        fragmentTransaction.replace(mFragmentContainer.getId(), enableFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void launchMenuFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment menuFragment = MenuFragment.newInstance();
        fragmentTransaction.replace(mFragmentContainer.getId(), menuFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Uses its own container, so the keyboard can show on top of whichever main fragment is
     * present.
     */
    private void launchKeyboardFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment keyboardFragment = KeyboardFragment.newInstance();
        fragmentTransaction.replace(mKeyboardContainer.getId(), keyboardFragment);
        fragmentTransaction.commitAllowingStateLoss();

        mKeyboardContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionHelper.STORAGE_PERMISSION_CODE
                && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Receives the AppUser that KeyboardHelper's registration posts. It then runs the same
     * launch-and-fetch steps as the receiver's unchanged-user branch, but with the returned id.
     */
    @Subscribe
    public void onAppUserUpsertCompleted(AppUser appUser) {
        postContainerAppLaunch();
        makeAppUserContextCall(appUser.getId());
    }

    /**
     * Gathers device, locale and app details into a new AppUser. The stored id and token are
     * copied in only when they differ from the preference default.
     */
    @Override
    public AppUser buildAppUser() {
        AppUser appUser = new AppUser();

        String appId = KbPrefs.getInstance().get(this, KbPrefs.APP_ID);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        if (androidId != null) {
            // For example, app id "42" and Android ID "abc" give "42_abc". With no Android ID, the
            // platform id is left unset.
            String platformId = appId + "_" + androidId;
            appUser.setPlatform_id(platformId);
        }

        String appUserId = KbPrefs.getInstance().get(this, KbPrefs.APP_USER_ID);

        // The default preference value marks "no id yet", and the receiver treats a missing id as
        // a reason to register.
        if (!appUserId.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
            appUser.setId(appUserId);
        }
        String notificationToken = KbPrefs.getInstance().get(this, KbPrefs.NOTIFICATION_ID);

        if (notificationToken != null && !notificationToken.equals("") && !notificationToken.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
            appUser.setNotificationId(notificationToken);
        }

        appUser.setAppId(appId);

        appUser.setTimezone(TimeZone.getDefault().getID());

        appUser.setDeviceCarrier(getOperatorname());
        appUser.setDeviceOS("android");
        appUser.setDeviceManufacturer(Build.MANUFACTURER);

        appUser.setDeviceName(DeviceName.getDeviceName());

        appUser.setDeviceModel(Build.MODEL);

        appUser.setDeviceOSVersion(getAndroidVersion());

        appUser.setDeviceScreenDimensions(getDimension());

        // The language is uppercased and the country is kept as is. English in the United States
        // gives "EN_US", while language alone stays "en".
        String locale = Locale.getDefault().getLanguage().toUpperCase() + "_" + Locale.getDefault().getCountry();
        appUser.setLocale(locale);

        appUser.setLanguage(Locale.getDefault().getLanguage());

        PackageInfo pInfo = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo != null) {
            // For example, versionName "1.2" and versionCode 12 give "1.2 (12)".
            String appVersion = pInfo.versionName + " (" + pInfo.versionCode + ")";
            appUser.setAppVersion(appVersion);
        }

        return appUser;
    }

    /**
     * Returns the inverse of KbPrefs.compareAppUserData. The receiver re-registers the user when
     * this is true.
     */
    public boolean checkForUserDataChange(AppUser user) {
        return !KbPrefs.getInstance().compareAppUserData(this, user);
    }

    private boolean acceptedTOS() {
        return KbPrefs.getInstance().getBool(this, KbPrefs.ACCEPTED_TOS);
    }

    /**
     * Gives width before height in pixels, for example "1080x1920", in the current orientation.
     */
    @Override
    public String getDimension() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        return width + "x" + height;
    }

    @Override
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the name of the network the device is on, which can be empty when there is none.
     */
    @Override
    public String getOperatorname() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    @Override
    public DictionaryManager getDictionaryManager() {
        return mDictionaryManager;
    }

    @Override
    public ContainerApp getContainerApp() {
        return mContainerApp;
    }

    @Override
    public DynamicAssetHelper getDynamicAssetHelper() {
        return mDynamicAssetHelper;
    }

    /**
     * Both image getters return null before the first image task completes.
     */
    @Override
    public HashMap<String, byte[]> getByteArrayMap() {
        return mImageByteMap;
    }

    @Override
    public HashMap<String, Bitmap> getBitmaps() {
        return mImageBitmaps;
    }

    /**
     * The enable and select checks both go through InputMethodUtils with the system input method
     * manager.
     */
    @Override
    public boolean isKbEnabled() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        return InputMethodUtils.isKeyboardEnabled(this, inputManager);
    }

    @Override
    public boolean isKbSelected() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return InputMethodUtils.isKeyboardSelected(this, inputManager);
    }

    /**
     * Reads whether terms of service apply at all; acceptedTOS reads whether they were accepted.
     */
    @Override
    public boolean hasTOS() {
        return KbPrefs.getInstance().getBool(this, KbPrefs.TERMS_OF_SERVICE);
    }

    /**
     * Does nothing while terms are pending. Otherwise it moves on from landing with the same
     * content-wall choice as routing, but without checking keyboard selection, and then asks for
     * storage permission.
     */
    @Override
    public void handleLandingClick() {
        if (hasTOS() && !acceptedTOS()) {
            return;
        }

        if (contentWallEnabled) {
            launchMenuFragment();
        } else {
            launchEnableFragment();
        }

        // The cast inside holds because this is an Activity.
        checkStoragePermissions(this);
    }

    /**
     * Each call returns a listener with its own timer and start point. Touching with three fingers
     * and holding still for 5000 ms opens the user-info popup, and moving or lifting a finger
     * first cancels it.
     */
    @Override
    public View.OnTouchListener surfaceHiddenUserData() {
        return new View.OnTouchListener() {

            private Point previousPoint;
            private Handler handler = new Handler();
            private Runnable handlerTask = new Runnable() {
                @Override
                public void run() {
                    launchHiddenUserDialog();
                }
            };

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                switch (action) {
                    // Fires when the third finger lands. A fourth finger also arrives as
                    // POINTER_DOWN, but with a count of 4, so it does not restart the timer.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        if (event.getPointerCount() == 3) {
                            handler.postDelayed(handlerTask, 5000);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Keep track of where we started
                        Point point = new Point((int) event.getX(), (int) event.getY());
                        // The start point is the first move after the last reset, not the
                        // pointer-down location, and it uses the first pointer's coordinates.
                        if (previousPoint == null) {
                            previousPoint = point;
                        }

                        // Get the distance between where we started and where we are
                        int deltaX = previousPoint.x - point.x;
                        int deltaY = previousPoint.y - point.y;
                        // The distance is truncated to an int; for example, dx 3 and dy 4 give 5.
                        int length = (int) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

                        // Remove the runnable if we've started moving
                        boolean hasMovedEnough = length >= ViewUtil.dpToPixels(4);
                        if (hasMovedEnough && handler != null) {
                            Log.d("ContainerActivity", "Moved enough: ");
                            handler.removeCallbacks(handlerTask);
                        }
                        break;
                    }
                    // Every other action cancels the timer and clears the start point. That
                    // includes ACTION_DOWN, any finger lifting, and cancel.
                    default: {
                        if (handler != null) {
                            handler.removeCallbacks(handlerTask);
                            Log.d("ContainerActivity", "default: " + event.getActionMasked());
                        }
                        previousPoint = null;
                        break;
                    }
                }
                // Returning true consumes every event, so the view under this listener gets no
                // normal touch handling.
                return true;
            }
        };
    }

    /**
     * The transition must start before the visibility change so that the change is animated as a
     * slide from the bottom.
     */
    @Override
    public void handleKeyboardOpen() {
        TransitionManager.beginDelayedTransition(mKeyboardContainer, new Slide(Gravity.BOTTOM));
        mKeyboardContainer.setVisibility(View.VISIBLE);
        launchKeyboardFragment();
    }

    /**
     * Hides with the same slide, then removes whichever fragment sits in the keyboard container.
     */
    @Override
    public void handleKeyboardClose() {
        TransitionManager.beginDelayedTransition(mKeyboardContainer, new Slide(Gravity.BOTTOM));
        mKeyboardContainer.setVisibility(View.GONE);
        Fragment keyboardFragment = getSupportFragmentManager().findFragmentById(R.id.keyboard_container);
        getSupportFragmentManager().beginTransaction().remove(keyboardFragment).commitAllowingStateLoss();

    }

    @Override
    public AppDataResponse getAppData() {
        return mAppContext;
    }

    @Override
    public AppUserResponse getAppUser() {
        return mAppUser;
    }

    @Override
    public boolean isContentWallEnabled() {
        return contentWallEnabled;
    }

    /**
     * An empty date shows the age gate again, with this activity as listener. An invalid date only
     * shows the alert and stores nothing. A valid date stores IS_OVER_21 as true.
     */
    @Override
    public void ageGateCallBack(String dob) {
        if (dob.equals("")) {
            new AgeGateManager().launchAgeGate(this, this);
            return;
        }

        if (!AgeGateManager.Companion.validateDOB(dob)) {
            AgeGateManager.Companion.showAlert(this);
        } else {
            KbPrefs.getInstance().putBoolValue(this, KbPrefs.IS_OVER_21, true);
        }
    }

    @Override
    public void closeKeyboard() {

    }

    /**
     * Shows the Android ID and the stored app user id in a popup, with buttons that copy either
     * value to the clipboard and close the popup.
     */
    private void launchHiddenUserDialog() {

        final String uniqueDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String appUserId = KbPrefs.getInstance().get(this, KbPrefs.APP_USER_ID);

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.hidden_user_popup, null);

        TextView infoText = popupView.findViewById(R.id.message);

        // appUserId may be the preference default when no user has been registered yet.
        infoText.setText("Unique Device Id: " + uniqueDeviceId + "\n" + "AppUser Id: " + appUserId);

        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Drawable popupWindow background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // To dismiss popup window when press outside
        popupWindow.setOutsideTouchable(true);

        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        popupView.findViewById(R.id.copy_device_id_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipData clipData = ClipData.newPlainText("Device Id", uniqueDeviceId);
                clipboardManager.setPrimaryClip(clipData);
                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.copy_app_user_id_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipData clipData = ClipData.newPlainText("AppUser Id", appUserId);
                clipboardManager.setPrimaryClip(clipData);
                popupWindow.dismiss();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Anchors on the view of the fragment currently in fragment_container, so a fragment must
        // already be shown there.
        popupWindow.showAtLocation(fragmentManager.findFragmentById(R.id.fragment_container).getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Runs on both gaining and losing focus, for example when the user returns from the system
     * keyboard settings.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While terms are pending, landing is shown again even on focus loss and even before any
        // data has loaded.
        if (hasTOS() && !acceptedTOS()) {
            launchLandingFragment();
        } else {
            // Only once the container data and images are in, and through the same routing as
            // the first screen, so the storage permission is checked too.
            if (hasFocus && isKbEnabled() && isKbSelected() && mContainerApp != null && mAppContext != null && byteMapReady) {
                launchAppropriateFragment();
            }
        }
    }

    /**
     * The launch event is sent only when the intent does not carry "enabled extra key" set to
     * true. An intent from a notification also sends notification_open, once: its flag is removed.
     */
    public void postContainerAppLaunch() {
        // When this extra is true, the launch event is skipped.
        boolean keyboardOpen = getIntent().getBooleanExtra(EnableKeyboardListenerService.ENABLE_SERVICE_KEY, false);

        if (!keyboardOpen) {
            AnalyticsManager.getInstance().sendKeyboardEvents(this, "container_app_launched", null, null);
        }

        if (getIntent().getBooleanExtra("snapsNotification", false)) {
            // Removing the flag from the activity's intent means the later calls still resend the
            // launch event but not notification_open. Those are the receiver's unchanged-user
            // branch, the upsert subscriber, and later resumes.
            getIntent().removeExtra("snapsNotification");
            postNotificationOpen();
        }
    }

    /**
     * Called for an intent from a notification; the event is sent when the intent has extras.
     */
    public void postNotificationOpen() {
        // Every extra key is logged before the event is sent; with no extras, nothing is sent.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Log.d(TAG, "Notification Obj key: " + key);
            }

            AnalyticsManager.getInstance().sendKeyboardEvents(this, "notification_open", null, null);
        }
    }
}
