/*
 * A title bar button made of a back arrow icon followed by a single-line text label that ends in
 * an ellipsis when too long. The constructor sets the element prefix and the back-button flag on
 * the parameters before the base class's init() creates and places the default views, so both are
 * in place by the time layout runs. The one-argument setters for the icon and the main view
 * rebuild the layout at once, while the two-argument forms called with false only store the view.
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

import com.galvirex.R;

public class BackButton extends TitleBarButtonBase {

    private static final String BACK = "back";
    private View mBackIconView;
    private TextView mTextView;

    public BackButton(Context context) {
        super(context);

        setElementPrefix(BACK);
        getParameters().setIsBackButton(true);

        init();
    }

    @Override
    protected void createDefaultViews() {
        // Both setters here are passed false, so nothing is laid out yet; the base init() calls
        // addItemsToLayout once after this method returns.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.back_icon);
        setBackIcon(imageView, false);

        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSingleLine(true);
        mTextView.setText(R.string.back_button_text);

        setMainView(mTextView, false);
    }

    @Override
    protected void addItemsToLayout() {
        // removeAllViews() also drops the padding spacers, which init() places around the items
        // after this. Any later relayout leaves them out.
        removeAllViews();

        // WRAP_CONTENT with weight 0 keeps the icon and the main view at their natural widths,
        // with the icon placed first.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(mBackIconView, iconParams);

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(mMainView, mainParams);
    }

    @Override
    public void setText(String text) {
        // The text goes into the parameters as well as onto mTextView, so
        // getParameters().getText() matches what the label shows.
        getParameters().setText(text);

        mTextView.setText(text);
    }

    public void setMainView(View mainView) {
        setMainView(mainView, true);
    }

    public void setMainView(View mainView, boolean layout) {
        mMainView = mainView;

        if (layout) {
            addItemsToLayout();
        }
    }

    public void setBackIcon(View backIconView) {
        setBackIcon(backIconView, true);
    }

    public View getBackIcon() {
        return mBackIconView;
    }

    public void setBackIcon(View backIconView, boolean layout) {
        mBackIconView = backIconView;

        if (layout) {
            addItemsToLayout();
        }
    }

    public TextView getTextView() {
        return mTextView;
    }
}
