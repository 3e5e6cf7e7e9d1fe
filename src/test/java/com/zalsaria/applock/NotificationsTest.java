/*
 * Covers notification features: the listener service replaces notifications of locked apps and
 * accepts a cancel-all broadcast only from senders holding its permission. The drawer's
 * notification screen asks for listener access and then starts the monitor. The share buttons pick
 * an installed app before the web. A push message posts a notification, and the instance ID
 * service logs its token. Each test builds its activities or services fresh; setUp only fixes the
 * PIN and keeps the notification manager for checks.
 */
package com.zalsaria.applock;

import static com.zalsaria.applock.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalsaria.applock.fcm.AppFirebaseInstanceIDService;
import com.zalsaria.applock.fcm.AppFirebaseMessagingService;
import com.zalsaria.applock.service.AppGrantService;
import com.zalsaria.applock.service.ScreenLockNotificationMonitor;
import com.zalsaria.applock.support.SupportedClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    Application application;
    NotificationManager notifications;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        SupportedClass.saveString("1234", "pin_lock");
    }

    /**
     * Builds the main drawer activity, picks the given menu item and idles the main looper so that
     * work posted by the click runs before the caller looks at its views.
     */
    MainDrawerActivity1 showMenuItem(int item) {
        MainDrawerActivity1 main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void aLockedAppsNotificationIsReplacedAndOthersAreKept() {
        // Only chat is installed and saved. News is posted but not saved, and stays visible.
        TestSupport.installLaunchableApp("com.example.chat", "Chat");
        SupportedClass.saveArraylistSavedApps(new ArrayList<>(Arrays.asList("com.example.bank", "com.example.chat")), "savedList");
        SupportedClass.saveBoolean(true, SupportedClass.IS_NOTI_ENABLE);
        // Built with create only; notifications are fed to onNotificationPosted by hand below.
        ScreenLockNotificationMonitor monitor = Robolectric.buildService(ScreenLockNotificationMonitor.class).create().get();
        ShadowNotificationListenerService listener = Shadow.extract(monitor);
        Notification message = new Notification.Builder(application).setSmallIcon(R.drawable.ic_lock).setContentTitle("secret").build();
        listener.addActiveNotification("com.example.chat", 7, message);
        listener.addActiveNotification("com.example.news", 8, message);
        // The shadow only holds the active notifications, so each one is posted to the monitor
        // explicitly.
        for (StatusBarNotification posted : monitor.getActiveNotifications()) {
            monitor.onNotificationPosted(posted);
        }
        // Only the chat notification is removed; the news one, from a package that is not saved,
        // is kept.
        assertEquals(1, monitor.getActiveNotifications().length);
        assertEquals("com.example.news", monitor.getActiveNotifications()[0].getPackageName());
        // The replacement uses id 1, the app's label as title and a generic text, so the locked
        // app's content is hidden.
        Notification replacement = shadowOf(notifications).getNotification(1);
        assertEquals("Chat", replacement.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(application.getString(R.string.txt_new_notification_arrived), replacement.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shadowOf(notifications).size());
        // Same action and extra as the monitor's control broadcast.
        Intent cancelAll = new Intent(ScreenLockNotificationMonitor.ACTION_NLS_CONTROL).putExtra("command", "cancel_all");
        application.sendBroadcast(cancelAll);
        ShadowLooper.idleMainLooper();
        // Without the control permission the broadcast changes nothing.
        assertEquals(1, monitor.getActiveNotifications().length);
        shadowOf(application).grantPermissions(ScreenLockNotificationMonitor.PERMISSION_NLS_CONTROL);
        application.sendBroadcast(cancelAll);
        ShadowLooper.idleMainLooper();
        assertEquals(0, monitor.getActiveNotifications().length);

        // Cancelling by package name removes the replacement notification with id 1.
        SupportedClass.cancelNotification(application, "com.example.chat");
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void notificationScreenAsksForAccessThenTurnsTheLockOn() {
        MainDrawerActivity1 main = showMenuItem(5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.allow_notificatio_layout).getVisibility());
        // Cleared so that the next started service is the one started by the tap.
        shadowOf(application).clearStartedServices();
        tap(main.findViewById(R.id.btnEnableSettingNow));
        assertEquals(AppGrantService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        // The system screen for granting listener access is expected to be opened by action name.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                TestSupport.nextStartedAction(main).getAction());

        // Listing the monitor's flattened component in this secure setting is how the system marks
        // listener access as granted.
        Settings.Secure.putString(application.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(application, ScreenLockNotificationMonitor.class).flattenToString());
        // A fresh activity is built so the screen checks the access again instead of keeping its
        // first state.
        main = showMenuItem(5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.already_allow_notification).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.allow_notificatio_layout).getVisibility());
        shadowOf(application).clearStartedServices();
        tap(main.findViewById(R.id.btn_switch_on));
        assertTrue(SupportedClass.getBoolean(SupportedClass.IS_NOTI_ENABLE));
        assertEquals(ScreenLockNotificationMonitor.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void shareUsesTheInstalledAppElseTheWeb() throws Exception {
        MainDrawerActivity1 main = showMenuItem(10);
        tap(main.findViewById(R.id.ic_share_twitter));
        // With no app able to take the share, the button falls back to a web intent.
        Intent web = TestSupport.nextStartedAction(main);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().toString().startsWith("https://twitter.com/intent/tweet"));
        tap(main.findViewById(R.id.ic_share_gmail));
        // The mail share fills its subject with su and its body with query parameters, ending in
        // the store link.
        Uri mail = TestSupport.nextStartedAction(main).getData();
        assertEquals("mail.google.com", mail.getHost());
        assertEquals("AppLock", mail.getQueryParameter("su"));
        assertTrue(mail.getQueryParameter("body").endsWith(application.getString(R.string.playstore_link)));

        // An activity for ACTION_SEND with text/plain is registered, so the share app now counts
        // as installed.
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
        packageManager.addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(composer, filter);
        tap(main.findViewById(R.id.ic_share_twitter));
        // Once installed, the share goes straight to that app's package with ACTION_SEND.
        Intent app = TestSupport.nextStartedAction(main);
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("com.twitter.android", app.getPackage());
    }

    @Test
    public void aPushMessagePostsItsNotificationAndTheTokenIsLogged() {
        // The message's title and body reach the service as extras of its start intent.
        Robolectric.buildService(AppFirebaseMessagingService.class,
                new Intent().putExtra("title", "New themes").putExtra("body", "Ten new backgrounds")).create().startCommand(0, 1);
        // The pushed notification uses id 100 and opens the store link when tapped.
        Notification pushed = shadowOf(notifications).getNotification(100);
        assertEquals("New themes", pushed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten new backgrounds", pushed.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(application.getString(R.string.playstore_link),
                shadowOf(pushed.contentIntent).getSavedIntent().getData().toString());

        Robolectric.buildService(AppFirebaseInstanceIDService.class).create().startCommand(0, 1);
        boolean logged = false;
        // Looks for the log line under this tag that carries the current token.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyInstanceIDLS")) {
            logged |= item.msg.equals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
        }
        assertTrue(logged);
    }
}
