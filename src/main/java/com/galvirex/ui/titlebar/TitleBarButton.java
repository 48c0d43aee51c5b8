/*
 * A title bar button whose default main view is a centered, single-line text label that ends in an
 * ellipsis when too long. How it is laid out depends on the main view's type: an image gets a
 * fixed width and is centered, while anything else stretches with weight 1. The base init() builds
 * the default label and places it, and the one-argument setMainView lays the button out again at
 * once.
 */
package com.galvirex.ui.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarButton extends TitleBarButtonBase {

    private TextView mTextView;
    /**
     * Width in dip given to an image main view, converted to pixels through pixelsFromDIP.
     */
    private static final int MAX_IMAGE_WIDTH = 36;

    public TitleBarButton(Context context) {
        super(context);

        init();
    }

    @Override
    protected void createDefaultViews() {
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSingleLine(true);

        setMainView(mTextView, false);
    }

    @Override
    protected void addItemsToLayout() {
        removeAllViews();

        if (mMainView instanceof ImageView) {
            // An image gets the fixed width with weight 0, and the button centers its children so
            // the image sits in the middle of its slot.
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(mUIUtils.pixelsFromDIP(MAX_IMAGE_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT, 0);
            mainParams.gravity = Gravity.CENTER;
            addView(mMainView, mainParams);
            setGravity(Gravity.CENTER);
        } else {
            // Weight 1 lets a non-image main view take the spare width inside this button.
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(mMainView, mainParams);
        }
    }

    @Override
    public void setText(String text) {
        getParameters().setText(text);

        mTextView.setText(text);
    }

    public void setMainView(View v) {
        setMainView(v, true);
    }
    public void setMainView(View mainView, boolean layout) {
        mMainView = mainView;

        if (layout) {
            addItemsToLayout();
        }
    }

}
