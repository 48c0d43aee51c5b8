package com.galvirex;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/** A GET request of the main frame, as the web engine hands it to shouldInterceptRequest. */
public class LocalRequest implements WebResourceRequest {

    private final Uri mUrl;

    public LocalRequest(String url) {
        mUrl = Uri.parse(url);
    }

    @Override public Uri getUrl() { return mUrl; }
    @Override public boolean isForMainFrame() { return true; }
    @Override public boolean isRedirect() { return false; }
    @Override public boolean hasGesture() { return false; }
    @Override public String getMethod() { return "GET"; }
    @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
}
