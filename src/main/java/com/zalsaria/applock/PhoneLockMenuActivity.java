package com.zalsaria.applock;

/**
 * Settings' "change lock background": the lock backgrounds are the themes, so this is ThemeActivity.
 */
public class PhoneLockMenuActivity extends ThemeActivity {
}
