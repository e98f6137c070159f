/*
 * Runs a foreground service whose ongoing notification shows a custom layout with three buttons.
 * Each button fires a PendingIntent back to this service carrying an action, and onStartCommand
 * dispatches on that action. Starting builds the channel and the notification. Play opens
 * TransparentActivity. Stop removes the notification and ends the service. The static
 * isNotificationOpen flag records whether the notification was started and not yet stopped.
 */
package com.sg.cyveria.notification.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sg.cyveria.R;
import com.sg.cyveria.activities.TransparentActivity;
import com.sg.cyveria.utils.AppUtils;
import com.sg.cyveria.utils.Analytics.AnalyticsLogger;

public class RecordForGroundService extends Service {

	private static final String TAG = "FOREGROUND_SERVICE";
	public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
	public static final String ACTION_STOP = "ACTION_STOP";
	public static final String ACTION_PLAY = "ACTION_PLAY";
	public static final String ACTION_PAUSE = "ACTION_PAUSE";

	NotificationChannel notificationChannel;
	NotificationCompat.Builder builder;
	NotificationManager manager;

	/**
	 * Static, so other classes can read it without binding to the service.
	 */
	public static boolean isNotificationOpen = false;

	/**
	 * Binding is not supported; the service is driven only through start intents.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, a null action or an unknown action is ignored, and only the base class
		// result is returned.
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				switch (action) {
					case ACTION_START_FOREGROUND_SERVICE:
						startForegroundServiceForRecording();
						break;
					case ACTION_STOP:
						stopForegroundService();
						break;
					case ACTION_PLAY:
						openTransparentActivityAndDisplayData();
						break;
					case ACTION_PAUSE:
						break;
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void openTransparentActivityAndDisplayData() {
		AnalyticsLogger.log(TAG, "click of notification button");
		AppUtils.sendCloseSystemDialogsBroadcast(RecordForGroundService.this);
		Intent dialogIntent = new Intent(RecordForGroundService.this, TransparentActivity.class);
		// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK, because
		// there is no calling task to join.
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(dialogIntent);

	}

	private void startForegroundServiceForRecording() {

		isNotificationOpen = true;

		// The channel ID is the bare package name, unlike the push and scheduled notifications,
		// which add a suffix to it.
		String channelId = getPackageName();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (manager == null)
			return;

		// Notification channels exist only from Android 8.0; on older versions the builder's own
		// settings apply.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationChannel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setDescription(getString(R.string.scheduled_notification));
			notificationChannel.enableLights(false);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
			notificationChannel.setLightColor(Color.BLUE);
			notificationChannel.enableVibration(false);
			notificationChannel.setVibrationPattern(new long[]{0L});
			notificationChannel.setShowBadge(false);
			manager.createNotificationChannel(notificationChannel);
		}
		builder = new NotificationCompat.Builder(this, channelId);
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setVibrate(new long[]{0L});
		builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		builder.setFullScreenIntent(contentIntent, true);
		builder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
		builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
		builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
		builder.setWhen(0L);
		builder.setOngoing(true);
		builder.setAutoCancel(true);
		// Must run after the builder is created, because changeViewAndSetActions writes the custom
		// views into it.
		changeViewAndSetActions(this);
		// The ID is fixed at 1, so a repeated start action replaces the same foreground
		// notification.
		startForeground(1, builder.build());
	}

	//handling stop request
	private void stopForegroundService() {
		AnalyticsLogger.log(TAG, "Stop foreground service.");
		stopForeground(true);
		stopSelf();
		isNotificationOpen = false;
	}

	/**
	 * Attaches the layout to the builder and wires each of its three views to a service
	 * PendingIntent: index 0 sends play, 1 sends pause and 2 sends stop.
	 */
	public void changeViewAndSetActions(Context context) {
		RemoteViews customView = new RemoteViews(context.getPackageName(),
				R.layout.notification_large);
		int[] id = {R.id.ivLockScreen, R.id.ivLockKey, R.id.ivClose};
		PendingIntent pendingIntent;
		for (int i = 0; i < 3; i++) {
			pendingIntent = null;
			switch (i) {
				case 0:
					Intent playIntent = new Intent(this,
							RecordForGroundService.class);
					playIntent.setAction(ACTION_PLAY);
					// Request code 0 is reused for all three, but the actions differ, so Android
					// keeps them as separate PendingIntents.
					pendingIntent = PendingIntent.getService(this, 0, playIntent, 0);
					break;
				case 1:
					Intent pauseIntent = new Intent(this,
							RecordForGroundService.class);
					pauseIntent.setAction(ACTION_PAUSE);
					pendingIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
					break;
				case 2:
					Intent closeIntent = new Intent(this,
							RecordForGroundService.class);
					closeIntent.setAction(ACTION_STOP);
					pendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);
					break;
			}
			customView.setOnClickPendingIntent(id[i], pendingIntent);
			// Each pass overwrites the delete intent, so after the loop it holds the stop intent
			// from index 2, and dismissing the notification sends ACTION_STOP.
			builder.setDeleteIntent(pendingIntent);
			builder.setCustomContentView(customView);
			builder.setCustomBigContentView(customView);
		}
	}


}
