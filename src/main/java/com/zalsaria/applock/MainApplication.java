package com.zalsaria.applock;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: keeps the context SupportedClass works through and the one analytics tracker
 * of the process.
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
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
