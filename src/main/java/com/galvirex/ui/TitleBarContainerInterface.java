/*
 * Declares one screen of a layer. A screen can animate and can show or hide a loading view, and
 * each of these returns an Async that resolves when it ends. It also keeps links to its layer and
 * to the root ViewStack, and holds its layer options. createStaticCopy makes the fixed picture
 * that a push places below the screen while it animates in.
 */
package com.galvirex.ui;

import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;

/**
 * One screen: a title bar over a web view.
 */
public interface TitleBarContainerInterface extends HasView {

    Async animate(AnimationOptions animationOptions);

    TitleBarContainerInterface createStaticCopy();

    void presentLoading();

    Async presentLoading(AnimationOptions animationOptions);

    Async hideLoading(int delay);

    Async hideLoading();

    boolean isLoadingBeingPresented();

    AGWebViewInterface getWebView();

    TitleBarInterface getTitleBar();

    void setLayersScreenView(LayersScreenViewInterface layersScreenView);

    LayersScreenViewInterface getLayersScreenView();

    void applyLayerOptions();

    ViewStackInterface getViewStack();

    void setViewStack(ViewStackInterface viewStack);

    void presentWebView();

    void setLayerOptions(LayerOptions layerOptions);

    LayerOptions getLayerOptions();

    void setStaticCopy(TitleBarContainerInterface staticContainer);

    TitleBarContainerInterface getStaticCopy();
}
