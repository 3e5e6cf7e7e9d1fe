/*
 * Polls on one background thread every 200 ms to find the foreground app, and opens
 * SimpleLockActivity when that app is in the saved "savedList" and app lock is enabled in
 * settings. onStartCommand creates the executor once, and its PollTask calls performTask.
 * performTask gets a package name from getForegroundApp and compares it with the last app name
 * stored through SupportedClass, so a locked app gets one lock screen when it is entered instead
 * of one per poll. onDestroy and onTaskRemoved both set a one-shot alarm that starts the service
 * again a second later.
 */
package com.zalsaria.applock.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaria.applock.R;
import com.zalsaria.applock.SimpleLockActivity;
import com.zalsaria.applock.support.SupportedClass;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppLaunchIdentifyService2 extends Service implements LocationListener {
    PackageManager packageManager;
    Intent lockIntent;
    ArrayList<String> selectedApps;

    private final static int INTERVAL = 500;
    ScheduledThreadPoolExecutor exec;
    Handler mHandler = new Handler();

    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            performTask();
        }
    };

    // for Location using
    boolean canGetLocation = false;


    /**
     * On Lollipop and later it takes the package with the latest last-used time from the daily
     * usage stats. It accepts that package only if the newest usage event in the same window is a
     * move-to-foreground of the same package, and then saves that event's class name as
     * "currentRunningActivity". Otherwise it returns the notification string resource, which
     * performTask ignores. Before Lollipop it reads the top activity of the first running task. It
     * returns "NULL" when there are no stats or when the older lookup throws.
     */
    private String getForegroundApp() {
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) getApplicationContext().getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The window is 1000 * 1000 ms, about 16.7 minutes back from now, and the events query
            // below uses the same window.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            UsageEvents ue = usm.queryEvents(time - 1000 * 1000, time);
            UsageEvents.Event event = new UsageEvents.Event();
            // keep only the most recent event
            while (ue.hasNextEvent()) {
                ue.getNextEvent(event);
            }
            if (appList != null && appList.size() > 0) {
                // The map is keyed by last-used time, so if two packages share a timestamp only
                // the one put later is kept, and lastKey gives the most recently used package.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    Log.d("getPackageName()", event.getClassName() + " " + event.getPackageName() + " " + currentApp + "  " + (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND));

                    // Example: the stats say package A was used last, but the final event is A
                    // moving to the background. The else branch then returns the notification
                    // string, and no lock happens on this poll.
                    if (currentApp.equals(event.getPackageName()) && (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)) {
                        SupportedClass.saveString("currentRunningActivity", event.getClassName());
                        return currentApp;
                    } else {
                        currentApp = getApplicationContext().getString(R.string.notification);
                        return currentApp;

                    }
                }
            }


        } else {
            try {
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
                currentApp = foregroundTaskInfo.topActivity.getPackageName();
                return currentApp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("APPLAUNCH", "Current App in foreground is: " + currentApp);
        return currentApp;
    }

    @Override
    public void onCreate() {
        Log.d("APPLAUNCH", "Service Started AppLaunchIdentifyService");
        packageManager = getPackageManager();
    }

    /**
     * shutdownNow interrupts a poll that is running, so no performTask call outlives the service
     * before the restart alarm is set.
     */
    @Override
    public void onDestroy() {
        Log.d("APPLAUNCH", "Service Stopped AppLaunchIdentifyService");
        stopRepeatingTask();
        if (exec != null)
            exec.shutdownNow();
        restartService();
        stopUsingGPS();
        super.onDestroy();
    }

    /**
     * Runs on the executor thread on each poll and reloads the selected list each time, so changes
     * saved elsewhere apply on the next tick. It skips this app's own package, an empty name and
     * the notification placeholder. While the lock screen is showing, its package is this app's,
     * so the last app name is neither changed nor cleared.
     */
    public void performTask() {
        selectedApps = SupportedClass.getArraylistSavedApps("savedList");
        Log.d("selected apps", selectedApps.size() + " ");
        String foregroundApp = getForegroundApp();
        Log.d("isForeground", " isForeground " + foregroundApp + " " + SupportedClass.getLastAppName());
        if (!TextUtils.equals(this.getPackageName(), foregroundApp) && !foregroundApp.isEmpty()
                && !TextUtils.equals(foregroundApp, getApplicationContext().getString(R.string.notification))) {

            Log.d("APPLAUNCH", selectedApps + "::" + foregroundApp + "  " + SupportedClass.getLastAppName().equals(foregroundApp));
            if (selectedApps.contains(foregroundApp)
                    && SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE)) {
                // The last app name works as a latch. It is set here and cleared when an
                // unselected app comes to the foreground. Returning to a locked app after visiting
                // an unlocked one locks it again, while staying in the locked app does not.
                if (!SupportedClass.getLastAppName().equals(foregroundApp)) {
                    SupportedClass.saveLastAppName(foregroundApp);
                    lockIntent = new Intent(getApplicationContext(), SimpleLockActivity.class);
                    // NEW_TASK is needed because the activity is started from a service context
                    // rather than from an activity.
                    lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    lockIntent.putExtra("COMMAND", "add");
                    lockIntent.putExtra("app_package_name_pass", foregroundApp);
                    findPIDbyPackageName(foregroundApp);
                    startActivity(lockIntent);
                }
            } else {
                // make empty last application
                SupportedClass.saveLastAppName("");
            }
        }
    }

    void startRepeatingTask() {
        mHandlerTask.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public int onStartCommand(Intent intentnew, int flags, int startId) {
        Log.d("APPLAUNCH", "Service StartCommand AppLaunchIdentifyService");

        // The null check makes repeated start commands reuse a single executor instead of stacking
        // several 200 ms polls. START_STICKY asks the system to recreate the service after it is
        // killed.
        if (exec == null) {
            exec = new ScheduledThreadPoolExecutor(1);
            exec.scheduleAtFixedRate(new PollTask(), 0, 200, TimeUnit.MILLISECONDS);
        }
        return START_STICKY;
    }

    class PollTask implements Runnable {

        @Override
        public void run() {
            performTask();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("APPLAUNCH", "Service TaskRemoved AppLaunchIdentifyService");
        restartService();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void restartService() {
        Log.d("APPLAUNCH", "Service Restarted AppLaunchIdentifyService");
        Intent restartIntent = new Intent(this, AppLaunchIdentifyService2.class);

        // FLAG_ONE_SHOT lets the pending intent fire only once. ELAPSED_REALTIME counts time since
        // boot without waking the device, so the restart comes 1000 ms later or at the next wake.
        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartIntent,
                PendingIntent.FLAG_ONE_SHOT);

        //Restart the service once it has been killed android


        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000, restartServicePI);
    }

    /**
     * Scans the running processes for a process name equal to the package, ignoring case. If
     * several match, the last one wins, and it returns -1 when none match or there is no
     * ActivityManager.
     */
    public int findPIDbyPackageName(String packagename) {
        int result = -1;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            //Iteratinto running processes
            for (ActivityManager.RunningAppProcessInfo pi : pids) {

                //findout the corresponding pid to the givne package name
                if (pi.processName.equalsIgnoreCase(packagename))
                    result = pi.pid;
            }
        } else
            result = -1;
        Log.d("resule", "" + result);


        return result;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("latitude get", "onLocation change" + location.getLatitude() + "  " + location.getLongitude());
        SupportedClass.saveString(String.valueOf(location.getLatitude()), "lattitude");
        SupportedClass.saveString(String.valueOf(location.getLongitude()), "longitude");
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public void stopUsingGPS() {
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }
}
