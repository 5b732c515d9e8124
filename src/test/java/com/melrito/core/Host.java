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
     * device the Android id that every device has.
     */
    public static void reset() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3c2a1b0d9e8f7a");
        clear(NetworkManager.class, "mNetworkManagerInstance");
        clear(ContextDataSingleton.class, "sInstance");
        clear(EventBus.class, "defaultInstance");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
