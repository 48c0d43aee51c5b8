/*
 * Finds the target layer once per call and hands it to the subclass along with the context.
 */
package com.galvirex.api.app.layer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.LayersScreenViewInterface;

/**
 * A handler that works on the layer of the calling web view.
 */
public abstract class LayerApiHandlerBase extends ApiHandlerBase {

    public LayerApiHandlerBase(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        // The layer comes from the calling web view's title bar container, so each call acts on
        // the layer that page is shown in.
        callWithLayer(callContext, getTargetLayer(callContext.getWebView()));
    }

    protected abstract void callWithLayer(CallContextInterface callContext, LayersScreenViewInterface layer);
}
