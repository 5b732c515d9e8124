/*
 * Runs the emoji keyboard as an input method service and hands its lifecycle to one
 * EmojiKeyboardView. onCreateInputView inflates the layout and finds that view, and the later
 * system callbacks (input start and finish, window shown or hidden, configuration change, destroy)
 * are forwarded to it. The view reference stays null until the input view has been created, so
 * most forwards check it first.
 */
package com.melrito.core.keyboard.keyboard;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.melrito.core.R;

public class ServiceEmojiKeyboard extends InputMethodService {

    private EmojiKeyboardView mInputView;

    @Override
    public View onCreateInputView() {
        // The base result is discarded; the inflated layout is returned instead.
        super.onCreateInputView();

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.emoji_keyboard, null);
        mInputView = (EmojiKeyboardView) v.findViewById(R.id.keyboard);
        // The view is given itself as its input view before initKeyboard runs with this service
        // and the inflated root.
        mInputView.setInputView(mInputView);
        mInputView.initKeyboard(this, v, null);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mInputView != null)
            mInputView.onDestroy();

    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);

        if (mInputView != null)
            mInputView.onStartInputView(info);

    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        mInputView.onFinishInputView();
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();

        if (mInputView != null)
            mInputView.onWindowShown();
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();

        // A hidden system window is forwarded as the view's hideWindow call.
        if (mInputView != null)
            mInputView.hideWindow();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();

        if (mInputView != null) {
            mInputView.onFinishInput();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (mInputView != null) {
            mInputView.onConfigurationChanged(newConfig);
        }
    }
}
