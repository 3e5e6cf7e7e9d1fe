/*
 * Logs the new Firebase instance ID token each time the platform reports a token refresh; the
 * token is not stored or sent anywhere.
 */
package com.zalsaria.applock.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppFirebaseInstanceIDService extends FirebaseInstanceIdService {
	private static final String TAG = "MyInstanceIDLS";

	@Override
	public void onTokenRefresh() {

		Log.d(TAG, "onTokenRefresh called");

		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		// The token is only written to the debug log, so code that needs it must call getToken()
		// itself.
		Log.d(TAG, "Refreshed token: " + refreshedToken);

	}

}
