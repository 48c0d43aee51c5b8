package com.galvirex.ui;

import android.widget.ImageView;

import com.galvirex.ui.titlebar.TitleBarParameters;

/**
 * A fixed picture of a screen, its title bar snapshot above its web view snapshot, that stands
 * below the screen while it animates.
 */
public class StaticTitleBarContainerView extends TitleBarContainerView {

    private TitleBarParameters mTitleBarParameters;

    public StaticTitleBarContainerView(ImageView titleBarCopy, ImageView webViewCopy) {
        super(titleBarCopy.getContext(), null);
        setOrientation(VERTICAL);
        addView(titleBarCopy);
        addView(webViewCopy);
    }

    public void setTitleBarParameters(TitleBarParameters titleBarParameters) {
        mTitleBarParameters = titleBarParameters;
    }
}
