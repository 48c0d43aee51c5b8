/*
 * Converts density-independent pixels to physical pixels for the context's display.
 */
package com.galvirex.utils;

import android.content.Context;

public class UIUtils {

    private final Context mContext;

    public UIUtils(Context context) {
        mContext = context;
    }

    public int pixelsFromDIP(float dip) {
        // Rounds to the nearest pixel: 16 dip at density 2.625 gives 42 px.
        return Math.round(dip * mContext.getResources().getDisplayMetrics().density);
    }
}
