/*
 * Shows the first screen: a background image and, when the host reports terms of service, a linked
 * terms sentence, a checkbox and a get-started button. The button proceeds only once the checkbox
 * is ticked. Images are taken from the host's bitmap map under ContainerActivity keys, so a
 * missing bitmap leaves the layout's own image. Tapping the background, or an accepted get-started
 * button, calls handleLandingClick on the host, which must implement ContainerFragmentListener.
 */
package com.melrito.core.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrito.core.R;
import com.melrito.core.keyboard.storage.KbPrefs;

public class LandingFragment extends Fragment implements View.OnClickListener {

    private ImageView getStartedBtn;
    private CheckBox tosCheckBox;
    private Rect btnBounds;
    private View tosLayout;
    private TextView tosSentence;
    private ContainerFragmentListener mListener;
    private ImageView backgroundImage;

    public static LandingFragment newInstance() {
        return new LandingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds views here; images and listeners are set in onViewCreated, after onAttach has
        // stored mListener.
        View rootView = inflater.inflate(R.layout.fragment_landing, container, false);
        backgroundImage = (ImageView) rootView.findViewById(R.id.landing_bg);
        getStartedBtn = (ImageView) rootView.findViewById(R.id.get_started_btn);
        tosCheckBox = (CheckBox) rootView.findViewById(R.id.tos_checkbox);
        tosSentence = (TextView) rootView.findViewById(R.id.tos_sentence);
        tosLayout = rootView.findViewById(R.id.tos_layout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLandingScreenBg();
        // show the terms of service when the app has them

        if (mListener != null && mListener.hasTOS()) {
            tosLayout.setVisibility(View.VISIBLE);
            initGetStartedBtn();
            initCheckBox();
            initTOSSentence();
            setGetStartedBtnInactive();
        }

        backgroundImage.setOnClickListener(this);
    }

    /**
     * Does nothing when there is no listener, no bitmap map or no bitmap under the key, so the
     * view keeps the image it already shows.
     */
    private void loadAsset(String key, ImageView image) {
        if (mListener != null && mListener.getBitmaps() != null) {
            Bitmap bitmap = mListener.getBitmaps().get(key);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
    }

    private void initCheckBox() {
    }

    private void initGetStartedBtn() {
        setGetStartedBtnInactive();

        getStartedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores ACCEPTED_TOS in KbPrefs before handing over to the host; an unticked box
                // only shows a toast.
                if (tosCheckBox.isChecked()) {
                    KbPrefs.getInstance().putBoolValue(getContext(), KbPrefs.ACCEPTED_TOS, true);
                    mListener.handleLandingClick();
                } else {
                    Toast.makeText(getContext(), "Please agree to our Terms of Use & Privacy Policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getStartedBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press shows the active image and saves the button's bounds in parent
                // coordinates, and a release restores the inactive image and clicks only if the
                // finger is still inside. Example: a button at left 100, top 200, 50 wide and 40
                // tall gives bounds (100,200,150,240), and a release at event x 30, y 10 tests the
                // point (130,210), which is inside. Returning true consumes every event, so the
                // click listener above runs only through performClick.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setGetStartedBtnActive();
                    btnBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setGetStartedBtnInactive();

                    if (btnBounds != null && btnBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.performClick();
                    }
                }
                return true;
            }
        });
    }

    private void setLandingScreenBg() {
        loadAsset(ContainerActivity.LANDING_KEY, backgroundImage);
    }

    private void setGetStartedBtnInactive() {
        loadAsset(ContainerActivity.GET_STARTED_INACTIVE_KEY, getStartedBtn);
    }

    private void setGetStartedBtnActive() {
        loadAsset(ContainerActivity.GET_STARTED_ACTIVE_KEY, getStartedBtn);
    }

    /**
     * Returns the first container app entry's privacy policy url, or "" when the app, its data
     * list, its first entry or the url is missing.
     */
    private String getPrivacyPolicyUrl() {
        if (mListener.getContainerApp() != null && mListener.getContainerApp().getData() != null && !mListener.getContainerApp().getData().isEmpty() && mListener.getContainerApp().getData().get(0).getPrivacyPolicyUrl() != null) {
            return mListener.getContainerApp().getData().get(0).getPrivacyPolicyUrl();
        }
        return "";
    }

    private String getTermsOfUseUrl() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return "";
        }
        // The KbPrefs default value means no url is stored and is mapped to "", as is a detached
        // fragment with no activity.
        String termsOfUseUrl = KbPrefs.getInstance().get(activity, KbPrefs.TERMS_OF_USE_URL);
        if (termsOfUseUrl.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
            return "";
        } else {
            return termsOfUseUrl;
        }
    }

    private void initTOSSentence() {
        // Builds the sentence as two HTML links and uses the fromHtml overload that takes a mode
        // on Android N and later, and the older overload before that.
        String HTML = "I agree to the <a href=\"" + getTermsOfUseUrl() + "\">Terms Of Use</a> and <a href=\"" + getPrivacyPolicyUrl() + "\">Privacy Policy</a>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tosSentence.setText(Html.fromHtml(HTML, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tosSentence.setText(Html.fromHtml(HTML));
        }
        // Taps on the URL spans open them only with LinkMovementMethod set.
        tosSentence.setMovementMethod(LinkMovementMethod.getInstance());
        tosSentence.setLinkTextColor(Color.BLACK);
        // A custom font path from KbPrefs, if one is set, is loaded from the app's assets; any
        // failure is logged and the default typeface stays.
        String pathName = KbPrefs.getInstance().get(getActivity(), KbPrefs.CUSTOM_FONT_PATH);
        try {
            if (pathName != null && !pathName.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
                Context context = getContext();
                if (context != null) {
                    Typeface fontFamily = Typeface.createFromAsset(context.getAssets(), pathName);
                    tosSentence.setTypeface(fontFamily);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // A background tap moves on without checking the terms checkbox.
        mListener.handleLandingClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContainerFragmentListener) {
            mListener = (ContainerFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


}
