/*
 * Same lock-screen watcher as AppLaunchIdentifyService, but driven by a java.util.Timer and
 * keeping only the last app name as state. onCreate builds the Timer, and the first onStartCommand
 * schedules a task that every 200 ms reloads the saved list, calls getForegroundApp and starts
 * SimpleLockActivity when a listed app newly comes to the front. onDestroy cancels the Timer. Both
 * onDestroy and onTaskRemoved set an alarm that starts the service again a second later.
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
import android.content.pm.PackageInfo;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AppLaunchIdentifyService1 extends Service implements LocationListener {

    private static final int INTERVAL = 120000;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    private static final long MIN_TIME_BW_UPDATES = 60000; // 1 minute
    Intent lockIntent;
    Handler mHandler = new Handler();
    PackageManager packageManager;
    PackageInfo packageInfo;
    /**
     * Built in onCreate and cancelled in onDestroy; a cancelled Timer takes no new tasks, so each
     * service instance relies on the one its own onCreate makes.
     */
    Timer scheduleTimer;
    /**
     * Set by the first start command so repeated starts do not schedule a second task on the same
     * Timer.
     */
    boolean isPolling = false;
    double latitude;
    double longitude;
    Intent intent;
    Runnable mHandlerTask;
    ArrayList<String> selectedApps;
    Location location;
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * Returns the foreground package, the notification string when the newest usage event is not
     * that package moving to the foreground, or "NULL" when no stats or task can be read.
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
                // Keyed by last-used time so lastKey gives the most recently used package; equal
                // times keep only the later entry in the list.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }

                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();

                    Log.d("getPackageName()", currentEvent.getPackageName() + " " + currentApp + "  " + (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND));
                    // Example: stats say A was used last and the newest event is A moving to the
                    // foreground, so A is returned; if that event is a pause or belongs to B, the
                    // notification string is returned and the poll changes nothing.
                    currentApp = ((currentApp.equals(currentEvent.getPackageName())) && (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) ? currentApp : getApplicationContext().getString(R.string.notification));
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

        // Reached only when usage stats are null or empty or the older lookup failed; the poll
        // then treats "NULL" as an unlisted app and clears the last app name, unless the saved
        // list holds that string.
        Log.e("APPLAUNCH", "Current App in foreground is: " + currentApp);
        return currentApp;
    }

    @Override
    public void onCreate() {
        Log.d("APPLAUNCH", "Service Started AppLaunchIdentifyService");
        packageManager = getPackageManager();
        scheduleTimer = new Timer();
    }

    @Override
    public void onDestroy() {
        Log.d("APPLAUNCH", "Service Stopped AppLaunchIdentifyService");
        // Cancels polling before asking for a restart, so the new instance starts with a fresh
        // Timer and a new task.
        if (scheduleTimer != null)
            scheduleTimer.cancel();
        restartService();
        stopUsingGPS();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intentnew, int flags, int startId) {

        Log.d("APPLAUNCH", "Service StartCommand AppLaunchIdentifyService");

        // The first start command adds a 200 ms task to the Timer; later starts keep it. The work
        // runs on the Timer thread, not the main thread.
        if (isPolling)
            return START_STICKY;
        isPolling = true;
        // The task runs on the Timer's own thread; an exception thrown from run ends that thread,
        // and no later poll runs on it.
        scheduleTimer.scheduleAtFixedRate(new TimerTask() {

                                              @Override
                                              public void run() {
                                                  selectedApps = SupportedClass.getArraylistSavedApps("savedList");
                                                  Log.d("selected apps", selectedApps.size() + " ");
                                                  String foregroundApp = getForegroundApp();
                                                  Log.d("isForeground", " isForeground " + foregroundApp);

                                                  // Skips this app's own package, so the lock screen
                                                  // itself never triggers another lock, and also skips
                                                  // empty names and the notification sentinel.
                                                  if (!TextUtils.equals(getPackageName(), foregroundApp) && !foregroundApp.isEmpty() && !TextUtils.equals(foregroundApp, getApplicationContext().getString(R.string.notification))) {
                                                      Log.d("APPLAUNCH", selectedApps + "::" + foregroundApp + "  " + SupportedClass.getLastAppName().equals(foregroundApp));

                                                      if (selectedApps.contains(foregroundApp) && SupportedClass.getSettingsInfo(
                                                              SupportedClass.IS_APP_LOCK_ENABLE)) {
                                                          // With no is_locked flag, the lock screen starts
                                                          // only when the foreground app differs from the
                                                          // saved last name. Example: listed A comes up with
                                                          // last name "", so A is saved and locked; polls that
                                                          // still see A do nothing until an unlisted app
                                                          // clears the name.
                                                          if (SupportedClass.getLastAppName().equals(foregroundApp)) {
                                                          } else {
                                                              SupportedClass.saveLastAppName(foregroundApp);
                                                              lockIntent = new Intent(getApplicationContext(), SimpleLockActivity.class);
                                                              // setFlags replaces any earlier flags, leaving
                                                              // NEW_TASK, needed to start an activity from a
                                                              // service, and CLEAR_TASK, which clears the existing
                                                              // task first.
                                                              lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                              lockIntent.putExtra("COMMAND", "add");
                                                              lockIntent.putExtra("app_package_name_pass", foregroundApp);
                                                              startActivity(lockIntent);
                                                          }

                                                      } else {
                                                          // An unlisted app or a disabled lock clears the
                                                          // name, so the next visit to a listed app locks it
                                                          // again.
                                                          SupportedClass.saveLastAppName("");
                                                      }
                                                  }

                                              }
                                          }
                , 0, 200);


        // START_STICKY asks the system to recreate the service after it is killed; isPolling stops
        // a repeated start from adding a task.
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
        Intent restartIntent = new Intent(this, AppLaunchIdentifyService1.class);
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
}
