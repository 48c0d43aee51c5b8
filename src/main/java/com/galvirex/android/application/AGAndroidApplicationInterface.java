/*
 * Gives API handlers the application and its current view stack.
 */
package com.galvirex.android.application;

import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.ui.ViewStackInterface;

public interface AGAndroidApplicationInterface {

    SteroidsApplicationInterface getSteroidsApplication();

    ViewStackInterface getViewStack();
}
