/*
 * Hides notifications from apps in the saved "savedList" when notification hiding is enabled. Each
 * one is replaced with a generic notification of this app's own that shows the app's name and icon
 * and keeps the original tap action. The system binds the service as a notification listener, and
 * onBind gives any other binder a local ServiceBinder so clients can reach the instance. A
 * receiver registered in onCreate and unregistered in onDestroy accepts ACTION_NLS_CONTROL
 * commands that cancel all notifications or one by key.
 */
package com.zalsaria.applock.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaria.applock.R;
import com.zalsaria.applock.support.SupportedClass;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ScreenLockNotificationMonitor extends NotificationListenerService {

    public static final String ACTION_NLS_CONTROL = "NOTIFICATION_NSL_CONTROL";
    /**
     * Signature permission that a sender of ACTION_NLS_CONTROL must hold, so that no other app can
     * have notifications cancelled through this listener.
     */
    public static final String PERMISSION_NLS_CONTROL = "com.zalsaria.applock.permission.NLS_CONTROL";

    private static final String TAG = "SevenNLS";
    private static final String TAG_PRE = "[" + ScreenLockNotificationMonitor.class.getSimpleName() + "] ";
    private static final int EVENT_UPDATE_CURRENT_NOS = 0;
    /**
     * These static fields live for the whole process, so a bound client can read them through the
     * class without going through the binder.
     */
    public static List<StatusBarNotification[]> mCurrentNotifications =
            new ArrayList<>();

    public static int mCurrentNotificationsCounts = 0;

    /**
     * Holds only the latest removed notification and is overwritten on every removal.
     */
    public static StatusBarNotification mRemovedNotification;

    private CancelNotificationReceiver mReceiver
            = new CancelNotificationReceiver();
    private final IBinder binder = new ServiceBinder(); //register for binding
    private boolean isBound = false; // to differentiate the normal binding and the binding due to notification listener
    private boolean isConnected = false; //to differentiate the binding to a client and notification listener
    ArrayList<String> selectedApps;

    public class ServiceBinder extends Binder { // We are declaring a Binder class which returns the instance of Notificationlisener
        ScreenLockNotificationMonitor getService() {
            return ScreenLockNotificationMonitor.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logNLS("onCreate...");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NLS_CONTROL);
        // Passing the permission makes the system deliver ACTION_NLS_CONTROL only from senders
        // that hold it.
        registerReceiver(mReceiver, filter, PERMISSION_NLS_CONTROL, null);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        isConnected = true;// we set it as true here, so that we can differntiate this and normal binding
        logNLS("service connected");
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        logNLS("service disconnected");
        super.onListenerDisconnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
     return START_STICKY;
    }

    /**
     * The intent action tells the two callers apart. The system binds with the
     * NotificationListenerService action and needs the framework binder from super, while any
     * other action gets the local ServiceBinder. isBound becomes true in both cases.
     */
    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;
        String action = intent.getAction();
        // check whether this is our activity binding or from the notification listener
        Log.d("NOTIF", "onBind: " + action);
        IBinder returnBinder;
        if ("android.service.notification.NotificationListenerService".equals(action)) { // binding from the notification listener
            Log.d("NOTIF", "Bound by system");
            returnBinder = super.onBind(intent);
        } else { // binding from other, so returning the binder
            Log.d("NOTIF", "Bound by application");
            returnBinder = binder;
        }
        return returnBinder;
    }
    /**
     * Schedules a single start of this service 1000 ms of elapsed realtime from now, using the
     * same request code 1 and one-shot pending intent pattern as the lock service.
     */
    private void restartService() {
        Log.d("TAG", "Service Restarted AppLaunchIdentifyService");
        Intent restartIntent = new Intent(this, ScreenLockNotificationMonitor.class);

        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartIntent,
                PendingIntent.FLAG_ONE_SHOT);

        /*Restart the service once it has been killed android*/

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000, restartServicePI);
    }

    /**
     * The package's index in the selected list doubles as the id of the replacement notification,
     * and -1 means the package is not selected. So a new notification from the same locked app
     * replaces the earlier replacement instead of stacking. Example: with savedList [a, b], a
     * notification from b is reposted with id 1.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        selectedApps = SupportedClass.getArraylistSavedApps("savedList");
        int notificationNumber = SupportedClass.findIndexIntoList(selectedApps, sbn.getPackageName());
        if (SupportedClass.getBoolean(SupportedClass.IS_NOTI_ENABLE) && notificationNumber!=-1 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)) {
            Log.e("TAGNoti", "log 0");
            // Cancelling by key needs Lollipop. Older releases cancel by package, tag and id
            // instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(sbn.getKey());
            } else {
                cancelNotification(sbn.getPackageName(),sbn.getTag(), sbn.getId());
            }
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo( sbn.getPackageName(), 0 );
            } catch (PackageManager.NameNotFoundException e) {
                ai = null;
            }
            String applicationName = null;
            Bitmap bmp = null;
            try {
                Drawable icon = pm.getApplicationIcon( sbn.getPackageName() );
                if (icon instanceof BitmapDrawable) {
                    bmp = ( (BitmapDrawable) icon ).getBitmap();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Falls back to this app's own name when the package info can't be found. bmp stays
            // null when the icon isn't a BitmapDrawable, so the replacement has no large icon.
            applicationName = ai != null ? pm.getApplicationLabel( ai ).toString() : getString(R.string.app_name);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
            // Reusing the original contentIntent makes a tap on the replacement open whatever the
            // hidden notification would have opened, and auto-cancel removes the replacement after
            // the tap.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(applicationName)
                    .setContentText(getString(R.string.txt_new_notification_arrived))
                    .setLargeIcon(bmp)
                    .setAutoCancel(true)
                    .setContentIntent(sbn.getNotification().contentIntent);
            notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder,getApplicationContext()));

            try{
                Log.e("TAGNoti", "log 1");
                // Exceptions from notify are caught and logged, so a failed repost doesn't end the
                // callback before the log lines below.
                notificationManager.notify( notificationNumber, notificationBuilder.build() );
                Log.e("TAGNoti", "log 2");
            }catch (Exception exc){
                Log.e("TAGNoti", "log 3 Error is "+exc.toString());
            }

        }
        logNLS("onNotificationPosted...");
        logNLS("have " + mCurrentNotificationsCounts + " active notifications");
    }
    /**
     * Sets the builder's tint as a side effect on Lollipop and later and returns the white lock
     * glyph. Older releases get the launcher icon and no tint.
     */
    public static int getNotificationIcon(NotificationCompat.Builder notificationBuilder,Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ContextCompat.getColor(context, R.color.color_primary);
            notificationBuilder.setColor(color);
            return R.drawable.ic_lock_white_24dp;
        }
        return R.drawable.ic_launcher;
    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        logNLS("removed...");
        logNLS("have " + mCurrentNotificationsCounts + " active notifications");
        mRemovedNotification = sbn;
    }

    private static void logNLS(Object object) {
        Log.e(TAG, TAG_PRE + object);
    }
    class CancelNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early on a missing intent or action, or on any action other than
            // ACTION_NLS_CONTROL.
            if(intent == null || intent.getAction() == null)
                return;

            if(!intent.getAction().equals(ACTION_NLS_CONTROL))
                return;

            try {
                // Reads the command from the "command" extra. "remove_by_key" also needs the
                // "notificationKey" extra, and any exception from a bad extra is caught here so
                // the receiver doesn't crash.
                String command = intent.getStringExtra("command");
                if (TextUtils.equals(command, "cancel_last")) {
                    if (mCurrentNotifications != null &&
                            mCurrentNotificationsCounts >= 1) {
                    }
                } else if (TextUtils.equals(command, "cancel_all")) {
                    ScreenLockNotificationMonitor.this.cancelAllNotifications();
                } else if (TextUtils.equals(command, "remove_by_key")) {
                    Log.e(TAG, "Call Canceled Code");
                    ScreenLockNotificationMonitor.this.cancelNotification(intent.getStringExtra("notificationKey"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
