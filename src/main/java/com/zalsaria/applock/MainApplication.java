package com.zalsaria.applock;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.zalsaria.applock.service.PackageChangeReceiver;
import com.zalsaria.applock.service.ToggleLockReceiver;

/**
 * The application: keeps the context SupportedClass works through and the one analytics tracker
 * of the process, and watches Bluetooth and Wi-Fi being turned on for their locks and apps being
 * installed and removed for the app list.
 */
public class MainApplication extends Application {
    private static Context context;
    private Tracker mTracker;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerReceiver(new ToggleLockReceiver(), ToggleLockReceiver.intentFilter());
        registerReceiver(new PackageChangeReceiver(), PackageChangeReceiver.intentFilter());
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
