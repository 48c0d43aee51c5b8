/*
 * Per-button parameters: the base text, image and style fields, plus a back-button flag and the
 * click listener, which TitleBarButtonBase copies in whenever its listener is set.
 */
package com.galvirex.ui.titlebar;

import android.view.View;

public class TitleBarItemParameters extends BaseTitleBarParameters {

    private boolean mIsBackButton;
    private View.OnClickListener mOnClickListener;

    public void setIsBackButton(boolean isBackButton) {
        mIsBackButton = isBackButton;
    }

    public boolean isBackButton() {
        return mIsBackButton;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

}
