/*
 * The web view of each screen. JavaScript is on, requests go through an AGWebViewClient built for
 * this view, and a WebViewBridge is added under FRESH_ANDROID_API_BRIDGE. It also serves as
 * Cordova's web view, keeping its own message queue and plugin manager and passing page messages
 * to the plugins. Page start and finish show and hide the loading view of the container given by
 * setTitleBarContainer. createSnapShot draws the view into a bitmap, which static copies use.
 */
package com.galvirex.ui.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.galvirex.api.Dispatcher;
import com.galvirex.api.webview.WebViewBridge;
import com.galvirex.api.webview.WebViewBridgeBase;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.AGWebViewClient;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.ui.TitleBarContainerInterface;

import org.apache.cordova.CordovaWebViewInterface;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

import java.util.UUID;

/**
 * The web view of one screen: serves the app's files through its AGWebViewClient and carries the
 * page's bridge to native code.
 */
public class AGWebView extends WebView implements AGWebViewInterface, CordovaWebViewInterface {

    /**
     * The message id that ends the activity instead of reaching the plugins.
     */
    private static final String EXIT = "exit";

    private final AGContextAwareInterface mContextAware;
    /**
     * A random id fixed when the view is built, one for each instance.
     */
    private final String mWebViewUuid = UUID.randomUUID().toString();
    private final NativeToJsMessageQueue mNativeToJsMessageQueue = new NativeToJsMessageQueue();
    private final PluginManager mPluginManager = new PluginManager();
    private TitleBarContainerInterface mTitleBarContainer;

    public AGWebView(AGContextAwareInterface contextAware) {
        super(contextAware.getCurrentActivity());
        mContextAware = contextAware;
        // JavaScript must be on for the page to reach the bridge object added below.
        getSettings().setJavaScriptEnabled(true);
        // The client is built with this view, and only its inner WebViewClient is installed to
        // serve requests.
        setWebViewClient(new AGWebViewClient(contextAware, (SteroidsApplicationInterface) contextAware.getApplicationContext(), this).getWebViewClient());
        // The page calls native code through this object under the bridge name; the shared
        // Dispatcher instance is handed to it.
        addJavascriptInterface(new WebViewBridge(contextAware, this, Dispatcher.getInstance()), WebViewBridgeBase.FRESH_ANDROID_API_BRIDGE);
    }

    @Override
    public void executeJavascript(String js) {
        // The callback is null, so the script's result is ignored.
        evaluateJavascript(js, null);
    }

    @Override
    public View getWrapper() {
        // The web view has no wrapper of its own, so the container holds it directly.
        return this;
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * @return a picture of the web view, or an empty ImageView while it has no size
     */
    @Override
    public ImageView createSnapShot() {
        ImageView imageView = new ImageView(getContext());
        // Bitmap.createBitmap throws on a zero width or height, so a view that is not laid out yet
        // gives an empty ImageView.
        if (getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // Renders the current content at full size: a 1080x1500 view gives a 1080x1500
            // ARGB_8888 bitmap of about 6.5 MB.
            draw(new Canvas(bitmap));
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    @Override
    public TitleBarContainerInterface getTitleBarContainer() {
        return mTitleBarContainer;
    }

    @Override
    public void setTitleBarContainer(TitleBarContainerInterface titleBarContainer) {
        mTitleBarContainer = titleBarContainer;
    }

    /**
     * "exit" finishes the activity; other messages go to the plugins.
     */
    @Override
    public void postMessage(String id, Object data) {
        if (EXIT.equals(id)) {
            mContextAware.getCurrentActivity().finish();
        } else {
            mPluginManager.postMessage(id, data);
        }
    }

    @Override
    public NativeToJsMessageQueue getNativeToJsMessageQueue() {
        return mNativeToJsMessageQueue;
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    @Override
    public void onPageStarted() {
        // Needs setTitleBarContainer to have been called before a page starts loading.
        mTitleBarContainer.presentLoading();
    }

    @Override
    public void onPageFinished() {
        mTitleBarContainer.hideLoading();
    }

    @Override
    public String getWebViewUuid() {
        return mWebViewUuid;
    }
}
