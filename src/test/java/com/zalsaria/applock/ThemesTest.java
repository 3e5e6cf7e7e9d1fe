/*
 * Exercises theme download and selection against a local HttpServer on a loopback port that
 * answers requests with a fixed short byte body. Setup grants storage write permission, saves PIN
 * "1234" and starts the main activity. Tests use that activity as the adapters' context or drive
 * it through its menu. Downloads finish on other threads, so tests poll with TestSupport.waitFor
 * until the "BG" preference is set or the dialogs have closed. The tests expect downloaded images
 * under the external storage ".AppLock/theme" folder, under the URL's last path segment.
 */
package com.zalsaria.applock;

import static com.zalsaria.applock.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sun.net.httpserver.HttpServer;
import com.zalsaria.applock.adapter.ThemesPatternListAdapter;
import com.zalsaria.applock.adapter.ThemesPatternListAdapterNew;
import com.zalsaria.applock.fragment.SettingFragment;
import com.zalsaria.applock.model.ThemeModel;
import com.zalsaria.applock.support.SupportedClass;
import com.zalsaria.applock.themes.DownloadThemeFragment;
import com.zalsaria.applock.themes.ThemeFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Every served request returns these bytes. Comparing the file length with it shows the whole
     * body reached disk.
     */
    static final byte[] IMAGE = "a lock background".getBytes();
    Application application;
    HttpServer server;
    MainDrawerActivity1 main;

    @Before
    public void serveThemesAndStart() throws Exception {
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 lets the system choose a free port, which themes() reads back. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context catches every path that no longer context claims. It sends a 200 with
        // the exact body length, and closing the stream ends the exchange.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.start();
        // The stored PIN is the code the preview screen later accepts.
        SupportedClass.saveString("1234", "pin_lock");
        main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
    }

    @After
    public void stopServer() {
        // A zero delay stops the server at once, so each test's server is gone before the next
        // starts.
        server.stop(0);
    }

    /**
     * Two themes: index 0 "default" with no image, and index 1 "Background 1" whose image and
     * thumbnail both point to /theme/sea.jpg here. Tests pass position 1 to pick the downloadable
     * one.
     */
    ArrayList<ThemeModel> themes() {
        ThemeModel none = new ThemeModel();
        none.setmThemeName("default");
        ThemeModel sea = new ThemeModel();
        sea.setmThemeName("Background 1");
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/theme/sea.jpg";
        sea.setThemeImg(address);
        sea.setmThemeThumbnail(address);
        return new ArrayList<>(Arrays.asList(none, sea));
    }

    static File themeFile() {
        return new File(Environment.getExternalStorageDirectory() + "/.AppLock/theme/sea.jpg");
    }

    @Test
    public void aThemeDownloadedFromTheMainScreenIsAppliedAndPreviewed() throws Exception {
        // Through the main-screen adapter, choosing position 1 is expected to download sea.jpg and
        // save its path as "BG". It also saves the theme name and sets "is_theme_changed", then
        // opens ThemeViewActivity, which accepts the PIN.
        ThemesPatternListAdapter adapter = new ThemesPatternListAdapter(main, themes(), new ProgressDialog(main), new ProgressDialog(main));
        adapter.changeThemeOperation(1);
        TestSupport.waitFor(() -> !SupportedClass.getString("BG").isEmpty());
        assertEquals(themeFile().getAbsolutePath(), new File(SupportedClass.getString("BG")).getAbsolutePath());
        assertEquals(IMAGE.length, themeFile().length());
        assertEquals("Background 1", SupportedClass.getString("themeName"));
        assertTrue(SupportedClass.getBoolean("is_theme_changed"));
        Activity preview = Robolectric.buildActivity(ThemeViewActivity.class,
                TestSupport.nextStarted(main, ThemeViewActivity.class)).setup().get();
        TestSupport.tapKeys(preview, "1234");
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aThemeDownloadedInThemeActivityJoinsTheDownloadedListWithoutPreview() throws Exception {
        // Through ThemeActivity's adapter, the same download is expected to add the theme to the
        // "downloadThemes" list. The loop drains every activity started from the application and
        // fails if any is the preview.
        Activity themeActivity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Dialog dialog = SupportedClass.getDialog(R.layout.dialog_download_theme, themeActivity);
        ThemesPatternListAdapterNew adapter = new ThemesPatternListAdapterNew(themeActivity, themes(), dialog,
                (DonutProgress) dialog.findViewById(R.id.donut_progress), (ShimmerTextView) dialog.findViewById(R.id.cancelDialog));
        adapter.changeThemeOperation(1);
        TestSupport.waitFor(() -> !SupportedClass.getString("BG").isEmpty());
        assertTrue(themeFile().exists());
        assertEquals("Background 1", SupportedClass.getString("themeName"));
        assertEquals("Background 1", SupportedClass.getArraylistDownloadTheme("downloadThemes").get(0).getmThemeName());
        Intent started;
        while ((started = shadowOf(application).getNextStartedActivity()) != null) {
            assertFalse(started.getComponent().getClassName().equals(ThemeViewActivity.class.getName()));
        }
    }

    @Test
    public void aFailedDownloadIsTriedOnceItsDialogClosesAndTheUserIsTold() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // This longer context wins over "/" for /missing/ paths. It counts each request and
        // answers 404 with no body.
        server.createContext("/missing/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        ArrayList<ThemeModel> themes = themes();
        // Only the image URL is rewritten, so the thumbnail still resolves.
        themes.get(1).setThemeImg(themes.get(1).getThemeImg().replace("/theme/", "/missing/"));
        ProgressDialog progress = new ProgressDialog(main);
        new ThemesPatternListAdapter(main, themes, progress, new ProgressDialog(main)).changeThemeOperation(1);
        Activity themeActivity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Dialog dialog = SupportedClass.getDialog(R.layout.dialog_download_theme, themeActivity);
        new ThemesPatternListAdapterNew(themeActivity, themes, dialog, (DonutProgress) dialog.findViewById(R.id.donut_progress),
                (ShimmerTextView) dialog.findViewById(R.id.cancelDialog)).changeThemeOperation(1);
        // Both adapters try the missing image. After both dialogs close, the count is sampled, and
        // 300 ms later it must not have grown: no requests continue past the dialogs. A failure
        // toast shows and "BG" stays "".
        TestSupport.waitFor(() -> !progress.isShowing() && !dialog.isShowing());
        int requests = asked.get();
        Thread.sleep(300);
        assertEquals(requests, asked.get());
        assertEquals(application.getString(R.string.txt_theme_download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("", SupportedClass.getString("BG"));
    }

    /**
     * Idling first lets the grid redraw after an apply before the status text of the child at that
     * position is read.
     */
    static String shownStatus(GridView grid, int position) {
        ShadowLooper.idleMainLooper();
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void aThemeOnDiskAppliesAtOnceAndDefaultClearsIt() throws Exception {
        // A file named lock_1.jpg already on disk is what the second grid entry is expected to
        // use. Tapping it applies that path at once and marks the entry current.
        File lock1 = new File(Environment.getExternalStorageDirectory() + "/.AppLock/theme/lock_1.jpg");
        lock1.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(lock1)) {
            out.write(IMAGE);
        }
        // Menu item 2 opens the screen holding the "list_themes" grid.
        shadowOf(main).clickMenuItem(2);
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) main.findViewById(R.id.list_themes);
        tap(grid.getChildAt(1).findViewById(R.id.main_layout));
        assertEquals(lock1.getAbsolutePath(), SupportedClass.getString("BG"));
        assertEquals("Background 1", SupportedClass.getString("themeName"));
        assertEquals(application.getString(R.string.txt_current), shownStatus(grid, 1));

        // Tapping the default entry clears the theme name and the changed flag, and the two status
        // labels swap.
        tap(grid.getChildAt(0).findViewById(R.id.main_layout));
        assertEquals("", SupportedClass.getString("themeName"));
        assertFalse(SupportedClass.getBoolean("is_theme_changed"));
        assertEquals(application.getString(R.string.txt_current), shownStatus(grid, 0));
        assertEquals(application.getString(R.string.txt_apply), shownStatus(grid, 1));

        // With no active network, tapping entry 2, which has no file, must show the internet error
        // toast. The lock screen then still shows the built-in background, since default was the
        // last applied.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(grid.getChildAt(2).findViewById(R.id.main_layout));
        assertEquals(application.getString(R.string.txt_internet_error), ShadowToast.getTextOfLatestToast());
        ImageView background = (ImageView) Robolectric.buildActivity(SimpleLockActivity.class).setup().get()
                .findViewById(R.id.ic_background);
        assertEquals(R.drawable.ic_background, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void themeActivityShowsFourteenTitledPagesAndSwitchesBetweenThem() {
        // The tab strip holds 14 titled tabs. The first opens DownloadThemeFragment, and tapping
        // tab 2, "Sports", shows ThemeFragment2 with category "sports" and a 3-item grid.
        Activity themeActivity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) themeActivity.findViewById(R.id.theme_tabs);
        assertEquals(14, tabs.getChildCount());
        assertEquals("Downloaded", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Sports", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("Christmas", ((TextView) tabs.getChildAt(13)).getText().toString());
        assertTrue(shownPage(themeActivity) instanceof DownloadThemeFragment);
        tap(tabs.getChildAt(2));
        Fragment page = shownPage(themeActivity);
        assertTrue(page instanceof ThemeFragment2);
        assertEquals("sports", page.getArguments().getString("category"));
        assertEquals(3, ((GridView) page.getView().findViewById(R.id.list_themes)).getAdapter().getCount());
    }

    /**
     * Returns the first fragment not detached after idling, so pages switched away from are
     * skipped, or null if every page is detached.
     */
    static Fragment shownPage(Activity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (!fragment.isDetached()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void settingsOpenPhoneLockMenuActivityWithTheThemePages() {
        // Menu item 4 shows SettingFragment. Its change-background row opens
        // PhoneLockMenuActivity, which must carry the same 14 tabs.
        shadowOf(main).clickMenuItem(4);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof SettingFragment);
        tap(main.findViewById(R.id.relChangeLockBack));
        Activity menu = Robolectric.buildActivity(PhoneLockMenuActivity.class,
                TestSupport.nextStarted(main, PhoneLockMenuActivity.class)).setup().get();
        assertEquals(14, ((LinearLayout) menu.findViewById(R.id.theme_tabs)).getChildCount());
    }

    @Test
    public void aChosenLockTypeShowsOnTheLockPad() {
        // Menu item 3 shows the lock-type grid. getView with a null convert view builds a fresh
        // row, so clicking inside it does not depend on the grid having laid out children.
        shadowOf(main).clickMenuItem(3);
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) main.findViewById(R.id.list_lock_types);
        View star = grid.getAdapter().getView(3, null, grid);
        tap(star.findViewById(R.id.relativelayout));
        // Position 3 is stored as "STAR_PIN". Fresh rows then show the checkmark only on that
        // entry, not on entry 0.
        assertEquals("STAR_PIN", SupportedClass.getString("lockType"));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.ic_checkmark).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ic_checkmark).getVisibility());

        // A star pad hides txt_latter2 and gives pad_5 the star key background. A heart pad shows
        // txt_latter2, but empty.
        Activity lock = Robolectric.buildActivity(SimpleLockActivity.class).setup().get();
        assertEquals(View.GONE, lock.findViewById(R.id.txt_latter2).getVisibility());
        assertEquals(R.drawable.key_star_selector,
                shadowOf(lock.findViewById(R.id.pad_5).getBackground()).getCreatedFromResId());

        SupportedClass.saveString("HEART_PIN", "lockType");
        lock = Robolectric.buildActivity(SimpleLockActivity.class).setup().get();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.txt_latter2).getVisibility());
        assertEquals("", ((TextView) lock.findViewById(R.id.txt_latter2)).getText().toString());
    }
}
