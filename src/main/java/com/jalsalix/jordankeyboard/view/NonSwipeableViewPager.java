/*
 * Both touch hooks return false without calling the ViewPager versions, so a drag never starts and
 * the pager neither takes touches from its pages' views nor consumes the touches those views
 * leave.
 */
package com.jalsalix.jordankeyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that a finger cannot swipe; only setCurrentItem changes its page.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
