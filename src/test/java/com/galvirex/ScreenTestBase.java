package com.galvirex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvirex.android.application.MainActivity;
import com.galvirex.api.webview.WebViewBridge;
import com.galvirex.api.webview.WebViewBridgeBase;
import com.galvirex.ui.LayersScreenView;
import com.galvirex.ui.TitleBarContainerView;
import com.galvirex.ui.ViewStack;
import com.galvirex.ui.webview.AGWebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launches MainActivity and reaches its screen as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected MainActivity activity;
    protected ViewStack viewStack;
    protected LayersScreenView layer;
    protected TitleBarContainerView screen;
    protected AGWebView webView;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        viewStack = (ViewStack) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        layer = (LayersScreenView) viewStack.getChildAt(0);
        screen = (TitleBarContainerView) layer.getTopContainer();
        webView = (AGWebView) screen.getWebView();
    }

    /** The bridge object that the page of the web view sees. */
    protected static WebViewBridge bridge(AGWebView webView) {
        return (WebViewBridge) shadowOf(webView).getJavascriptInterface(WebViewBridgeBase.FRESH_ANDROID_API_BRIDGE);
    }

    /** Sends a message as the page would, written with ' for ". */
    protected static void send(AGWebView webView, String message) {
        bridge(webView).send(message.replace('\'', '"'));
    }

    protected String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the view, as a frame of the screen would. */
    protected static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    protected File writeFile(String path, String content) throws IOException {
        File file = new File(activity.getFilesDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Adds a screen with a web view of its own above the top one, as the app stacks them. */
    protected TitleBarContainerView addScreen(AGWebView newWebView) {
        TitleBarContainerView container = new TitleBarContainerView(newWebView, activity);
        container.setViewStack(viewStack);
        layer.addContainer(container);
        container.presentWebView();
        idle(0);
        return container;
    }

    /** A web view that keeps every script it runs and every message it posts. */
    protected static class RecordingWebView extends AGWebView {
        final List<String> scripts = new ArrayList<String>();
        final List<String> messages = new ArrayList<String>();

        RecordingWebView(MainActivity activity) {
            super(activity);
        }

        @Override
        public void executeJavascript(String js) {
            scripts.add(js);
            super.executeJavascript(js);
        }

        @Override
        public void postMessage(String id, Object data) {
            messages.add(id);
            super.postMessage(id, data);
        }
    }
}
