/*
 * Declares a title bar button: it gives its parameters and view, takes a text and a click
 * listener, can be clicked in code, hidden or shown, and carries an element prefix.
 */
package com.galvirex.ui;

import android.view.View;

import com.galvirex.ui.titlebar.TitleBarItemParameters;

/**
 * A button of the title bar.
 */
public interface TitleBarButtonInterface extends HasView {

    TitleBarItemParameters getParameters();

    void setText(String text);

    void click();

    void setOnClickListener(View.OnClickListener onClickListener);

    boolean isVisible();

    void hide();

    void show();

    String getElementPrefix();

    void setElementPrefix(String prefix);
}
