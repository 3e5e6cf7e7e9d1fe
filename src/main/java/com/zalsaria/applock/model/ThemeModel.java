package com.zalsaria.applock.model;

/**
 * A lock background: its image address, display name and thumbnail address; unset values are "".
 */
public class ThemeModel {
    String themeImg = "";
    String mThemeName = "";
    String mThemeThumbnail = "";

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public String getmThemeName() {
        return mThemeName;
    }

    public void setmThemeName(String mThemeName) {
        this.mThemeName = mThemeName;
    }

    public String getmThemeThumbnail() {
        return mThemeThumbnail;
    }

    public void setmThemeThumbnail(String mThemeThumbnail) {
        this.mThemeThumbnail = mThemeThumbnail;
    }
}
