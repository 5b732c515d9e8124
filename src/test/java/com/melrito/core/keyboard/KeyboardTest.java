/*
 * Runs the keyboard's input method end to end under Robolectric against a FakeMediaHost. The tests
 * cover the access gate and storage permission, tab building, asset commits and shares, audio and
 * video playback, the image compiler, the GIF builder and the letter keys. Most tests first call
 * openContainer to pass the age gate and terms in ContainerActivity, then ready to bind a Keyboard
 * for some MIME types and bring it to its grid. Actions are simulated with clicks, touch events
 * and onKey codes. Results are read back from the Keyboard's committed content and field, from
 * started intents, and from the paths, bodies and events the host records.
 */
package com.melrito.core.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrito.core.FakeMediaHost;
import com.melrito.core.Host;
import com.melrito.core.R;
import com.melrito.core.container.ContainerActivity;
import com.melrito.core.keyboard.adapter.AdapterAudios;
import com.melrito.core.keyboard.adapter.AdapterVideos;
import com.melrito.core.keyboard.adapter.CommonAssetsAdapter;
import com.melrito.core.keyboard.adapter.CommonSubCategoryAdapter;
import com.melrito.core.keyboard.permissionmanager.ActivityDialogTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * The Robolectric application, used to read strings and file paths and to inspect started
     * activities, granted permissions and the package manager.
     */
    private Application app;
    /**
     * The fake server. A test may swap it for a subclass before openContainer, which is where it
     * is started, and tearDown stops whichever instance the field holds at the end.
     */
    private FakeMediaHost host;

    @Before
    public void setUp() throws Exception {
        // Host.reset runs first, so each test starts without the previous test's Host state.
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        // A fresh default host for each test; it is only started inside openContainer.
        host = new FakeMediaHost();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /**
     * A person opens the app from the launcher and answers the age gate; with acceptTerms they also
     * tick the terms, tap get started and allow storage.
     */
    private ContainerActivity openContainer(boolean acceptTerms) throws Exception {
        // host.start sits between create() and start(), so the server chosen by the test is
        // running by the time the activity is started, resumed and made visible.
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, Host.fromLauncher()).create();
        host.start(app);
        ContainerActivity container = controller.start().resume().visible().get();
        Host.answerAgeGateAsAnAdult();
        // After the age gate, settle polls until a fragment occupies fragment_container, so the
        // caller gets a container whose first screen is in place.
        Host.settle(() -> screen(container) != null);
        // Without acceptTerms the terms stay pending, which the keyboard's access gate shows as
        // the terms message.
        if (acceptTerms) {
            Host.agreeToTerms(container);
        }
        return container;
    }

    /**
     * Returns the fragment in fragment_container, or null while none is attached; openContainer
     * polls on this.
     */
    private static Fragment screen(ContainerActivity container) {
        return container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Binds the keyboard, waits for its tabs and, where it opens on its letters, taps GRID as a person would. */
    private Keyboard ready(String... types) throws Exception {
        // types are the MIME types the editor accepts. With none, assets are not committed and go
        // out through a share intent instead, as the media store test shows.
        Keyboard keyboard = new Keyboard(types);
        // ready() must report true before any of the keyboard's views are read.
        assertTrue(keyboard.ready());
        // A visible letter view means the keyboard opened on its letters; code 300 is the key that
        // leaves them, so the caller gets the grid either way.
        if (keyboard.view.getVisibility() == View.VISIBLE) {
            type(keyboard, 300);
        }
        return keyboard;
    }

    private void openTab(Keyboard keyboard, int i) {
        // A tab is opened by clicking the icons view inside row i of the tab list, as a touch
        // would.
        keyboard.item(keyboard.tabs(), i).findViewById(R.id.icons).performClick();
        // The click's work is posted to the main looper; idling runs it so the new tab's views are
        // in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chat app that the editor belongs to takes shares of the given type. */
    private void chatTakes(String type) {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType(type);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, chat);
    }

    /** Waits for the next share intent that the keyboard starts. */
    private Intent nextShare() {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        Intent[] share = new Intent[1];
        Host.idleUntil(() -> {
            Intent intent;
            // Started activities are drained in order, and any that is not ACTION_SEND, such as
            // the permission dialog, is dropped, so later calls only see intents started after
            // this one.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    share[0] = intent;
                    return true;
                }
            }
            // Returning false makes idleUntil keep idling; after 20 seconds without a share it
            // gives up and the method returns null.
            return false;
        }, 20000);
        return share[0];
    }

    @Test
    public void accessGateShowsTheOpenContainerPromptAndItsButtonOpensTheContainer() throws Exception {
        // No openContainer here: on a fresh install the container has never been opened, storage
        // is not allowed, and the host is never started.
        Keyboard keyboard = new Keyboard("image/png");
        assertEquals(View.VISIBLE, keyboard.root.findViewById(R.id.open_container_layout).getVisibility());
        assertEquals(app.getString(R.string.open_container_message), ((TextView) keyboard.root.findViewById(R.id.container_app_message)).getText().toString());
        // a new install has no storage permission yet: its screen comes first
        assertEquals(ActivityDialogTheme.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        keyboard.root.findViewById(R.id.open_container_button).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), open.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context such as an input method service.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void accessGateWithTermsPendingTakesTheTouchesUntilTheyAreAccepted() throws Exception {
        // The age gate is answered but the terms are left pending.
        ContainerActivity container = openContainer(false);
        // storage allowed in the app's settings, where the keyboard's storage screen sends a person
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Keyboard pending = new Keyboard("image/png");
        assertTrue(pending.ready());
        assertEquals(View.VISIBLE, pending.root.findViewById(R.id.open_container_layout).getVisibility());
        TextView message = pending.root.findViewById(R.id.container_app_message);
        assertEquals(app.getString(R.string.tos_container_message), message.getText().toString());
        // A tap on the message types nothing into the field, so the prompt takes the touch instead
        // of passing it to the keys below.
        Keyboard.tapOn(message);
        assertEquals("", pending.field.getText().toString());

        Host.agreeToTerms(container);
        // A new Keyboard is bound after the terms are accepted, and the gate is gone from it.
        Keyboard accepted = new Keyboard("image/png");
        assertEquals(View.GONE, accepted.root.findViewById(R.id.open_container_layout).getVisibility());
    }

    @Test
    public void withoutStoragePermissionTheDialogScreenSendsToAppSettings() throws Exception {
        // The terms are accepted first, so only the missing permission can bring up the dialog.
        openContainer(true);
        // taken back in the system's settings
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new Keyboard("image/png");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDialogTheme.class.getName(), dialog.getComponent().getClassName());
        assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The app context request is absent, so without the permission the keyboard does not fetch
        // app content.
        assertFalse(host.paths.contains("/api/apps/context?appId=5a1f00c0ffee000000000001"));

        // The dialog activity is built from the captured intent itself, so it runs with whatever
        // extras the keyboard put in.
        ActivityDialogTheme screen = Robolectric.buildActivity(ActivityDialogTheme.class, dialog).setup().get();
        screen.findViewById(R.id.alert_activity_dialog_button).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void showingTheWindowFetchesContentAndBuildsOrderedTabsWithIcons() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png", "image/gif");
        assertTrue(host.paths.contains("/api/apps/context?appId=5a1f00c0ffee000000000001"));
        assertTrue(host.paths.contains("/api/app_users/context?id=u1"));
        RecyclerView tabs = keyboard.tabs();
        // The host's default content gives six tabs, named below in display order.
        assertEquals(6, tabs.getAdapter().getItemCount());
        String[] names = {"Emoji", "GIFs", "Sounds", "Videos", "More", "Builder"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], keyboard.item(tabs, i).findViewById(R.id.icons).getContentDescription());
        }
        // The tab icon downloads in the background, so it is polled for up to 3 seconds before the
        // check.
        Host.idleUntil(() -> host.paths.contains("/f/off.png"), 3000);
        assertTrue(host.paths.contains("/f/off.png"));
    }

    @Test
    public void contentWithAnUnplacedImageAndWhiteBarsBuildsTheTabsAndPaintsTheBars() throws Exception {
        // This host injects an asset a9 ahead of a2, plus white top and bottom bar colours, into
        // the default content.
        host = new FakeMediaHost() {
            @Override
            public String app() {
                // The injected a9 entry carries the HOST placeholder, so the last replace turns it
                // into this server's address.
                return super.app()
                        .replace("{\"id\": \"a2\",", "{\"id\": \"a9\", \"image\": \"HOST/f/a9.png\", \"type\": \"image\"}, {\"id\": \"a2\",")
                        .replace("\"compiler\": true,", "\"compiler\": true, \"topNavigationBarHex\": \"#FFFFFF\", \"bottomNavigationBarHex\": \"#FFFFFF\",")
                        .replace("HOST", host());
            }
        };
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        // The extra asset neither changes the tab count nor stops the tabs from being built.
        assertEquals(6, keyboard.tabs().getAdapter().getItemCount());
        for (int bar : new int[]{R.id.custom_nav_compiler, R.id.emoji_container}) {
            // Both bars must carry a ColorDrawable of pure white, parsed from "#FFFFFF".
            assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) keyboard.root.findViewById(bar).getBackground()).getColor());
        }
    }

    @Test
    public void eachKindOfCategoryShowsItsView() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        // Tab 0 is Emoji, following the order checked in the tab test; it shows two assets.
        openTab(keyboard, 0);
        assertTrue(keyboard.grid().getAdapter() instanceof CommonAssetsAdapter);
        assertEquals(2, keyboard.grid().getAdapter().getItemCount());

        // Tab 2 (Sounds) uses its own list, lvAudioList, and hides the shared grid.
        openTab(keyboard, 2);
        RecyclerView audio = keyboard.root.findViewById(R.id.lvAudioList);
        assertEquals(View.GONE, keyboard.grid().getVisibility());
        assertTrue(audio.getAdapter() instanceof AdapterAudios);

        // Tab 3 (Videos) reuses the grid with AdapterVideos.
        openTab(keyboard, 3);
        assertTrue(keyboard.grid().getAdapter() instanceof AdapterVideos);
        // the video grid's spacing replaces the image grid's
        assertEquals(1, keyboard.grid().getItemDecorationCount());

        // Tab 4 (More) lists subcategories. Tapping one swaps in its assets (one here) and shows a
        // back button; back restores the list and hides the button again.
        openTab(keyboard, 4);
        assertTrue(keyboard.grid().getAdapter() instanceof CommonSubCategoryAdapter);
        keyboard.item(keyboard.grid(), 0).findViewById(R.id.grid_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.grid().getAdapter() instanceof CommonAssetsAdapter);
        assertEquals(1, keyboard.grid().getAdapter().getItemCount());
        View back = keyboard.root.findViewById(R.id.back_button);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.grid().getAdapter() instanceof CommonSubCategoryAdapter);
        assertEquals(View.GONE, back.getVisibility());

        // Tab 5 (Builder) shows its own layout.
        openTab(keyboard, 5);
        assertEquals(View.VISIBLE, keyboard.root.findViewById(R.id.bump_builder_layout).getVisibility());
    }

    @Test
    public void tappingAnAssetCommitsItWithItsOwnTypeWhenTheEditorTakesIt() throws Exception {
        openContainer(true);
        // The editor takes only GIFs. The first GIF in tab 1 is committed with its own "image/gif"
        // type, and the commit reports keyboard_image_copy to the host.
        Keyboard keyboard = ready("image/gif");
        openTab(keyboard, 1);
        keyboard.item(keyboard.grid(), 0).findViewById(R.id.grid_item_image).performClick();
        // Commits run asynchronously, so committedContent is polled for up to 20 seconds.
        Host.idleUntil(() -> !keyboard.committedContent.isEmpty(), 20000);
        assertEquals(Collections.singletonList("image/gif"), keyboard.committedTypes);
        assertTrue(host.events().contains("keyboard_image_copy"));
    }

    @Test
    public void anAssetTheEditorDoesNotTakeGoesToTheMediaStoreAndAShareIntent() throws Exception {
        openContainer(true);
        chatTakes("image/*,video/*");
        // With no MIME types the editor takes no content, so the keyboard falls back to the
        // MediaStore plus an ACTION_SEND aimed at the chat registered above.
        Keyboard keyboard = ready();
        openTab(keyboard, 0);
        keyboard.item(keyboard.grid(), 0).findViewById(R.id.grid_item_image).performClick();
        Intent share = nextShare();
        assertEquals("com.example.chat", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a MediaStore content URI, not a file path.
        assertTrue(stream.toString().startsWith("content://media/"));
        // Nothing is committed to the editor on this path.
        assertTrue(keyboard.committedContent.isEmpty());
        // Copies are written to a folder under the public Pictures directory; after one share it
        // holds exactly one file.
        File copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jordan Keyboard");
        assertEquals(1, copies.listFiles().length);
        // the next share's copy takes the place of the last one
        keyboard.item(keyboard.grid(), 1).findViewById(R.id.grid_item_image).performClick();
        assertNotNull(nextShare());
        assertEquals(1, copies.listFiles().length);
    }

    @Test
    public void anAssetSharedTwiceIsDownloadedOnce() throws Exception {
        // A CopyOnWriteArrayList is used because MockWebServer dispatches on its own threads while
        // the test thread reads the list.
        java.util.List<String> downloads = new java.util.concurrent.CopyOnWriteArrayList<>();
        host = new FakeMediaHost() {
            @Override
            public String app() {
                // The ?v=1 query makes the URL unique, so the count below matches only this
                // asset's downloads.
                return super.app().replace("/f/g1.gif", "/f/g1.gif?v=1");
            }

            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                // the keyboard's own downloads; the image loader's carry an Accept-Encoding header
                if (request.getHeader("Accept-Encoding") == null) {
                    downloads.add(request.getPath());
                }
                return super.dispatch(request);
            }
        };
        openContainer(true);
        Keyboard keyboard = ready("image/gif");
        openTab(keyboard, 1);
        View gif = keyboard.item(keyboard.grid(), 0).findViewById(R.id.grid_item_image);
        gif.performClick();
        // Each click waits for its own commit before the next, so the two shares are counted
        // separately and the second has to reuse the first download.
        Host.idleUntil(() -> keyboard.committedContent.size() == 1, 20000);
        gif.performClick();
        Host.idleUntil(() -> keyboard.committedContent.size() == 2, 20000);
        assertEquals(2, keyboard.committedContent.size());
        // Exactly one request for the GIF across two shares.
        assertEquals(1, Collections.frequency(downloads, "/f/g1.gif?v=1"));
    }

    @Test
    public void aDownloadCutShortIsFetchedWholeTheNextTime() throws Exception {
        // A synchronized set, because the dispatcher runs on server threads. add returns true only
        // on a path's first request, which marks each file's first fetch.
        java.util.Set<String> cut = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
        host = new FakeMediaHost() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                okhttp3.mockwebserver.MockResponse response = super.dispatch(request);
                // the keyboard's own first fetch of each file loses its connection half way
                if (request.getPath().startsWith("/f/") && request.getHeader("Accept-Encoding") == null && cut.add(request.getPath())) {
                    // 4096 zero bytes are sent in 64-byte chunks and the socket drops during the
                    // body, so the client receives a partial file.
                    response.setChunkedBody(new okio.Buffer().write(new byte[4096]), 64)
                            .setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return response;
            }
        };
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        File icon = app.getFileStreamPath("off.png");
        // The icon off.png must end up exactly the full PNG length, so the partial copy from the
        // cut fetch is not kept as finished.
        assertTrue(Host.idleUntil(() -> icon.length() == FakeMediaHost.PNG.length, 5000));

        File sound = app.getFileStreamPath("s1.wav");
        // ShadowMediaPlayer only plays data sources registered in advance. This registers the
        // local s1.wav path with a 1000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(app, Uri.parse(sound.toString())),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        openTab(keyboard, 2);
        RecyclerView audio = keyboard.root.findViewById(R.id.lvAudioList);
        // The first play attempt meets the cut download; the row's progress bar going away marks
        // that attempt as over.
        Keyboard.tap(keyboard.item(audio, 0).findViewById(R.id.audio_play));
        Host.idleUntil(() -> keyboard.item(audio, 0).findViewById(R.id.progressbar).getVisibility() == View.GONE, 5000);
        // the sounds are opened again and play is tapped once more
        openTab(keyboard, 2);
        Keyboard.tap(keyboard.item(audio, 0).findViewById(R.id.audio_play));
        // After the second tap the stored sound must reach the same full length the icon check
        // uses, so the cut file was fetched again whole.
        assertTrue(Host.idleUntil(() -> sound.length() == FakeMediaHost.PNG.length, 5000));
    }

    @Test
    public void theShareButtonTypesTheShareTextOnce() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        // Two taps on share_btn must leave the share text in the field once, so a repeat tap does
        // not append it again.
        Keyboard.tap(keyboard.root.findViewById(R.id.share_btn));
        Keyboard.tap(keyboard.root.findViewById(R.id.share_btn));
        assertEquals("Get the keyboard", keyboard.field.getText().toString());
    }

    @Test
    public void aLongPressShowsTheTonesAndATapSharesOne() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        openTab(keyboard, 0);
        // A long press on the first emoji opens a tone selector in a PopupWindow, and idling lets
        // it show.
        keyboard.item(keyboard.grid(), 0).findViewById(R.id.grid_item_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView tones = popup.getContentView().findViewById(R.id.selector_recycler);
        assertEquals(2, tones.getAdapter().getItemCount());
        // Tapping the second of the two tones commits that tone and closes the popup; the tone's
        // image t1.png is fetched from the host.
        keyboard.item(tones, 1).findViewById(R.id.tone_image_view).performClick();
        Host.idleUntil(() -> !keyboard.committedContent.isEmpty(), 20000);
        assertFalse(popup.isShowing());
        assertEquals(1, keyboard.committedContent.size());
        assertTrue(host.paths.contains("/f/t1.png"));
    }

    @Test
    public void audioAndVideoPlayAndShare() throws Exception {
        openContainer(true);
        chatTakes("image/*,video/*");
        Keyboard keyboard = ready("image/png");
        openTab(keyboard, 2);
        RecyclerView audio = keyboard.root.findViewById(R.id.lvAudioList);
        // the sound the device will play once it is downloaded
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(app, Uri.parse(app.getFileStreamPath("s1.wav").toString())),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // the first tap on play downloads the sound and plays it, the next pauses it
        Keyboard.tap(keyboard.item(audio, 0).findViewById(R.id.audio_play));
        assertTrue(Host.idleUntil(() -> app.getFileStreamPath("s1.wav").exists(), 20000));
        // idleUntil with a condition that is never true just idles the main looper for the given
        // time, here 300 ms, so posted work runs before the next tap.
        Host.idleUntil(() -> false, 300);
        Keyboard.tap(keyboard.item(audio, 0).findViewById(R.id.audio_play));
        // After the pause, tapping the title shares the sound: it is reported as
        // keyboard_audio_copy and sent as an ACTION_SEND.
        keyboard.item(audio, 0).findViewById(R.id.audio_title).performClick();
        assertTrue(Host.idleUntil(() -> host.events().contains("keyboard_audio_copy"), 20000));
        assertNotNull(nextShare());

        openTab(keyboard, 3);
        View video = keyboard.item(keyboard.grid(), 0);
        // The video row's share icon also sends to the chat package.
        Keyboard.tap(video.findViewById(R.id.iv_video_share));
        Intent share = nextShare();
        assertEquals("com.example.chat", share.getPackage());
    }

    @Test
    public void aSoundPlaysOnceDownloadedAndTheOneBeforeIsReleased() throws Exception {
        host = new FakeMediaHost() {
            @Override
            public String app() {
                // Built from the raw app.json rather than super.app(), so the s1 entry is matched
                // as written and copied as s2, the id list gains s2, and then HOST is filled with
                // this server's address.
                String sound = "{\"id\": \"s1\", \"image\": \"HOST/f/s1.wav\", \"type\": \"audio\", \"text\": \"Beep\", \"unlocked\": true, \"profile\": {\"ext\": \"wav\", \"type\": \"audio\"}}";
                return read("app.json").replace("[\"s1\"]", "[\"s1\", \"s2\"]")
                        .replace(sound, sound + ", " + sound.replace("s1", "s2")).replace("HOST", host());
            }
        };
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        // Both local files are registered with the shadow player up front, since each is only
        // played once it is downloaded.
        for (String name : new String[]{"s1.wav", "s2.wav"}) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                    org.robolectric.shadows.util.DataSource.toDataSource(app, Uri.parse(app.getFileStreamPath(name).toString())),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        openTab(keyboard, 2);
        RecyclerView audio = keyboard.root.findViewById(R.id.lvAudioList);
        Keyboard.tap(keyboard.item(audio, 0).findViewById(R.id.audio_play));
        // The adapter's player is read by reflection, and polling waits until one exists and is
        // playing.
        assertTrue(Host.idleUntil(() -> player(audio) != null && player(audio).isPlaying(), 20000));
        android.media.MediaPlayer first = player(audio);
        Keyboard.tap(keyboard.item(audio, 1).findViewById(R.id.audio_play));
        assertTrue(Host.idleUntil(() -> player(audio) != first && player(audio).isPlaying(), 20000));
        // Playing the second sound must bring a new player, and the first must be in state END,
        // which ShadowMediaPlayer enters after release().
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    private static android.media.MediaPlayer player(RecyclerView audio) {
        try {
            // Reads AdapterAudios' private "player" field. A missing or unreadable field becomes
            // an AssertionError, so the test fails instead of throwing a checked exception.
            Field field = AdapterAudios.class.getDeclaredField("player");
            field.setAccessible(true);
            return (android.media.MediaPlayer) field.get(audio.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listsLeftBehindNoLongerTakeDownloadEvents() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        openTab(keyboard, 3);
        // The video adapter is captured before its tab is left; once tab 0 opens, it must no
        // longer be registered on the default EventBus.
        Object videos = keyboard.grid().getAdapter();
        openTab(keyboard, 0);
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(videos));
        openTab(keyboard, 2);
        RecyclerView audio = keyboard.root.findViewById(R.id.lvAudioList);
        keyboard.item(audio, 0);
        Object sounds = audio.getAdapter();
        // Reopening tab 2 replaces the audio adapter, and the one captured before must have left
        // EventBus.
        openTab(keyboard, 2);
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(sounds));
    }

    @Test
    public void anAssetWithoutAProfileAndAnEmptyLabelColourStillShow() throws Exception {
        host = new FakeMediaHost() {
            @Override
            public String app() {
                // Strips a2's profile object and sets copyLabelBackgroundColor to an empty string.
                return read("app.json").replace("\"id\": \"a2\", \"image\": \"HOST/f/a2.png\", \"type\": \"image\", \"unlocked\": true, \"profile\": {\"ext\": \"png\", \"type\": \"image\"}",
                        "\"id\": \"a2\", \"image\": \"HOST/f/a2.png\", \"type\": \"image\", \"unlocked\": true")
                        .replace("\"copyLabelBackgroundColor\": \"#1565C0\"", "\"copyLabelBackgroundColor\": \"\"").replace("HOST", host());
            }
        };
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        // Row 1 of the grid that ready left showing must still commit despite the altered content.
        keyboard.item(keyboard.grid(), 1).findViewById(R.id.grid_item_image).performClick();
        assertTrue(Host.idleUntil(() -> !keyboard.committedContent.isEmpty(), 20000));
        // The video and audio lists must still bind their first rows with the altered content.
        openTab(keyboard, 3);
        assertNotNull(keyboard.item(keyboard.grid(), 0));
        openTab(keyboard, 2);
        assertNotNull(keyboard.item(keyboard.root.findViewById(R.id.lvAudioList), 0));
    }

    @Test
    public void theCompilerMergesItsImagesIntoOneShare() throws Exception {
        openContainer(true);
        // The editor takes PNG and JPEG.
        Keyboard keyboard = ready("image/png", "image/jpeg");
        openTab(keyboard, 0);
        Keyboard.tap(keyboard.root.findViewById(R.id.compiler_open_btn));
        View compiler = keyboard.root.findViewById(R.id.internal_compiler_view_group);
        assertEquals(View.VISIBLE, compiler.getVisibility());
        RecyclerView grid = keyboard.grid();
        // Waits until a2's bytes are loaded, as checked by assetBytesLoaded, so images added to
        // the compiler have content.
        Host.idleUntil(() -> ((CommonAssetsAdapter) grid.getAdapter()) != null && assetBytesLoaded(keyboard), 20000);
        // Three clicks on rows 0, 1 and 0 add three images, so the same asset can appear twice.
        keyboard.item(grid, 0).findViewById(R.id.grid_item_image).performClick();
        keyboard.item(grid, 1).findViewById(R.id.grid_item_image).performClick();
        keyboard.item(grid, 0).findViewById(R.id.grid_item_image).performClick();
        GridLayout images = keyboard.root.findViewById(R.id.internal_copy_contents_layout);
        assertEquals(3, images.getChildCount());
        holdBackspaceUntilAnImageGoes(keyboard, images);
        assertTrue(images.getChildCount() < 3);

        // The copy button merges the held images into one commit, reports keyboard_compiler_copy
        // and empties the compiler.
        Keyboard.tap(keyboard.root.findViewById(R.id.internal_copy_button));
        Host.idleUntil(() -> !keyboard.committedContent.isEmpty() && host.events().contains("keyboard_compiler_copy"), 20000);
        // the merged image is a JPEG
        assertEquals(Collections.singletonList("image/jpeg"), keyboard.committedTypes);
        assertEquals(0, images.getChildCount());
        assertTrue(host.events().contains("keyboard_compiler_copy"));

        // After a merge the compiler keeps taking images; closing it with compiler_open_btn hides
        // it and drops the one image just added.
        keyboard.item(grid, 1).findViewById(R.id.grid_item_image).performClick();
        assertEquals(1, images.getChildCount());
        Keyboard.tap(keyboard.root.findViewById(R.id.compiler_open_btn));
        assertEquals(View.GONE, compiler.getVisibility());
        assertEquals(0, images.getChildCount());
    }

    @Test
    public void aCancelledBackspaceTouchStopsDeleting() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        Keyboard.tap(keyboard.root.findViewById(R.id.qwerty_keyboard));
        type(keyboard, 'a', 'b', 'c', 'd', 'e', 'f', 300);
        View backspace = keyboard.root.findViewById(R.id.back_space);
        long now = android.os.SystemClock.uptimeMillis();
        // Both events share the down time now, and ACTION_CANCEL arrives 10 ms after ACTION_DOWN.
        backspace.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // the touch is taken over, as by a swipe of the panel
        backspace.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Idles 600 ms, long enough for repeat deletions to run if the cancel had not stopped
        // them.
        Host.idleUntil(() -> false, 600);
        // what the touch deleted before it was taken over stays deleted, and no more
        assertTrue(keyboard.field.getText().toString(), keyboard.field.length() >= 4);
    }

    /** Backspace held until it deletes, as a finger stays on the key for a moment. */
    private static void holdBackspaceUntilAnImageGoes(Keyboard keyboard, GridLayout images) {
        // The count is taken first, so the wait ends as soon as one image goes, whatever the
        // starting count.
        int before = images.getChildCount();
        View backspace = keyboard.root.findViewById(R.id.back_space);
        long now = android.os.SystemClock.uptimeMillis();
        backspace.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The key stays down until an image is removed, up to 20 seconds, so a hold rather than a
        // quick tap does the deleting.
        Host.idleUntil(() -> images.getChildCount() < before, 20000);
        // The release comes 50 ms after the down time, and 200 ms of idling lets any work posted
        // by the release finish before the caller counts.
        backspace.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idleUntil(() -> false, 200);
    }

    @Test
    public void theCompilerBooksOnlyTheImagesItHolds() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png", "image/jpeg");
        RecyclerView grid = keyboard.grid();
        // The same wait as in the merge test, for a2's bytes.
        Host.idleUntil(() -> assetBytesLoaded(keyboard), 20000);
        GridLayout images = keyboard.root.findViewById(R.id.internal_copy_contents_layout);
        Keyboard.tap(keyboard.root.findViewById(R.id.compiler_open_btn));
        // One image is added before the tab round trip.
        keyboard.item(grid, 0).findViewById(R.id.grid_item_image).performClick();
        // a tab the compiler cannot take images from empties it
        openTab(keyboard, 2);
        openTab(keyboard, 0);
        // The compiler is reopened, and three clicks add rows 0, 1 and 0 (i % 2).
        Keyboard.tap(keyboard.root.findViewById(R.id.compiler_open_btn));
        for (int i = 0; i < 3; i++) {
            keyboard.item(grid, i % 2).findViewById(R.id.grid_item_image).performClick();
        }
        holdBackspaceUntilAnImageGoes(keyboard, images);
        // left is the number of images the copy will merge.
        int left = images.getChildCount();

        Keyboard.tap(keyboard.root.findViewById(R.id.internal_copy_button));
        Host.idleUntil(() -> host.events().contains("keyboard_compiler_copy"), 20000);
        // An extra 500 ms lets late events reach the host before they are counted.
        Host.idleUntil(() -> false, 500);
        // There must be one keyboard_image_copy per image held, and none for the image dropped by
        // the tab switch or by backspace.
        assertEquals(left, Collections.frequency(host.events(), "keyboard_image_copy"));
        int booked = -1;
        // The last logged keyboard_compiler_copy body decides: its
        // eventProperties.CompilerImageCount must equal left, and booked stays -1 if none is
        // found.
        for (String body : host.bodies) {
            if (body.contains("keyboard_compiler_copy")) {
                booked = new com.google.gson.JsonParser().parse(body).getAsJsonObject().getAsJsonObject("eventProperties").get("CompilerImageCount").getAsInt();
            }
        }
        assertEquals(left, booked);
    }

    @Test
    public void withNoCloseImageIdsTheCompilerStillOpens() throws Exception {
        host = new FakeMediaHost() {
            @Override
            public String app() {
                // Swaps the compiler's close id list for an empty one.
                return super.app().replace("\"compilerClose\": [\"x\"]", "\"compilerClose\": []");
            }
        };
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        Keyboard.tap(keyboard.root.findViewById(R.id.compiler_open_btn));
        assertEquals(View.VISIBLE, keyboard.root.findViewById(R.id.internal_compiler_view_group).getVisibility());
    }

    @Test
    public void aCompilerLeftOpenByAnEarlierKeyboardTakesNoTaps() throws Exception {
        openContainer(true);
        Keyboard earlier = ready("image/png");
        // The compiler is opened on the earlier keyboard. The new keyboard's grid tap must then
        // commit directly, exactly once, instead of going to that compiler.
        Keyboard.tap(earlier.root.findViewById(R.id.compiler_open_btn));
        Keyboard keyboard = ready("image/png");
        keyboard.item(keyboard.grid(), 0).findViewById(R.id.grid_item_image).performClick();
        Host.idleUntil(() -> !keyboard.committedContent.isEmpty(), 20000);
        assertEquals(1, keyboard.committedContent.size());
    }

    private static boolean assetBytesLoaded(Keyboard keyboard) {
        // Scans the singleton's loaded app content for asset a2 with non-null bytes.
        for (com.melrito.core.model.ContextModel.Categories.Assets.Asset asset
                : ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData()) {
            if (asset.getId().equals("a2") && asset.getBytes() != null) {
                return true;
            }
        }
        // On a miss, row 1 of the grid is fetched before false is returned, so each poll from
        // idleUntil touches that row.
        keyboard.item(keyboard.grid(), 1);
        return false;
    }

    @Test
    public void theGifBuilderTurnsThreeFramesOfTextIntoAnAnimatedGif() throws Exception {
        openContainer(true);
        chatTakes("image/*");
        Keyboard keyboard = ready("image/png");
        openTab(keyboard, 5);
        // Three frames, each given a two-letter word.
        int[] frames = {R.id.frame1, R.id.frame2, R.id.frame3};
        String[] words = {"hi", "yo", "ok"};
        for (int i = 0; i < 3; i++) {
            // shift taps closer than 800 ms lock the capitals, so the frames are tapped at a
            // person's pace
            Thread.sleep(900);
            // Clicking a frame brings up the letters, which the check below confirms are showing.
            keyboard.root.findViewById(frames[i]).performClick();
            Thread.sleep(900);
            assertEquals(View.VISIBLE, keyboard.view.getVisibility());
            // Two letters and then Enter (code 10) fill one frame. The first letter comes out
            // capital, so frame 1 reads "Hi".
            type(keyboard, words[i].charAt(0), words[i].charAt(1), 10);
        }
        assertEquals("Hi", ((TextView) keyboard.root.findViewById(R.id.frame1_text)).getText().toString());
        keyboard.root.findViewById(R.id.bump_builder_btn).performClick();
        Intent share = nextShare();
        assertEquals("image/*", share.getType());
        // The stream URI's path is read as a local file.
        File gif = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        byte[] data = Files.readAllBytes(gif.toPath());
        assertEquals("GIF89a", new String(data, 0, 6, "US-ASCII"));
        assertEquals(4, GifEncoderTest.count(data, (byte) 0x2c));
        // every frame fits the GIF's screen
        for (int i = 0; i + 16 < data.length; i++) {
            if (data[i] == 0x21 && data[i + 1] == (byte) 0xf9 && data[i + 8] == 0x2c) {
                assertEquals(data[6], data[i + 13]);
                assertEquals(data[7], data[i + 14]);
                assertEquals(data[8], data[i + 15]);
                assertEquals(data[9], data[i + 16]);
            }
        }
    }

    @Test
    public void typingLettersShiftSymbolsDeleteEnterSpaceAndBackToTheGrid() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        Keyboard.tap(keyboard.root.findViewById(R.id.qwerty_keyboard));
        assertEquals(View.VISIBLE, keyboard.view.getVisibility());
        assertEquals(View.GONE, keyboard.root.findViewById(R.id.main_layout).getVisibility());
        // Trace: 'h' gives "H", then 'i', space (32), -2 to symbols, '1', -2 back to letters, 'x',
        // and -5 deletes it, leaving "Hi 1".
        type(keyboard, 'h', 'i', 32, -2, '1', -2, 'x', -5);
        assertEquals("Hi 1", keyboard.field.getText().toString());
        // two taps on shift within 800 ms lock the capitals until shift is tapped again
        keyboard.view.onKey(-1, new int[]{-1});
        type(keyboard, -1, 'a', 'b', -1, 'c');
        assertEquals("Hi 1ABc", keyboard.field.getText().toString());
        // Enter (10) both performs IME_ACTION_DONE and inserts a newline.
        type(keyboard, 10);
        assertEquals(Collections.singletonList(EditorInfo.IME_ACTION_DONE), keyboard.editorActions);
        assertEquals("Hi 1ABc\n", keyboard.field.getText().toString());
        // Code 300 returns to the grid: the letters hide and main_layout shows.
        type(keyboard, 300);
        assertEquals(View.GONE, keyboard.view.getVisibility());
        assertEquals(View.VISIBLE, keyboard.root.findViewById(R.id.main_layout).getVisibility());
    }

    /** Keys pressed one after another at a person's pace. */
    private static void type(Keyboard keyboard, int... codes) {
        for (int code : codes) {
            // Each code is passed as its own one-element codes array.
            keyboard.view.onKey(code, new int[]{code});
            // One second of looper time after each key keeps presses apart, so shift taps never
            // fall within the 800 ms window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void theHapticSettingDecidesWhetherKeysVibrate() throws Exception {
        openContainer(true);
        // ShadowVibrator reports whether the vibrator service was asked to vibrate.
        org.robolectric.shadows.ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE));
        Keyboard keyboard = ready("image/png");
        keyboard.view.onKey('a', new int[]{'a'});
        assertTrue(vibrator.isVibrating());
        // One second passes so the first key's vibration is over before the setting changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        com.melrito.core.keyboard.activities.MainSettingsActivity settings =
                Robolectric.buildActivity(com.melrito.core.keyboard.activities.MainSettingsActivity.class).setup().get();
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The haptic CheckBoxPreference is found by the key in R.string.pref_haptic, and its
        // change listener is called with false, as a toggle would.
        android.preference.CheckBoxPreference haptic = (android.preference.CheckBoxPreference) fragment.findPreference(app.getString(R.string.pref_haptic));
        haptic.getOnPreferenceChangeListener().onPreferenceChange(haptic, false);

        // A new keyboard is bound so it reads the changed setting.
        Keyboard quiet = ready("image/png");
        quiet.view.onKey('b', new int[]{'b'});
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void theLockedCategoryAndAssetShowOnlyWhileTheContentKeysListThem() throws Exception {
        openContainer(true);
        // the locked category comes first; GRID on the first opening lands on the first tab shown
        Keyboard keyboard = ready("image/png");
        // With no content keys there are 6 tabs, and the first tab shown holds 2 assets.
        assertEquals(6, keyboard.tabs().getAdapter().getItemCount());
        assertEquals(2, keyboard.grid().getAdapter().getItemCount());

        // The content keys now list category c-vip and asset a3.
        host.contentKeys = "[{\"contentType\": \"categories\", \"contentIds\": [\"c-vip\"]}, {\"contentType\": \"assets\", \"contentIds\": [\"a3\"]}]";
        keyboard = ready("image/png");
        // Unlocked, there are 7 tabs. Tab 1 shows 3 assets, now including a3, and tab 0, the
        // unlocked category, shows 1.
        assertEquals(7, keyboard.tabs().getAdapter().getItemCount());
        openTab(keyboard, 1);
        assertEquals(3, keyboard.grid().getAdapter().getItemCount());
        openTab(keyboard, 0);
        assertEquals(1, keyboard.grid().getAdapter().getItemCount());

        // keys taken back: the last category, now locked, is not restored
        host.contentKeys = "[]";
        // The keys are cleared while tab 0, the now-locked category, was last open. The new
        // keyboard is back to 6 tabs and lands on a first tab with 2 assets.
        keyboard = ready("image/png");
        assertEquals(6, keyboard.tabs().getAdapter().getItemCount());
        assertEquals(2, keyboard.grid().getAdapter().getItemCount());
    }

    @Test
    public void theVideoPlayIconHidesWhilePlayingInAWayPauseUndoes() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        openTab(keyboard, 3);
        // the row shows its player once the video is downloaded
        assertTrue(Host.idleUntil(() -> app.getFileStreamPath("v1.mp4").exists(), 20000));
        Host.idleUntil(() -> false, 300);
        android.widget.ImageView play = keyboard.item(keyboard.grid(), 0).findViewById(R.id.play_btn);
        Keyboard.tap(play);
        // Hiding uses a view alpha of 0 while the drawable's image alpha stays 255, so restoring
        // the view alpha alone shows the icon again.
        assertEquals(0f, play.getAlpha(), 0f);
        assertEquals(255, play.getImageAlpha());
    }

    @Test
    public void aLongPressOnTheHideKeyTypesNothing() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        Keyboard.tap(keyboard.root.findViewById(R.id.qwerty_keyboard));
        for (android.inputmethodservice.Keyboard.Key key : keyboard.view.getKeyboard().getKeys()) {
            // Finds the key whose first code is KEYCODE_CANCEL on the letter layout.
            if (key.codes[0] == android.inputmethodservice.Keyboard.KEYCODE_CANCEL) {
                // Key coordinates exclude the view's padding, so the padding is added to hit the
                // key's centre.
                float x = keyboard.view.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboard.view.getPaddingTop() + key.y + key.height / 2f;
                long now = android.os.SystemClock.uptimeMillis();
                keyboard.view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                // The key is held for one second before release at now + 1000, which is a long
                // press rather than a tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                keyboard.view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", keyboard.field.getText().toString());
    }

    @Test
    public void hidingTheWindowSendsKeyboardClose() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        // onWindowHidden is called directly on the input method, as the system does when the
        // window goes away.
        keyboard.ime.onWindowHidden();
        assertTrue(Host.idleUntil(() -> host.events().contains("keyboard_close"), 5000));
    }

    @Test
    public void thePanelCloseButtonCoversNoKeyOrButtonInTheInputMethod() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        View close = keyboard.root.findViewById(R.id.content_wall_close_button);
        // The close button must not overlap the compiler button on the grid, nor the letter view
        // once it is shown.
        assertFalse(covers(close, keyboard.root.findViewById(R.id.compiler_open_btn)));
        Keyboard.tap(keyboard.root.findViewById(R.id.qwerty_keyboard));
        assertFalse(covers(close, keyboard.view));
    }

    @Test
    public void withTheCompilerFeatureOffInputStartsWithNoCompilerButton() throws Exception {
        openContainer(true);
        Keyboard keyboard = ready("image/png");
        assertEquals(View.VISIBLE, keyboard.root.findViewById(R.id.compiler_open_btn).getVisibility());
        // COMPILER_FEATURE is static and outlives this test, so the finally block restores it
        // whatever the assertion does.
        com.jalsalix.keyboardmodule.KeyboardConfigFeatures.COMPILER_FEATURE = false;
        try {
            // the person moves on to the next field
            keyboard.ime.onStartInputView(keyboard.ime.getCurrentInputEditorInfo(), false);
            assertEquals(View.GONE, keyboard.root.findViewById(R.id.compiler_open_btn).getVisibility());
        } finally {
            com.jalsalix.keyboardmodule.KeyboardConfigFeatures.COMPILER_FEATURE = true;
        }
    }

    /** Whether both views show and the first is drawn over part of the second. */
    private static boolean covers(View top, View under) {
        // Idling first lets pending layout run, so positions and sizes are current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] a = new int[2];
        int[] b = new int[2];
        top.getLocationInWindow(a);
        under.getLocationInWindow(b);
        // Rect.intersects is strict, so a button ending at x=100 and another starting at x=100 do
        // not count as covering.
        return top.isShown() && under.isShown() && android.graphics.Rect.intersects(
                new android.graphics.Rect(a[0], a[1], a[0] + top.getWidth(), a[1] + top.getHeight()),
                new android.graphics.Rect(b[0], b[1], b[0] + under.getWidth(), b[1] + under.getHeight()));
    }
}
