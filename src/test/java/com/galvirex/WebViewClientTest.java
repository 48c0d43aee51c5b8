/*
 * Exercises AGWebViewClient, both the one installed on the launched web view and fresh instances
 * built in the tests. The helpers chain together: client() reads the installed client from the
 * Robolectric shadow, request() hands it a LocalRequest through shouldInterceptRequest, and
 * serve() reads the response body as UTF-8. The tests cover how local URLs are served from the
 * app's files, the content types, the page lifecycle callbacks and the lookup of .android file
 * variants.
 */
package com.galvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.galvirex.android.application.AGAndroidApplication;
import com.galvirex.app.AGWebViewClient;
import com.galvirex.app.ApplicationDescription;
import com.galvirex.app.ApplicationDescriptionInterface;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.ui.TitleBarContainerView;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class WebViewClientTest extends ScreenTestBase {

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    private WebResourceResponse request(String url) {
        return client().shouldInterceptRequest(webView, new LocalRequest(url));
    }

    private String serve(String path) throws Exception {
        return IOUtils.toString(request("http://localhost" + path).getData(), "UTF-8");
    }

    @Test
    public void servesTheStartPageFromTheAppsFiles() throws Exception {
        AGAndroidApplication application = (AGAndroidApplication) activity.getApplication();
        // The header is put into the application description before the request, and the response
        // is expected to carry it.
        application.getApplicationDescription().getExtraResponseHeaders().put("X-Frame-Options", "DENY");

        WebResourceResponse response = request(shadowOf(webView).getLastLoadedUrl());

        assertEquals("text/html", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        assertEquals("DENY", response.getResponseHeaders().get("X-Frame-Options"));
        assertTrue(IOUtils.toString(response.getData(), "UTF-8").contains("<h1>Galvirex</h1>"));
        // A URL on another host gives null, which leaves loading to the web view itself.
        assertNull(request("http://example.com/index.html"));
    }

    @Test
    public void localFilesFollowTheirPrecedenceAndStayInTheirFolders() throws Exception {
        // The order of writes matters: each write adds the same file to a folder of higher
        // precedence (cordova, then application, then userFiles), and the served text switches to
        // it. Yet index.html stays the built-in start page even after application/index.html is
        // written.
        writeFile("cordova/page.html", "cordova");
        assertEquals("cordova", serve("/page.html"));
        writeFile("application/page.html", "bundled");
        assertEquals("bundled", serve("/page.html"));
        writeFile("userFiles/page.html", "user");
        assertEquals("user", serve("/page.html"));
        writeFile("application/index.html", "stored");
        assertTrue(serve("/index.html").contains("<h1>Galvirex</h1>"));

        // When app.js and app.android.js both exist, the .android variant is served, and
        // /cordova.js is answered from cordova/cordova_merged.js.
        writeFile("application/app.js", "plain");
        writeFile("application/app.android.js", "android");
        assertEquals("android", serve("/app.js"));
        writeFile("cordova/cordova_merged.js", "merged");
        assertEquals("merged", serve("/cordova.js"));

        // A missing path gets a 404 page that echoes the path HTML-escaped. "/" and a path
        // climbing out with ".." also get 404, even though secret.txt exists in the files folder.
        assertTrue(serve("/missing.html").contains("404 Not Found</h1>/missing.html was not found."));
        assertTrue(serve("/a<b>.html").contains("404 Not Found</h1>/a&lt;b&gt;.html was not found."));
        assertTrue(serve("/").contains("404 Not Found"));
        writeFile("secret.txt", "secret");
        assertTrue(serve("/../secret.txt").contains("404 Not Found"));
    }

    @Test
    public void contentTypesComeFromTheExtension() {
        AGWebViewClient client = new AGWebViewClient(activity, (SteroidsApplicationInterface) activity.getApplication(), webView);
        // Only css is registered on the shadow MimeTypeMap. The js and 3ga types are expected
        // without any registration, and an unknown extension falls back to text/html.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("css", "text/css");

        assertEquals("text/javascript", client.getContentType("/a/app.js"));
        assertEquals("audio/3gpp", client.getContentType("/sound.3ga"));
        assertEquals("text/css", client.getContentType("/style.css"));
        assertEquals("text/html", client.getContentType("/data.unknown"));
    }

    @Test
    public void pageLifecycleShowsLoadingThenThePageWithItsGlobals() {
        String url = shadowOf(webView).getLastLoadedUrl();

        client().onPageStarted(webView, url, null);
        assertTrue(screen.isLoadingBeingPresented());

        client().onPageFinished(webView, url);
        // The finish script sets both the UUID and the UDID global to the same getWebViewUuid
        // value.
        assertTrue(lastJs().contains("window.AG_CLIENT_VERSION='1.0';"));
        assertTrue(lastJs().contains("window.AG_WEBVIEW_UUID='" + webView.getWebViewUuid() + "';"));
        assertTrue(lastJs().contains("window.AG_WEBVIEW_UDID='" + webView.getWebViewUuid() + "';"));
        // The test lets 1000 ms of main-looper work run before it expects the loading view gone.
        idle(1000);
        assertFalse(screen.isLoadingBeingPresented());
        assertTrue(screen.isWebViewPresented());
    }

    /**
     * Builds a RecordingWebView in its own container on the stack, with a client whose description
     * returns the given initial JS. It then drives a fixed sequence: an error before start, start,
     * an error during the load, and two finishes.
     */
    private RecordingWebView loadWithInitialJs(final String initialJs) {
        RecordingWebView recorder = new RecordingWebView(activity);
        new TitleBarContainerView(recorder, activity).setViewStack(viewStack);
        final ApplicationDescriptionInterface description = new ApplicationDescription(activity) {
            @Override
            public String getInitialEvalJsString() {
                return initialJs;
            }
        };
        WebViewClient client = new AGWebViewClient(activity, new SteroidsApplicationInterface() {
            @Override
            public ApplicationDescriptionInterface getApplicationDescription() {
                return description;
            }
        }, recorder).getWebViewClient();
        client.onReceivedError(recorder, -2, "before", "http://localhost/a.html");
        client.onPageStarted(recorder, "http://localhost/a.html", null);
        client.onReceivedError(recorder, -2, "while", "http://localhost/a.html");
        client.onPageFinished(recorder, "http://localhost/a.html");
        client.onPageFinished(recorder, "http://localhost/a.html");
        return recorder;
    }

    @Test
    public void pageLifecycleRules() {
        RecordingWebView blank = loadWithInitialJs("  ");
        assertEquals(1, blank.scripts.size());
        assertTrue(blank.scripts.get(0).contains("AG_CLIENT_VERSION"));
        // Exactly three messages means the error before onPageStarted and the second
        // onPageFinished post nothing. With blank initial JS only the globals script runs.
        assertEquals(Arrays.asList("onPageStarted", "onReceivedError", "onPageFinished"), blank.messages);

        RecordingWebView initial = loadWithInitialJs("start()");
        // Non-blank initial JS runs first, ahead of the globals script, giving two scripts for the
        // one load that counts.
        assertEquals("start()", initial.scripts.get(0));
        assertEquals(2, initial.scripts.size());

        // A finished load of about:blank on the main web view finishes the activity.
        client().onPageStarted(webView, "about:blank", null);
        client().onPageFinished(webView, "about:blank");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hasFileWithAndroidPrefixLooksForTheAndroidVariant() throws Exception {
        AGWebViewClient client = new AGWebViewClient(activity, (SteroidsApplicationInterface) activity.getApplication(), webView);
        File plain = writeFile("lib/tool.js", "plain");

        assertFalse(client.hasFileWithAndroidPrefix("file://" + plain.getAbsolutePath()));
        writeFile("lib/tool.android.js", "android");
        assertTrue(client.hasFileWithAndroidPrefix("file://" + plain.getAbsolutePath()));
        writeFile("application/page.android.html", "android");
        assertTrue(client.hasFileWithAndroidPrefix("http://localhost/page.html"));
    }
}
