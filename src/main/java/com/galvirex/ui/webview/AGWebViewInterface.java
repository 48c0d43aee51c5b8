/*
 * Declares what a screen needs from its web view: run JavaScript, give the view to place, draw a
 * snapshot, and link back to its container.
 */
package com.galvirex.ui.webview;

import android.view.View;
import android.widget.ImageView;

import com.galvirex.ui.HasView;
import com.galvirex.ui.TitleBarContainerInterface;

public interface AGWebViewInterface extends HasView {

    void executeJavascript(String js);

    /** The view that the screen's container holds. */
    View getWrapper();

    ImageView createSnapShot();

    TitleBarContainerInterface getTitleBarContainer();

    void setTitleBarContainer(TitleBarContainerInterface titleBarContainer);
}
