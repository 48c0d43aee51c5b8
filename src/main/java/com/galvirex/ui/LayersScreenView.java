package com.galvirex.ui;

import android.content.Context;

import com.galvirex.utils.Async;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame of stacked screens, the top one last.
 */
public class LayersScreenView extends AGFrameLayout implements LayersScreenViewInterface {

    private final List<TitleBarContainerInterface> mContainers = new ArrayList<TitleBarContainerInterface>();

    public LayersScreenView(Context context) {
        super(context);
    }

    @Override
    public TitleBarContainerInterface getTopContainer() {
        return mContainers.isEmpty() ? null : mContainers.get(mContainers.size() - 1);
    }

    /**
     * A screen added above another shows its back button.
     */
    @Override
    public void addContainer(TitleBarContainerInterface container) {
        container.setLayersScreenView(this);
        if (!mContainers.isEmpty()) {
            container.getTitleBar().getBackButton().show();
        }
        mContainers.add(container);
        addView(container.asView());
    }

    /**
     * Removes the top screen and its static copy; the last screen stays.
     */
    @Override
    public void popTopContainer() {
        if (mContainers.size() > 1) {
            TitleBarContainerInterface top = mContainers.remove(mContainers.size() - 1);
            if (top.getStaticCopy() != null) {
                removeStaticCopy(top);
            }
            removeView(top.asView());
        }
    }

    /**
     * Puts the static copy just below the top screen, and animates the top screen in over it.
     */
    @Override
    public Async reuseTopContainerAndAnimateIn(TitleBarContainerInterface staticContainer) {
        TitleBarContainerInterface top = getTopContainer();
        addView(staticContainer.asView(), indexOfChild(top.asView()));
        return top.animate(top.getLayerOptions().getAnimationOptions());
    }

    @Override
    public void removeStaticCopy(TitleBarContainerInterface container) {
        removeView(container.getStaticCopy().asView());
        container.setStaticCopy(null);
    }
}
