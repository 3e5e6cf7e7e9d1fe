/*
 * Runs the lock flow under Robolectric with the Bank app locked and the PIN set to 1234. The
 * monitoring service is expected to open SimpleLockActivity only for a saved package, and the lock
 * screen is expected to accept the right PIN, pattern or fingerprint. Wrong PINs are expected to
 * take snapshots when the secret eye setting is on. Email recovery is expected to replace the
 * code. Helpers fake foreground usage events, read started intents and walk through the recovery
 * screens, handing each activity result back by hand from screen to screen.
 */
package com.zalsaria.applock;

import static com.zalsaria.applock.TestSupport.tap;
import static com.zalsaria.applock.TestSupport.tapKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalsaria.applock.service.AppLaunchIdentifyService;
import com.zalsaria.applock.service.AppLaunchIdentifyService2;
import com.zalsaria.applock.support.SupportedClass;
import com.zalsaria.applock.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    static final String BANK = "com.example.bank";
    Application application;

    /**
     * Runs before each test. A second saved package is added so the saved list holds more than
     * just the Bank app.
     */
    @Before
    public void lockTheBankApp() {
        application = RuntimeEnvironment.getApplication();
        TestSupport.installLaunchableApp(BANK, "Bank");
        SupportedClass.saveArraylistSavedApps(new ArrayList<>(Arrays.asList("com.example.mail", BANK)), "savedList");
        SupportedClass.setSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE, true);
        SupportedClass.saveString("1234", "pin_lock");
    }

    /**
     * Passes the locked package in the same extra name that lockOpenedFor matches on, then builds
     * the activity through the create, start and resume steps.
     */
    Activity lockScreenFor(String packageName) {
        Intent intent = new Intent(application, SimpleLockActivity.class).putExtra("app_package_name_pass", packageName);
        return Robolectric.buildActivity(SimpleLockActivity.class, intent).setup().get();
    }

    int foregroundCount = 0;

    /**
     * Usage stats and a move-to-foreground event for that package, each newer than the last.
     */
    void bringToForeground(String packageName) {
        // Each call goes back 10 s and adds 1 s per earlier call: the first event is 10 s ago, the
        // second 9 s ago. The events stay ordered and in the past for the first ten calls, and
        // each usage window starts 500 ms before its event.
        long now = System.currentTimeMillis() - 10000 + 1000 * foregroundCount++;
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) application.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 500).setLastTimeStamp(now).setLastTimeUsed(now).build());
        usage.addEvent(packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Whether the lock screen was opened for that package since the last look.
     */
    boolean lockOpenedFor(String packageName) {
        Intent intent;
        boolean opened = false;
        // Drains every started intent, so a later call sees only activities started after this
        // one.
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            opened |= intent.getComponent().getClassName().equals(SimpleLockActivity.class.getName())
                    && packageName.equals(intent.getStringExtra("app_package_name_pass"));
        }
        return opened;
    }

    @Test
    public void theServiceOpensTheLockForASavedAppOnly() {
        // Driving performTask by hand checks one foreground package per call instead of waiting
        // for the service's own polling.
        ServiceController<AppLaunchIdentifyService> controller = Robolectric.buildService(AppLaunchIdentifyService.class).create().startCommand(0, 1);
        AppLaunchIdentifyService service = controller.get();
        bringToForeground("com.example.other");
        service.performTask();
        assertFalse(lockOpenedFor("com.example.other"));
        // The app's own package is saved-list independent and must not trigger the lock either.
        bringToForeground(application.getPackageName());
        service.performTask();
        assertFalse(lockOpenedFor(application.getPackageName()));
        bringToForeground(BANK);
        service.performTask();
        assertTrue(lockOpenedFor(BANK));

        // The lock screen looks up the label of the installed package, here "Bank", from the extra
        // it receives.
        Activity lock = lockScreenFor(BANK);
        assertEquals("Bank", ((TextView) lock.findViewById(R.id.app_name)).getText().toString());
        controller.destroy();
    }

    @Test
    public void repeatedStartsPollFiveTimesASecondUntilTheServiceIsDestroyed() throws Exception {
        // Both service variants must meet the same timing rule.
        for (Class<? extends Service> type : Arrays.asList(AppLaunchIdentifyService.class, AppLaunchIdentifyService2.class)) {
            ShadowLog.reset();
            long started = System.currentTimeMillis();
            // Starting twice checks that a second start command does not add a second polling
            // loop.
            ServiceController<? extends Service> service = Robolectric.buildService(type).create().startCommand(0, 1).startCommand(0, 2);
            Thread.sleep(1000);
            int polls = ShadowLog.getLogsForTag("selected apps").size();
            long elapsed = System.currentTimeMillis() - started;
            // One poll per 200 ms plus slack: after 1000 ms at most 1000 / 200 + 2 = 7 log lines
            // are allowed, so two loops running at once would exceed the limit.
            assertTrue(type.getSimpleName() + " polled " + polls + " times in " + elapsed + " ms", polls >= 1 && polls <= elapsed / 200 + 2);
            service.destroy();
            // The first pause lets a poll already under way finish. The log is cleared only after
            // that, so the next 500 ms must show no new polls.
            Thread.sleep(300);
            ShadowLog.reset();
            Thread.sleep(500);
            assertEquals(type.getSimpleName(), 0, ShadowLog.getLogsForTag("selected apps").size());
        }
    }

    @Test
    public void theRightPinUnlocksAndCancelsTheAppsNotification() {
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 1 stands for the one the lock posted for this app, and the right
        // PIN is expected to cancel it.
        notifications.notify(1, new Notification.Builder(application).setSmallIcon(R.drawable.ic_lock).build());
        SupportedClass.saveBoolean(true, "is_locked");
        Activity lock = lockScreenFor(BANK);
        tapKeys(lock, "1234");
        assertTrue(lock.isFinishing());
        assertFalse(SupportedClass.getBoolean("is_locked"));
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void theRightPatternUnlocksInPatternStyle() throws Exception {
        SupportedClass.setSettingsInfo(SupportedClass.IS_PIN_LOCK, false);
        SupportedClass.saveString("1478", "pin_lock");
        // A 4000 by 3000 background is written to external storage and chosen as the theme, to
        // check that the lock screen scales it down before showing it.
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", photo);
        SupportedClass.saveString(photo.getAbsolutePath(), "BG");
        SupportedClass.saveBoolean(true, "is_theme_changed");
        Activity lock = lockScreenFor(BANK);
        ImageView background = (ImageView) lock.findViewById(R.id.ic_background);
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() < 4000);
        // In pattern style the stored code 1478 is the pattern. A short wrong pattern must show
        // the error and keep the screen open.
        TestSupport.drawPattern(lock.findViewById(R.id.lock_9_view), "123");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.txt_wrong_pattern), ((TextView) lock.findViewById(R.id.patternLockMsg)).getText().toString());
        TestSupport.drawPattern(lock.findViewById(R.id.lock_9_view), "1478");
        assertTrue(lock.isFinishing());
    }

    /**
     * The snapshot folder may not exist yet, and listFiles then gives null, so that case counts as
     * zero snapshots.
     */
    static File[] snapshots() {
        File[] files = new File(Environment.getExternalStorageDirectory() + FileUtils.SNAPSHOT_FOLDER).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void everyThirdWrongPinTakesASnapshotWhenSecretEyeIsOn() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Activity lock = lockScreenFor(BANK);
        // With a four-digit PIN, twelve zeros make three wrong entries. With the secret eye still
        // off, none of them may take a snapshot.
        tapKeys(lock, "000000000000");
        assertEquals(0, snapshots().length);
        assertEquals(lock.getString(R.string.txt_wrong_pass), ((TextView) lock.findViewById(R.id.enter_pincode)).getText().toString());

        SupportedClass.setSettingsInfo(SupportedClass.IS_SECRET_EYE, true);
        // Wrong entries four and five take no snapshot, even with the switch now on.
        tapKeys(lock, "00000000");
        assertEquals(0, snapshots().length);
        // The sixth wrong entry overall, a multiple of three, is expected to give exactly one
        // snapshot.
        tapKeys(lock, "0000");
        assertEquals(1, snapshots().length);
        // The file name begins with the package, with its dots turned into underscores.
        assertTrue(snapshots()[0].getName().startsWith("com_example_bank_"));
        assertFalse(lock.isFinishing());

        // Back from the lock screen must go to the home screen instead of revealing the locked
        // app.
        lock.onBackPressed();
        Intent home = shadowOf(lock).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void anEnrolledFingerprintUnlocks() {
        // Fingerprint unlock needs the setting on, hardware present and at least one enrolled
        // finger. Without all three the screen would not listen.
        SupportedClass.saveBoolean(true, SupportedClass.IS_FINGERPRINT_ENABLE);
        FingerprintManager fingerprints = (FingerprintManager) application.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager fingerprint = Shadow.extract(fingerprints);
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setHasEnrolledFingerprints(true);
        Activity lock = lockScreenFor(BANK);
        assertFalse(lock.isFinishing());
        // The shadow reports a successful match to the callback the lock screen registered.
        fingerprint.authenticationSucceeds();
        assertTrue(lock.isFinishing());
    }

    /**
     * Opens "Forgot password" from the lock screen's popup, says Yes, and types the email.
     */
    Activity recoverWithEmail(Activity lock, String email) {
        tap(lock.findViewById(R.id.ivpopup));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the menu item, because the shadow
        // does not show a real popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_keyword));
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnYes));
        // The email screen is started for a result and told by the extra that it runs in recovery
        // mode.
        Intent emailIntent = shadowOf(lock).getNextStartedActivityForResult().intent;
        assertTrue(emailIntent.getBooleanExtra("isRecoverModeEnabled", false));
        Activity recovery = Robolectric.buildActivity(RecoveryEmailActivity.class, emailIntent).setup().get();
        ((EditText) recovery.findViewById(R.id.et_email)).setText(email);
        tap(recovery.findViewById(R.id.btn_save_email));
        return recovery;
    }

    @Test
    public void recoveryByEmailSetsTheCodeTheLockThenAccepts() {
        // The stored recovery email is the one the typed email is compared with.
        SupportedClass.saveString("owner@example.com", RecoveryEmailActivity.RECOVERY_EMAIL);
        Activity lock = lockScreenFor(BANK);
        // Two digits of a partial entry, which must be gone after recovery.
        tapKeys(lock, "12");
        Activity recovery = recoverWithEmail(lock, "owner@example.com");
        Intent setupIntent = shadowOf(recovery).getNextStartedActivityForResult().intent;
        Activity setup = Robolectric.buildActivity(RecoverSetupLockActivity.class, setupIntent).setup().get();
        // The new code is entered twice, once to set it and once to confirm it.
        tapKeys(setup, "9876");
        tapKeys(setup, "9876");
        // Robolectric does not pass results back by itself, so each result is handed to the screen
        // that asked for it, first setup to recovery, then recovery to the lock.
        shadowOf(recovery).receiveResult(setupIntent, shadowOf(setup).getResultCode(), null);
        assertTrue(recovery.isFinishing());
        shadowOf(lock).receiveResult(recovery.getIntent(), shadowOf(recovery).getResultCode(), null);
        ShadowLooper.idleMainLooper();

        // The partial "12" entered before recovery must be cleared from the dial text.
        assertEquals("", ((TextView) lock.findViewById(R.id.dial_text)).getText().toString());
        tapKeys(lock, "9876");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongRecoveryEmailIsRefused() {
        SupportedClass.saveString("owner@example.com", RecoveryEmailActivity.RECOVERY_EMAIL);
        Activity lock = lockScreenFor(BANK);
        Activity recovery = recoverWithEmail(lock, "thief@example.com");
        // A mismatched email must not open the setup screen, and the old PIN keeps working.
        assertNull(shadowOf(recovery).getNextStartedActivityForResult());
        assertFalse(recovery.isFinishing());
        assertNotNull(lock);
        tapKeys(lock, "1234");
        assertTrue(lock.isFinishing());
    }
}
