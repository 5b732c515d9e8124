package com.melrito.core.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.melrito.core.FakeMediaHost;
import com.melrito.core.Host;
import com.melrito.core.keyboard.storage.KbPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    private Application app;
    private FakeMediaHost host;
    private final KbPrefs prefs = KbPrefs.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        host = new FakeMediaHost().start(app);
        prefs.putValue(app, KbPrefs.APP_ID, "5a1f00c0ffee000000000001");
        prefs.putValue(app, KbPrefs.APP_USER_ID, "u1");
        prefs.putValue(app, KbPrefs.KEYBOARD_NAME, "Jordan Keyboard");
        prefs.putBoolValue(app, KbPrefs.HAS_OPENED_CONTAINER, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        host.server.shutdown();
    }

    @Test
    public void showingTheWindowBuildsTheTabsInOrderWithoutLockedOnes() throws Exception {
        Keyboard keyboard = new Keyboard("image/png", "image/gif");
        assertTrue(keyboard.ready());
        assertEquals(6, keyboard.tabs().getAdapter().getItemCount());
        assertTrue(host.paths.contains("/api/apps/context?appId=5a1f00c0ffee000000000001"));
        assertTrue(host.paths.contains("/api/app_users/context?id=u1"));
    }
}
