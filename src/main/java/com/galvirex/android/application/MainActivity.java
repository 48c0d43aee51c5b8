package com.galvirex.android.application;

import android.app.Activity;
import android.os.Bundle;

import com.galvirex.api.app.layer.OpenLayerApiHandler;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.ui.LayersScreenView;
import com.galvirex.ui.TitleBarContainerView;
import com.galvirex.ui.ViewStack;
import com.galvirex.ui.webview.AGWebView;

/**
 * The start: one layer with one screen, whose web view shows the app's start page.
 */
public class MainActivity extends Activity implements AGContextAwareInterface {

    public static final String START_URL = "http://localhost/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewStack viewStack = new ViewStack(this);
        ((AGAndroidApplication) getApplication()).setViewStack(viewStack);

        LayersScreenView layersScreenView = new LayersScreenView(this);
        AGWebView webView = new AGWebView(this);
        TitleBarContainerView titleBarContainer = new TitleBarContainerView(webView, this);
        titleBarContainer.setViewStack(viewStack);
        // The first layer opens with the defaults: the title bar hid itself while it was built.
        OpenLayerApiHandler.setupDefaultLayerOptions(titleBarContainer.getLayerOptions());
        layersScreenView.addContainer(titleBarContainer);
        titleBarContainer.presentWebView();

        viewStack.addView(layersScreenView);
        setContentView(viewStack);

        webView.loadUrl(START_URL);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }
}
