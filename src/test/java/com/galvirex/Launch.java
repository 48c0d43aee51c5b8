/*
 * Gets the WebViewClient and the last loaded URL from the shadowed web view and asks the client
 * for that page through a LocalRequest, as an engine would. It then calls onPageStarted and
 * onPageFinished in that order and reads the loading state after each. The clock is advanced
 * before the second check so that the hide can finish. Last, it draws the root view at its
 * laid-out size into a bitmap and saves it.
 */
package com.galvirex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * The host's part of a start: launches MainActivity, plays the web engine for the start page,
 * prints what the screen holds and writes target/screen.png. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        ShadowWebView engine = shadowOf(webView);
        WebViewClient client = engine.getWebViewClient();
        String url = engine.getLastLoadedUrl();

        // The client is called directly, because no real web engine runs here to fetch the page.
        WebResourceResponse page = client.shouldInterceptRequest(webView, new LocalRequest(url));
        // Decoded with the response's own encoding; only the first line is printed.
        BufferedReader reader = new BufferedReader(new InputStreamReader(page.getData(), page.getEncoding()));
        System.out.println("Loaded " + url + " (" + page.getMimeType() + "): " + reader.readLine());
        client.onPageStarted(webView, url, null);
        System.out.println("Loading view while the page loads: " + screen.isLoadingBeingPresented());
        client.onPageFinished(webView, url);
        // Advances the clock 1000 ms, so the hiding started by onPageFinished can end before the
        // next check.
        idle(1000);
        System.out.println("Loading view once the page has loaded: " + screen.isLoadingBeingPresented());
        System.out.println("Last evaluated JavaScript: " + engine.getLastEvaluatedJavascript());

        Bitmap bitmap = Bitmap.createBitmap(viewStack.getWidth(), viewStack.getHeight(), Bitmap.Config.ARGB_8888);
        viewStack.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + viewStack.getWidth() + "x" + viewStack.getHeight() + " written to target/screen.png");
    }
}
