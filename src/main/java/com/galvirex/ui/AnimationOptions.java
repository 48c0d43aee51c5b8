/*
 * Holds one transition's name, duration and curve, along with the name constants a page may pass;
 * only the duration and the enabled flag can change after construction.
 */
package com.galvirex.ui;

/**
 * A transition, its duration in seconds and its curve. Off until enabled.
 */
public class AnimationOptions {

    public static final String FADE = "fade";
    public static final String SLIDE_FROM_LEFT = "slideFromLeft";
    public static final String SLIDE_FROM_RIGHT = "slideFromRight";
    public static final String SLIDE_FROM_TOP = "slideFromTop";
    public static final String SLIDE_FROM_BOTTOM = "slideFromBottom";

    public static final String LINEAR = "linear";
    public static final String EASE_IN = "easeIn";
    public static final String EASE_OUT = "easeOut";
    public static final String EASE_IN_OUT = "easeInOut";

    private static final String SLIDE_PREFIX = "slideFrom";

    private final String mAnimation;
    private double mDuration;
    private final String mCurve;
    private boolean mEnabled;

    public AnimationOptions(String animation, double durationSeconds, String curve) {
        mAnimation = animation;
        // The duration is not checked; 0 or a negative value is stored as given.
        mDuration = durationSeconds;
        mCurve = curve;
    }

    public String getAnimation() {
        return mAnimation;
    }

    public double getDuration() {
        return mDuration;
    }

    public void setDuration(double durationSeconds) {
        mDuration = durationSeconds;
    }

    public String getCurve() {
        return mCurve;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isSlideAnimation() {
        // "slideFromTop" counts as a slide; "fade" and a null name do not.
        return mAnimation != null && mAnimation.startsWith(SLIDE_PREFIX);
    }

    @Override
    public String toString() {
        // E.g. a disabled slide from the right over 0.3 seconds with easeInOut prints
        // "slideFromRight 0.3s easeInOut (disabled)".
        return mAnimation + " " + mDuration + "s " + mCurve + (mEnabled ? "" : " (disabled)");
    }
}
