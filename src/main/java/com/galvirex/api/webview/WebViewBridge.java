/*
 * Exposes the shared bridge logic to page JavaScript; each override only delegates to the base
 * class.
 */
package com.galvirex.api.webview;

import android.webkit.JavascriptInterface;

import com.galvirex.api.DispatcherInterface;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

/**
 * The bridge as the page sees it: the web view adds it under FRESH_ANDROID_API_BRIDGE.
 */
public class WebViewBridge extends WebViewBridgeBase {

    public WebViewBridge(AGContextAwareInterface agContextAware, AGWebViewInterface webView, DispatcherInterface dispatcher) {
        super(agContextAware, webView, dispatcher);
    }

    @JavascriptInterface
    @Override
    public void send(String jsonMessage) {
        super.send(jsonMessage);
    }

    @JavascriptInterface
    @Override
    public void registerHandler(String handlerFunctionName) {
        super.registerHandler(handlerFunctionName);
    }
}
