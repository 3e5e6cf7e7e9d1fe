/*
 * Checks the Bluetooth and Wi-Fi guards. Turning a radio on while its lock flag is set must open a
 * PIN screen. The right code leaves the radio on, and Back switches it off again. Each toggle
 * first sets the shadowed adapter state, then sends the broadcast the system would. It idles the
 * main looper so any receiver has run before started() reads the application's next launched
 * activity. Setup stores PIN "1234".
 */
package com.zalsaria.applock;

import static com.zalsaria.applock.TestSupport.tapKeys;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.zalsaria.applock.support.SupportedClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToggleLockTest {
    Application application;
    BluetoothAdapter bluetooth;
    WifiManager wifi;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        SupportedClass.saveString("1234", "pin_lock");
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The user turns Bluetooth on or off: the adapter changes and the system says so.
     */
    void turnBluetooth(boolean on) {
        // The adapter changes before the broadcast, so a receiver that queries it sees the same
        // state as the extras.
        shadowOf(bluetooth).setEnabled(on);
        application.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, on ? BluetoothAdapter.STATE_TURNING_ON : BluetoothAdapter.STATE_TURNING_OFF));
        ShadowLooper.idleMainLooper();
    }

    void turnWifi(boolean on) {
        wifi.setWifiEnabled(on);
        application.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED)
                .putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, on ? WifiManager.WIFI_STATE_ENABLING : WifiManager.WIFI_STATE_DISABLING));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each call consumes one started intent, and returns null when none is left.
     */
    Intent started() {
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void bluetoothTurnedOnWhileLockedAsksForTheCode() {
        SupportedClass.saveBoolean(true, SupportedClass.isBluetoothLocked);
        turnBluetooth(true);
        Intent lockIntent = started();
        assertTrue(lockIntent.getComponent().getClassName().equals(BluetoothLockActivity.class.getName()));
        // The default of true means a false result proves the extra was sent as false.
        assertFalse(lockIntent.getBooleanExtra("prevState", true));
        Activity lock = Robolectric.buildActivity(BluetoothLockActivity.class, lockIntent).setup().get();
        tapKeys(lock, "1234");
        assertTrue(lock.isFinishing());
        assertTrue(bluetooth.isEnabled());

        // A second switch-on opens another lock screen. Dismissing it with Back must leave the
        // adapter disabled.
        turnBluetooth(true);
        lock = Robolectric.buildActivity(BluetoothLockActivity.class, started()).setup().get();
        lock.onBackPressed();
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void wifiTurnedOnWhileLockedAsksForTheCode() {
        SupportedClass.saveBoolean(true, SupportedClass.isWiFILocked);
        turnWifi(true);
        Intent lockIntent = started();
        assertTrue(lockIntent.getComponent().getClassName().equals(WifiLockActivity.class.getName()));
        Activity lock = Robolectric.buildActivity(WifiLockActivity.class, lockIntent).setup().get();
        tapKeys(lock, "1234");
        assertTrue(lock.isFinishing());
        assertTrue(wifi.isWifiEnabled());

        turnWifi(true);
        lock = Robolectric.buildActivity(WifiLockActivity.class, started()).setup().get();
        lock.onBackPressed();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void nothingOpensWhenNotLockedOrTurnedOff() {
        turnBluetooth(true);
        turnWifi(true);
        assertNull(started());
        SupportedClass.saveBoolean(true, SupportedClass.isBluetoothLocked);
        SupportedClass.saveBoolean(true, SupportedClass.isWiFILocked);
        turnBluetooth(false);
        turnWifi(false);
        assertNull(started());
    }
}
