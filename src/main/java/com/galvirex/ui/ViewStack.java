/*
 * Gives the screens of every layer shared services from the root view: a new loading view on each
 * call, delayed tasks on the main thread, images read from the app's local files, and a flag that
 * tells whether a transition runs. notifyTransitionStarted sets the flag at once.
 * notifyTransitionEndedAfterDelay clears it only TRANSITION_END_DELAY ms later, so the flag stays
 * set a little past the animation.
 */
package com.galvirex.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.AGWebViewClient;
import com.galvirex.app.SteroidsApplicationInterface;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;

/**
 * The root view, holding the layers.
 */
public class ViewStack extends AGFrameLayout implements ViewStackInterface {

    /**
     * Milliseconds between notifyTransitionEndedAfterDelay and the flag clearing;
     * ScreenContainerTest waits 350 ms for it.
     */
    private static final int TRANSITION_END_DELAY = 300;
    private static final Uri LOCALHOST = Uri.parse("http://localhost/");

    /**
     * Bound to the main looper, so afterDelay runnables run on the UI thread whichever thread
     * posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AGWebViewClient mLocalFiles;
    /**
     * Set by notifyTransitionStarted and cleared by the runnable that
     * notifyTransitionEndedAfterDelay posts.
     */
    private boolean mTransitionInProgress;

    public ViewStack(AGContextAwareInterface contextAware) {
        super(contextAware.getCurrentActivity());
        // Resolves image paths as the web view resolves its local files.
        mLocalFiles = new AGWebViewClient(contextAware, (SteroidsApplicationInterface) contextAware.getApplicationContext(), null);
    }

    @Override
    public View getLoadingView() {
        FrameLayout loadingView = new FrameLayout(getContext());
        loadingView.setBackgroundColor(TitleBarContainerView.OPAQUE_WHITE);
        loadingView.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return loadingView;
    }

    @Override
    public void afterDelay(int delayMillis, Runnable runnable) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public ImageView loadImageView(String path) {
        ImageView imageView = new ImageView(getContext());
        InputStream data = mLocalFiles.getResource(Uri.withAppendedPath(LOCALHOST, path));
        // decodeStream returns null for data it cannot decode, and the ImageView is then returned
        // with no image instead of failing.
        Bitmap bitmap = BitmapFactory.decodeStream(data);
        // closeQuietly accepts a null stream and swallows IOException, so closing never throws
        // here.
        IOUtils.closeQuietly(data);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    @Override
    public void notifyTransitionStarted() {
        mTransitionInProgress = true;
    }

    @Override
    public void notifyTransitionEndedAfterDelay() {
        afterDelay(TRANSITION_END_DELAY, new Runnable() {
            @Override
            public void run() {
                mTransitionInProgress = false;
            }
        });
    }

    public boolean isTransitionInProgress() {
        return mTransitionInProgress;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; a view without a parent is left as it
     * is.
     */
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
