package com.melrito.core.keyboard.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Letter Gothic Std Bold, read from assets/fonts.
 */
public class TextViewLetterGothicStdBold extends TextView {

    public TextViewLetterGothicStdBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/LetterGothicStd-Bold.ttf"));
    }
}
