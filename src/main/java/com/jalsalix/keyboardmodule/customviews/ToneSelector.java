/*
 * A single lazily made instance keeps the latest PopupWindow, so isPopupShowing and dismissPopup
 * act on whatever openPopup last built. openPopup lays out the emoji first and then its tones.
 * Each choice is sized like the anchor cell and loaded with Glide. A tap on a choice dismisses the
 * popup and hands the choice, its text and a Uri of its image's last path segment to
 * ServiceEmojiKeyboard.sendImage. The height set through setKeyboardHeight beforehand caps how far
 * the popup rises.
 */
package com.jalsalix.keyboardmodule.customviews;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodule.keyboard.ServiceEmojiKeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The one popup, above a long-pressed emoji, that shows the emoji and its tones in a row; a tap on
 * one sends it as a tap on the grid does.
 */
public class ToneSelector {

    private static ToneSelector sInstance;
    private PopupWindow mPopupWindow;
    private int mKeyboardHeight;

    /**
     * The context is not used: the first call creates the instance and every later call returns
     * that same one.
     */
    public static ToneSelector getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToneSelector();
        }
        return sInstance;
    }

    /**
     * The popup rises at most this high above the emoji.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        mKeyboardHeight = keyboardHeight;
    }

    public boolean isPopupShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void openPopup(Context context, View anchorView, String backgroundColour, ArrayList<ContentResponseModel> tones, ContentResponseModel emoji) {
        LinearLayout row = new LinearLayout(context);
        // Null or empty leaves the row's default background; any other string must be a colour
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (backgroundColour != null && !backgroundColour.equals("")) {
            row.setBackgroundColor(Color.parseColor(backgroundColour));
        }
        List<ContentResponseModel> choices = new ArrayList<>();
        choices.add(emoji);
        choices.addAll(tones);
        for (final ContentResponseModel choice : choices) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(anchorView.getWidth(), anchorView.getHeight()));
            Glide.with(context).load(choice.getImage()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                    // Keeps the text after the last '/', so ".../emoji/smile.png" gives
                    // "smile.png"; with no '/' lastIndexOf is -1 and the whole string is kept.
                    String fileName = choice.getImage().substring(choice.getImage().lastIndexOf('/') + 1);
                    ServiceEmojiKeyboard.sendImage(choice, choice.getText(), Uri.parse(fileName));
                }
            });
            row.addView(image);
        }
        // Example: a 60 px cell with a keyboard height of 100 rises min(120, 100) = 100 px; a
        // height of 0 or less leaves the full 120.
        int rise = 2 * anchorView.getHeight();
        if (mKeyboardHeight > 0) {
            rise = Math.min(rise, mKeyboardHeight);
        }
        mPopupWindow = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        // The negative y offset moves the popup up from its drop-down spot just below the anchor.
        mPopupWindow.showAsDropDown(anchorView, 0, -rise);
    }
}
