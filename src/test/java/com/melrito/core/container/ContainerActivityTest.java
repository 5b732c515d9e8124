/*
 * Drives the container activity under Robolectric against a fake media host that serves config,
 * container data, the app-user API, events and images. The tests cover the age gate, data fetching
 * and caching, screen routing, the landing, enable and menu screens, the keyboard panel, analytics
 * events and offline behaviour. Most tests go through launch, which creates the activity, starts
 * the host, clears the terms-of-service flag when noTerms is set, and makes the activity visible.
 * It then answers the age gate and waits until a fragment fills the fragment container. Prefs is a
 * shared singleton, so values written by one launch are still there for the next launch in the
 * same test.
 */
package com.melrito.core.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrito.core.FakeMediaHost;
import com.melrito.core.Host;
import com.melrito.core.R;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.keyboard.keyboard.ServiceEmojiKeyboard;
import com.melrito.core.keyboard.storage.KbPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    private Application app;
    private FakeMediaHost host;
    /**
     * Same singleton the activity writes to, so reads here see what the activity stored.
     */
    private KbPrefs prefs = KbPrefs.getInstance();
    /** Stands for a config without terms of service. */
    private boolean noTerms = false;
    /**
     * Kept so tests can drive later lifecycle steps, such as pause and resume, on the most
     * recently launched activity.
     */
    private ActivityController<ContainerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Host is reset before a fresh media host is built, so every test starts from the same
        // shared helper state.
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        host = new FakeMediaHost();
    }

    @After
    public void tearDown() throws Exception {
        // Stops whichever host the test ended with, including subclasses that replaced the default
        // one.
        host.stop();
    }

    /**
     * Starts the container as the launcher would, with the test's media host; a person answers the
     * age gate, where it shows, with an adult's birth date; waits for a screen.
     */
    private ContainerActivity launch() throws Exception {
        return launch(Host.fromLauncher());
    }

    /**
     * Order matters: create reads the config, the host starts serving, and only then do start and
     * resume fetch data.
     */
    private ContainerActivity launch(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).create();
        host.start(app);
        // Written after create, which stores the config's terms flag, so this false replaces it
        // before start and resume use it.
        if (noTerms) {
            prefs.putBoolValue(app, KbPrefs.TERMS_OF_SERVICE, false);
        }
        ContainerActivity activity = controller.start().resume().visible().get();
        // The gate exists only once the activity is running, so it is answered after visible.
        Host.answerAgeGateAsAnAdult();
        // Returns only once a screen fragment is attached.
        settle(activity);
        return activity;
    }

    private void settle(ContainerActivity activity) {
        // Host.settle keeps running until the condition holds; here the condition is that any
        // screen fragment is present.
        Host.settle(() -> screen(activity) != null);
    }



    private static Fragment screen(ContainerActivity activity) {
        // Null until routing has put a screen into the fragment container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void grantStorage() {
        // Tests that call this before launch skip the write-storage permission request that
        // landingNeedsTheTermsTickedBeforeGetStarted expects.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Makes the app's own keyboard service the only installed input method. Enabled puts it on the
     * enabled list, and selected makes it the default input method; otherwise an unrelated id is
     * the default.
     */
    private void keyboard(boolean enabled, boolean selected) {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), ServiceEmojiKeyboard.class.getName(), "kb", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(info) : new ArrayList<>());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, selected ? info.getId() : "other/.Ime");
    }

    /** A finger pressed and released inside the view, as the touch listeners expect. */
    private static void tap(View view) {
        // Down and up both land at (1,1), inside any view with a size, and the looper is idled so
        // posted click work runs before the caller asserts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ageGateStoresOver21ForAnAdultDate() {
        // Only created and started, not launched, so the gate is still open for the test to
        // answer.
        Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).create().start();
        DatePickerDialog gate = Host.ageGate();
        assertNotNull(gate);
        // January first, thirty years before the current year, is well past 21.
        gate.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 0, 1);
        gate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBool(app, KbPrefs.IS_OVER_21));
    }

    @Test
    public void ageGateRejectsYoungerDatesAndReopensOnCancel() {
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).create().start().get();
        DatePickerDialog gate = Host.ageGate();
        // After a cancel the gate must reopen as a new dialog, which is checked by identity below.
        gate.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog again = Host.ageGate();
        assertNotNull(again);
        assertTrue(again != gate);

        // The date is today minus 21 years, then plus one day, so the person turns 21 tomorrow and
        // is refused.
        Calendar dayBefore21 = Calendar.getInstance();
        dayBefore21.add(Calendar.YEAR, -21);
        dayBefore21.add(Calendar.DAY_OF_MONTH, 1);
        again.updateDate(dayBefore21.get(Calendar.YEAR), dayBefore21.get(Calendar.MONTH), dayBefore21.get(Calendar.DAY_OF_MONTH));
        again.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBool(app, KbPrefs.IS_OVER_21));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry, you must be 21 or older to enjoy Jordan Keyboard", shadowOf(alert).getMessage().toString());
        // Confirming the refusal dialog finishes the activity.
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void containerDataIsFetchedCachedAndItsImagesDecoded() throws Exception {
        // Makes the host serve container data with the content wall turned on.
        host.contentWall = true;
        ContainerActivity activity = launch();
        // The raw container response is cached in prefs as JSON.
        assertTrue(prefs.get(app, KbPrefs.CONTAINER_APP_JSON_RESPONSE).contains("containerapps"));
        assertEquals("org", activity.getAppData().getApp().getData().get(0).getOrgId());
        assertNotNull(activity.getDictionaryManager().getAssetIdToAsset().get("a1"));
        assertNotNull(activity.getBitmaps().get(ContainerActivity.LANDING_KEY));
        // Image requests go to the org's production path with the asset id, its extension and a
        // width query of 1.0.
        assertTrue(host.paths.contains("/org/production/land.png?w=1.0"));
        assertTrue(activity.isContentWallEnabled());
    }

    @Test
    public void aReloadOnResumeKeepsTheShownImagesUntilTheNewOnesAreIn() throws Exception {
        ContainerActivity activity = launch();
        // Holds the map from the first load, so the test can detect when a new one replaces it.
        java.util.HashMap<String, android.graphics.Bitmap> shown = activity.getBitmaps();
        controller.pause().resume();
        // Waits for a different map instance; the landing image being present in it shows the new
        // map was filled before it was swapped in.
        Host.settle(() -> activity.getBitmaps() != shown);
        assertNotNull(activity.getBitmaps().get(ContainerActivity.LANDING_KEY));
    }

    @Test
    public void pushTokenRegistersTheAppUserAndFetchesItsContext() throws Exception {
        ContainerActivity activity = launch();
        // indexOf gives the upsert's position in host.paths, and its body sits at the same index
        // in host.bodies.
        int upsert = host.paths.indexOf("/api/app_users/upsert");
        assertTrue(upsert >= 0);
        // The body is passed as the failure message, so a failing run prints it.
        assertTrue(host.bodies.get(upsert), host.bodies.get(upsert).contains("\"notification_id\""));
        assertEquals("u1", prefs.get(app, KbPrefs.APP_USER_ID));
        assertTrue(host.paths.contains("/api/app_users/context?id=u1"));
        assertEquals("u1", activity.getAppUser().getAppUsers().getData().get(0).getId());
        assertTrue(prefs.get(app, KbPrefs.APP_USER_JSON_RESPONSE).contains("u1"));

        // the same user again is not upserted a second time
        host.paths.clear();
        launch();
        assertFalse(host.paths.contains("/api/app_users/upsert"));
        assertTrue(host.paths.contains("/api/app_users/context?id=u1"));
    }

    @Test
    public void routesToLandingEnableOrMenuAndAgainOnFocus() throws Exception {
        // With the keyboard neither enabled nor selected, the first launch shows landing; after
        // the terms are agreed, the next launch shows enable.
        keyboard(false, false);
        ContainerActivity first = launch();
        assertTrue(screen(first) instanceof LandingFragment);
        Host.agreeToTerms(first);
        ContainerActivity activity = launch();
        assertTrue(screen(activity) instanceof EnableFragment);

        keyboard(true, true);
        // A window focus change runs routing again, and it now reaches the menu.
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof MenuFragment);

        // With the content wall on, the menu is shown even though the keyboard is disabled.
        keyboard(false, false);
        host.contentWall = true;
        assertTrue(screen(launch()) instanceof MenuFragment);
    }

    @Test
    public void focusBeforeTheContainerDataIsInOpensNoScreenYet() throws Exception {
        // The latch holds image responses on the server thread until released, so the container
        // data is still incomplete when focus arrives.
        java.util.concurrent.CountDownLatch imagesSent = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicBoolean slowImages = new java.util.concurrent.atomic.AtomicBoolean();
        host = new FakeMediaHost() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                try {
                    // the container images come slowly this time
                    if (slowImages.get() && request.getPath().startsWith("/org/")) {
                        // Bounded at 20 seconds, so a missing countDown cannot hang the server
                        // thread forever.
                        imagesSent.await(20, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.dispatch(request);
            }
        };
        grantStorage();
        keyboard(true, true);
        // A first full launch stores the terms and user before the images are slowed.
        Host.agreeToTerms(launch());
        slowImages.set(true);
        controller = Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).create();
        host.start(app);
        ContainerActivity activity = controller.start().resume().visible().get();
        // Focus arrives while the images are held back, and no screen may open yet.
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen(activity));
        // Releasing the latch lets the images through, and routing then settles on the menu.
        imagesSent.countDown();
        settle(activity);
        assertTrue(screen(activity) instanceof MenuFragment);
    }

    @Test
    public void landingNeedsTheTermsTickedBeforeGetStarted() throws Exception {
        ContainerActivity activity = launch();
        View landing = screen(activity).getView();
        assertNotNull(((android.widget.ImageView) landing.findViewById(R.id.landing_bg)).getDrawable());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.tos_layout).getVisibility());
        // Range 0 to 200 covers the whole sentence; its first span is the terms link and its
        // second is the privacy link.
        URLSpan[] links = ((Spanned) ((TextView) landing.findViewById(R.id.tos_sentence)).getText()).getSpans(0, 200, URLSpan.class);
        assertEquals("http://127.0.0.1:8790/files/terms.html", links[0].getURL());
        assertEquals("http://privacy.test/policy", links[1].getURL());

        // With the box unticked, get started shows a toast and stores no acceptance.
        tap(landing.findViewById(R.id.get_started_btn));
        assertEquals("Please agree to our Terms of Use & Privacy Policy", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBool(app, KbPrefs.ACCEPTED_TOS));

        ((CheckBox) landing.findViewById(R.id.tos_checkbox)).setChecked(true);
        tap(landing.findViewById(R.id.get_started_btn));
        assertTrue(prefs.getBool(app, KbPrefs.ACCEPTED_TOS));
        assertTrue(screen(activity) instanceof EnableFragment);
        // Storage was not granted in this test, so accepting the terms also requests write-storage
        // permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void termsGateHoldsLandingUntilAccepted() throws Exception {
        grantStorage();
        ContainerActivity activity = launch();
        assertTrue(screen(activity) instanceof LandingFragment);
        // Clicking the background while the box is unticked, then refocusing with a ready
        // keyboard, still leaves the landing screen in place.
        screen(activity).getView().findViewById(R.id.landing_bg).performClick();
        keyboard(true, true);
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof LandingFragment);
    }

    @Test
    public void enableStepsOpenSettingsThenThePicker() throws Exception {
        keyboard(false, false);
        ContainerActivity activity = launch();
        Host.agreeToTerms(activity);
        View enable = screen(activity).getView();
        View step = enable.findViewById(R.id.setup_step_btn);
        assertEquals(View.VISIBLE, step.getVisibility());

        // Step one opens the system input method settings and starts the listener service.
        tap(step);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Intent service = shadowOf(app).peekNextStartedService();
        assertEquals(EnableKeyboardListenerService.class.getName(), service.getComponent().getClassName());
        // Once the keyboard is enabled, running the started service brings the container back with
        // ENABLE_SERVICE_KEY set.
        keyboard(true, false);
        Host.runStartedServices();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(EnableKeyboardListenerService.ENABLE_SERVICE_KEY, false));

        // step two in the two-button layout: the picker only once the keyboard is enabled
        noTerms = true;
        // noTerms makes launch clear the terms flag, so this launch reaches the two-button enable
        // layout directly.
        keyboard(false, false);
        activity = launch();
        View select = screen(activity).getView().findViewById(R.id.step_two_btn);
        tap(select);
        assertEquals(app.getString(R.string.please_enable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheBundledEnableScreenStillOpensTheSettings() throws Exception {
        keyboard(false, false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ContainerActivity activity = launchOffline();
        Host.agreeToTerms(activity);
        tap(screen(activity).getView().findViewById(R.id.step_one_btn));
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Opened from the launcher with no connection: the landing screen comes with the window's focus. */
    private ContainerActivity launchOffline() throws Exception {
        // No settle here: offline, the landing screen appears only when focus is sent below.
        controller = Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).create();
        host.start(app);
        ContainerActivity activity = controller.start().resume().visible().get();
        Host.answerAgeGateAsAnAdult();
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void enableWithoutTermsShowsTheDownloadedBackground() throws Exception {
        grantStorage();
        // Storage granted and terms dropped lets the enable screen show the downloaded background
        // image.
        noTerms = true;
        keyboard(false, false);
        View enable = screen(launch()).getView();
        assertNotNull(((android.widget.ImageView) enable.findViewById(R.id.enable_bg)).getDrawable());
    }

    @Test
    public void menuOpensPrivacyTheKeyboardPanelAndTheHiddenUserDialog() throws Exception {
        grantStorage();
        host.contentWall = true;
        noTerms = true;
        ContainerActivity activity = launch();
        View menu = screen(activity).getView();

        tap(menu.findViewById(R.id.privacy_policy));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://privacy.test/policy", privacy.getDataString());

        // The share button shows when the content wall is on; tapping it opens the keyboard
        // container holding a KeyboardFragment.
        View share = menu.findViewById(R.id.share_btn);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(share);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keyboard_container).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_container) instanceof KeyboardFragment);

        View background = menu.findViewById(R.id.menu_screen_bg);
        // A three-finger press on the background, followed by five seconds of looper time, opens
        // the hidden user popup.
        background.dispatchTouchEvent(threeFingers());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String message = ((TextView) popup.getContentView().findViewById(R.id.message)).getText().toString();
        // The message ends with the app user id; the copy button puts that id on the clipboard and
        // closes the popup.
        assertTrue(message.endsWith("AppUser Id: u1"));
        popup.getContentView().findViewById(R.id.copy_app_user_id_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("u1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());
    }

    /**
     * Builds a pointer-down event for the third finger, with three pointers at x 10, 30 and 50 and
     * y 10.
     */
    private static MotionEvent threeFingers() {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 10;
        }
        long now = SystemClock.uptimeMillis();
        // The pointer index goes into the action's index bits: 2 shifted by 8 gives 0x200, which
        // ORed with POINTER_DOWN (5) gives 0x205.
        int action = MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        return MotionEvent.obtain(now, now, action, 3, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A person agrees to the terms, and the keyboard panel opens. */
    private KeyboardFragment openPanel(ContainerActivity activity) {
        // Terms first, then handleKeyboardOpen is called directly, and the looper is idled so the
        // fragment transaction commits.
        Host.agreeToTerms(activity);
        activity.handleKeyboardOpen();
        shadowOf(Looper.getMainLooper()).idle();
        return (KeyboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_container);
    }

    @Test
    public void keyboardPanelShowsContentSendsBroadcastsAndCloses() throws Exception {
        host.contentWall = true;
        ContainerActivity activity = launch();
        KeyboardFragment panel = openPanel(activity);
        // The tab adapter appears asynchronously, so the test waits up to 5000 ms; the served
        // content yields six tabs.
        Host.idleUntil(() -> ((android.support.v7.widget.RecyclerView) panel.getView().findViewById(R.id.recycler_tab)).getAdapter() != null, 5000);
        assertEquals(6, ((android.support.v7.widget.RecyclerView) panel.getView().findViewById(R.id.recycler_tab)).getAdapter().getItemCount());

        List<String> typed = new ArrayList<>();
        // Typed keys arrive as local broadcasts with the action "type intent" and the character in
        // the "character" extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                typed.add(intent.getStringExtra("character"));
            }
        }, new IntentFilter("type intent"));
        EmojiKeyboardView keyboard = panel.getView().findViewById(R.id.keyboard);
        keyboard.onKey('a', new int[]{'a'});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("a"), typed);

        // The close button both hides the container and removes the fragment.
        tap(panel.getView().findViewById(R.id.content_wall_close_button));
        assertEquals(View.GONE, activity.findViewById(R.id.keyboard_container).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_container));
    }

    @Test
    public void withNoCloseImageIdsThePanelShowsTheBundledCross() throws Exception {
        host = new FakeMediaHost() {
            @Override
            public String app() {
                // Empties the close-image id list in the served app data, so the panel falls back
                // to the bundled cross drawable.
                return super.app().replace("\"compilerClose\": [\"x\"]", "\"compilerClose\": []");
            }
        };
        host.contentWall = true;
        KeyboardFragment panel = openPanel(launch());
        android.widget.ImageView close = panel.getView().findViewById(R.id.content_wall_close_button);
        assertEquals(R.drawable.compiler_x, shadowOf(close.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void containerLaunchEventReachesTheEventsApi() throws Exception {
        launch();
        // Events are sent asynchronously, so the test idles up to 5000 ms before the checks.
        Host.idleUntil(() -> host.events().contains("container_app_launched"), 5000);
        assertTrue(host.events().contains("container_app_launched"));
        assertFalse(host.events().contains("notification_open"));
    }

    @Test
    public void openingFromANotificationSendsNotificationOpenOnce() throws Exception {
        // The main activity is set up first; a push message then posts a notification, whose saved
        // content intent launches the container.
        Robolectric.buildActivity(com.jalsalix.jordankeyboard.MainActivity.class).setup();
        android.os.Bundle data = new android.os.Bundle();
        data.putString("message", "New stickers are here");
        Robolectric.buildService(KeyboardGCMListenerService.class).create().get().onMessageReceived("480112345678", data);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        launch(open);
        // Pause and resume produce a second launch event, yet the notification-open event must be
        // counted only once.
        controller.pause().resume();
        Host.settle(() -> Collections.frequency(host.events(), "container_app_launched") == 2);
        assertEquals(1, Collections.frequency(host.events(), "notification_open"));
    }

    @Test
    public void offlineShowsTheNoInternetMessageAndUsesTheCachedUser() throws Exception {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first online launch has already cached data; the connection is then dropped and
        // paths cleared, so any new request would show up.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.paths.clear();
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).setup().get();
        Host.settle(() -> activity.getAppUser() != null);
        assertEquals(app.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        // Offline, neither the container context nor the user context is requested; the user comes
        // from the cache.
        assertFalse(host.paths.contains("/api/containerapps/getContext?containerAppId=5a1f00c0ffee0000000000c1"));
        assertFalse(host.paths.contains("/api/app_users/context?id=u1"));
        assertEquals("u1", activity.getAppUser().getAppUsers().getData().get(0).getId());
    }

    @Test
    public void anImageWhoseBaseSizeFitsTheScreenBestKeepsItsLanguage() throws Exception {
        host = new FakeMediaHost() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                okhttp3.mockwebserver.MockResponse response = super.dispatch(request);
                if (request.getPath().startsWith("/api/containerapps/getContext")) {
                    // Gives the landing asset a 2x3 base size and an English language
                    // representation with a 9x1 aspect ratio. The expected URL keeps lang_en and
                    // has no aspect suffix.
                    response.setBody(response.getBody().readUtf8().replace("{\"id\": \"land\", \"profile\": {\"ext\": \"png\"}}",
                            "{\"id\": \"land\", \"profile\": {\"ext\": \"png\", \"width\": 2, \"height\": 3}, \"representations\": {\"lang\": [\"en\"], \"aspectratio\": [\"9x1\"]}}"));
                }
                return response;
            }
        };
        launch();
        assertTrue(host.paths.contains("/org/production/land.lang_en.png?w=1.0"));
    }

    @Test
    public void withoutABaseUrlTheBuiltInImageHostIsUsed() throws Exception {
        ContainerActivity activity = launch();
        // buildImageUrl uses the API base URL pref as its host; once that pref is removed from the
        // preferences file, the built-in image host is used.
        String withSetting = activity.getDynamicAssetHelper().buildImageUrl(activity.getDictionaryManager(), activity.getContainerApp(), "land");
        assertEquals(host.host() + "/org/production/land.png?w=1.0", withSetting);
        app.getSharedPreferences(KbPrefs.KB_PREFS, 0).edit().remove(KbPrefs.API_BASE_URL).commit();
        String builtIn = activity.getDynamicAssetHelper().buildImageUrl(activity.getDictionaryManager(), activity.getContainerApp(), "land");
        assertEquals("https://images.example/org/production/land.png?w=1.0", builtIn);
    }
}
