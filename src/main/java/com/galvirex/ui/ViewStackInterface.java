package com.galvirex.ui;

import android.view.View;
import android.widget.ImageView;

public interface ViewStackInterface {

    /** A new loading view on each call. */
    View getLoadingView();

    void afterDelay(int delayMillis, Runnable runnable);

    /** An ImageView of the image that the app serves at path; without an image when none is found. */
    ImageView loadImageView(String path);

    void notifyTransitionStarted();

    void notifyTransitionEndedAfterDelay();
}
