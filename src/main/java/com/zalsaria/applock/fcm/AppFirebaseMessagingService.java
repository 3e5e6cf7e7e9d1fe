/*
 * Turns each incoming Firebase data message into one system notification that opens the Play Store
 * link when tapped. onMessageReceived copies the "title" and "body" payload entries into the title
 * and message fields. It then calls notification, which builds and posts the notification.
 * notification takes the text as a parameter but reads the title from the field, so the two must
 * be set in that order on every message.
 */
package com.zalsaria.applock.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalsaria.applock.R;

import java.util.Map;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "FCMService: onMessage";

	// Parts of the data payload: body and title of the message
	public String message = "";
	public String title = "";

	/**
	 * Filled in again on every notification call, so it holds no state between messages.
	 */
	public NotificationManager notificationManager;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// A message with no data payload still posts a notification, with the app name as its
		// title and no text; nothing is kept from an earlier message.
		title = "";
		message = "";
		// An empty data map skips parsing, leaving both fields empty from the reset above.
		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());

			Map<String, String> allData = remoteMessage.getData();

			for (Map.Entry<String, String> entry : allData.entrySet()) {

				Log.d("message data", entry.getKey() + "  " + entry.getValue());
				// Only the keys "title" and "body" are read; any other key is logged and ignored.
				switch (entry.getKey()){
					case "title":
						this.title = entry.getValue();
						break;
					case "body":
						this.message = entry.getValue();
						break;
				}
			}
        }
		// Passes this service as the Context for the pending intent and colour lookup.
		notification(message, this);
	}

	//This method is only generating push notification
	public void notification(String message, Context con){

		// The tap target comes from the playstore_link string resource, so changing the
		// destination only needs a resource change.
		Uri uri = Uri.parse(getString(R.string.playstore_link));

		Intent gotoMarket = new Intent(Intent.ACTION_VIEW,uri);
        gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Tapping the notification opens the play store

		final int notificationDisplayId = 100;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        // Request code 0 and flags 0 mean later calls get back the same PendingIntent if it
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(con,0,gotoMarket,0);
		mBuilder.setContentIntent(pendingIntent);


		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);


		// An empty title falls back to the app name, and BigTextStyle lets a long body expand
		// beyond one line.
		Notification notification = mBuilder.setSmallIcon(getNotificationIcon())
				.setAutoCancel(true)
				.setColor(ContextCompat.getColor(con, R.color.color_primaryDark))
				.setContentTitle(title.isEmpty()?getString(R.string.app_name):title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(message)).build();


		// On Lollipop and later the colour is also set on the built Notification object.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
			notification.color = ContextCompat.getColor(getApplicationContext(), R.color.color_primaryDark);


		// Lights, vibration and sound are OR-ed in after build, so they add to any defaults the
		// builder already set.
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;



		// The id is fixed at 100, so each new message replaces the one still shown instead of
		// stacking.
		notificationManager.notify(notificationDisplayId, notification);
	}


	//method to check which icon version is required
	public int getNotificationIcon() {
		// Lollipop and later get the lock drawable; older versions get the launcher mipmap.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.ic_lock : R.mipmap.ic_launcher;
	}
}
