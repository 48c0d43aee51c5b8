/*
 * A TextView subclass that adds only its own type; the constructor just passes the context on.
 */
package com.galvirex.ui;

import android.content.Context;
import android.widget.TextView;

public class TitleTextView extends TextView {

    public TitleTextView(Context context) {
        super(context);
    }
}
