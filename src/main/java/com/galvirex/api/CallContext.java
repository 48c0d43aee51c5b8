/*
 * Wraps one parsed message from a page together with the bridge and web view it came from.
 * Handlers read the message and answer through success, fail or sendCallback, and each of these
 * sends a callback ID taken from the message through the bridge.
 */
package com.galvirex.api;

import com.galvirex.api.webview.WebViewBridgeInterface;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.webview.AGWebViewInterface;

public class CallContext implements CallContextInterface {

    private final WebViewBridgeInterface mBridge;
    private final AGWebViewInterface mWebView;
    private final AGJsonObject mMessage;
    private boolean mFailed;

    public CallContext(AGContextAwareInterface agContextAware, WebViewBridgeInterface bridge, AGWebViewInterface webView, AGJsonObject message) {
        mBridge = bridge;
        mWebView = webView;
        mMessage = message;
    }

    @Override
    public AGWebViewInterface getWebView() {
        return mWebView;
    }

    @Override
    public AGJsonObject getMessage() {
        return mMessage;
    }

    @Override
    public void success() {
        sendCallback(mMessage.getString("callbacks.success"));
    }

    @Override
    public void fail(String message) {
        // Set before sending, so a handler that runs more steps can check hasFailed and skip
        // success; nothing clears it.
        mFailed = true;
        AGJsonObject parameters = new AGJsonObject();
        parameters.put("message", message);
        mBridge.sendCallback(mMessage.getString("callbacks.failure"), parameters);
    }

    @Override
    public boolean hasFailed() {
        return mFailed;
    }

    @Override
    public void sendCallback(String callbackId) {
        mBridge.sendCallback(callbackId, new AGJsonObject());
    }
}
