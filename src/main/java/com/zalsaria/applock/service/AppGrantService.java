/*
 * Polls once a second on the main thread for a usage-access or notification-listener grant that
 * was missing when the service was started. onStartCommand records both grants and schedules
 * mCheckGrant, which either brings the main screen forward and stops the service, or reschedules
 * itself. onDestroy removes any pending run so no check outlives the service.
 */
package com.zalsaria.applock.service;

import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.support.SupportedClass;

/**
 * Started just before the user is sent to the usage-access or notification-access settings: once
 * a grant that was missing at start is given, it brings MainDrawerActivity1 back and stops.
 */
public class AppGrantService extends Service {
    private static final int INTERVAL = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    boolean usageAccessAtStart;
    boolean listenerAccessAtStart;

    final Runnable mCheckGrant = new Runnable() {
        @Override
        public void run() {
            // A grant already held at start never triggers this; only a change from missing to
            // given does, so polling goes on until such a change or a stop.
            if ((!usageAccessAtStart && hasUsageAccess()) || (!listenerAccessAtStart && SupportedClass.isEnabled())) {
                Intent intent = new Intent(AppGrantService.this, MainDrawerActivity1.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                stopSelf();
            } else {
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing, and only MODE_ALLOWED counts, so
        // MODE_DEFAULT reads as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        usageAccessAtStart = hasUsageAccess();
        listenerAccessAtStart = SupportedClass.isEnabled();
        // Removing first keeps a repeated start from running two polling chains at once.
        mHandler.removeCallbacks(mCheckGrant);
        mHandler.postDelayed(mCheckGrant, INTERVAL);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheckGrant);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
