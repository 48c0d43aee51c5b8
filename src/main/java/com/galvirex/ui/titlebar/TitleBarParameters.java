/*
 * Parameters for a whole title bar: the base text, image and style fields, plus separate lists of
 * item parameters for the left and right buttons.
 */
package com.galvirex.ui.titlebar;

import java.util.ArrayList;
import java.util.List;

public class TitleBarParameters extends BaseTitleBarParameters {
    private List<TitleBarItemParameters> mLeftButtons;
    private List<TitleBarItemParameters> mRightButtons;

    /**
     * Each non-empty list is copied into a new ArrayList, so adding to or removing from the copy's
     * lists leaves the source untouched, while the item objects inside are shared. A null or empty
     * source list leaves the copy's list null.
     */
    public TitleBarParameters(TitleBarParameters other){
        super(other);

        if(other.getLeftButtons() != null && other.getLeftButtons().size() > 0){
            this.mLeftButtons = new ArrayList<TitleBarItemParameters>();
            this.mLeftButtons.addAll(other.getLeftButtons());
        }

        if(other.getRightButtons() != null && other.getRightButtons().size() > 0){
            this.mRightButtons = new ArrayList<TitleBarItemParameters>();
            this.mRightButtons.addAll(other.getRightButtons());
        }
    }

    public TitleBarParameters(){}


    public void setLeftButtons(List<TitleBarItemParameters> buttons) {
        mLeftButtons = buttons;
    }

    public List<TitleBarItemParameters> getLeftButtons() {
        return mLeftButtons;
    }

    public void setRightButtons(List<TitleBarItemParameters> buttons) {
        mRightButtons = buttons;
    }

    public List<TitleBarItemParameters> getRightButtons() {
        return mRightButtons;
    }
}
