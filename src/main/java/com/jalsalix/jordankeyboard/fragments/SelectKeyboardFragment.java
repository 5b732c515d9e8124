/*
 * Shows the second setup screen: it loads its images at screen width through Glide and turns a tap
 * on the step-two image into the system input-method picker. The touch listener shows the pressed
 * image on DOWN, calls openKeyboardSetting on UP, and restores the unpressed image on UP or
 * CANCEL. openKeyboardSetting drives the static EnableKeyboardFragment.currentPager, which is
 * shared with the first screen.
 */
package com.jalsalix.jordankeyboard.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalsalix.jordankeyboard.R;

public class SelectKeyboardFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layoutView = inflater.inflate(R.layout.fragment_select_keyboard, container, false);

        final ImageView selectBtn = (ImageView) layoutView.findViewById(R.id.step_two_btn);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, captured by the listener so the swapped button images keep the
        // same size as the first load.
        final int width = size.x;

        ImageView selectImg = (ImageView) layoutView.findViewById(R.id.select_image);
        Glide.with(getActivity()).load(R.drawable.jordan_select_graphics).override(width, 1109).into(selectImg);

        // Starts with the unpressed image; the listener swaps it for the pressed one while the
        // button is touched.
        Glide.with(getActivity()).load(R.drawable.jordan_select_off).override(width, 247).into(selectBtn);

        ImageView selectKb = (ImageView) layoutView.findViewById(R.id.select_kb);
        Glide.with(getActivity()).load(R.drawable.jordan_select_kb).override(width, 75).into(selectKb);

        ImageView headerImg = (ImageView) layoutView.findViewById(R.id.header_logo_select);
        Glide.with(getActivity()).load(R.drawable.brand_logo).override(width, 188).into(headerImg);

        ImageView steptwoSelect = (ImageView) layoutView.findViewById(R.id.step_two_select);
        Glide.with(getActivity()).load(R.drawable.jordan_step_two).override(width, 55).into(steptwoSelect);


        // Consumes every event. CANCEL, sent for instance when a parent takes over the gesture,
        // restores the unpressed image without opening the picker. MOVE is not handled, so the
        // image stays as it was.
        selectBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    Glide.with(getActivity()).load(R.drawable.jordan_select_on).override(width, 247).into(selectBtn);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    openKeyboardSetting();
                    Glide.with(getActivity()).load(R.drawable.jordan_select_off).override(width, 247).into(selectBtn);
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    Glide.with(getActivity()).load(R.drawable.jordan_select_off).override(width, 247).into(selectBtn);
                }
                return true;
            }
        });

        return layoutView;
    }

    public void openKeyboardSetting() {
        // Setting 1 here selects the picker branch below, which then moves the value to 2, so
        // after a tap currentPager reads 2.
        EnableKeyboardFragment.currentPager = 1;
        // first will open the change language page
        if (EnableKeyboardFragment.currentPager == 0) {
            Intent inputMethodSettingsIntent = new Intent();
            inputMethodSettingsIntent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
            inputMethodSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(inputMethodSettingsIntent);
        } else if (EnableKeyboardFragment.currentPager == 1) {
            // after change language page it will open the select the input method
            InputMethodManager imeManager = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks the system to show its dialog for switching the current input method.
            imeManager.showInputMethodPicker();
            EnableKeyboardFragment.currentPager=2;
        }
    }
}
