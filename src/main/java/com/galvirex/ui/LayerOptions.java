package com.galvirex.ui;

import com.galvirex.json.AGJsonObject;

/**
 * How a screen of a layer shows: whether it hides the navigation bar, and how it animates in.
 */
public class LayerOptions {

    private boolean mHidesNavigationBar;
    private AnimationOptions mAnimationOptions;

    public LayerOptions() {
    }

    public LayerOptions(LayerOptions other) {
        mHidesNavigationBar = other.mHidesNavigationBar;
        AnimationOptions animationOptions = other.mAnimationOptions;
        if (animationOptions != null) {
            // A copy of its own, since an animation changes its options' duration.
            mAnimationOptions = new AnimationOptions(animationOptions.getAnimation(), animationOptions.getDuration(), animationOptions.getCurve());
            mAnimationOptions.setEnabled(animationOptions.isEnabled());
        }
    }

    public boolean getHidesNavigationBar() {
        return mHidesNavigationBar;
    }

    public void setHidesNavigationBar(boolean hidesNavigationBar) {
        mHidesNavigationBar = hidesNavigationBar;
    }

    public AnimationOptions getAnimationOptions() {
        return mAnimationOptions;
    }

    public void setAnimationOptions(AnimationOptions animationOptions) {
        mAnimationOptions = animationOptions;
    }

    /**
     * Takes parameters.navigationBar.hidden and parameters.animation from the message where they
     * are given; the animation's missing fields keep their current values.
     */
    public void update(AGJsonObject message) {
        Boolean hidden = message.getBoolean("parameters.navigationBar.hidden");
        if (hidden != null) {
            mHidesNavigationBar = hidden;
        }

        AGJsonObject animation = message.getObject("parameters.animation");
        if (animation != null) {
            String transition = animation.getString("transition");
            Double duration = animation.getDouble("duration");
            String curve = animation.getString("curve");
            AnimationOptions current = mAnimationOptions != null ? mAnimationOptions : new AnimationOptions(null, 0, null);
            mAnimationOptions = new AnimationOptions(transition != null ? transition : current.getAnimation(),
                    duration != null ? duration : current.getDuration(), curve != null ? curve : current.getCurve());
            mAnimationOptions.setEnabled(true);
        }
    }
}
