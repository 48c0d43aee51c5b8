/*
 * Stores a view's style class and id as tags under fixed resource keys. It also parses a CSS
 * declaration string and applies only the two color properties it knows.
 */
package com.galvirex.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvirex.R;

/**
 * Keeps style classes and ids on views, and applies the CSS declarations color and
 * background-color.
 */
public class AGStyler {

    public static void setStyleClass(View view, String styleClass) {
        view.setTag(R.id.style_class, styleClass);
    }

    public static void setStyleId(View view, String styleId) {
        view.setTag(R.id.style_id, styleId);
    }

    /**
     * @param css declarations such as "color: #ffffff; background-color: red"
     */
    public static void setStyle(View view, String css) {
        for (String declaration : css.split(";")) {
            // The limit of 2 keeps any later colons in the value; a piece without a colon, such as
            // the empty one after a trailing ";", is skipped.
            String[] nameAndValue = declaration.split(":", 2);
            if (nameAndValue.length < 2) {
                continue;
            }
            String name = nameAndValue[0].trim();
            // Names are compared case-sensitively after trimming, so "Color" is ignored.
            if (name.equals("background-color")) {
                // Color.parseColor throws IllegalArgumentException for a value it cannot read,
                // e.g. an rgb() form.
                view.setBackgroundColor(Color.parseColor(nameAndValue[1].trim()));
            } else if (name.equals("color")) {
                setTextColor(view, Color.parseColor(nameAndValue[1].trim()));
            }
        }
    }

    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only direct children are colored: a TextView inside a nested group keeps its color.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    ((TextView) group.getChildAt(i)).setTextColor(color);
                }
            }
        }
    }
}
