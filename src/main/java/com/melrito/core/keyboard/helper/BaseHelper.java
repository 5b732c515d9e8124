/*
 * Holds the Context each subclass passes in, as mContext.
 */
package com.melrito.core.keyboard.helper;

import android.content.Context;

public class   BaseHelper {

    protected Context mContext;

    public BaseHelper(Context context) {
        mContext = context;
    }
}
