/*
 * Checks that creating the container activity from a launcher intent loads its config into the
 * shared keyboard preferences, and that a request sent afterwards carries the Basic authorization
 * built from that config. The test first creates the activity and reads the stored values. It then
 * points the network manager at a local mock server through the API base URL preference and
 * captures the one request that arrives. Host.reset runs before the test, and the server is shut
 * down after it.
 */
package com.melrito.core.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.melrito.core.Host;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.network.NetworkManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /**
     * Started only inside send, once its single canned response is queued.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void configFillsPrefsAndTheAuthorizationThatIsSent() throws Exception {
        // opened from the launcher, the container reads the config as it is created
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).create().get();

        KbPrefs prefs = KbPrefs.getInstance();
        assertEquals("Jordan Keyboard", prefs.get(activity, KbPrefs.KEYBOARD_NAME));
        assertEquals("480112345678", prefs.get(activity, KbPrefs.GCM_SENDER_ID));
        assertEquals("5a1f00c0ffee000000000001", prefs.get(activity, KbPrefs.APP_ID));
        assertEquals("5a1f00c0ffee0000000000c1", prefs.get(activity, KbPrefs.CONTAINER_APP_ID));
        assertEquals("http://127.0.0.1:8790/files/terms.html", prefs.get(activity, KbPrefs.TERMS_OF_USE_URL));
        assertTrue(prefs.getBool(activity, KbPrefs.TERMS_OF_SERVICE));

        // Sent only after the prefs checks, so rewriting the base URL inside send cannot affect
        // the values read above.
        RecordedRequest request = send(activity);
        assertEquals("/api/containerapps/getContext?containerAppId=c1", request.getPath());
        // The expected header is "Basic " plus Base64 of the client id and secret joined by a
        // colon; NO_WRAP keeps a newline off the end, which would otherwise break the equality.
        String expected = "Basic " + Base64.encodeToString("keyboard-app:stand-in-secret".getBytes(), Base64.NO_WRAP);
        assertEquals(expected, request.getHeader("Authorization"));
    }

    /** Sends one container-context request through NetworkManager to the test's server. */
    private RecordedRequest send(Activity activity) throws Exception {
        // One response is queued so that the single request gets an answer; the body is never
        // inspected.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // Pointing the API base URL preference at the server's root, which ends in a slash, makes
        // the manager send its request to this server.
        KbPrefs.getInstance().putValue(activity, KbPrefs.API_BASE_URL, server.url("/").toString());
        NetworkManager.getInstance(activity).getContainerContext(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        }, "c1");

        // The call is asynchronous, so this waits up to ten seconds; takeRequest returns null on
        // timeout, and the path check above would then fail the test.
        return server.takeRequest(10, TimeUnit.SECONDS);
    }
}
