/*
 * Checks SupportedClass preference helpers, BaseActivity's pin-style drawable lookup, and
 * AppContainer's comparators. Preferences start empty in each test, so reads return their
 * defaults. Lists saved under a key come back equal when read with the same key, and model objects
 * keep every field set here.
 */
package com.zalsaria.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalsaria.applock.model.AppContainer;
import com.zalsaria.applock.model.ThemeModel;
import com.zalsaria.applock.support.SupportedClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SupportClassesTest {

    @Test
    public void unsetPreferencesReadTheirDefaults() {
        // Unset strings read as "" and unset flags as false. IS_PIN_LOCK is the one setting that
        // reads true until something stores a value.
        assertEquals("", SupportedClass.getString("pin_lock"));
        assertEquals("", SupportedClass.getLastAppName());
        assertFalse(SupportedClass.getBoolean(SupportedClass.IS_NOTI_ENABLE));
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE));
        assertTrue(SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK));
        // A stored false overrides that true default.
        SupportedClass.setSettingsInfo(SupportedClass.IS_PIN_LOCK, false);
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK));
        // Calling isEmpty proves each list getter returns an empty list, not null, for a key never
        // saved.
        assertTrue(SupportedClass.getArraylistSavedApps("savedList").isEmpty());
        assertTrue(SupportedClass.getArraylistAppsList("allapplist").isEmpty());
        assertTrue(SupportedClass.getArraylistDownloadTheme("downloadThemes").isEmpty());
    }

    @Test
    public void listsComeBackAsSaved() {
        ArrayList<String> saved = new ArrayList<>(Arrays.asList("com.a", "com.b"));
        SupportedClass.saveArraylistSavedApps(saved, "savedList");
        // The list returns in the same order. findIndexIntoList gives a position like indexOf:
        // "com.b" is at 1, and an absent name gives -1.
        assertEquals(saved, SupportedClass.getArraylistSavedApps("savedList"));
        assertEquals(1, SupportedClass.findIndexIntoList(saved, "com.b"));
        assertEquals(-1, SupportedClass.findIndexIntoList(saved, "com.c"));

        AppContainer app = new AppContainer();
        app.setName("Mail");
        app.setPackageName("com.mail");
        app.setStatus(true);
        SupportedClass.saveArrayAppsList(new ArrayList<>(Collections.singletonList(app)), "allapplist");
        // The object read back is rebuilt from storage, so the check compares name, package and
        // status field by field.
        AppContainer read = SupportedClass.getArraylistAppsList("allapplist").get(0);
        assertEquals("Mail", read.getName());
        assertEquals("com.mail", read.getPackageName());
        assertTrue(read.getStatus());

        ThemeModel theme = new ThemeModel();
        // These loopback URLs are only stored as strings; nothing is fetched.
        theme.setThemeImg("http://127.0.0.1/a.jpg");
        theme.setmThemeName("Background 1");
        theme.setmThemeThumbnail("http://127.0.0.1/t.jpg");
        SupportedClass.saveArrayDownLoadTheme(new ArrayList<>(Collections.singletonList(theme)), "downloadThemes");
        ThemeModel readTheme = SupportedClass.getArraylistDownloadTheme("downloadThemes").get(0);
        assertEquals("http://127.0.0.1/a.jpg", readTheme.getThemeImg());
        assertEquals("Background 1", readTheme.getmThemeName());
        assertEquals("http://127.0.0.1/t.jpg", readTheme.getmThemeThumbnail());
    }

    @Test
    public void eachPinStyleHasItsOwnKeyDrawable() {
        // create() is enough for the lookup. "ROUND_PIN" and an unknown type both give 0, meaning
        // no special key drawable.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
        assertEquals(0, activity.getResourceForLockTypePin("ROUND_PIN"));
        assertEquals(0, activity.getResourceForLockTypePin("UNKNOWN"));
        HashSet<Integer> drawables = new HashSet<>();
        for (String type : new String[]{"RECT_PIN", "HEART_PIN", "STAR_PIN"}) {
            assertNotEquals(0, activity.getResourceForLockTypePin(type));
            drawables.add(activity.getResourceForLockTypePin(type));
        }
        // The three other styles each give a non-zero id, and a set size of 3 proves the ids are
        // all different.
        assertEquals(3, drawables.size());
    }

    @Test
    public void appsSortByNameIgnoringCaseAndLockedFirst() {
        ArrayList<AppContainer> apps = new ArrayList<>();
        // Only "gamma" is locked. The name sort gives Alpha, beta, gamma.
        for (String name : new String[]{"beta", "Alpha", "gamma"}) {
            AppContainer app = new AppContainer();
            app.setName(name);
            app.setStatus(name.equals("gamma"));
            apps.add(app);
        }
        Collections.sort(apps, AppContainer.mAscendingSortName);
        assertEquals("Alpha", apps.get(0).getName());
        assertEquals("beta", apps.get(1).getName());
        // The status sort moves gamma first. Collections.sort is stable, so Alpha and beta keep
        // their name order behind it.
        Collections.sort(apps, AppContainer.mAscendingSortStatus);
        assertEquals("gamma", apps.get(0).getName());
        assertEquals("Alpha", apps.get(1).getName());
    }
}
