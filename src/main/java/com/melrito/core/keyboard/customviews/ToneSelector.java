/*
 * Shows a horizontal popup list of tone variants for a pressed key, placed from that key's
 * position. openPopup puts the default asset first, inflates the popup layout, sets its background
 * colour, places the window from the anchor's window coordinates and then gives the recycler a
 * ToneSelectorAdapter. The adapter receives this selector and the share listener. mPopupWindow and
 * mSelectorRecycler are replaced on each openPopup, and dismissPopup closes the most recent
 * window.
 */
package com.melrito.core.keyboard.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melrito.core.R;
import com.melrito.core.keyboard.adapter.ToneSelectorAdapter;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.util.ArrayList;
import java.util.List;

public class ToneSelector {
    private static final String TAG = "ToneSelector";
    private PopupWindow mPopupWindow;
    private Context mContext;
    private ShareAssetListener mSharedAssetListener;
    private RecyclerView mSelectorRecycler;

    public ToneSelector(ShareAssetListener sharedAssetListener) {
        mSharedAssetListener = sharedAssetListener;
    }

    public void openPopup(Context context, Category categoryData, View anchorView, String pressedKeyColour, List<Asset> toneList, Asset defaultAsset, int contentType, int defaultKeyPadHeight) {
        mContext = context;
        Log.d(TAG, "openPopup: " + defaultKeyPadHeight);
        Log.d(TAG, "openPopup: " + toneList.size());
        // The list must be an ArrayList or the cast throws ClassCastException; the default asset
        // is inserted into the caller's own list, so that list grows by one on every call.
        ArrayList<Asset> toneArrayList = (ArrayList<Asset>) toneList;
        toneArrayList.add(0, defaultAsset);

        Rect location = locateView(anchorView);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View containerView = inflater.inflate(R.layout.small_popup, null);

        // The colour is applied only for a non-empty string; Color.parseColor throws
        // IllegalArgumentException for a value it cannot parse.
        if (pressedKeyColour != null && !pressedKeyColour.equalsIgnoreCase("")) {
            LinearLayout toneContainer = containerView.findViewById(R.id.tone_container);
            toneContainer.setBackgroundColor(Color.parseColor(pressedKeyColour));
        }
        initRecycler(containerView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int dispWidth = displayMetrics.widthPixels;

        // When the metrics width is larger than the anchor view's width, the width from
        // Display.getSize is used instead; the result is passed on to the adapter.
        if (dispWidth > anchorView.getWidth()) {
            dispWidth = screenWidth;
        }

        mPopupWindow = new PopupWindow(containerView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        if (location != null) {
            // PopupWindow.getHeight returns the height the window was built with, WRAP_CONTENT,
            // which is -2; for an anchor with top 500 and height 100, bottom 600 becomes 600 - (-2
            // + 100) = 502, the y used below.
            if (mPopupWindow.getHeight() + location.bottom > 0) {
                location.bottom -= mPopupWindow.getHeight() + anchorView.getHeight();
            }

            // getWidth is likewise -2 here, so the left edge moves to right minus that width only
            // when left - 2 exceeds the screen width.
            if (mPopupWindow.getWidth() + location.left > screenWidth) {
                location.left = location.right - mPopupWindow.getWidth();
            }
            ArrayList<String> supportedContentType = new ArrayList<>();
            supportedContentType.addAll(EmojiKeyboardView.getSupportedContentTypes());

            // The adapter is set after the window is shown, and only when locateView returned a
            // rect; otherwise the window is built but never shown.
            mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);

            setAdapter(categoryData, toneArrayList, dispWidth, defaultKeyPadHeight, supportedContentType);
        }
    }

    private void setAdapter(Category categoryData, ArrayList<Asset> toneList, int dispWidth, int defaultKeyPadHeight,
                            ArrayList<String> supportedContentType) {
        ToneSelectorAdapter mToneSelectorAdapter = new ToneSelectorAdapter(this, mSharedAssetListener, categoryData,
                mContext, toneList, dispWidth, defaultKeyPadHeight, supportedContentType);
        mSelectorRecycler.setAdapter(mToneSelectorAdapter);
    }

    private void initRecycler(View containerView) {
        mSelectorRecycler = containerView.findViewById(R.id.selector_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mSelectorRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Does nothing when no popup has been opened or the last one is already closed.
     */
    public void dismissPopup() {
        if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Returns the view's bounds in its window's coordinates, or null for a null view or when
     * getLocationInWindow throws NullPointerException.
     */
    private static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        }
        try {
            // Get the x,y location of the view in its window
            v.getLocationInWindow(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }

        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }
}
