package com.galvirex.api;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.ui.LayersScreenViewInterface;
import com.galvirex.ui.ViewStackInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public abstract class ApiHandlerBase {

    private final AGAndroidApplicationInterface mAGAndroidApplication;

    public ApiHandlerBase(AGAndroidApplicationInterface agAndroidApplication) {
        mAGAndroidApplication = agAndroidApplication;
    }

    public abstract void call(CallContextInterface callContext);

    protected ViewStackInterface getViewStack() {
        return mAGAndroidApplication.getViewStack();
    }

    /**
     * @return the layer that holds the web view's container
     */
    protected LayersScreenViewInterface getTargetLayer(AGWebViewInterface webView) {
        return webView.getTitleBarContainer().getLayersScreenView();
    }

    /** Hook that runs before a handler's animation starts. */
    protected void notifyBeforeAnimationHook() {
    }

    /** Hook that runs after a handler's animation has ended. */
    protected void notifyAfterAnimationHook() {
    }
}
