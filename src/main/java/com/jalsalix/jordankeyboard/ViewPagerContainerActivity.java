/*
 * Hosts the two setup pages, enable keyboard and select keyboard, in a pager the user cannot
 * swipe, and moves on to MenuActivity once setup is complete. determineSetupStepNumber reads the
 * input method state through EnableKeyboardActivity's static context and manager, so that activity
 * must have been created first. Each time the window regains focus, as when the user comes back
 * from system settings, the step is checked again. At step 1 the pager is rebuilt on page 1, and
 * at step 2 the menu opens and this activity finishes.
 */
package com.jalsalix.jordankeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsalix.jordankeyboard.fragments.EnableKeyboardFragment;
import com.jalsalix.jordankeyboard.fragments.SelectKeyboardFragment;
import com.jalsalix.jordankeyboard.view.NonSwipeableViewPager;
import com.melrito.core.container.InputMethodUtils;

/**
 * The ViewPagerContainerActivity is the activity we use for container for all
 * the fragments.
 *
 */
public class ViewPagerContainerActivity extends FragmentActivity {

    /**
     * Number of setup pages; getCount returns it, so the adapter is asked only for positions 0 and
     * 1.
     */
    final static int ITEMS = 2;
    /**
     * Static, so the most recently created pager is reachable through the class;
     * onWindowFocusChanged reassigns it.
     */
    static NonSwipeableViewPager mPager;
    SetupStepsAdapter mAdapter;

    /**
     * Selection is checked only after the keyboard is enabled. The result is 0 when not enabled, 1
     * when enabled but not the selected input method, and 2 when both hold.
     */
    public static int determineSetupStepNumber() {
        if (!InputMethodUtils
                    .isKeyboardEnabled(EnableKeyboardActivity.mContext,
                            EnableKeyboardActivity.mImm)) {
       		return 0;

        }else if(!InputMethodUtils.isKeyboardSelected(EnableKeyboardActivity.mContext,
                EnableKeyboardActivity.mImm)){
            return 1;

        }else{
            return 2;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_view_pager);

        mAdapter = new SetupStepsAdapter(getSupportFragmentManager());
        mPager = (NonSwipeableViewPager) findViewById(R.id.pager_container);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so changing page does not recreate the other
        // fragment.
        mPager.setOffscreenPageLimit(2);
    }

    public void setPosition(int position){
        mPager.setCurrentItem(position);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus is ignored; only regaining it re-checks setup.
        if (!hasFocus){
            return;
        }
        if (determineSetupStepNumber() == 1) {

            // Sets a fresh adapter before moving to page 1, then records page 1 in
            // EnableKeyboardFragment.currentPager.
            mAdapter = new SetupStepsAdapter(getSupportFragmentManager());
            mPager = (NonSwipeableViewPager) findViewById(R.id.pager_container);
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(1);
            EnableKeyboardFragment.currentPager = 1;
        }
        else if (determineSetupStepNumber() == 2) {
            // Setup is done, so the menu opens and this activity finishes so Back does not return
            // to the setup pages.
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * For each step, records the page in EnableKeyboardFragment.currentPager, starts a new
     * instance of this activity and finishes the current one. Any value other than 0, 1 or 2 does
     * nothing.
     */
    public void setupDisplayScreen(){
        int optionSelection = ViewPagerContainerActivity.determineSetupStepNumber();

        switch (optionSelection){
            case 0:
                EnableKeyboardFragment.currentPager = 0;
                Intent intent = new Intent(this, ViewPagerContainerActivity.class);
                startActivity(intent);
                finish();
                break;


            case 1:
                EnableKeyboardFragment.currentPager = 1;
                Intent intentSelectFragment = new Intent(this, ViewPagerContainerActivity.class);
                startActivity(intentSelectFragment);
                finish();
                break;

            case 2:
                EnableKeyboardFragment.currentPager = 2;
                Intent intentMenuActivity = new Intent(this, ViewPagerContainerActivity.class);
                startActivity(intentMenuActivity);
                finish();
                break;


        }
    }

    public static class SetupStepsAdapter extends FragmentPagerAdapter {

        public SetupStepsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public int getCount() {
            return ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 fall back to the enable page, although getCount keeps
            // the pager from asking for them.
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = new EnableKeyboardFragment();
                    break;
                case 1:
                    fragment = new SelectKeyboardFragment();
                    break;

                default:
                    fragment = new EnableKeyboardFragment();
                    break;
            }
            return fragment;
        }
    }
}
