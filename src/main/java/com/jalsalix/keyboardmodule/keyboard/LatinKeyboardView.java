/*
 * Keyboard view that feeds every touch to a gesture detector before normal key handling, and
 * changes what long presses on two keys do. Its swipe callbacks are empty, so gestures are
 * detected but cause no action. Drawing errors are caught so one failed frame does not end the
 * view.
 */
package com.jalsalix.keyboardmodule.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.jalsalix.keyboardmodule.gesture.ContentGestureDetector;
import com.jalsalix.keyboardmodule.logger.Logger;

public class LatinKeyboardView extends KeyboardView {
    /**
     * Sent to the action listener when the cancel key is long-pressed.
     */
    static final int KEYCODE_OPTIONS = -100;
    private static String TAG = "LatinKeyboardView";
    private ContentGestureDetector detector;
    private Context context;
    /**
     * Toggled by switch_view; starts false in both constructors.
     */
    private boolean switched_view;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        switched_view = false;
        init_detector();
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        switched_view = false;
        init_detector();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes; the result of the default dispatch decides whether the event
        // was consumed.
        detector.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void init_detector() {
        detector = new ContentGestureDetector(context) {
            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void propogate() {
            }
        };
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        boolean handled;
        Logger.debug(TAG, "OnLongPress Key: " + key.codes[0]);
        // Only the key's first code is checked.
        if(key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            handled = true;
        } else if (key.codes[0] == 32) {
            InputMethodManager imeManager = (InputMethodManager)context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
            handled = true;
        } else {
            // Any other key keeps the default long-press behavior.
            handled = super.onLongPress(key);
        }

        return handled;
    }

    public void switch_view() {
        // Flips the flag on each call.
        switched_view = !switched_view;
    }

    // Drawing errors are swallowed
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }
}
