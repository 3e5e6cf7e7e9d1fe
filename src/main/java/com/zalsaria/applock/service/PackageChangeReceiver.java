/*
 * Keeps the app list stored under AppListingFragment.Pref_All_App_List in step with package
 * broadcasts. onReceive loads the whole list and finds the broadcast's package in it. A removal
 * deletes the entry, while an install of a launchable app appends an unlocked entry, re-sorts by
 * name and writes the list back. When the setting allows, it also posts a notification.
 */
package com.zalsaria.applock.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.fragment.AppListingFragment;
import com.zalsaria.applock.model.AppContainer;
import com.zalsaria.applock.support.SupportedClass;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the cached app list in step with apps being installed and removed (updates are ignored),
 * and tells of a new app when "notify to lock new apps" is on.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * The package data scheme is required, because these broadcasts carry the package as a
     * package: URI and a filter with no scheme would not match them.
     */
    public static IntentFilter intentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An app update sends a removal and then an addition, both with EXTRA_REPLACING true.
        // Skipping them keeps the entry and its lock status as they were.
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        ArrayList<AppContainer> apps = SupportedClass.getArraylistAppsList(AppListingFragment.Pref_All_App_List);
        AppContainer listed = null;
        // The loop runs to the end, so with duplicate entries listed holds the last match, and
        // only that one is removed.
        for (AppContainer app : apps) {
            if (app.getPackageName().equals(packageName)) {
                listed = app;
            }
        }
        // A removal of an unlisted package, or an install of one already listed or of this app
        // itself, changes nothing.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && listed != null) {
            apps.remove(listed);
            SupportedClass.saveArrayAppsList(apps, AppListingFragment.Pref_All_App_List);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && listed == null
                && !packageName.equals(context.getPackageName())) {
            PackageManager pm = context.getPackageManager();
            // Packages with no launch intent are neither added nor announced.
            if (pm.getLaunchIntentForPackage(packageName) == null) {
                return;
            }
            AppContainer app = new AppContainer();
            try {
                app.setName(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString());
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TAG", "New app is gone " + packageName);
                return;
            }
            app.setPackageName(packageName);
            // A new entry always starts unlocked.
            app.setStatus(false);
            apps.add(app);
            // The new entry is appended and then placed by a full sort on name, ignoring case.
            Collections.sort(apps, AppContainer.mAscendingSortName);
            SupportedClass.saveArrayAppsList(apps, AppListingFragment.Pref_All_App_List);
            if (SupportedClass.getSettingsInfo(SupportedClass.IS_NOTIFY_NEW_APP_LOCK)) {
                notifyNewApp(context, app);
            }
        }
    }

    /**
     * One notification per new app; tapping it starts the app afresh, which asks for the code and
     * shows the list.
     */
    private static void notifyNewApp(Context context, AppContainer app) {
        Intent open = new Intent(context, MainDrawerActivity1.class);
        // CLEAR_TASK together with NEW_TASK drops any existing task of the app, so a tap starts
        // from the launch screen.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.txt_new_app_installed))
                .setContentText(context.getString(R.string.txt_tap_to_lock_new_app, app.getName()))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setSmallIcon(ScreenLockNotificationMonitor.getNotificationIcon(builder, context));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the package name's hash, so a later install of the same package replaces its
        // earlier notification instead of adding a second one.
        notificationManager.notify(app.getPackageName().hashCode(), builder.build());
    }
}
