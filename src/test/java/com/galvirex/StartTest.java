/*
 * Checks the state right after MainActivity launches, using the views that ScreenTestBase.launch
 * digs out of the content view. It asserts that one TitleBarContainerView wraps the web view with
 * a TitleBarView as its first child, presents it, and has it load the local start page with the
 * bridge registered. It then asserts that the Dispatcher singleton maps three API names to their
 * handler classes.
 */
package com.galvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvirex.android.application.AGAndroidApplication;
import com.galvirex.api.Dispatcher;
import com.galvirex.api.app.titlebar.SetNavigationBarButtonsApiHandler;
import com.galvirex.api.app.transitions.PerformTransitionPushApiHandler;
import com.galvirex.api.app.transitions.RemoveStaticContainerFromLayerApiHandler;
import com.galvirex.api.webview.WebViewBridge;
import com.galvirex.ui.titlebar.TitleBarView;

import org.junit.Test;

public class StartTest extends ScreenTestBase {

    @Test
    public void startShowsOneScreenLoadingTheStartPage() {
        assertSame(screen, webView.getTitleBarContainer());
        assertTrue(screen.getChildAt(0) instanceof TitleBarView);
        assertTrue(screen.isWebViewPresented());
        assertEquals("http://localhost/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(bridge(webView) instanceof WebViewBridge);

        // The ViewStack reached through the activity's content view must be the same object the
        // application keeps, so code going through either one acts on the same screens.
        AGAndroidApplication application = (AGAndroidApplication) activity.getApplication();
        assertSame(viewStack, application.getViewStack());
        Dispatcher dispatcher = Dispatcher.getInstance();
        assertTrue(dispatcher.getApiHandler("setNavigationBarButtons") instanceof SetNavigationBarButtonsApiHandler);
        assertTrue(dispatcher.getApiHandler("performTransitionPush") instanceof PerformTransitionPushApiHandler);
        assertTrue(dispatcher.getApiHandler("removeStaticContainerFromLayer") instanceof RemoveStaticContainerFromLayerApiHandler);
    }
}
