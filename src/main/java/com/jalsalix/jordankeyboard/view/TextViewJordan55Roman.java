/*
 * The font is loaded from the assets in the one constructor, which layout inflation calls, and is
 * set before any text is drawn.
 */
package com.jalsalix.jordankeyboard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Jordan 55 Roman, read from assets/fonts.
 */
public class TextViewJordan55Roman extends TextView {

    public TextViewJordan55Roman(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Jordan55Roman.ttf"));
    }
}
