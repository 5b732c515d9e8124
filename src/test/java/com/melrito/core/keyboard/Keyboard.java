/*
 * Builds the emoji keyboard service and binds it to an editor without the system. It creates an
 * activity holding an EditText and wraps the field's input connection to record committed content,
 * MIME types and editor actions. The connection and an EditorInfo are written into the input
 * method service's private fields; the input view is then created, shown in the activity's window,
 * and input is started. Tests then drive the view through tabs, grid, item and the two tap
 * helpers, using ready to wait for the tabs to fill.
 */
package com.melrito.core.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import com.melrito.core.Host;
import com.melrito.core.R;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.keyboard.keyboard.ServiceEmojiKeyboard;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The input method bound to an editor as the system would bind it: the service is created, its
 * input view shown in a window, and an editor's connection and EditorInfo handed to it.
 */
public class Keyboard {

    public final ServiceEmojiKeyboard ime;
    public final View root;
    public final EmojiKeyboardView view;
    public final EditText field;
    /**
     * Filled by commitContent with one entry per commit, in order; committedTypes holds the first
     * MIME type of each commit at the same index.
     */
    public final List<Uri> committedContent = new ArrayList<>();
    public final List<String> committedTypes = new ArrayList<>();
    /**
     * Editor action codes given to performEditorAction, recorded rather than performed.
     */
    public final List<Integer> editorActions = new ArrayList<>();

    public Keyboard(String... mimeTypes) throws Exception {
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(window);
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        info.inputType = EditorInfo.TYPE_CLASS_TEXT;
        // The MIME types passed to the constructor are what the editor advertises as accepted
        // content.
        EditorInfoCompat.setContentMimeTypes(info, mimeTypes);
        // Wraps the field's own connection, built from a blank EditorInfo; true makes the wrapper
        // mutable.
        InputConnectionWrapper connection = new InputConnectionWrapper(field.onCreateInputConnection(new EditorInfo()), true) {
            @Override
            public boolean commitContent(InputContentInfo content, int flags, Bundle opts) {
                committedContent.add(content.getContentUri());
                committedTypes.add(content.getDescription().getMimeType(0));
                return true;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Key events go straight to the field, so keys such as delete change its text.
                return field.dispatchKeyEvent(event);
            }

            @Override
            public boolean performEditorAction(int action) {
                editorActions.add(action);
                return true;
            }
        };
        // The private fields are set after create and before onCreateInputView, so the service
        // finds a connection, editor info and a visible window already in place.
        ime = Robolectric.buildService(ServiceEmojiKeyboard.class).create().get();
        set("mStartedInputConnection", connection);
        set("mInputConnection", connection);
        set("mInputEditorInfo", info);
        set("mIsInputViewShown", true);
        set("mDecorViewVisible", true);
        set("mWindowVisible", true);
        root = ime.onCreateInputView();
        window.setContentView(root);
        view = root.findViewById(R.id.keyboard);
        // Input starts only after the view is in the window, so it is attached when the service
        // starts using it.
        ime.onStartInputView(info, false);
        ime.onWindowShown();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void set(String name, Object value) throws Exception {
        // Looked up on InputMethodService itself, because getDeclaredField does not search
        // superclasses and these fields are declared there.
        Field field = android.inputmethodservice.InputMethodService.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(ime, value);
    }

    public RecyclerView tabs() {
        return root.findViewById(R.id.recycler_tab);
    }

    public RecyclerView grid() {
        return root.findViewById(R.id.gridView1);
    }

    /** Waits until the content has arrived and the tabs are built. */
    public boolean ready() {
        // Idles up to 20000 ms until the tab adapter exists and holds at least one item, and
        // returns whether that happened.
        return Host.idleUntil(() -> tabs().getAdapter() != null && tabs().getAdapter().getItemCount() > 0, 20000);
    }

    /** Lays out the recycler views so that their items exist, then returns item i. */
    public View item(RecyclerView list, int i) {
        // An exact 1080 by 500 measure and layout makes the recycler create view holders. A
        // position that is not laid out gives null here, and reading itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger pressed and released on the middle of the view, landing on whatever is on top there. */
    public static void tapOn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates: at (100, 40) with size 200x80 it is (200,
        // 80). Dispatching through the root view lets whatever covers that point receive the
        // touch.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pressed and released inside the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up both land at (1,1) inside the view itself, bypassing anything drawn on top
        // of it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
