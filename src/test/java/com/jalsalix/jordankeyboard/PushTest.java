/*
 * Robolectric tests of push handling: a message delivered to the GCM listener service must become
 * one notification whose tap opens ContainerActivity with that message's data, and a token refresh
 * must be broadcast locally. Before each test the process singletons are cleared and the container
 * is created from a launcher intent, so the app's configuration is in place. Each delivery calls
 * the service directly with the same sender id and then drains the main looper, so the
 * notification is posted before the assertions run.
 */
package com.jalsalix.jordankeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.melrito.core.Host;
import com.melrito.core.container.ContainerActivity;
import com.melrito.core.container.KeyboardGCMListenerService;
import com.melrito.core.container.KeyboardInstanceIDListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Clears the network, context-data, EventBus and local-broadcast singletons so each test
        // starts like a new process.
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // opened from the launcher: MainActivity registers the receiver, the container reads the config
        Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).create();
    }

    /** Delivers a message as the push service does. */
    private void deliver(Bundle data) {
        // This sender id is also the one the token test asks InstanceID for.
        Robolectric.buildService(KeyboardGCMListenerService.class).create().get().onMessageReceived("480112345678", data);
        // Runs the work the service left queued on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheContainer() {
        Bundle data = new Bundle();
        data.putString("message", "New stickers are here");
        data.putString("newUrl", "https://example.test/new");
        data.putString("google.sent_time", "1700000000");
        // the app was opened a second time from the launcher before the message came
        Host.fromLauncher();
        deliver(data);

        // Exactly one post, although the launcher intent was built a second time just before.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Jordan Keyboard", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New stickers are here", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ContainerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://example.test/new", open.getStringExtra("newUrl"));
        // getBooleanExtra defaults to false here, so the assertion fails when the
        // "snapsNotification" extra is missing.
        assertTrue(open.getBooleanExtra("snapsNotification", false));
        // from target 26 on, a notification without a channel is dropped
        assertTrue(app.getApplicationInfo().targetSdkVersion < 26 || notification.getChannelId() != null);
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() {
        for (String text : new String[]{"First", "Second"}) {
            Bundle data = new Bundle();
            data.putString("message", text);
            deliver(data);
            // Moves the looper clock on one second between messages, so the two posts are made at
            // different times.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            // Each notification's text must match the message extra of its own saved intent, so
            // the second post must not carry the first one's intent data.
            assertEquals(notification.extras.getString(Notification.EXTRA_TEXT),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("message"));
        }
    }

    @Test
    public void theNotificationBodyStandsInForAMissingMessageAndNeitherPostsNothing() {
        Bundle body = new Bundle();
        body.putString("body", "From the notification");
        Bundle data = new Bundle();
        // There is no "message" key, so the only text is the "body" inside the nested
        // "notification" bundle.
        data.putBundle("notification", body);
        deliver(data);
        assertEquals("From the notification",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        Bundle empty = new Bundle();
        empty.putString("newUrl", "https://example.test/new");
        deliver(empty);
        // A message with neither text nor body, only a URL, adds no notification, so the count
        // stays at one.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void aTokenRefreshBroadcastsTheTokenForTheSenderId() throws Exception {
        List<String> tokens = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra(ContainerActivity.TOKEN_EXTRA_KEY));
            }
        }, new IntentFilter(ContainerActivity.TOKEN_BROADCAST_INTENT_FILTER));

        // runStartedServices then runs any intent service the refresh started, and idleUntil
        // drains the main looper for up to five seconds until a token has arrived.
        Robolectric.buildService(KeyboardInstanceIDListenerService.class).create().get().onTokenRefresh();
        Host.runStartedServices();
        Host.idleUntil(() -> !tokens.isEmpty(), 5000);

        assertEquals(1, tokens.size());
        assertFalse(tokens.get(0).isEmpty());
        // The broadcast token must equal what InstanceID returns for the same sender id and the
        // "GCM" scope.
        assertEquals(InstanceID.getInstance(app).getToken("480112345678", "GCM", null), tokens.get(0));
    }
}
