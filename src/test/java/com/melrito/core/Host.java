package com.melrito.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.melrito.core.keyboard.ContextDataSingleton;
import com.melrito.core.network.NetworkManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Does the Android system's part for the tests and the example run: runs the main looper while
 * background work goes on, runs the intent services the app starts, answers a permission prompt.
 */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until done holds or millis have passed; returns whether it holds. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper and the intent services the app starts until done holds (20 s at most). */
    public static boolean settle(BooleanSupplier done) {
        return idleUntil(() -> {
            try {
                runStartedServices();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return done.getAsBoolean();
        }, 20000);
    }

    /** Runs each intent service the app has started since the last call, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService((Class<IntentService>) service, intent).create().startCommand(0, 1);
            }
        }
    }

    /** The intent that MainActivity, started from the launcher, opens the container with. */
    public static Intent fromLauncher() {
        return shadowOf(Robolectric.buildActivity(com.jalsalix.jordankeyboard.MainActivity.class).setup().get()).getNextStartedActivity();
    }

    /** The age gate's date picker, when it shows. */
    public static android.app.DatePickerDialog ageGate() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.DatePickerDialog && dialog.isShowing() ? (android.app.DatePickerDialog) dialog : null;
    }

    /** A person answers the age gate, where it shows, with an adult's birth date. */
    public static void answerAgeGateAsAnAdult() {
        android.app.DatePickerDialog gate = ageGate();
        if (gate != null) {
            gate.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30, 0, 1);
            gate.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A person ticks the terms on the landing screen, taps get started and allows storage. */
    public static void agreeToTerms(com.melrito.core.container.ContainerActivity container) {
        android.view.View landing = container.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ((android.widget.CheckBox) landing.findViewById(R.id.tos_checkbox)).setChecked(true);
        com.melrito.core.keyboard.Keyboard.tap(landing.findViewById(R.id.get_started_btn));
        allowRequestedPermissions(container);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission prompt, answered above
        }
    }

    /** Grants what the activity asked for last and hands the answer back to it. */
    public static boolean allowRequestedPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Clears the process-wide singletons that a new process would start without, and gives the
     * device the Android id, the mounted external storage and the media store that a device gives
     * an app of this target SDK.
     */
    public static void reset() throws Exception {
        // background downloads that an earlier run queued finish first, as a new process has none
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await(20, java.util.concurrent.TimeUnit.SECONDS);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3c2a1b0d9e8f7a");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new LegacyMediaStore());
        clear(NetworkManager.class, "mNetworkManagerInstance");
        clear(ContextDataSingleton.class, "sInstance");
        clear(EventBus.class, "defaultInstance");
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * The media store as it serves an app that targets SDK 25: rows are added and found by their
     * file path (_data), which later media stores refuse to such apps.
     */
    static class LegacyMediaStore extends android.content.ContentProvider {
        private final java.util.List<String[]> rows = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i)[0].equals(uri.toString()) && args != null && rows.get(i)[1].equals(args[0])) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            rows.add(new String[]{uri.toString(), values.getAsString("_data")});
            return android.content.ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }
    }
}
