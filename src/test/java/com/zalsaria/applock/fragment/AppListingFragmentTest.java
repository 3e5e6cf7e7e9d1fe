package com.zalsaria.applock.fragment;

import static com.zalsaria.applock.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.SearchView;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.TestSupport;
import com.zalsaria.applock.support.SupportedClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppListingFragmentTest {
    MainDrawerActivity1 main;
    AppListingFragment fragment;

    @Before
    public void showAppList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.installLaunchableApp("com.example.mail", "Mail");
        TestSupport.installLaunchableApp("com.example.maps", "Maps");
        TestSupport.installLaunchableApp("com.example.notes", "Notes");
        SupportedClass.saveString("1234", "pin_lock");
        main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
        fragment = (AppListingFragment) main.getFragmentManager().findFragmentById(R.id.container);
        TestSupport.waitFor(() -> fragment.appListAdapter != null);
    }

    HashSet<String> saved() {
        return new HashSet<>(SupportedClass.getArraylistSavedApps("savedList"));
    }

    View row(int position) {
        return fragment.appListAdapter.getView(position, null, fragment.mAppList).findViewById(R.id.layout_row);
    }

    @Test
    public void togglingARowLocksAndUnlocksThatApp() {
        assertEquals(3, fragment.appListAdapter.getCount());
        tap(row(0));
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail")), saved());
        tap(row(0));
        assertTrue(saved().isEmpty());
    }

    @Test
    public void lockAllThenUnlockAll() {
        tap(fragment.iv_all_apps);
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.maps", "com.example.notes",
                "com.android.vending", "com.android.settings")), saved());
        assertTrue(SupportedClass.getBoolean(SupportedClass.isBluetoothLocked));
        assertTrue(SupportedClass.getBoolean(SupportedClass.isWiFILocked));
        tap(fragment.iv_all_apps);
        assertTrue(saved().isEmpty());
        assertFalse(SupportedClass.getBoolean(SupportedClass.isWiFILocked));
    }

    @Test
    public void playStoreAndSettingsRowsLockThosePackages() {
        tap(fragment.iv_play_store_lock);
        tap(fragment.iv_setting_lock);
        assertEquals(new HashSet<>(Arrays.asList("com.android.vending", "com.android.settings")), saved());
        tap(fragment.iv_play_store_lock);
        assertEquals(new HashSet<>(Arrays.asList("com.android.settings")), saved());
    }

    @Test
    public void searchShowsMatchingAppsAndHidesTheHeaderRows() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        SearchView search = TestSupport.find(main.getWindow().getDecorView(), SearchView.class);
        search.setQuery("ma", false);
        assertEquals(2, fragment.appListAdapter.getCount());
        assertEquals(View.GONE, fragment.mainHeader.getVisibility());
        assertEquals(View.GONE, fragment.mAllAppListview.getVisibility());
        search.setQuery("", false);
        assertEquals(3, fragment.appListAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.mainHeader.getVisibility());
    }
}
