/*
 * Base class for title bar buttons: a horizontal layout whose subclasses supply the default views
 * and decide how they are placed. Subclasses call init() at the end of their constructors; it lays
 * out the items, adds a spacer mMargin dip wide at each end, tags the view with the button style
 * class and sets a 60 dip minimum width. The click listener is kept in three places: a field used
 * by click(), the view's own listener and the parameters object.
 */
package com.galvirex.ui.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.utils.UIUtils;

public abstract class TitleBarButtonBase extends AGLinearLayout implements TitleBarButtonInterface {

    private static final String BUTTON_CSS_CLASS = "button";
    protected View mMainView;
    /**
     * Replaced whole by setParameters; subclass constructors such as BackButton's write into this
     * default instance before init() runs.
     */
    protected TitleBarItemParameters mParameters = new TitleBarItemParameters();
    /**
     * Spacer width in dip, converted to pixels in addPadding(int).
     */
    protected int mMargin = 5;
    private View.OnClickListener mOnClickListener;
    private String mElementPrefix;
    protected UIUtils mUIUtils;

    public TitleBarButtonBase(Context context) {
        super(context, null);
        mUIUtils = new UIUtils(context);
    }

    @Override
    public TitleBarItemParameters getParameters() { return mParameters; }
    public void setParameters(TitleBarItemParameters parameters) { mParameters = parameters; }

    @Override
    public View asView() {
        return this;
    }

    protected void init() {
        setupLayout();

        createDefaultViews();

        // addItemsToLayout clears the layout, so the leading spacer goes in after it, at index 0.
        addItemsToLayout();
        // Index 0 puts the first spacer before the items. The second uses getChildCount(), which
        // now includes that spacer, so with one item the count is 2 and the spacer lands at index
        // 2, after the item.
        addPadding(0);
        addPadding(getChildCount());

        AGStyler.setStyleClass(this, BUTTON_CSS_CLASS);

        setMinimumWidth(mUIUtils.pixelsFromDIP(60));
    }

    protected void addPadding(int index) {
        View v = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mUIUtils.pixelsFromDIP(mMargin), ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(v, index, params);
    }

    protected abstract void createDefaultViews();

    protected abstract void addItemsToLayout();

    /**
     * Calls the stored listener directly with this view, skipping the view's touch handling, and
     * does nothing when no listener has been set.
     */
    @Override
    public void click() {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        super.setOnClickListener(onClickListener);
        mParameters.setOnClickListener(onClickListener);
    }

    private void setupLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the button's space in the layout, so the other title bar items do not
        // shift when it is hidden.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public View getMainView() {
        return mMainView;
    }
    @Override
    public String getElementPrefix() { return mElementPrefix; }
    @Override
    public void setElementPrefix(String prefix) { mElementPrefix = prefix; }
}
