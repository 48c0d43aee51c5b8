/*
 * Tests screen transitions, the loading view and the back button by stepping the clock a frame at
 * a time and reading animator values midway. frames steps the clock in 16 ms ticks. answer builds
 * the call a bridge answer makes to onNative, and resolved turns an Async into a flag. enabled
 * makes 0.4 s linear options that are switched on. During an animation, the web view container
 * (the screen's second child) can hold a placeholder picture next to the web view or in its place.
 */
package com.galvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvirex.ui.AnimationOptions;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarContainerView;
import com.galvirex.ui.ViewStack;
import com.galvirex.ui.webview.AGWebView;
import com.galvirex.utils.Async;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenContainerTest extends ScreenTestBase {

    /**
     * Push with the title Details and the bar hidden, one right button Save, and a 0.4 s linear
     * slideFromBottom.
     */
    private static final String PUSH = "{'method':'performTransitionPush','parameters':{"
            + "'navigationBar':{'title':'Details','hidden':true,'buttons':{'right':[{'title':'Save','callback':'save'}]}},"
            + "'animation':{'transition':'slideFromBottom','duration':0.4,'curve':'linear'}},"
            + "'callbacks':{'success':'s1','failure':'f1'}}";

    private ViewGroup webViewContainer;

    @Before
    public void setUp() {
        // Frames then come only as the clock is advanced, so that animations can be seen midway.
        ShadowChoreographer.setPaused(true);
        bridge(webView).registerHandler("onNative");
        webViewContainer = (ViewGroup) screen.getChildAt(1);
    }

    /** Advances the clock a frame at a time. */
    private static void frames(long millis) {
        // Ticks of 16 ms, about one frame at 60 Hz. A request for 200 ms runs 13 ticks, which is
        // 208 ms.
        for (long time = 0; time < millis; time += 16) {
            idle(16);
        }
    }

    private static String answer(String callback, String parameters) {
        return "onNative({\"callback\":\"" + callback + "\",\"parameters\":" + parameters + "})";
    }

    private static AtomicBoolean resolved(Async async) {
        AtomicBoolean resolved = new AtomicBoolean();
        // onResolved runs at once when the Async has already resolved, so the flag is set even
        // when the end was synchronous.
        async.onResolved(() -> resolved.set(true));
        return resolved;
    }

    private static AnimationOptions enabled(String transition) {
        // Without setEnabled, options count as disabled and end at once; the last test relies on
        // this.
        AnimationOptions options = new AnimationOptions(transition, 0.4, AnimationOptions.LINEAR);
        options.setEnabled(true);
        return options;
    }

    @Test
    public void performTransitionPushAnimatesThePageInOverItsStaticCopy() {
        send(webView, PUSH);

        TitleBarContainerInterface copy = screen.getStaticCopy();
        // The push leaves a static copy directly below the screen in the layer, and the copy's
        // layer options carry slideFromRight.
        assertEquals(layer.indexOfChild(screen) - 1, layer.indexOfChild(copy.asView()));
        assertEquals(AnimationOptions.SLIDE_FROM_RIGHT, copy.getLayerOptions().getAnimationOptions().getAnimation());
        // The copy's first child is the title bar snapshot, which has a drawable because the bar
        // was visible when the copy was made.
        assertNotNull(((ImageView) ((ViewGroup) copy.asView()).getChildAt(0)).getDrawable());
        assertFalse(screen.getTitleBar().isVisible());
        assertEquals("Details", screen.getTitleBar().getTitle());
        assertEquals("Save", screen.getTitleBar().getRightButtons().get(0).getParameters().getText());
        AnimationOptions animation = screen.getLayerOptions().getAnimationOptions();
        assertEquals(AnimationOptions.SLIDE_FROM_BOTTOM, animation.getAnimation());
        assertEquals(0.4, animation.getDuration(), 0);
        assertEquals(AnimationOptions.LINEAR, animation.getCurve());
        // The transition flag is already set when send returns.
        assertTrue(viewStack.isTransitionInProgress());

        frames(200);
        // At 208 ms the web view is still below its place, and the page has had no answer yet.
        assertTrue(webView.getTranslationY() > 0);
        assertNull(lastJs());
        frames(250);
        // At 208 + 256 = 464 ms the 400 ms slide has ended, translationY is 0, and s1 answers.
        assertEquals(0f, webView.getTranslationY(), 0);
        assertEquals(answer("s1", "{}"), lastJs());
        // 352 more ms covers the 300 ms delay before the flag clears.
        frames(350);
        assertFalse(viewStack.isTransitionInProgress());
    }

    @Test
    public void performTransitionPushFailsBelowTheTopScreen() {
        // A second screen on top makes the original one no longer the top of its layer.
        addScreen(new AGWebView(activity));

        send(webView, PUSH);

        // The push fails with f1 and makes no static copy, and no transition flag is left set.
        assertEquals(answer("f1", "{\"message\":\"Cannot reuse webview, it is not at the top of the layer stack.\"}"), lastJs());
        assertNull(screen.getStaticCopy());
        frames(350);
        assertFalse(viewStack.isTransitionInProgress());
    }

    @Test
    public void removeStaticContainerFromLayerRemovesTheCopyOnce() {
        send(webView, PUSH);
        // Lets the push end before the copy is removed.
        frames(1000);
        View copy = screen.getStaticCopy().asView();
        String remove = "{'method':'removeStaticContainerFromLayer','parameters':{},'callbacks':{'success':'s2','failure':'f2'}}";

        send(webView, remove);
        assertEquals(answer("s2", "{}"), lastJs());
        // Removal takes the copy out of the layer and clears the screen's link to it, so a second
        // request fails with f2.
        assertEquals(-1, layer.indexOfChild(copy));
        assertNull(screen.getStaticCopy());

        send(webView, remove);
        assertEquals(answer("f2", "{\"message\":\"The current top container does not have a static copy.\"}"), lastJs());
    }

    @Test
    public void loadingViewCoversTheWebViewUntilHidden() {
        // The web view is detached first; hiding the loading view later puts it back as the
        // container's first child.
        ViewStack.removeFromParent(webView);
        screen.presentLoading();
        assertTrue(screen.isLoadingBeingPresented());

        Async hidden = screen.hideLoading(500);
        frames(400);
        // hideLoading(500) waits 500 ms before the web view comes back: at 400 ms it is still out.
        assertTrue(screen.isLoadingBeingPresented());
        assertFalse(screen.isWebViewPresented());
        frames(150);
        // At 400 + 160 = 560 ms the web view is back while the loading view still shows.
        assertTrue(screen.isWebViewPresented());
        assertSame(webView, webViewContainer.getChildAt(0));
        frames(400);
        // By 960 ms the loading view has gone, only the web view remains, and the Async has
        // resolved.
        assertFalse(screen.isLoadingBeingPresented());
        assertTrue(resolved(hidden).get());
        assertEquals(1, webViewContainer.getChildCount());

        // A faded presentLoading adds the loading view above the web view and fades it in over 0.4
        // s.
        AtomicBoolean shown = resolved(screen.presentLoading(enabled(AnimationOptions.FADE)));
        View loading = webViewContainer.getChildAt(1);
        frames(200);
        // At 208 ms alpha is partway and the Async has not resolved; at 464 ms alpha is 1 and it
        // has.
        assertTrue(loading.getAlpha() > 0 && loading.getAlpha() < 1);
        assertFalse(shown.get());
        frames(250);
        assertTrue(shown.get());
        assertEquals(1f, loading.getAlpha(), 0);
    }

    @Test
    public void backButtonPopsTheTopScreenButNeverTheLast() {
        TitleBarContainerView second = addScreen(new AGWebView(activity));
        TitleBarButtonInterface back = second.getTitleBar().getBackButton();
        // Only a screen with another screen below it shows its back button.
        assertTrue(back.isVisible());
        assertFalse(screen.getTitleBar().getBackButton().isVisible());

        // Clicking back takes the top screen out of the layer.
        back.asView().performClick();
        assertSame(screen, layer.getTopContainer());
        assertEquals(-1, layer.indexOfChild(second));

        // On the last screen, back changes nothing: the screen stays at index 0.
        screen.getTitleBar().getBackButton().asView().performClick();
        assertSame(screen, layer.getTopContainer());
        assertEquals(0, layer.indexOfChild(screen));
    }

    @Test
    public void slidesMoveTheOldPictureAndTheWebViewAtOnce() {
        AtomicBoolean done = resolved(screen.animate(enabled(AnimationOptions.SLIDE_FROM_RIGHT)));
        // A slide puts a placeholder picture at child 0 and the web view above it at child 1.
        ImageView placeHolder = (ImageView) webViewContainer.getChildAt(0);
        assertSame(webView, webViewContainer.getChildAt(1));

        frames(200);
        // At 208 ms the web view is between the right edge and its place, while the picture slides
        // out to negative x with the reverse transition, slideFromLeft.
        assertTrue(webView.getTranslationX() > 0 && webView.getTranslationX() < layer.getWidth());
        assertTrue(placeHolder.getTranslationX() < 0);
        frames(250);
        // At 464 ms both slides have ended, the Async has resolved, and the picture is gone.
        assertTrue(done.get());
        assertEquals(0f, webView.getTranslationX(), 0);
        assertEquals(1, webViewContainer.getChildCount());
    }

    @Test
    public void otherAnimationsRunOutThenInEachForHalfTheDuration() {
        AtomicBoolean faded = resolved(screen.animate(enabled(AnimationOptions.FADE)));
        // A fade swaps the two instead of overlapping them: at first only the picture is in the
        // container, fading out over half the duration, 0.2 s.
        View placeHolder = webViewContainer.getChildAt(0);
        assertEquals(1, webViewContainer.getChildCount());
        frames(100);
        assertTrue(placeHolder.getAlpha() < 1);
        frames(150);
        // At 112 + 160 = 272 ms the web view has taken the picture's place and is fading in over
        // the other 0.2 s.
        assertSame(webView, webViewContainer.getChildAt(0));
        assertEquals(1, webViewContainer.getChildCount());
        assertTrue(webView.getAlpha() < 1);
        assertFalse(faded.get());
        frames(200);
        // At 480 ms the fade-in has ended and the Async resolves.
        assertTrue(faded.get());
        assertEquals(1f, webView.getAlpha(), 0);

        // Without a reverse animation the old picture stays under the web view until it is in.
        AtomicBoolean zoomed = resolved(screen.animate(enabled("zoom")));
        // "zoom" animates alpha and has no reverse. The web view comes in over the picture within
        // half the duration: not resolved at 112 ms, resolved by 272 ms, and then the picture is
        // removed.
        assertEquals(2, webViewContainer.getChildCount());
        frames(100);
        assertFalse(zoomed.get());
        assertEquals(2, webViewContainer.getChildCount());
        frames(150);
        assertTrue(zoomed.get());
        assertEquals(1, webViewContainer.getChildCount());

        // Options left disabled resolve at once and leave no picture behind.
        AtomicBoolean disabled = resolved(screen.animate(new AnimationOptions("zoom", 0.4, AnimationOptions.LINEAR)));
        assertTrue(disabled.get());
        assertEquals(1, webViewContainer.getChildCount());
    }
}
