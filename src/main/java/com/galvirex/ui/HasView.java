/*
 * Lets a component hand over the Android view that displays it.
 */
package com.galvirex.ui;

import android.view.View;

public interface HasView {

    View asView();
}
