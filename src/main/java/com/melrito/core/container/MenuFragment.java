/*
 * Builds the menu screen from bitmaps that the host supplies: a background, a privacy policy
 * button and, when the app has share images, a share button. Without the host or its byte-array
 * map, bundled drawables are used and only the privacy button works. Each button shows its active
 * image during a press and acts only when released inside its bounds. Privacy opens the policy
 * url, and share asks the host to open the keyboard.
 */
package com.melrito.core.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrito.core.R;

import java.util.List;

public class MenuFragment extends Fragment {

    private ContainerFragmentListener listener;
    private ImageView shareButton;
    private ImageView privacyButton;
    private Rect shareBounds;
    private ImageView centerPrivacyBtn;
    private Rect privacyBounds;
    private View bottomViewHolder;
    private ImageView backgroundImage;


    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        backgroundImage = (ImageView) rootView.findViewById(R.id.menu_screen_bg);
        privacyButton = (ImageView) rootView.findViewById(R.id.privacy_policy);
        shareButton = (ImageView) rootView.findViewById(R.id.share_btn);
        centerPrivacyBtn = (ImageView) rootView.findViewById(R.id.custom_privacy_policy_btn);
        bottomViewHolder = rootView.findViewById(R.id.button_holder);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAssets();
    }

    private void setAssets() {
        // The fallback depends on the byte-array map, while later steps read getBitmaps; if that
        // map is null, loadAsset just leaves the images unset.
        if (listener == null || listener.getByteArrayMap() == null) {
            loadFallback();

        } else {
            setBackground();
            ImageView activeBtn = privacyButton;
            // With terms of service the bottom button row is hidden and the centred privacy button
            // takes its role; the share button is then never set up.
            if (listener.hasTOS()) {
                bottomViewHolder.setVisibility(View.INVISIBLE);
                centerPrivacyBtn.setVisibility(View.VISIBLE);
                activeBtn = centerPrivacyBtn;
            } else {
                // Share is set up and made visible only when the first app entry lists at least
                // one share-image asset id.
                List<String> assetIds = listener.getContainerApp().getData().get(0).getEdges().getAssets().getIndexes().getShareImage();
                if (assetIds != null && !assetIds.isEmpty()) {
                    setShareInactive();
                    setShareClickListener();
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
            setPrivacyInactive(activeBtn);
            setPrivacyClickListener(activeBtn);
            backgroundImage.setOnTouchListener(listener.surfaceHiddenUserData());
        }
    }

    private void loadAsset(String key, ImageView view) {
        if (listener.getBitmaps() != null) {
            Bitmap bitmap = listener.getBitmaps().get(key);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    @SuppressWarnings("PointlessBooleanExpression")
    private void setBackground() {
        // The enable image is used only when the content wall is on and there is no menu bitmap;
        // otherwise the menu bitmap is tried.
        if (listener.isContentWallEnabled() && listener.getBitmaps().get(ContainerActivity.MENU_KEY) == null) {
            loadAsset(ContainerActivity.ENABLE_KEY, backgroundImage);
        } else {
            loadAsset(ContainerActivity.MENU_KEY, backgroundImage);
        }
    }

    private void setShareInactive() {
        loadAsset(ContainerActivity.SHARE_BUTTON_INACTIVE_KEY, shareButton);
    }

    private void setShareActive() {
        loadAsset(ContainerActivity.SHARE_BUTTON_ACTIVE_KEY, shareButton);
    }

    private void setPrivacyInactive(ImageView privacyBtn) {
        loadAsset(ContainerActivity.PRIVACY_INACTIVE_KEY, privacyBtn);
    }

    private void setPrivacyActive(ImageView privacyBtn) {
        loadAsset(ContainerActivity.PRIVACY_ACTIVE_KEY, privacyBtn);
    }

    private void setShareClickListener() {
        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN saves the bounds in parent coordinates, and ACTION_UP tests the
                // release point shifted by the view's left and top. Returning true consumes the
                // events, so no other click handling runs on this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setShareActive();
                    shareBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setShareInactive();
                    if (shareBounds != null && shareBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        listener.handleKeyboardOpen();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Takes the button as a parameter because either the bottom privacy button or the centred one
     * may be the active one.
     */
    private void setPrivacyClickListener(final ImageView btn) {
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setPrivacyActive(btn);
                    privacyBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setPrivacyInactive(btn);
                    // Example: a press at the view's origin followed by a release at event x -5
                    // tests left-5, which is outside the saved bounds, so nothing opens.
                    if (privacyBounds != null && privacyBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        openPrivacyUrls();
                    }
                }

                return true;
            }
        });
    }

    private void openPrivacyUrls() {
        // Opens nothing when the app, its data list, its first entry or the url is missing.
        if (listener.getContainerApp() != null && listener.getContainerApp().getData() != null && !listener.getContainerApp().getData().isEmpty() && listener.getContainerApp().getData().get(0).getPrivacyPolicyUrl() != null) {
            String privacyPolicyUrl = listener.getContainerApp().getData().get(0).getPrivacyPolicyUrl();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
        }
    }

    /**
     * Bundled drawables stand in for the host bitmaps; the privacy button stays clickable and
     * share stays unset.
     */
    private void loadFallback() {
        backgroundImage.setImageResource(R.drawable.menu_screen_bg);
        privacyButton.setImageResource(R.drawable.privacy_policy_selector);
        setPrivacyClickListener(privacyButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContainerFragmentListener) {
            listener = (ContainerFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the activity.
        listener = null;
    }

}
