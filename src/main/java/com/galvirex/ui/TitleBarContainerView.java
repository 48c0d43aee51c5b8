/*
 * Stacks a title bar above a frame that holds one screen's web view, and animates the web view in
 * and out. Each animate path replaces the live web view wrapper in the frame with an ImageView
 * snapshot, plays the in-animation on the wrapper and an out-animation on the snapshot, then
 * removes the snapshot once the returned Async resolves. Slide animations run both at once; other
 * animations run out first and then in, and skip the out half when there is no reverse animation.
 * A loading view from the view stack can be laid over the web view and later faded out, which also
 * presents the web view if it is not yet in the frame. Layer options decide whether the title bar
 * shows, and they are reapplied when the options, the layers screen or the presented web view
 * change.
 */
package com.galvirex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvirex.ui.animation.AnimationContext;
import com.galvirex.ui.titlebar.TitleBarParameters;
import com.galvirex.ui.titlebar.TitleBarView;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;

import java.lang.ref.WeakReference;

/**
 * The TitleBarContainerView is a container view that contains
 * the title bar and webview for a single screen.
 * <p/>
 * Responsible for
 * * Containing and placing views appropriately
 * * Animating views in and out
 * * Obtaining static copies of views for animations
 * * Managing the AGWebViewInterface
 */
public class TitleBarContainerView extends AGLinearLayout implements TitleBarContainerInterface {
    /**
     * ARGB value with full alpha; setupBackground gives the container this as its background
     * color.
     */
    public static final int OPAQUE_WHITE = 0xffffffff;
    private static final String TAG = TitleBarContainerView.class.getName();

    /**
     * Held weakly so this container does not keep the view stack alive; it is set by setViewStack
     * and read by getViewStack.
     */
    private WeakReference<ViewStackInterface> mViewStackWeakReference;
    /**
     * Weak like the view stack; getLayersScreenView returns null if it was never set or has been
     * collected, and the back button listener checks for that.
     */
    private WeakReference<LayersScreenViewInterface> mLayersScreenViewWeakReference;
    /**
     * Assigned only through setWebView from the (web view, context) constructor; with the other
     * constructors it stays null, and presentWebView then throws.
     */
    private AGWebViewInterface mWebView;
    /**
     * Frame below the title bar that holds the web view wrapper at index 0, with animation
     * snapshots and the loading view added above it.
     */
    protected AGFrameLayout mWebViewContainer;
    private TitleBarInterface mTitleBar;
    /**
     * Starts as a default instance so applyLayerOptions has options to read before setLayerOptions
     * is ever called.
     */
    private LayerOptions mLayerOptions = new LayerOptions();
    /**
     * Last image-only copy built by createStaticCopy, or one set from outside, returned by
     * getStaticCopy.
     */
    private TitleBarContainerInterface mStaticCopy;

    /**
     * Non-null from presentLoading until hideLoading's fade has finished; isLoadingBeingPresented
     * and hideLoading use it as the flag.
     */
    private View mLoadingView;

    /**
     * Layout inflation path: only the super call runs, so no title bar, web view container or
     * background is set up here.
     */
    public TitleBarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the full layout first, then links the web view; the web view is not put into the
     * frame until presentWebView runs.
     */
    public TitleBarContainerView(AGWebViewInterface webView, Context context) {
        this(context);
        setWebView(webView);
    }

    /**
     * Order matters: the title bar is added before the frame so it sits on top in the vertical
     * layout, and setupTitleBarDefaults needs mTitleBar already assigned.
     */
    public TitleBarContainerView(Context context) {
        super(context, null);
        setupLayout();

        mTitleBar = new TitleBarView(context, this);
        addView(mTitleBar.asView());

        mWebViewContainer = new AGFrameLayout(context);
        // A MATCH_PARENT height on the second child of a vertical LinearLayout gives the frame the
        // space left under the title bar.
        addView(mWebViewContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setupTitleBarDefaults();
        setupBackground();
    }

    @Override
    public Async animate(final AnimationOptions animationOptions) {
        // A slide moves the old and new content together, so both animations run in parallel; any
        // other kind plays out and then in.
        if (animationOptions.isSlideAnimation()) {
            return performParallelAnimation(animationOptions);
        }
        return performSequentialAnimation(animationOptions);
    }

    /**
     * Takes the wrapper out of the frame and leaves the snapshot in its place, so the old content
     * stays visible while the out-animation plays. The snapshot's listener then swaps the wrapper
     * back and starts the in-animation, whose end is registered with the returned Async through
     * defer().
     */
    private Async performSequentialAnimation(final AnimationOptions animationOptions) {
        Log.d(TAG, "performSequentialAnimation(): " + animationOptions);

        final Async async = new Async();
        ViewGroup parent = (ViewGroup) getParent();
        final View view = getWebView().getWrapper();
        final ImageView placeHolderView = getWebView().createSnapShot();

        mWebViewContainer.addView(placeHolderView);
        mWebViewContainer.removeView(view);

        /* the out- and in-animations run one after the other, so each gets half of the duration */
        animationOptions.setDuration(animationOptions.getDuration() / 2.0);

        // The duration was halved just above, so with 400 the in-animation gets 200, and the
        // reverse options built from this context also get 200, making 400 in all.
        final AnimationContext webViewAnimation = new AnimationContext(animationOptions, view, parent).in().onAnimationEnd(async.defer());
        AnimationOptions reverseAnimationOptions = getReverseAnimationOptions(webViewAnimation);

        // Null when the in-animation names no reverse animation, so there is nothing to play on
        // the snapshot.
        if (reverseAnimationOptions != null) {
            final Async placeHolderAsync = new Async();
            final AnimationContext placeHolderViewAnimation = new AnimationContext(reverseAnimationOptions, placeHolderView, parent).out().onAnimationEnd(placeHolderAsync.defer());

            // Runs after the snapshot's out-animation ends: it replaces the snapshot with the
            // wrapper and only then starts the in-animation, which keeps the two halves in
            // sequence.
            placeHolderAsync.onResolved(new Runnable() {
                @Override
                public void run() {
                    mWebViewContainer.removeView(placeHolderView);
                    mWebViewContainer.addView(view);
                    webViewAnimation.applyAnimations();
                }
            });

            placeHolderViewAnimation.applyAnimations();
        } else /* no reverse animation */ {
            mWebViewContainer.addView(view);
            //since out-animation not required, fire off in-animation immediately
            webViewAnimation.applyAnimations();
            // The wrapper was added after the snapshot and is drawn over it; the snapshot stays
            // underneath until the returned Async resolves.
            async.onResolved(new Runnable() {
                @Override
                public void run() {
                    mWebViewContainer.removeView(placeHolderView);
                }
            });
        }
        return async;
    }

    @Override
    public TitleBarContainerInterface createStaticCopy() {
        ImageView titleBarCopy = getTitleBar().createSnapShot();
        ImageView webViewCopy = getWebView().createSnapShot();
        StaticTitleBarContainerView staticTitleBarContainer = new StaticTitleBarContainerView(titleBarCopy, webViewCopy);
        staticTitleBarContainer.setLayerOptions(new LayerOptions(getLayerOptions()));
        staticTitleBarContainer.setTitleBarParameters(new TitleBarParameters(getTitleBar().getParameters()));
        setStaticCopy(staticTitleBarContainer);
        return staticTitleBarContainer;
    }

    /**
     * Runs both animations at the same moment. The wrapper animates in while the snapshot animates
     * out with the reverse options, and both animation ends are passed to the same Async through
     * defer(). The snapshot is removed once that Async resolves.
     */
    private Async performParallelAnimation(final AnimationOptions animationOptions) {
        Log.d(TAG, "performParallelAnimation(): " + animationOptions);
        final Async async = new Async();

        ViewGroup parent = (ViewGroup) getParent();
        final View view = getWebView().getWrapper();
        final ImageView placeHolderView = getWebView().createSnapShot();

        mWebViewContainer.addView(placeHolderView);
        // Removing and re-adding the wrapper places it after the snapshot, so it is drawn above
        // the snapshot during the animation.
        mWebViewContainer.removeView(view);
        mWebViewContainer.addView(view);

        final AnimationContext webViewAnimation = new AnimationContext(animationOptions, view, parent).in().prepare().onAnimationEnd(async.defer());
        AnimationOptions reverseAnimationOptions = getReverseAnimationOptions(webViewAnimation);
        final AnimationContext placeHolderViewAnimation = new AnimationContext(reverseAnimationOptions, placeHolderView, parent).out().prepare().onAnimationEnd(async.defer());

        async.onResolved(new Runnable() {
            @Override
            public void run() {
                mWebViewContainer.removeView(placeHolderView);
            }
        });

        webViewAnimation.applyAnimations();
        placeHolderViewAnimation.applyAnimations();

        return async;
    }

    /** Used to retrieve the AnimationOptions instance that will be used to animate the screen
     * after the current screen goes out.
     * @param animation AnimationContext to obtain reverseAnimationOptions from
     * @return The given AnimationContext reverse AnimationOptions, or null if it has no reverse animation
     */
    public AnimationOptions getReverseAnimationOptions(AnimationContext animation) {
        String reverseAnimation = animation.getReverseAnimation();
        if (reverseAnimation != null) {
            // The reverse options reuse this context's duration and curve, so the out half and the
            // in half share the same timing.
            AnimationOptions reverseAnimationOptions = new AnimationOptions(reverseAnimation, animation.getAnimationOptions().getDuration(), animation.getAnimationOptions().getCurve());
            reverseAnimationOptions.setEnabled(true);
            return reverseAnimationOptions;
        }
        return null;
    }

    /** Immediately presents the loading view
     */
    @Override
    public void presentLoading() {
        Log.d(TAG, "presentLoading()");

        // Fetched from the view stack on each call and added last, so it covers the web view and
        // any snapshot already in the frame.
        mLoadingView = getViewStack().getLoadingView();
        mWebViewContainer.addView(mLoadingView);
    }

    /**
     * Present the loading view with an animation
     * @param animationOptions Animation Options
     * @return Async
     */
    @Override
    public Async presentLoading(final AnimationOptions animationOptions) {
        Log.d(TAG, "presentLoading(animationOptions)");
        final Async async = new Async();
        mLoadingView = getViewStack().getLoadingView();
        // The animation's parent is the frame rather than this container's parent, and the end of
        // its in-animation is registered with the returned Async through defer().
        final AnimationContext animation = new AnimationContext(animationOptions, mLoadingView, mWebViewContainer).in().onAnimationEnd(async.defer());
        mWebViewContainer.addView(mLoadingView);

        animation.applyAnimations().start();

        return async;
    }

    /** Hides the loading view after a delay
     * @param delay When to hide the loading view
     * @return Async
     */
    @Override
    public Async hideLoading(final int delay) {
        final Async async = new Async();

        // The wait runs through the view stack; when it fires, the immediate hideLoading runs and
        // its resolution is passed on to the returned Async through defer().
        getViewStack().afterDelay(delay, new Runnable() {
            @Override
            public void run() {
                hideLoading().onResolved(async.defer());
            }
        });

        return async;
    }

    @Override
    public boolean isLoadingBeingPresented() {
        return null != mLoadingView;
    }

    /** Fades out the loading view without delay and resolves when it has been removed
     * @return Async
     */
    @Override
    public Async hideLoading() {
        final Async async = new Async();

        // With no loading view there is nothing to fade, so the returned Async is resolved before
        // it is handed back.
        if (null == mLoadingView) {
            async.resolve();
        } else {
            Log.d(TAG, "hideLoading()");

            // presentWebView inserts the wrapper at index 0, under the loading view, so the
            // content is already there when the loading view fades away.
            if (!isWebViewPresented()) {
                presentWebView();
            }

            AnimationContext.util.fadeOut(mLoadingView, async);

            // mLoadingView is cleared only after the fade, so isLoadingBeingPresented stays true
            // while the loading view is still fading out.
            async.onResolved(new Runnable() {
                @Override
                public void run() {
                    mWebViewContainer.removeView(mLoadingView);
                    mLoadingView = null;
                }
            });
        }

        return async;
    }

    private void setupTitleBarDefaults() {
        // The title bar starts hidden without animation; applyLayerOptions shows it later unless
        // the options hide the navigation bar.
        getTitleBar().hide(false);
        // A back tap pops the top container of the layers screen; if that reference is unset or
        // has been collected, the tap does nothing.
        getTitleBar().setBackButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getLayersScreenView()) {
                    getLayersScreenView().popTopContainer();
                }
            }
        });
    }

    protected void setupBackground() {
        this.setBackgroundColor(OPAQUE_WHITE);
    }

    @Override
    public AGWebViewInterface getWebView() {
        return mWebView;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The value returned is this container's own result; the web view's focus request below is
        // made, but its result is ignored.
        boolean value = super.requestFocus(direction, previouslyFocusedRect);

        //Forward to the webview as well
        if (null != mWebView) {
            mWebView.asView().requestFocus();
        }

        return value;
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Fills the parent and stacks the children vertically, with the title bar first and the web
     * view frame below it.
     */
    protected void setupLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);

        this.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public TitleBarInterface getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setLayersScreenView(LayersScreenViewInterface layersScreenView) {
        mLayersScreenViewWeakReference = new WeakReference<LayersScreenViewInterface>(layersScreenView);

        // forward options again if needed
        applyLayerOptions();
    }

    @Override
    public void applyLayerOptions() {
        if (mLayerOptions != null && mTitleBar != null) {

            if (mLayerOptions.getHidesNavigationBar()) {
                mTitleBar.hide(false);
            } else {
                mTitleBar.show(false);
            }
        }
    }

    @Override
    public LayersScreenViewInterface getLayersScreenView() {
        return mLayersScreenViewWeakReference != null ? mLayersScreenViewWeakReference.get() : null;
    }

    /**
     * Reads through the weak reference, so it gives null once the view stack has been collected.
     */
    @Override
    public ViewStackInterface getViewStack() { return mViewStackWeakReference.get(); }

    @Override
    public void setViewStack(ViewStackInterface viewStack) { mViewStackWeakReference = new WeakReference<ViewStackInterface>(viewStack);}

    /**
     * Detaches the wrapper from any current parent first, because a view can have only one parent.
     * It then inserts the wrapper at index 0 so a loading view or snapshot already in the frame
     * stays above it, and reapplies the layer options.
     */
    @Override
    public void presentWebView() {
        if (null == mWebView) {
            throw new RuntimeException("No WebView present");
        } else {
            Log.d(TAG, "presenting webview: " + mWebView);
        }

        ViewStack.removeFromParent(mWebView.getWrapper());
        mWebViewContainer.addView(mWebView.getWrapper(), 0);

        this.applyLayerOptions();
    }

    /**
     * Links the web view back to this container; a null web view leaves the field null and skips
     * the link.
     */
    private void setWebView(AGWebViewInterface webView) {
        mWebView = webView;
        if (mWebView != null) {
            mWebView.setTitleBarContainer(this);
        }
    }

    public boolean isWebViewPresented() {
        // True only when the wrapper's parent is this frame, not just any parent; hideLoading
        // checks this before calling presentWebView.
        return (mWebView != null && mWebViewContainer == mWebView.getWrapper().getParent());
    }

    @Override
    public void setLayerOptions(LayerOptions layerOptions) {
        // The options are applied right away, so the title bar picks up the new visibility without
        // a separate call.
        mLayerOptions = layerOptions;
        applyLayerOptions();
    }

    @Override
    public LayerOptions getLayerOptions() {
        return mLayerOptions;
    }

    @Override
    public String toString() {
        // Falls back to a fixed label when no web view is set, so logging this container never
        // dereferences a null web view.
        return getWebView() != null ? getWebView().toString() : "No WebView";
    }

    @Override
    public void setStaticCopy(TitleBarContainerInterface staticContainer) {
        this.mStaticCopy = staticContainer;
    }

    @Override
    public TitleBarContainerInterface getStaticCopy() {
        return mStaticCopy;
    }
}
