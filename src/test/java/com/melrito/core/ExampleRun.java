/*
 * Drives the app end to end on Robolectric with native graphics and prints each stage to standard
 * output. settle does the system's part until a new fragment fills the container, and print walks
 * the visible view tree. snapshot draws a view into a PNG under target. One ContainerActivity is
 * kept throughout, and the run stops early when the keyboard has no tabs.
 */
package com.melrito.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.jalsalix.jordankeyboard.MainActivity;
import com.melrito.core.container.ContainerActivity;
import com.melrito.core.keyboard.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's example: with the media-host stand-in running, starts the app as the launcher would
 * and prints the screen it reaches; delivers a push message and prints the notification; then binds
 * the input method to an editor, prints its tabs and what a tap on an asset committed. Run by name
 * only (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Host.reset();
        // Built with no intent, as the launcher opens it; the intent it starts is the one the
        // container is then built with.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("MainActivity started " + next.getComponent().getShortClassName());
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        // null as the earlier screen means any fragment counts; the call waits up to 20 seconds.
        Fragment screen = settle(container, null);
        if (Host.ageGate() != null) {
            System.out.println("Dialog over it: " + Host.ageGate().getClass().getSimpleName());
            System.out.println("A person answers the age gate with an adult birth date:");
            Host.answerAgeGateAsAnAdult();
        }
        snapshot(container.getWindow().getDecorView(), "target/container.png");

        // Only the landing screen needs the terms ticked; passing it to settle then waits for the
        // next screen after it.
        if (screen instanceof com.melrito.core.container.LandingFragment) {
            System.out.println("A person ticks the terms box and taps get started:");
            ((android.widget.CheckBox) screen.getView().findViewById(R.id.tos_checkbox)).setChecked(true);
            Keyboard.tap(screen.getView().findViewById(R.id.get_started_btn));
            settle(container, screen);
        }

        System.out.println("The push service delivers a message:");
        android.os.Bundle message = new android.os.Bundle();
        message.putString("message", "New stickers are here");
        message.putString("newContent", "true");
        Robolectric.buildService(com.melrito.core.container.KeyboardGCMListenerService.class).create().get().onMessageReceived("480112345678", message);
        // The supplier never holds, so this only runs the looper for about 200 ms, letting the
        // notification get posted.
        Host.idleUntil(() -> false, 200);
        android.app.NotificationManager notifications = (android.app.NotificationManager) container.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification posted : shadowOf(notifications).getAllNotifications()) {
            System.out.println("  notification \"" + posted.extras.getString(android.app.Notification.EXTRA_TITLE) + "\": \""
                    + posted.extras.getString(android.app.Notification.EXTRA_TEXT) + "\"");
            Intent open = shadowOf(posted.contentIntent).getSavedIntent();
            System.out.println("  tapping it opens " + open.getComponent().getShortClassName() + " with " + open.getExtras());
        }

        System.out.println("The input method is bound to an editor that takes image/png and image/gif:");
        Keyboard keyboard = new Keyboard("image/png", "image/gif");
        // Without tabs there is nothing to tap, so the run prints the keyboard's view tree and
        // ends here.
        if (!keyboard.ready()) {
            System.out.println("No tabs; the keyboard shows:");
            print(keyboard.root, "  ");
            return;
        }
        if (keyboard.view.getVisibility() == View.VISIBLE) {
            System.out.println("It opens on its letters; a person taps the GRID key:");
            // Sends key code 300, the GRID key per the message above, as both the primary code and
            // the only key code; the looper then runs 200 ms so the grid can appear.
            keyboard.view.onKey(300, new int[]{300});
            Host.idleUntil(() -> false, 200);
        }
        RecyclerView tabs = keyboard.tabs();
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            System.out.println("  tab " + i + ": " + keyboard.item(tabs, i).findViewById(R.id.icons).getContentDescription());
        }
        // Opens the first tab, then taps the first asset in its grid.
        keyboard.item(tabs, 0).findViewById(R.id.icons).performClick();
        keyboard.item(keyboard.grid(), 0).findViewById(R.id.grid_item_image).performClick();
        // Waits up to 10 seconds for content to be committed; on a timeout the run goes on and
        // prints the empty result.
        Host.idleUntil(() -> !keyboard.committedContent.isEmpty(), 10000);
        System.out.println("A tap on the first asset committed " + keyboard.committedContent + " " + keyboard.committedTypes
                + " and the text \"" + keyboard.field.getText() + "\"");
        snapshot(keyboard.root, "target/keyboard.png");
    }

    /** Does the system's part until the screen changes from the one given, then prints it. */
    static Fragment settle(ContainerActivity container, Fragment from) {
        // Each pass runs the intent services started so far and grants the last permission
        // request, because the next screen may wait on either.
        Host.idleUntil(() -> {
            try {
                Host.runStartedServices();
                Host.allowRequestedPermissions(container);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return screen(container) != null && screen(container) != from;
        }, 20000);
        // After a timeout this may be null or still the screen given, and it is printed all the
        // same.
        Fragment screen = screen(container);
        System.out.println("Screen reached: " + (screen == null ? "none (still loading)" : screen.getClass().getSimpleName()));
        if (screen != null) {
            print(screen.getView(), "  ");
        }
        return screen;
    }

    static Fragment screen(ContainerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Prints each visible view with its id and text. */
    static void print(View view, String indent) {
        // A hidden view skips its whole subtree, so children of an invisible group are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName gives the bare id name, such as tos_checkbox; a view without an id
        // prints no name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static void snapshot(View view, String path) {
        try {
            // createBitmap rejects a zero width or height, so a view not yet laid out still gets a
            // 1x1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + path);
        } catch (Throwable e) {
            System.out.println("No PNG: " + e);
        }
    }
}
