/*
 * Shows the first setup screen: it loads each image at screen width through Glide and turns a tap
 * on the step-one image into a launch of the system input-method settings. The touch listener
 * swaps between pressed and unpressed images and calls openKeyboardSetting when the finger lifts.
 * openKeyboardSetting writes the static currentPager, which SelectKeyboardFragment also reads and
 * writes, so both screens share that one value.
 */
package com.jalsalix.jordankeyboard.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jalsalix.jordankeyboard.R;

public class EnableKeyboardFragment extends Fragment {

    /**
     * Static, so one value is shared by both setup fragments and by every instance; this class
     * sets it to 0, and SelectKeyboardFragment moves it to 1 and then 2.
     */
    public static int currentPager = 0; // 0 indicates, change language pager
    private RelativeLayout main_rl_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_enable_keyboard, container, false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, final so the touch listener below can capture it; each image is
        // resized to this width and its own fixed pixel height.
        final int width = size.x;

        final ImageView stepone = (ImageView) layoutView.findViewById(R.id.step_one_btn);
        ImageView enableImg = (ImageView) layoutView.findViewById(R.id.enable_image);
        Glide.with(getActivity()).load(R.drawable.jordan_enable_graphics).override(width, 1109).into(enableImg);

        ImageView enabletextLogo = (ImageView) layoutView.findViewById(R.id.enable_text_logo);
        Glide.with(getActivity()).load(R.drawable.jordan_enable_keyboard).override(width, 75).into(enabletextLogo);


        Glide.with(getActivity()).load(R.drawable.jordan_enable_btn_off).override(width, 247).into(stepone);

        ImageView headerImg = (ImageView) layoutView.findViewById(R.id.header_logo_enable);
        Glide.with(getActivity()).load(R.drawable.brand_logo).override(width, 188).into(headerImg);

        ImageView stepOneEnabled = (ImageView) layoutView.findViewById(R.id.step_one_enable);
        Glide.with(getActivity()).load(R.drawable.jordan_step_one).override(width, 55).into(stepOneEnabled);


        // Returns true for every event, so this view keeps the whole gesture: DOWN and MOVE show
        // the pressed image, and UP opens the settings and then restores the unpressed image.
        stepone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Glide.with(getActivity()).load(R.drawable.jordan_enable_btn_on).override(width, 247).into(stepone);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    openKeyboardSetting();
                    Glide.with(getActivity()).load(R.drawable.jordan_enable_btn_off).override(width, 247).into(stepone);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Glide.with(getActivity()).load(R.drawable.jordan_enable_btn_on).override(width, 247).into(stepone);
                }
                return true;
            }
        });

        main_rl_layout = (RelativeLayout) layoutView.findViewById(R.id.enable_main_layout);
        // An empty listener still makes the layout clickable, so taps on its background are
        // consumed here instead of reaching views behind it.
        main_rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return layoutView;
    }

    // this function will open the setting to either change the language or select the input method
    public void openKeyboardSetting() {

        // Resetting to 0 before the check means this call always takes the settings branch, for
        // example after SelectKeyboardFragment has left the value at 2.
        currentPager=0;
        // first will open the change language page
        if (currentPager == 0) {
            Intent inputMethodSettingsIntent = new Intent();
            inputMethodSettingsIntent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
            inputMethodSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Opens the system screen that lists input methods, where the keyboard can be switched
            // on.
            startActivity(inputMethodSettingsIntent);
        } else if (currentPager == 1) {
            // after change language page it will open the select the input method
            InputMethodManager imeManager = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
        }

    }
}
