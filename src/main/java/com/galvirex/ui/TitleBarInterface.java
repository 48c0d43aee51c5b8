/*
 * Declares the operations of a title bar: its title text or image, its left, right and back
 * buttons, visibility changes with an animated flag, and its parameters object. It also supplies
 * an ImageView snapshot, which TitleBarContainerView uses to build static copies, and a
 * back-button click listener, which that container wires to popping the top layer.
 */
package com.galvirex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvirex.ui.titlebar.TitleBarParameters;

import java.util.List;

/**
 * Used to manage the contents of a Title Bar
 */
public interface TitleBarInterface extends HasView {

    public String getTitle();

    public void setTitle(String title);

    public List<TitleBarButtonInterface> getLeftButtons();

    public List<TitleBarButtonInterface> getRightButtons();

    public void setLeftButtons(List<TitleBarButtonInterface> buttons);

    public void setRightButtons(List<TitleBarButtonInterface> buttons);

    public TitleBarButtonInterface getBackButton();

    public void setBackButton(TitleBarButtonInterface button);

    public boolean isVisible();

    public void show(boolean animated);

    public void hide(boolean animated);

    public TitleBarParameters getParameters();

    public void setParameters(TitleBarParameters parameters);

    public void updateItemsInLayout();

    void setBackButtonClickListener(View.OnClickListener onClickListener);

    public ImageView createSnapShot();

    public void setImageTitle(ImageView titleImage, String titleImagePath);

    public TextView getTitleTextView();
}
