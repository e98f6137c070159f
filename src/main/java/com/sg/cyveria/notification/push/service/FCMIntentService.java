/*
 * Turns incoming Firebase push messages into local notifications. onMessageReceived stores the
 * channel ID and a clock-based notification ID in fields, and sendOtherNotification then reads
 * them, so that order must hold. The tap target is the splash screen only while the app is flagged
 * as in the background.
 */
package com.sg.cyveria.notification.push.service;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.common.module.storage.AppPref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sg.cyveria.activities.SplashActivity;
import com.sg.cyveria.application.BaseApplication;
import com.sg.cyveria.utils.AppUtils;

import java.util.Date;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {
	public int NOTIFICATION_ID = 0;
	String action = "";
	String channelId = null;
	public long id;

	private void sendOtherNotification(RemoteMessage remoteMessage) {
		// Data-only messages carry no notification part and produce nothing.
		if (remoteMessage.getNotification() == null)
			return;
		String title = remoteMessage.getNotification().getTitle();
		String body = remoteMessage.getNotification().getBody();

		boolean isAppInBackground = true;

		try {
			isAppInBackground = BaseApplication.isAppInBackground;

		} catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
			e.printStackTrace();
		}

		// While the app is in the foreground, the notification gets an empty intent instead of
		// opening the splash screen.
		Intent intent = null;
		if (isAppInBackground) {
			intent = new Intent(getApplicationContext(), SplashActivity.class);
		}
		if (intent == null)
			intent = new Intent();
		AppPref appPref = AppPref.getInstance(this);
		// Push notifications are shown only while the remove-ads purchase is not stored.
		if (!appPref.getValue("REMOVE_ADS_KEY", false))
			AppUtils.showNotification(this, channelId, NOTIFICATION_ID, title, body, intent);
	}

	@Override
	public void onNewToken(@NonNull String token) {
		super.onNewToken(token);

	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		if (remoteMessage == null)
			return;
		channelId = getPackageName().concat("PUSH");

		try {
			// Same scheme as BaseApplication.generateNotificationId: whole seconds since the
			// epoch, so two messages arriving in the same second share an ID.
			NOTIFICATION_ID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
		} catch (Exception e) {
			e.printStackTrace();
			NOTIFICATION_ID = new Random().nextInt(9000 - 1) + 10;
		}

		sendOtherNotification(remoteMessage);
	}
}
