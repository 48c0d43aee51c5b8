/*
 * Holds the text, the image path and the style class, id and CSS strings shared by the title bar
 * parameters and the item parameters. The copy constructor takes all five fields from another
 * instance, and since strings are immutable, the copy and the source can then be changed
 * independently.
 */
package com.galvirex.ui.titlebar;

public abstract class BaseTitleBarParameters {
    private String mText;
    private String mImagePath;
    private String mStyleClass;
    private String mStyleId;
    private String mStyleCSS;



    /**
     * other must not be null; its private fields are read directly, which is allowed because both
     * objects are of this class.
     */
    public BaseTitleBarParameters(BaseTitleBarParameters other){
        this.mText = other.mText;
        this.mImagePath = other.mImagePath;
        this.mStyleClass = other.mStyleClass;
        this.mStyleId = other.mStyleId;
        this.mStyleCSS = other.mStyleCSS;
    }

    public BaseTitleBarParameters(){}

    public String getText() {
        return mText;
    }

    public void setText(String text){
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setStyleClass(String styleClass) {
        mStyleClass = styleClass;
    }

    public String getStyleClass() {
        return mStyleClass;
    }

    public void setStyleId(String styleId) {
        mStyleId = styleId;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public void setStyleCSS(String styleCSS) {
        mStyleCSS = styleCSS;
    }

    public String getStyleCSS() {
        return mStyleCSS;
    }
}
