/*
 * Builds one property animation for one view from AnimationOptions. The transition name picks the
 * property and its hidden value, in() or out() orders hidden and shown, and the curve picks the
 * interpolator. Callers chain in() or out() and onAnimationEnd, may call prepare() to put the view
 * at its start before it draws, and then call applyAnimations(). End runnables run when the
 * animator ends, or at once inside applyAnimations when there is nothing to animate. The nested
 * util class gives a fixed linear fade-out tied to an Async.
 */
package com.galvirex.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.galvirex.ui.AnimationOptions;
import com.galvirex.utils.Async;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a view in or out with a property animator. Slides move the view by the parent's width or
 * height; fade and any other transition change its alpha. Null or disabled options end at once.
 */
public class AnimationContext {

    /**
     * May be null. getReverseAnimation checks for this, and getProperty, getHiddenValue and
     * getInterpolator are reached only after isAnimated has returned true.
     */
    private final AnimationOptions mAnimationOptions;
    private final View mView;
    /**
     * The frame whose size sets the slide distance; when it is null, the view's own size is used.
     */
    private final ViewGroup mParent;
    /**
     * True runs from the hidden value to the shown one, false the other way; in is the default.
     */
    private boolean mIn = true;
    /**
     * Run in the order they were added, each once when the animation ends.
     */
    private final List<Runnable> mOnAnimationEnd = new ArrayList<Runnable>();

    public AnimationContext(AnimationOptions animationOptions, View view, ViewGroup parent) {
        mAnimationOptions = animationOptions;
        mView = view;
        mParent = parent;
    }

    public AnimationContext in() {
        mIn = true;
        return this;
    }

    public AnimationContext out() {
        mIn = false;
        return this;
    }

    public AnimationContext onAnimationEnd(Runnable runnable) {
        mOnAnimationEnd.add(runnable);
        return this;
    }

    public AnimationOptions getAnimationOptions() {
        return mAnimationOptions;
    }

    private boolean isAnimated() {
        return mAnimationOptions != null && mAnimationOptions.isEnabled();
    }

    /**
     * Sets the start values, so that the view stands where the animation begins.
     */
    public AnimationContext prepare() {
        if (isAnimated()) {
            // Going in, the view is placed at its hidden value, for example translationX = width
            // for slideFromRight; going out, it is placed at the shown value (offset 0 or alpha
            // 1).
            getProperty().set(mView, mIn ? getHiddenValue() : getShownValue());
        }
        return this;
    }

    /**
     * Starts the animation.
     *
     * @return its animator, already started
     */
    public Animator applyAnimations() {
        // Missing or disabled options still run the end runnables, synchronously, and return an
        // empty AnimatorSet that was never started, so callers handle both paths alike.
        if (!isAnimated()) {
            runOnAnimationEnd();
            return new AnimatorSet();
        }
        float hidden = getHiddenValue();
        float shown = getShownValue();
        // Example: slideFromRight going in, in a parent 1080 px wide, animates translationX from
        // 1080 to 0; going out it runs from 0 to 1080.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, getProperty(), mIn ? hidden : shown, mIn ? shown : hidden);
        // The duration is in seconds: 0.4 becomes 400 ms, and the cast drops any fraction of a
        // millisecond.
        animator.setDuration((long) (mAnimationOptions.getDuration() * 1000));
        animator.setInterpolator(getInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runOnAnimationEnd();
            }
        });
        animator.start();
        return animator;
    }

    private void runOnAnimationEnd() {
        for (Runnable runnable : mOnAnimationEnd) {
            runnable.run();
        }
    }

    /**
     * @return the transition that undoes this one, or null when it has none
     */
    public String getReverseAnimation() {
        // Slides map to the opposite side and fade maps to itself; any other name, or null
        // options, gives null. Whether the options are enabled is not checked.
        String animation = mAnimationOptions == null ? null : mAnimationOptions.getAnimation();
        if (AnimationOptions.SLIDE_FROM_RIGHT.equals(animation)) {
            return AnimationOptions.SLIDE_FROM_LEFT;
        } else if (AnimationOptions.SLIDE_FROM_LEFT.equals(animation)) {
            return AnimationOptions.SLIDE_FROM_RIGHT;
        } else if (AnimationOptions.SLIDE_FROM_TOP.equals(animation)) {
            return AnimationOptions.SLIDE_FROM_BOTTOM;
        } else if (AnimationOptions.SLIDE_FROM_BOTTOM.equals(animation)) {
            return AnimationOptions.SLIDE_FROM_TOP;
        } else if (AnimationOptions.FADE.equals(animation)) {
            return AnimationOptions.FADE;
        }
        return null;
    }

    /**
     * Any name that is not a slide, fade or an unknown one such as "zoom", animates alpha.
     */
    private Property<View, Float> getProperty() {
        String animation = mAnimationOptions.getAnimation();
        if (AnimationOptions.SLIDE_FROM_LEFT.equals(animation) || AnimationOptions.SLIDE_FROM_RIGHT.equals(animation)) {
            return View.TRANSLATION_X;
        } else if (AnimationOptions.SLIDE_FROM_TOP.equals(animation) || AnimationOptions.SLIDE_FROM_BOTTOM.equals(animation)) {
            return View.TRANSLATION_Y;
        }
        return View.ALPHA;
    }

    /** The value of the property while the view is out of sight: off the named side, or transparent. */
    private float getHiddenValue() {
        // The distance is the frame's width or height at call time; a frame that has not been laid
        // out yet gives 0, so the view does not move.
        View frame = mParent != null ? mParent : mView;
        String animation = mAnimationOptions.getAnimation();
        if (AnimationOptions.SLIDE_FROM_LEFT.equals(animation)) {
            return -frame.getWidth();
        } else if (AnimationOptions.SLIDE_FROM_RIGHT.equals(animation)) {
            return frame.getWidth();
        } else if (AnimationOptions.SLIDE_FROM_TOP.equals(animation)) {
            return -frame.getHeight();
        } else if (AnimationOptions.SLIDE_FROM_BOTTOM.equals(animation)) {
            return frame.getHeight();
        }
        // Alpha transitions are hidden at 0, fully transparent.
        return 0f;
    }

    private float getShownValue() {
        // Shown means full opacity for alpha and no offset for slides.
        return getProperty() == View.ALPHA ? 1f : 0f;
    }

    /**
     * A null or unknown curve falls back to linear.
     */
    private TimeInterpolator getInterpolator() {
        String curve = mAnimationOptions.getCurve();
        if (AnimationOptions.EASE_IN.equals(curve)) {
            return new AccelerateInterpolator();
        } else if (AnimationOptions.EASE_OUT.equals(curve)) {
            return new DecelerateInterpolator();
        } else if (AnimationOptions.EASE_IN_OUT.equals(curve)) {
            return new AccelerateDecelerateInterpolator();
        }
        return new LinearInterpolator();
    }

    /**
     * Helpers built on AnimationContext that need no layer options.
     */
    public static class util {

        private static final double FADE_DURATION = 0.3;

        /** Fades the view out and resolves the Async when it is done. */
        public static void fadeOut(View view, Async async) {
            AnimationOptions fade = new AnimationOptions(AnimationOptions.FADE, FADE_DURATION, AnimationOptions.LINEAR);
            // Switched on explicitly, because applyAnimations ends at once when options are
            // disabled.
            fade.setEnabled(true);
            // defer() adds one pending runnable, and the fade's end runs it, which resolves the
            // Async. The null parent does not matter, since alpha uses no size.
            new AnimationContext(fade, view, null).out().onAnimationEnd(async.defer()).applyAnimations();
        }
    }
}
