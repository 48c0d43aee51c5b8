/*
 * Shows a navigation title bar: a frame holding a left row of buttons, a right row of buttons and
 * a centered title, which is either text or an image. Setters change the button lists, title or
 * image, store the change in a TitleBarParameters object, and then mark the layout dirty and
 * invalidate. The rows and title are only rebuilt on the next onDraw, through updateItemsInLayout.
 * setParameters works the other way, rebuilding the title, image and buttons from a parameters
 * object. show and hide change visibility and the container's hides-navigation-bar option, with an
 * optional layout transition on the container's view.
 */
package com.galvirex.ui.titlebar;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvirex.ui.AGFrameLayout;
import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;
import com.galvirex.ui.TitleTextView;
import com.galvirex.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TitleBarView extends AGFrameLayout implements TitleBarInterface {

    /**
     * Style class given to each image that becomes a button's main view in
     * applyParameters(TitleBarButton).
     */
    private static final String BUTTON_IMAGE_CSS_ID = "buttonImage";

    /**
     * Element prefix for left buttons, set only on buttons that have none yet.
     */
    private static final String LEFT = "left";

    /**
     * Element prefix for right buttons; every right button is overwritten with it on each render.
     */
    private static final String RIGHT = "right";

    /**
     * Row button height in dip, converted to pixels each time a row is rendered.
     */
    private static final float BUTTON_HEIGHT = 34f;

    /**
     * Passed straight to setMargins, so it acts as 8 raw pixels, not dip.
     */
    private static final int PADDING = 8;

    /**
     * Weak, so the bar does not keep its container reachable; every read through getLayerContainer
     * can return null.
     */
    private WeakReference<TitleBarContainerInterface> mTitleBarContainerWeakReference;

    /**
     * Ordered as rendered, left to right; position 0 holds the back button after setBackButton.
     * Hidden entries stay in the list and are filtered out at render time.
     */
    private List<TitleBarButtonInterface> mLeftButtons = new ArrayList<TitleBarButtonInterface>();

    private List<TitleBarButtonInterface> mRightButtons = new ArrayList<TitleBarButtonInterface>();

    private LinearLayout mLeftItems;
    private LinearLayout mRightItems;

    private TitleTextView mTitle;
    private ImageView mImageTitle;
    /**
     * Bar height in dip; setupLayout converts it to pixels.
     */
    private int mHeight = 44;
    private UIUtils mUIUtils;
    private BackButton mBackButton;

    private OnClickListener mBackButtonTap;
    private TitleBarParameters mParameters = new TitleBarParameters();


    /**
     * Set by layoutsNeedsUpdate and cleared in onDraw, so several setter calls before one frame
     * lead to a single rebuild.
     */
    private boolean mLayoutsNeedsUpdate;

    public TitleBarView(Context context, TitleBarContainerInterface titleBarContainer) {
        super(context);

        this.mUIUtils = new UIUtils(context);

        this.mTitleBarContainerWeakReference = new WeakReference<>(titleBarContainer);

        // The rows are rebuilt in onDraw, which a FrameLayout without background never gets.
        setWillNotDraw(false);

        setupLayout();
        createDefaultViews();

        layoutsNeedsUpdate();
    }

    /**
     * postInvalidate rather than invalidate, so this may be called off the UI thread.
     */
    private void layoutsNeedsUpdate() {
        mLayoutsNeedsUpdate = true;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLayoutsNeedsUpdate) {
            // Run heavy layout operations lazily on the next draw
            mLayoutsNeedsUpdate = false;
            updateItemsInLayout();
        }
        super.onDraw(canvas);
    }

    @Override
    public void setBackButton(TitleBarButtonInterface button) {
        // Arguments that are not a BackButton are ignored. The previous back button is removed
        // from the left list and the new one is put first; if setLeftButtons replaced the list,
        // the remove finds nothing.
        if (button instanceof BackButton) {
            mLeftButtons.remove(mBackButton);
            mBackButton = (BackButton) button;
            mLeftButtons.add(0, mBackButton);
            setupBackButtonClickListener();
            layoutsNeedsUpdate();
        }
    }

    @Override
    public void setBackButtonClickListener(OnClickListener onClickListener) {
        this.mBackButtonTap = onClickListener;
    }

    /**
     * The wrapper reads mBackButtonTap at click time, so setBackButtonClickListener works whether
     * it is called before or after the back button is replaced.
     */
    private void setupBackButtonClickListener() {
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackButtonTap != null) {
                    mBackButtonTap.onClick(v);
                }
            }
        });
    }

    @Override
    public void updateItemsInLayout() {
        renderLeftButtons();

        renderRightButtons();

        renderTitle();
    }

    private void renderTitle() {
        removeTitleViews();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, PADDING, 0, PADDING);

        // An image title takes precedence over the text title when both are set.
        if (mImageTitle != null) {
            addView(mImageTitle, layoutParams);
            // Sets the position at once, before the next layout pass places the view.
            mImageTitle.setTop(0);
            mImageTitle.setLeft(0);
        } else {
            removeView(mTitle);
            addView(mTitle, layoutParams);
            mTitle.setTop(0);
            mTitle.setLeft(0);
        }
    }

    private void removeTitleViews() {
        if (mImageTitle != null) {
            removeView(mImageTitle);
        }

        if (mTitle != null) {
            removeView(mTitle);
        }
    }

    private void renderRightButtons() {
        mRightItems.removeAllViews();

        for (TitleBarButtonInterface button : getVisibleButtons(mRightButtons)) {
            button.setElementPrefix(RIGHT);
            // Buttons use a fixed pixel height, wrap their width and have no weight, so they pack
            // toward the row's gravity edge.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mUIUtils.pixelsFromDIP(BUTTON_HEIGHT), 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mRightItems.addView(button.asView(), layoutParams);
        }
    }

    private void renderLeftButtons() {
        mLeftItems.removeAllViews();

        for (TitleBarButtonInterface button : getVisibleButtons(mLeftButtons)) {
            // A button that already carries a prefix keeps it; only unprefixed buttons get LEFT.
            if (button.getElementPrefix() == null) {
                button.setElementPrefix(LEFT);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mUIUtils.pixelsFromDIP(BUTTON_HEIGHT), 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mLeftItems.addView(button.asView(), layoutParams);
        }
    }

    /**
     * Returns a new list in the same order, holding only VISIBLE buttons, so INVISIBLE and GONE
     * buttons take no space. Visibility is read only at rebuild time, so a later change to a
     * button's visibility shows up only after another updateItemsInLayout.
     */
    private List<TitleBarButtonInterface> getVisibleButtons(List<TitleBarButtonInterface> buttons) {
        if (buttons == null) {
            return null;
        }

        List<TitleBarButtonInterface> visibleButtons = new ArrayList<>();
        for (TitleBarButtonInterface button : buttons) {
            if (button.asView().getVisibility() == VISIBLE) {
                visibleButtons.add(button);
            }
        }
        return visibleButtons;
    }

    @Override
    public BackButton getBackButton() {
        return mBackButton;
    }

    @Override
    public TextView getTitleTextView() {
        return mTitle;
    }

    /**
     * Called from the constructor. The back button starts hidden, so it is filtered out of the
     * left row until shown. Both rows match the frame's size, and their gravity pushes the buttons
     * to opposite edges. The title is not added here; the first draw adds it.
     */
    protected void createDefaultViews() {
        mBackButton = new BackButton(getContext());
        mBackButton.hide();
        mLeftButtons.add(mBackButton);
        setupBackButtonClickListener();

        this.mTitle = new TitleTextView(getContext());
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(PADDING, 0, 0, 0);
        mLeftItems = new AGLinearLayout(getContext(), null);
        mLeftItems.setGravity(Gravity.LEFT);
        addView(mLeftItems, layoutParams);

        mRightItems = new AGLinearLayout(getContext(), null);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, PADDING, 0);
        mRightItems.setGravity(Gravity.RIGHT);
        addView(mRightItems, layoutParams);
    }

    private void setupLayout() {
        // Full width, with a height of mHeight dip converted to pixels.
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(mHeight));
        setLayoutParams(params);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void show(boolean animated) {
        // The container's layout transition animates the change only when animated, while the
        // container is still reachable. Its view must be an AGLinearLayout.
        enableAnimation(animated);

        setVisibility(VISIBLE);
        TitleBarContainerInterface titleBarContainerInterface = getLayerContainer();
        if (titleBarContainerInterface != null) {
            titleBarContainerInterface.getLayerOptions().setHidesNavigationBar(false);
        }
    }

    private void enableAnimation(boolean animate) {
        // The weak reference is read once, so it cannot clear between the check and the use.
        TitleBarContainerInterface titleBarContainerInterface = getLayerContainer();
        if (titleBarContainerInterface == null) {
            return;
        }
        // Throws ClassCastException if the container's view is not an AGLinearLayout.
        AGLinearLayout agLinearLayout = (AGLinearLayout) titleBarContainerInterface.asView();

        // Passing null removes any earlier transition, so non-animated visibility changes apply at
        // once.
        agLinearLayout.setLayoutTransition(animate ? new LayoutTransition() : null);
    }

    @Override
    public void hide(boolean animated) {

        enableAnimation(animated);

        // GONE, not INVISIBLE, so the container gives the bar's space to the content.
        setVisibility(GONE);
        TitleBarContainerInterface titleBarContainerInterface = getLayerContainer();
        if (titleBarContainerInterface != null) {
            titleBarContainerInterface.getLayerOptions().setHidesNavigationBar(true);
        }

    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public ImageView createSnapShot() {
        ImageView imageView;
        if (isVisible()) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);
            imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
        } else {
            imageView = new ImageView(getContext());
        }
        return imageView;
    }

    @Override
    public void setTitle(String title) {
        // The title views are detached here and re-added on the next updateItemsInLayout.
        removeTitleViews();
        mTitle.setText(title);
        mParameters.setText(title);
        layoutsNeedsUpdate();
    }

    @Override
    public String getTitle() {
        // Returns null only when there is no title view or text; a title set to "" comes back as
        // "".
        return (mTitle == null || mTitle.getText() == null) ? null : mTitle.getText().toString();
    }

    public TitleBarContainerInterface getLayerContainer() {
        return this.mTitleBarContainerWeakReference.get();
    }

    @Override
    public List<TitleBarButtonInterface> getLeftButtons() {
        return mLeftButtons;
    }

    @Override
    public List<TitleBarButtonInterface> getRightButtons() {
        return mRightButtons;
    }

    @Override
    public void setLeftButtons(List<TitleBarButtonInterface> leftButtons) {
        // Keeps the caller's list itself, so getLeftButtons and setBackButton work on that same
        // list. The back button appears only if the list contains it.
        this.mLeftButtons = leftButtons;
        layoutsNeedsUpdate();

        List<TitleBarItemParameters> parametersList = assembleItemsParameters(leftButtons);
        mParameters.setLeftButtons(parametersList);
    }

    /**
     * One parameters entry per button, hidden ones included; a null list throws at size().
     */
    private List<TitleBarItemParameters> assembleItemsParameters(List<TitleBarButtonInterface> buttons) {
        List<TitleBarItemParameters> parameters = new ArrayList<>(buttons.size());
        for (TitleBarButtonInterface button : buttons) {
            parameters.add(button.getParameters());
        }

        return parameters;
    }

    @Override
    public void setRightButtons(List<TitleBarButtonInterface> rightButtons) {
        this.mRightButtons = rightButtons;
        layoutsNeedsUpdate();
        List<TitleBarItemParameters> parametersList = assembleItemsParameters(rightButtons);
        mParameters.setRightButtons(parametersList);

    }

    @Override
    public void setImageTitle(ImageView imageView, String titleImagePath) {
        removeTitleViews();
        mImageTitle = imageView;
        layoutsNeedsUpdate();

        mParameters.setImagePath(titleImagePath);
    }

    @Override
    public TitleBarParameters getParameters() {
        return mParameters;
    }

    @Override
    public void setParameters(TitleBarParameters parameters) {
        // A null argument is stored as given and changes no views.
        this.mParameters = parameters;

        if (parameters != null) {
            applyParameters();
        }
    }

    /**
     * Applies the title text, then the image, then the left and right buttons. With no text,
     * setTitle("") also writes "" back into mParameters, so a null text becomes "". Null or empty
     * button lists leave the current buttons in place. setLeftButtons and setRightButtons then
     * rebuild the button lists in mParameters from each button's own parameters.
     */
    private void applyParameters() {
        if (mParameters.getText() != null) {
            setTitle(mParameters.getText());
        } else {
            setTitle("");
        }

        if (mParameters.getImagePath() != null) {
            ImageView imageView = loadImageView(mParameters.getImagePath());
            setImageTitle(imageView, mParameters.getImagePath());
        } else {
            // No image path: the image title is dropped, so renderTitle falls back to the text
            // title.
            removeView(mImageTitle);
            mImageTitle = null;
        }

        if (mParameters.getLeftButtons() != null && mParameters.getLeftButtons().size() > 0) {
            List<TitleBarButtonInterface> leftButtons = new ArrayList<>(mParameters.getLeftButtons().size());
            TitleBarButton titleBarButton;

            for (TitleBarItemParameters itemParameters : mParameters.getLeftButtons()) {
                // Back-button entries reuse the single existing mBackButton instead of building a
                // new button, keeping its click wiring.
                if (itemParameters.isBackButton()) {
                    mBackButton.setParameters(itemParameters);
                    leftButtons.add(mBackButton);
                } else {
                    titleBarButton = new TitleBarButton(getContext());
                    titleBarButton.setParameters(itemParameters);
                    applyParameters(titleBarButton);
                    leftButtons.add(titleBarButton);
                }
            }

            setLeftButtons(leftButtons);
        }

        if (mParameters.getRightButtons() != null && mParameters.getRightButtons().size() > 0) {
            List<TitleBarButtonInterface> rightButtons = new ArrayList<>(mParameters.getRightButtons().size());
            TitleBarButton titleBarButton;

            for (TitleBarItemParameters itemParameters : mParameters.getRightButtons()) {
                titleBarButton = new TitleBarButton(getContext());
                titleBarButton.setParameters(itemParameters);
                applyParameters(titleBarButton);
                rightButtons.add(titleBarButton);
            }


            setRightButtons(rightButtons);
        }

        layoutsNeedsUpdate();
    }

    /**
     * Returns null when the container is gone or has no view stack.
     */
    private ImageView loadImageView(String imagePath) {
        return (mTitleBarContainerWeakReference.get() == null || mTitleBarContainerWeakReference.get().getViewStack() == null) ?
                null :
                mTitleBarContainerWeakReference.get().getViewStack().loadImageView(imagePath);
    }

    private void applyParameters(TitleBarButton titleBarButton) {
        TitleBarItemParameters buttonParameters = titleBarButton.getParameters();

        // An image path wins over text; a button with both shows only the image.
        if (buttonParameters.getImagePath() != null) {
            ImageView imageView = loadImageView(buttonParameters.getImagePath());

            titleBarButton.setMainView(imageView);

            AGStyler.setStyleClass(imageView, BUTTON_IMAGE_CSS_ID);

        } else if (buttonParameters.getText() != null) {
            titleBarButton.setText(buttonParameters.getText());
        }

        if (buttonParameters.getOnClickListener() != null) {
            titleBarButton.setOnClickListener(buttonParameters.getOnClickListener());
        }

        // Blank or whitespace-only style values are skipped, so they never clear an existing
        // style.
        if (buttonParameters.getStyleClass() != null && buttonParameters.getStyleClass().trim().length() > 0) {
            AGStyler.setStyleClass(titleBarButton.asView(), buttonParameters.getStyleClass());
        }

        if (buttonParameters.getStyleId() != null && buttonParameters.getStyleId().trim().length() > 0) {
            AGStyler.setStyleId(titleBarButton.asView(), buttonParameters.getStyleId());
        }

        if (buttonParameters.getStyleCSS() != null && buttonParameters.getStyleCSS().trim().length() > 0) {
            AGStyler.setStyle(titleBarButton.asView(), buttonParameters.getStyleCSS());
        }
    }

}
