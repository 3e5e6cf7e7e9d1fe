/*
 * Shared constants for the app lock code: integer counts, default image locations, string keys and
 * human-readable screen labels. Everything is a public static final field, so other classes read
 * them without creating an instance.
 */
package com.zalsaria.applock.support;

public class Constants {
    /**
     * These are compile-time int constants, so Java copies their values into the classes that use
     * them; after changing one, recompile those classes or they keep the old number.
     */
    public static final int COUNT_AD_SHOW = 3;
    public final static int COUNT_AD_DOWNLOAD_THEME = 2;
    public final static int COUNT_AD_LOCK_NEW_APP = 4;
    /**
     * Remote default background images, one for the pattern lock style and one for the PIN lock
     * style; the values are plain strings and nothing here checks that they are reachable.
     */
    public final static String DEFAULT_PATTERN_LOCK_IMAGE = "https://cdn.example/LockHDBG/ic_background.jpg";
    public final static String DEFAULT_PIN_LOCK_IMAGE = "https://cdn.example/default_pin_style.jpg";
    public static final String PRIVATE_VAULT = "PrivateVault";
    public final static String IS_PHONE_LOCK_APPLIED = "is_phone_lock_applied";
    public final static String IS_FIRST_TIME = "is_first_time";
    public final static String IS_PHONE_LOCK_CANCEL_BY_CALL = "is_phone_lock_canceled_by_call";
    public final static String THEME_BG = "themeImg";
    public final static String THEME_ZIP = "themeZip";
    public final static String THEME_PIN_VIEW = "themePinView";
    /**
     * The stored text is spelled differently from the constant's name, so anything matching on
     * this key must use the constant or the exact text.
     */
    public final static String THEME_STROKE = "themeStrock";
    public final static String THEME_NAME = "themeName";
    public final static String THEME_VIEW_COUNT = "themeViewCount";
    public final static String IS_GLOW = "isGlow";
    public final static String PASSED_THEME = "themePassed";
    /**
     * DownloadThemeFragment passes this key to SupportedClass.getArraylistDownloadTheme to get
     * back the list of downloaded themes.
     */
    public final static String DOWNLOAD_THEMES = "downloadThemes";
    public final static String MAIN_BG = "BG";
    public final static String IPHONE_LOCK = "iPhoneLock";
    public static final String LOCK_TYPE_TYPE = "lockType";
    public final static String CURRENT_RUNNING_ACTIVITY_NAME = "currentRunningActivity";
    public final static String APP_PACKAGE_NAME = "app_package_name_pass";
    public final static String OPEN_SECRET_SNAP_COUNT = "secretSnapFullScreenCount";
    public final static String IS_RECOVER_MODE_ENABLE = "isRecoverModeEnabled";
    public final static String OPEN_SECRET_SNAP_PAGE_COUNT = "secretSnapPageOpenCount";

    /**
     * From here on the values are readable labels with spaces and capitals, one per screen, unlike
     * the camel-case or underscore keys above.
     */
    public static final String MAIN_MENU_SCREEN = "Main Menu Listing";
    public static final String SETTING_SCREEN = "Settings";
    public static final String ALL_APPS_LISTING = "All Applications Listing";
    public static final String LOCK_TYPES = "Lock Types";
    public static final String CHANGE_PASSWORD_LOCK_SCREEN = "Change Password Lock";
    public static final String RECOVERY_EMAIL_SCREEN = "Recovery Email Set Page";
    public static final String SECRET_SNAP_SHOW_SCREEN = "All Secret Snap Screen";
    public static final String SECRET_SNAP_VIEW_SCREEN = "View Secret Snap Screen";
    public static final String RECOVER_PASSCODE_SCREEN = "Recover Password Page";
    public static final String SETUP_PINCODE_SCREEN = "First Lock Page";
    public static final String CHANGE_PHONE_LOCK_BG = "Lock Screen Background Change";
    public static final String MORE_APPS = "Show More Apps";
    public static final String SHARE_APP_SCREEN = "Share App Page";
    public static final String THEME_SCREEN = "Change Backgrounds";
    public static final String CHANGE_LOCK_STYLE_SCREEN = "Change Lock Style";
}
