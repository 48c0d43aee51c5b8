/*
 * Carries messages between JavaScript in a web view and native handlers. Incoming JSON strings are
 * parsed, wrapped in a CallContext together with this bridge and its web view, and dispatched on
 * the UI thread. Replies go back through sendCallback, which calls every registered JavaScript
 * function with a callback id and parameters. Functions must be registered with registerHandler
 * before callbacks can reach the page; with none registered, sendCallback runs no script.
 */
package com.galvirex.api.webview;

import com.galvirex.api.CallContext;
import com.galvirex.api.DispatcherInterface;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.webview.AGWebViewInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class WebViewBridgeBase implements WebViewBridgeInterface {

    private static final String TAG = WebViewBridgeBase.class.getName();
    public static final String FRESH_ANDROID_API_BRIDGE = "FreshAndroidAPIBridge";

    private static final String PARAMETERS = "parameters";
    private static final String CALLBACK = "callback";

    private List<String> mHandlerFunctions = new ArrayList<String>();
    private AGContextAwareInterface mAGContextAware;
    private AGWebViewInterface mWebView;
    private DispatcherInterface mDispatcher;

    public WebViewBridgeBase(AGContextAwareInterface agContextAware, AGWebViewInterface webView, DispatcherInterface dispatcher) {
        mAGContextAware = agContextAware;
        mWebView = webView;
        mDispatcher = dispatcher;
    }

    @Override
    public void send(String jsonMessage) {
        // Parsing happens on whatever thread called send; only the dispatch step is moved to the
        // UI thread.
        AGJsonObject message = new AGJsonObject(jsonMessage);

        // Call dispatcher to handle message
        final CallContext callContext = new CallContext(mAGContextAware, this, mWebView, message);

        // Dispatcher.dispatch() must be called from the UI thread because some handlers update or access
        // the webview directly
        mAGContextAware.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDispatcher.dispatch(callContext);
            }
        });
    }

    @Override
    public void registerHandler(String handlerFunctionName) {
        // Duplicate names are ignored, so a function registered twice is still invoked only once
        // per callback.
        if (!mHandlerFunctions.contains(handlerFunctionName)) {
            mHandlerFunctions.add(handlerFunctionName);
        }
    }

    @Override
    public void sendCallback(String callBackId, AGJsonObject parameters) {

        AGJsonObject result = new AGJsonObject();
        // The page receives one object holding the callback id and the parameters. For a handler
        // named h, the script run is h(<that JSON>), as built in the loop below.
        result.put(CALLBACK, callBackId);
        result.put(PARAMETERS, parameters);
        String jsonString = result.toString();

        String js;
        // Every registered function receives every callback, in the order the functions were
        // registered.
        for (String handler : mHandlerFunctions) {
            js = handler + "(" + jsonString + ")";
            mWebView.executeJavascript(js);
        }
    }
}
