/*
 * Listens for Bluetooth and Wi-Fi state changes. When a radio reaches its on state while its lock
 * flag is stored true, it starts the matching lock activity. The intent carries whether the
 * broadcast's previous-state extra also said on.
 */
package com.zalsaria.applock.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.zalsaria.applock.BluetoothLockActivity;
import com.zalsaria.applock.WifiLockActivity;
import com.zalsaria.applock.support.SupportedClass;

/**
 * Opens the Bluetooth or Wi-Fi lock screen when that radio has been turned on while its toggle is
 * locked, with "prevState" telling whether it was on before.
 */
public class ToggleLockReceiver extends BroadcastReceiver {

    public static IntentFilter intentFilter() {
        // The filter has no data scheme, because neither of these broadcasts carries data.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // Only STATE_ON counts. Turning on, turning off, off, or a missing extra (read as -1)
            // do nothing.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON
                    && SupportedClass.getBoolean(SupportedClass.isBluetoothLocked)) {
                // prevState is true only when the previous state equals STATE_ON, and a missing
                // extra gives -1 and so false. The same holds for Wi-Fi below with
                // WIFI_STATE_ENABLED.
                openLock(context, BluetoothLockActivity.class,
                        intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1) == BluetoothAdapter.STATE_ON);
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED
                    && SupportedClass.getBoolean(SupportedClass.isWiFILocked)) {
                openLock(context, WifiLockActivity.class,
                        intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED);
            }
        }
    }

    private static void openLock(Context context, Class<?> lockScreen, boolean prevState) {
        Intent lock = new Intent(context, lockScreen);
        // NEW_TASK is needed because a receiver's context is not an activity.
        lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lock.putExtra("prevState", prevState);
        context.startActivity(lock);
    }
}
