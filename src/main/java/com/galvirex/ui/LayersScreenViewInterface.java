package com.galvirex.ui;

import com.galvirex.utils.Async;

/**
 * A layer: a stack of screens, of which the top one shows.
 */
public interface LayersScreenViewInterface {

    TitleBarContainerInterface getTopContainer();

    void addContainer(TitleBarContainerInterface container);

    void popTopContainer();

    Async reuseTopContainerAndAnimateIn(TitleBarContainerInterface staticContainer);

    void removeStaticCopy(TitleBarContainerInterface container);
}
