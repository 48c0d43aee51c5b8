/*
 * Tests how bridge messages reach the title bar and how the bar lays out, using ScreenTestBase's
 * activity, screen and web view. Messages are sent as JSON written with single quotes. Each answer
 * is read back through lastJs as the JavaScript call that names the success or failure callback.
 * setUp copies back_icon.png into the app's files as img/icon.png, so that image paths find a
 * file. The bar is read by child index: row 0 holds the left items, row 1 the right items, and
 * child 2 a title image.
 */
package com.galvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvirex.api.webview.WebViewBridge;
import com.galvirex.ui.titlebar.BackButton;
import com.galvirex.ui.titlebar.TitleBarButton;
import com.galvirex.ui.titlebar.TitleBarView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class BridgeTitleBarTest extends ScreenTestBase {

    /**
     * Sets the title Inbox, a red left text button named Menu, and a right image button with a
     * style class, a style id and a green background. The callbacks are s1 and f1.
     */
    private static final String BUTTONS = "{'method':'setNavigationBarButtons','parameters':{'title':'Inbox','buttons':{"
            + "'left':[{'title':'Menu','styleCSS':'color: #ff0000','callback':'menu'}],"
            + "'right':[{'imagePath':'img/icon.png','styleClass':'action','styleId':'compose','styleCSS':'color: #ffffff; background-color: #00ff00','callback':'compose'}]}},"
            + "'callbacks':{'success':'s1','failure':'f1'}}";

    private TitleBarView bar;

    @Before
    public void setUp() throws Exception {
        bar = (TitleBarView) screen.getTitleBar();
        // The image must exist here for image buttons and the title image to get a drawable.
        File icon = new File(activity.getFilesDir(), "application/img/icon.png");
        icon.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/back_icon.png"), icon.toPath());
        // "onNative" is the page function through which the bridge answers in these tests.
        bridge(webView).registerHandler("onNative");
    }

    /**
     * Row 0 holds the left items and row 1 the right items.
     */
    private LinearLayout row(int index) {
        return (LinearLayout) bar.getChildAt(index);
    }

    @Test
    public void bridgeDispatchesByMethodAndCallsEachHandlerOnce() {
        // page.scripts records each script evaluated on this view.
        RecordingWebView page = new RecordingWebView(activity);
        WebViewBridge bridge = bridge(page);
        bridge.registerHandler("first");
        // Registering "first" twice must still give only one call to it.
        bridge.registerHandler("first");
        bridge.registerHandler("second");

        // An unknown method answers the failure callback f1 with a message, once through each
        // distinct handler, in the order they were registered.
        send(page, "{'method':'noSuchMethod','parameters':{},'callbacks':{'success':'s1','failure':'f1'}}");

        String answer = "({\"callback\":\"f1\",\"parameters\":{\"message\":\"Unknown method: noSuchMethod\"}})";
        assertEquals(Arrays.asList("first" + answer, "second" + answer), page.scripts);
    }

    @Test
    public void setNavigationBarButtonsShowsTitleAndButtonsThatCallThePage() {
        send(webView, BUTTONS);
        // The success answer comes straight away, with empty parameters.
        assertEquals("onNative({\"callback\":\"s1\",\"parameters\":{}})", lastJs());

        draw(screen);
        assertEquals("Inbox", bar.getTitle());
        assertSame(bar, bar.getTitleTextView().getParent());
        assertEquals(1, row(0).getChildCount());
        TitleBarButton menu = (TitleBarButton) row(0).getChildAt(0);
        assertEquals("Menu", ((TextView) menu.getMainView()).getText().toString());
        // The styleCSS color #ff0000 becomes the opaque ARGB text color 0xffff0000.
        assertEquals(0xffff0000, ((TextView) menu.getMainView()).getCurrentTextColor());

        TitleBarButton compose = (TitleBarButton) row(1).getChildAt(0);
        // An imagePath button shows an ImageView whose drawable was read from the copied icon.
        assertNotNull(((ImageView) compose.getMainView()).getDrawable());
        assertEquals("action", compose.getTag(R.id.style_class));
        assertEquals("compose", compose.getTag(R.id.style_id));
        // background-color gives a ColorDrawable background, here opaque green.
        assertEquals(0xff00ff00, ((ColorDrawable) compose.getBackground()).getColor());

        // Each click answers the page with that button's own callback name.
        menu.performClick();
        assertEquals("onNative({\"callback\":\"menu\",\"parameters\":{}})", lastJs());
        compose.performClick();
        assertEquals("onNative({\"callback\":\"compose\",\"parameters\":{}})", lastJs());
    }

    @Test
    public void setNavigationBarButtonsRules() {
        send(webView, BUTTONS);
        // A button with neither title nor imagePath fails with f2, and the earlier buttons stay in
        // place.
        send(webView, "{'method':'setNavigationBarButtons','parameters':{'buttons':{'right':[{'styleClass':'x','callback':'c'}]}},'callbacks':{'success':'s2','failure':'f2'}}");
        assertEquals("onNative({\"callback\":\"f2\",\"parameters\":{\"message\":\"A navigation bar button needs a title or an imagePath.\"}})", lastJs());
        assertEquals("img/icon.png", bar.getRightButtons().get(0).getParameters().getImagePath());

        // titleImagePath alone succeeds and puts an image at child 2 in place of the text title,
        // whose view is then detached.
        send(webView, "{'method':'setNavigationBarButtons','parameters':{'titleImagePath':'img/icon.png'},'callbacks':{'success':'s3','failure':'f3'}}");
        assertEquals("onNative({\"callback\":\"s3\",\"parameters\":{}})", lastJs());
        draw(screen);
        ImageView titleImage = (ImageView) bar.getChildAt(2);
        assertNotNull(titleImage.getDrawable());
        assertNull(bar.getTitleTextView().getParent());
    }

    @Test
    public void titleBarRules() {
        send(webView, BUTTONS);
        draw(screen);
        bar.setTitle("Outbox");
        draw(screen);
        // After setTitle and another draw, the title text view is still a child of the bar.
        assertSame(bar, bar.getTitleTextView().getParent());

        BackButton back = (BackButton) bar.getBackButton();
        // The back button's default label is Back, and it shows an icon.
        assertEquals("Back", back.getTextView().getText().toString());
        assertNotNull(((ImageView) back.getBackIcon()).getDrawable());
        back.show();
        bar.updateItemsInLayout();
        // Once shown, the back button comes first in row 0, ahead of the left buttons.
        assertSame(back, row(0).getChildAt(0));
        TitleBarButton menu = (TitleBarButton) row(0).getChildAt(1);
        // Prefixes name each item's group: back, left or right.
        assertEquals(Arrays.asList("back", "left", "right"), Arrays.asList(back.getElementPrefix(), menu.getElementPrefix(), bar.getRightButtons().get(0).getElementPrefix()));
        menu.hide();
        bar.updateItemsInLayout();
        // A hidden button is left out of its row at the next layout.
        assertEquals(1, row(0).getChildCount());

        // hide(true) also sets the layer option hidesNavigationBar and leaves a LayoutTransition
        // on the screen; a hidden bar's snapshot has no drawable.
        bar.hide(true);
        assertFalse(bar.isVisible());
        assertTrue(screen.getLayerOptions().getHidesNavigationBar());
        assertNotNull(screen.getLayoutTransition());
        assertNull(bar.createSnapShot().getDrawable());

        // show(false) clears hidesNavigationBar and removes the LayoutTransition.
        bar.show(false);
        assertTrue(bar.isVisible());
        assertFalse(screen.getLayerOptions().getHidesNavigationBar());
        assertNull(screen.getLayoutTransition());
        // A visible bar's snapshot is exactly as wide as the bar, and that width is above zero.
        assertEquals(bar.getWidth(), ((BitmapDrawable) bar.createSnapShot().getDrawable()).getBitmap().getWidth());
        assertTrue(bar.getWidth() > 0);

        // No container, as once the weakly held one is collected.
        TitleBarView orphan = new TitleBarView(activity, null);
        // hide must still work with no container, changing only the visibility.
        orphan.hide(false);
        assertFalse(orphan.isVisible());
    }
}
