/*
 * Drives the settings screen of the main drawer activity: changing the lock style to pattern and
 * back, changing the PIN, the secret eye switch, and turning on app lock, which needs usage access
 * and overlay permission. Each change goes through the screen it opens, and its result is handed
 * back to the main activity by hand. Usage access starts denied in openSettings, and tests change
 * it through the app-ops shadow. The fragment in the container is kept so tests can call
 * onActivityResult on it directly.
 */
package com.zalsaria.applock;

import static com.zalsaria.applock.TestSupport.tap;
import static com.zalsaria.applock.TestSupport.tapKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalsaria.applock.fragment.SettingFragment;
import com.zalsaria.applock.service.AppGrantService;
import com.zalsaria.applock.support.SupportedClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application application;
    MainDrawerActivity1 main;
    SettingFragment settings;

    @Before
    public void openSettings() {
        application = RuntimeEnvironment.getApplication();
        // Denied at first, so turning on app lock has to ask for access.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        SupportedClass.saveString("1234", "pin_lock");
        main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
        // Opens the settings fragment through the drawer and lets its transaction run, so it can
        // be found in the container.
        shadowOf(main).clickMenuItem(4);
        ShadowLooper.idleMainLooper();
        settings = (SettingFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    String lockStyleShown() {
        return ((TextView) main.findViewById(R.id.tvLockStyle)).getText().toString();
    }

    /**
     * Picks the other style in the settings' dialog and returns the screen it opens.
     */
    Activity changeLockStyle() {
        tap(main.findViewById(R.id.relLockStyle));
        // The dialog's list is found by searching its view tree, and its first row is clicked.
        ListView items = TestSupport.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(0), 0, 0);
        // The intent the settings started is reused to build the style screen, so that screen gets
        // the same extras.
        return Robolectric.buildActivity(ChangeLockStyleActivity.class,
                TestSupport.nextStarted(main, ChangeLockStyleActivity.class)).setup().get();
    }

    void returnToSettings(Activity from) {
        // Robolectric does not pass results back, so the child's result code goes to the main
        // activity with the child's intent.
        shadowOf(main).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockStyleGoesToPatternAndBackAndCancelKeepsIt() {
        Activity toPattern = changeLockStyle();
        // The pattern is drawn twice, once to set it and once to confirm it.
        TestSupport.drawPattern(toPattern.findViewById(R.id.lock_9_view), "2589");
        TestSupport.drawPattern(toPattern.findViewById(R.id.lock_9_view), "2589");
        returnToSettings(toPattern);
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK));
        assertEquals(main.getString(R.string.txt_pattern_lock), lockStyleShown());
        // Built without a package extra, yet it must accept the newly set pattern.
        Activity lock = Robolectric.buildActivity(SimpleLockActivity.class).setup().get();
        TestSupport.drawPattern(lock.findViewById(R.id.lock_9_view), "2589");
        assertTrue(lock.isFinishing());

        Activity cancelled = changeLockStyle();
        // Going back cancels the change, so both the style and the stored 2589 must stay.
        cancelled.onBackPressed();
        returnToSettings(cancelled);
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK));
        assertEquals("2589", SupportedClass.getString("pin_lock"));
        assertEquals(main.getString(R.string.txt_pattern_lock), lockStyleShown());

        Activity toPin = changeLockStyle();
        // Eight fours are the new PIN entered and then confirmed.
        tapKeys(toPin, "44444444");
        returnToSettings(toPin);
        assertTrue(SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK));
        assertEquals("4444", SupportedClass.getString("pin_lock"));
        assertEquals(main.getString(R.string.txt_pin_lock), lockStyleShown());
    }

    @Test
    public void changePasswordWantsTheCurrentCodeFirst() {
        tap(main.findViewById(R.id.tvChangePassword));
        Activity change = Robolectric.buildActivity(ChangePasswordLockActivity.class,
                TestSupport.nextStarted(main, ChangePasswordLockActivity.class)).setup().get();
        // The current code is checked first; 0000 is wrong and shows the error.
        tapKeys(change, "0000");
        assertEquals(change.getString(R.string.txt_wrong_pass), ((TextView) change.findViewById(R.id.enter_pincode)).getText().toString());
        // Typed after a wrong current code, these digits still count as current-code attempts, so
        // the stored PIN must stay 1234.
        tapKeys(change, "56785678");
        assertFalse(change.isFinishing());
        assertEquals("1234", SupportedClass.getString("pin_lock"));
        // Current PIN, new PIN and its confirmation in one run of keys.
        tapKeys(change, "1234" + "5678" + "5678");
        assertTrue(change.isFinishing());
        assertEquals("5678", SupportedClass.getString("pin_lock"));
    }

    @Test
    public void secretEyeSwitchStoresItsValue() {
        // Both permissions are granted up front so the switch can store its value without a
        // permission prompt.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Switch secretEye = (Switch) main.findViewById(R.id.switchSecretEye);
        secretEye.setChecked(true);
        assertTrue(SupportedClass.getSettingsInfo(SupportedClass.IS_SECRET_EYE));
        secretEye.setChecked(false);
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_SECRET_EYE));
    }

    void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) application.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), application.getPackageName(), mode);
    }

    @Test
    public void appLockIsStoredOnlyOnceUsageAccessIsGranted() {
        // The overlay check passes here, so only usage access blocks the switch.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(application).clearStartedServices();
        Switch appLock = (Switch) main.findViewById(R.id.switchAppLock);
        appLock.setChecked(true);
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE));
        // Asking for access starts the grant service as well as the usage settings screen.
        assertEquals(AppGrantService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        Intent usageSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usageSettings.getAction());

        // The request code is passed as is; the result code is ignored and only the actual access
        // state decides the outcome.
        settings.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE));
        // Without access the switch is turned back off, so the screen shows the stored state.
        assertFalse(appLock.isChecked());
        appLock.setChecked(true);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // The same cancelled result now turns app lock on, because access was granted in the
        // meantime.
        settings.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE));
        assertTrue(appLock.isChecked());

        appLock.setChecked(false);
        // With usage access granted, overlay permission is now the missing piece, and refusing it
        // must turn the switch off again.
        ShadowSettings.setCanDrawOverlays(false);
        appLock.setChecked(true);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        settings.onActivityResult(SettingFragment.OVERLAY_PERMISSION_REQ_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE));
        assertFalse(appLock.isChecked());
    }

    @Test
    public void appGrantServiceBringsTheAppBackOnceAccessIsGranted() {
        ServiceController<AppGrantService> service = Robolectric.buildService(AppGrantService.class).create().startCommand(0, 1);
        // Three seconds without access must leave the service running and waiting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Within a second of access being granted, the service stops itself.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The service is then expected to bring the main drawer activity back to the front.
        TestSupport.nextStarted(main, MainDrawerActivity1.class);
    }
}
