/*
 * Drives AppListingFragment inside MainDrawerActivity1 under Robolectric and checks, through the
 * fragment's own fields, how it locks apps, filters by search, handles the rating banner and
 * reacts to packages being added or removed. Each test starts from showAppList, which installs
 * three launchable apps, stores a PIN, builds the activity and waits for the fragment's adapter,
 * which may not exist right after setup. Locked apps are read back from the list stored under
 * savedList. Two tests hold AsyncTask work on a PausedExecutorService to check behaviour before
 * and after the load runs.
 */
package com.zalsaria.applock.fragment;

import static com.zalsaria.applock.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.SearchView;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.SimpleLockActivity;
import com.zalsaria.applock.TestSupport;
import com.zalsaria.applock.support.SupportedClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListingFragmentTest {
    /**
     * Kept so tests can drive the activity's lifecycle (pause, stop, resume) after setup.
     */
    ActivityController<MainDrawerActivity1> controller;
    MainDrawerActivity1 main;
    AppListingFragment fragment;

    @Before
    public void showAppList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.installLaunchableApp("com.example.mail", "Mail");
        TestSupport.installLaunchableApp("com.example.maps", "Maps");
        TestSupport.installLaunchableApp("com.example.notes", "Notes");
        // The lock-screen test types this stored PIN to unlock.
        SupportedClass.saveString("1234", "pin_lock");
        controller = Robolectric.buildActivity(MainDrawerActivity1.class).setup();
        main = controller.get();
        fragment = (AppListingFragment) main.getFragmentManager().findFragmentById(R.id.container);
        // Tests use the adapter directly, so they must wait until it is set.
        TestSupport.waitFor(() -> fragment.appListAdapter != null);
    }

    /**
     * A set makes the checks ignore stored order and any repeats.
     */
    HashSet<String> saved() {
        return new HashSet<>(SupportedClass.getArraylistSavedApps("savedList"));
    }

    /**
     * Passing null asks the adapter for a fresh row, and the tap must land on that row's
     * layout_row view.
     */
    View row(int position) {
        return fragment.appListAdapter.getView(position, null, fragment.mAppList).findViewById(R.id.layout_row);
    }

    @Test
    public void togglingARowLocksAndUnlocksThatApp() {
        // Only the three installed apps are rows. The expected set shows that row 0 is Mail, and a
        // second tap on it unlocks it again.
        assertEquals(3, fragment.appListAdapter.getCount());
        tap(row(0));
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail")), saved());
        tap(row(0));
        assertTrue(saved().isEmpty());
    }

    @Test
    public void lockAllThenUnlockAllAfterReopeningTheList() throws Exception {
        // Locking all covers the installed apps plus the Play Store and Settings packages, and it
        // also sets the Bluetooth and Wi-Fi lock flags.
        tap(fragment.iv_all_apps);
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.maps", "com.example.notes",
                "com.android.vending", "com.android.settings")), saved());
        assertTrue(SupportedClass.getBoolean(SupportedClass.isBluetoothLocked));
        assertTrue(SupportedClass.getBoolean(SupportedClass.isWiFILocked));
        // Menu item 1 reopens the list and puts a new fragment in the container, so the field is
        // looked up again and its adapter awaited.
        shadowOf(main).clickMenuItem(1);
        ShadowLooper.idleMainLooper();
        fragment = (AppListingFragment) main.getFragmentManager().findFragmentById(R.id.container);
        TestSupport.waitFor(() -> fragment.appListAdapter != null);
        // On the new fragment the same toggle unlocks everything and clears the Wi-Fi flag.
        tap(fragment.iv_all_apps);
        assertTrue(saved().isEmpty());
        assertFalse(SupportedClass.getBoolean(SupportedClass.isWiFILocked));
    }

    @Test
    public void theAllAppsToggleWorksBeforeTheListHasLoaded() throws Exception {
        // The two header packages start locked, so the toggle's effect before loading shows up as
        // an emptied set.
        SupportedClass.saveArraylistSavedApps(new ArrayList<>(Arrays.asList("com.android.vending", "com.android.settings")), "savedList");
        // AsyncTask background work queues on this executor until runAll, so the list stays
        // unloaded through the taps below.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
        fragment = (AppListingFragment) main.getFragmentManager().findFragmentById(R.id.container);
        SearchView search = TestSupport.find(main.getWindow().getDecorView(), SearchView.class);
        // Setting and clearing a query before any row has loaded must not fail.
        search.setQuery("m", false);
        search.setQuery("", false);
        tap(fragment.iv_all_apps);
        assertTrue(saved().isEmpty());
        // The queued load runs, then the main looper delivers its result, after which all three
        // apps are listed.
        held.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals(3, fragment.appListAdapter.getCount());
    }

    @Test
    public void goodRatingOpensTheStoreElseItsWebPage() {
        // With activity checks on, starting an intent that nothing resolves fails. Only the https
        // browser registered below can take the fragment's intent, and no store app is installed,
        // so the recorded launch is the web page on play.google.com.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // addIntentFilterForActivity declares a checked exception, which is rethrown here as a
        // test failure.
        try {
            packageManager.addIntentFilterForActivity(browser, web);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        tap(fragment.mGoodRateNow);
        assertEquals("play.google.com", TestSupport.nextStartedAction(main).getData().getHost());
        // A good rating also hides the rating banner.
        assertEquals(View.GONE, fragment.mLayoutRateNow.getVisibility());
    }

    @Test
    public void playStoreAndSettingsRowsLockThosePackages() {
        // Each header button toggles only its own package: the second tap on the Play Store button
        // removes only that package.
        tap(fragment.iv_play_store_lock);
        tap(fragment.iv_setting_lock);
        assertEquals(new HashSet<>(Arrays.asList("com.android.vending", "com.android.settings")), saved());
        tap(fragment.iv_play_store_lock);
        assertEquals(new HashSet<>(Arrays.asList("com.android.settings")), saved());
    }

    @Test
    public void searchShowsMatchingAppsAndHidesTheHeaderRows() {
        // Runs work posted during setup before the search field is found and used.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        SearchView search = TestSupport.find(main.getWindow().getDecorView(), SearchView.class);
        // "ma" matches Mail and Maps but not Notes, so matching ignores case. While a query is
        // set, both header views are hidden.
        search.setQuery("ma", false);
        assertEquals(2, fragment.appListAdapter.getCount());
        assertEquals(View.GONE, fragment.mainHeader.getVisibility());
        assertEquals(View.GONE, fragment.mAllAppListview.getVisibility());
        // Clearing the query brings back all three rows and the main header.
        search.setQuery("", false);
        assertEquals(3, fragment.appListAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.mainHeader.getVisibility());
    }

    /**
     * Collects the names in the adapter's full list, in its order; the package test compares them
     * with an alphabetical list.
     */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (com.zalsaria.applock.model.AppContainer app : fragment.appListAdapter.getAllAppsList()) {
            names.add(app.getName());
        }
        return names;
    }

    /**
     * Sends the broadcast with a package: data URI, then idles the main looper so receivers have
     * run before it returns.
     */
    static void announce(String action, String packageName) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appsInstalledLaterJoinTheListAndRemovedOnesLeaveIt() throws Exception {
        // The activity goes to the background first, so these changes arrive while the list is not
        // showing.
        controller.pause().stop();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.installLaunchableApp("com.example.bank", "Bank");
        announce(Intent.ACTION_PACKAGE_ADDED, "com.example.bank");
        // Before the new-app setting is turned on, an added app raises no notification.
        assertEquals(0, shadowOf(notifications).size());

        SupportedClass.setSettingsInfo(SupportedClass.IS_NOTIFY_NEW_APP_LOCK, true);
        TestSupport.installLaunchableApp("com.example.chat", "Chat");
        announce(Intent.ACTION_PACKAGE_ADDED, "com.example.chat");
        // A duplicate announcement for Chat must not add a second notification or a second list
        // entry.
        announce(Intent.ACTION_PACKAGE_ADDED, "com.example.chat");
        // The package is removed from the package manager before the broadcast, so the app is
        // really gone when the list reloads.
        shadowOf(main.getPackageManager()).removePackage("com.example.mail");
        announce(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");
        assertEquals(1, shadowOf(notifications).size());
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(notice.extras.getString(Notification.EXTRA_TEXT).contains("Chat"));
        // Tapping the notice opens MainDrawerActivity1.
        assertEquals(MainDrawerActivity1.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        controller.start().resume();
        // Once resumed, the list holds Bank and Chat, lacks Mail and is sorted by name.
        TestSupport.waitFor(() -> names().equals(Arrays.asList("Bank", "Chat", "Maps", "Notes")));
    }

    @Test
    public void aLoadCutShortByTheLockScreenRunsAgainAfterUnlocking() throws Exception {
        // Holding background work lets the first load run only after the activity has been paused.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        controller = Robolectric.buildActivity(MainDrawerActivity1.class).setup().pause();
        main = controller.get();
        fragment = (AppListingFragment) main.getFragmentManager().findFragmentById(R.id.container);
        held.runAll();
        ShadowLooper.idleMainLooper();
        // The lock screen is built from the intent the paused main activity started, then unlocked
        // with the PIN stored in setup.
        TestSupport.tapKeys(Robolectric.buildActivity(SimpleLockActivity.class,
                TestSupport.nextStarted(main, SimpleLockActivity.class)).setup().get(), "1234");
        controller.resume();
        // After resuming, the load runs again and fills all three rows, and no dialog raised in
        // the meantime may still be showing.
        held.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals(3, fragment.appListAdapter.getCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
