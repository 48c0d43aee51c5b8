/*
 * Builds one WebViewClient per instance that answers localhost requests itself and passes page
 * lifecycle events on to the base class's handlers. The web view must be given the instance from
 * getWebViewClient for either of these to take effect.
 */
package com.galvirex.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaWebViewInterface;

/**
 * Hands the web view a WebViewClient that serves http://localhost/ from the app's own files and
 * forwards the page lifecycle to AGWebViewClientBase.
 */
public class AGWebViewClient extends AGWebViewClientBase {

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (!isLocalhostRequest(uri)) {
                // Returning null lets the web view load any other URL in its normal way.
                return null;
            }
            WebResourceResponse response = new WebResourceResponse(getContentType(uri.getPath()), ENCODING, getResource(uri));
            // Each local response carries the base class's extra headers.
            response.setResponseHeaders(getExtraResponseHeaders());
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The qualified call reaches the outer class's method; an unqualified call here would
            // call this anonymous class's own override again and recurse.
            AGWebViewClient.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AGWebViewClient.this.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AGWebViewClient.this.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    public AGWebViewClient(AGContextAwareInterface contextAwareInterface, SteroidsApplicationInterface steroidsApplication, CordovaWebViewInterface cordovaWebView) {
        super(contextAwareInterface, steroidsApplication, cordovaWebView);
    }

    /**
     * Returns the same instance on every call.
     */
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }
}
