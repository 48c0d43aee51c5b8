package com.galvirex.api.app.layer;

import com.galvirex.ui.AnimationOptions;
import com.galvirex.ui.LayerOptions;

public class OpenLayerApiHandler {

    /**
     * The options of a new layer: the navigation bar shows, and the layer slides in from the right.
     */
    public static void setupDefaultLayerOptions(LayerOptions layerOptions) {
        layerOptions.setHidesNavigationBar(false);
        AnimationOptions animationOptions = new AnimationOptions(AnimationOptions.SLIDE_FROM_RIGHT, 0.3, AnimationOptions.EASE_IN_OUT);
        animationOptions.setEnabled(true);
        layerOptions.setAnimationOptions(animationOptions);
    }
}
