package com.zalsaria.applock.model;

/**
 * A lock background: its image address, display name and thumbnail address. Unset values are "",
 * except the image: without one it is "none", a name that no theme file is saved under (files take
 * the last part of their address), so an entry without an image has no file on disk.
 */
public class ThemeModel {
    /**
     * getArraylistDownloadTheme overwrites this with the stored string. That string is "" when the
     * field is absent, not "none".
     */
    String themeImg = "none";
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
