/*
 * Watches which app is in the foreground and opens SimpleLockActivity over any app in the saved
 * lock list. The first onStartCommand starts a one-thread executor that calls performTask every
 * 200 ms. performTask reloads the list, asks getForegroundApp for the current package, and uses
 * the "is_locked" flag and the last app name, both kept through SupportedClass, to decide whether
 * to show the lock screen. ScreenOffReceiver, registered in onCreate, resets those values when the
 * screen turns off. onDestroy and onTaskRemoved set an alarm that starts the service again a
 * second later.
 */
package com.zalsaria.applock.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class AppLaunchIdentifyService extends Service implements LocationListener {

    /**
     * Delay in milliseconds between runs of mHandlerTask; the executor started in onStartCommand
     * uses its own 200 ms period instead.
     */
    private static final int INTERVAL = 500;
    Intent lockIntent;
    PackageManager packageManager;
    ArrayList<String> selectedApps;
    ScreenOffReceiver screenOffReceiver;
    boolean isRegister = false;
    ScheduledThreadPoolExecutor exec;
    Handler mHandler = new Handler();
    /**
     * Runs performTask on the thread that built mHandler, the main thread for a Service, then
     * posts itself again after INTERVAL, so it repeats until stopRepeatingTask removes it.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            performTask();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };
    boolean canGetLocation = false;

    /**
     * Returns the package judged to be in the foreground, the notification string resource when
     * the newest usage event does not confirm it, or "NULL" when no answer can be had.
     */
    private String getForegroundApp() {
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) getApplicationContext().getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();

            // Both queries look back 1000 * 1000 ms, about 16.7 minutes, from now.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);


            UsageEvents mUsageEvents = usm.queryEvents(time - 1000 * 1000, time);
            UsageEvents.Event currentEvent = new UsageEvents.Event();

            // Walk to the most recent usage event
            while (mUsageEvents.hasNextEvent()) {
                mUsageEvents.getNextEvent(currentEvent);
            }

            if (appList != null && appList.size() > 0) {
                // Keyed by last-used time, so lastKey gives the most recently used package; two
                // stats with the same time keep only the later one in the list.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }

                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();

                    Log.d("getPackageName()", currentEvent.getClassName() + " " + currentEvent.getPackageName() + " " + currentApp + "  " + (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND));

                    // The candidate counts only if the newest event is that same package moving to
                    // the foreground; otherwise, e.g. after a pause or when no events came back,
                    // the notification string is returned and performTask leaves its state
                    // unchanged.
                    if (currentApp.equals(currentEvent.getPackageName()) && (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)) {
                        SupportedClass.saveString("currentRunningActivity", currentEvent.getClassName());
                    } else {
                        currentApp = getApplicationContext().getString(R.string.notification);
                    }
                    return currentApp;
                }
            }
        } else {
            try {
                ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Before Lollipop the top activity of the first running task is used; any
                // exception, such as an empty task list, falls through to return "NULL".
                ActivityManager.RunningTaskInfo topTask = activityManager.getRunningTasks(1).get(0);
                currentApp = topTask.topActivity.getPackageName();
                return currentApp;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Reached only when usage stats are null or empty or the older lookup failed; performTask
        // treats "NULL" as an app outside the lock list and resets its state, unless the saved
        // list holds that string.
        Log.e("APPLAUNCH", "Current App in foreground is: " + currentApp);
        return currentApp;
    }

    @Override
    public void onCreate() {
        Log.d("APPLAUNCH", "Service Started AppLaunchIdentifyService");
        packageManager = getPackageManager();

        // Registered once here and unregistered in onDestroy; isRegister keeps the unregister from
        // running twice.
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        isRegister = true;
        registerReceiver(screenOffReceiver, screenOff);

    }


    @Override
    public void onDestroy() {
        Log.d("APPLAUNCH", "Service Stopped AppLaunchIdentifyService");
        // Stops both pollers and removes the receiver before asking for a restart, so a destroyed
        // service comes back about a second later.
        stopRepeatingTask();
        if (exec != null)
            exec.shutdownNow();
        if (screenOffReceiver != null && isRegister) {
            {
                isRegister = false;
                unregisterReceiver(screenOffReceiver);
            }
        }
        restartService();
        stopUsingGPS();
        super.onDestroy();
    }


    public void performTask() {

        // The lock list is reloaded on every run, so a change to it takes effect on the next poll
        // without restarting the service.
        selectedApps = SupportedClass.getArraylistSavedApps("savedList");

        Log.d("selected apps", selectedApps.size() + " ");

        String foregroundApp = getForegroundApp();
        Log.d("isForeground", " isForeground " + foregroundApp + " " + SupportedClass.getLastAppName());


        // Skips this app's own package, so the lock screen itself never triggers another lock, and
        // also skips empty names and the notification sentinel from getForegroundApp.
        if (!TextUtils.equals(getPackageName(), foregroundApp) && !foregroundApp.isEmpty() && !TextUtils.equals(foregroundApp, getApplicationContext().getString(R.string.notification))) {
            Log.d("APPLAUNCH", selectedApps + "::" + foregroundApp + "  " + SupportedClass.getLastAppName().equals(foregroundApp));

            if (selectedApps.contains(foregroundApp) && SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE)) {

                // Example: listed app A comes up with last name "" and is_locked false, so the
                // lock screen starts and both values are set; later polls that still see A
                // relaunch it only while is_locked is true.
                if (SupportedClass.getBoolean("is_locked") || !(SupportedClass.getLastAppName().equals(foregroundApp))) {

                    SupportedClass.saveLastAppName(foregroundApp);
                    SupportedClass.saveBoolean(true, "is_locked");

                    lockIntent = new Intent(getApplicationContext(), SimpleLockActivity.class);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // NEW_TASK is needed to start an activity from a service; with CLEAR_TASK the
                    // existing task is cleared before the lock screen starts.
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    lockIntent.putExtra("COMMAND", "add");
                    lockIntent.putExtra("app_package_name_pass", foregroundApp);
                    startActivity(lockIntent);
                }


            } else {
                // Any unlisted app, or a disabled lock, clears both values, so returning to a
                // listed app shows the lock screen again.
                SupportedClass.saveBoolean(false, "is_locked");
                SupportedClass.saveLastAppName("");
            }
        }
    }

    void startRepeatingTask() {
        mHandlerTask.run();
    }

    void stopRepeatingTask() {
        if (mHandler != null && mHandlerTask != null) {
            mHandler.removeCallbacks(mHandlerTask);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intentnew, int flags, int startId) {

        Log.d("APPLAUNCH", "Service StartCommand AppLaunchIdentifyService");
        // The first start command creates one single-thread executor that polls every 200 ms,
        // five times a second. Later starts keep it, and onDestroy shuts it down.
        if (exec == null) {
            exec = new ScheduledThreadPoolExecutor(1);
            exec.scheduleAtFixedRate(new PollTask(), 0, 200, TimeUnit.MILLISECONDS);
        }

        // START_STICKY asks the system to recreate the service after it is killed; the exec null
        // check keeps a repeated start from adding a second poller.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("APPLAUNCH", "Service TaskRemoved AppLaunchIdentifyService");
        restartService();
        super.onTaskRemoved(rootIntent);
    }


    private void restartService() {
        /*Restart the service once it has been killed*/
        Log.d("APPLAUNCH", "Service Restarted AppLaunchIdentifyService");
        Intent restartIntent = new Intent(this, AppLaunchIdentifyService.class);
        // FLAG_ONE_SHOT lets this pending intent fire once; ELAPSED_REALTIME does not wake the
        // device, so a sleeping device gets the restart only when it next wakes.
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
    }


    public void stopUsingGPS() {


    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("latitude get", "onLocation change" + location.getLatitude() + "  " + location.getLongitude());
        // Stores latitude and longitude as strings through SupportedClass; these callbacks arrive
        // only while the service is registered with a location provider.
        SupportedClass.saveString(String.valueOf(location.getLatitude()), "lattitude");
        SupportedClass.saveString(String.valueOf(location.getLongitude()), "longitude");


    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Runs on the executor thread; if performTask throws, the fixed-rate schedule drops all later
     * runs, so polling stops until the service is created again.
     */
    class PollTask implements Runnable {
        @Override
        public void run() {
            performTask();
        }
    }

    public class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen-off with no lock pending, clears the last app name so a listed app shown
            // after the screen turns back on is locked again; with is_locked true the state is
            // kept, since that flag already forces the lock screen.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && !SupportedClass.getBoolean("is_locked")) {
                SupportedClass.saveLastAppName("");
                SupportedClass.saveBoolean(false, "is_locked");
            }
        }
    }
}
