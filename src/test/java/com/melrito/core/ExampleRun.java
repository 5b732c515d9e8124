package com.melrito.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalix.jordankeyboard.MainActivity;
import com.melrito.core.container.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's example: with the media-host stand-in running, starts the app as the launcher would
 * and prints the screen it reaches. Run by name only (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void container() throws Exception {
        Host.reset();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("MainActivity started " + next.getComponent().getShortClassName());
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        Host.idleUntil(() -> {
            try {
                Host.runStartedServices();
                Host.allowRequestedPermissions(container);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return screen(container) != null;
        }, 20000);
        Fragment screen = screen(container);
        System.out.println("Screen reached: " + (screen == null ? "none (still loading)" : screen.getClass().getSimpleName()));
        if (screen != null) {
            print(screen.getView(), "  ");
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it: " + dialog.getClass().getSimpleName());
        }
        snapshot(container.getWindow().getDecorView(), "target/container.png");
    }

    static Fragment screen(ContainerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.melrito.core.R.id.fragment_container);
    }

    /** Prints each visible view with its id and text. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
