// Stand-in for the Cordova fork's web view interface, which no served package has: the members that
// AGWebViewClientBase calls, implemented by AGWebView.
package org.apache.cordova;

public interface CordovaWebViewInterface {

    void postMessage(String id, Object data);

    NativeToJsMessageQueue getNativeToJsMessageQueue();

    PluginManager getPluginManager();

    void onPageStarted();

    void onPageFinished();

    int getVisibility();

    String getWebViewUuid();

    void executeJavascript(String js);
}
