/*
 * Background job that posts one notification with the app name and a fixed description, which
 * opens the splash screen when tapped; NotificationWorkStart schedules it to repeat.
 */
package com.sg.cyveria.notification.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sg.cyveria.R;
import com.sg.cyveria.application.BaseApplication;
import com.sg.cyveria.utils.AppUtils;

public class NotificationWorkManager extends Worker {

	Context context;
	String channelId = null;

	public NotificationWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@NonNull
	@Override
	public ListenableWorker.Result doWork() {
		context = getApplicationContext();
		// The "ANDROID" suffix keeps these notifications on a channel apart from push
		// notifications, which use "PUSH".
		channelId = context.getPackageName().concat("ANDROID");

		//Splash intent
		Intent intent = AppUtils.createSplashIntent(context);

		String title = context.getResources().getString(R.string.app_name);
		String message = context.getResources().getString(R.string.notification_description);
		// The cast works only while the app's Application class is BaseApplication.
		int notificationId = ((BaseApplication) getApplicationContext()).generateNotificationId();
		AppUtils.showNotification(context,channelId,notificationId,title,message,intent);

		return ListenableWorker.Result.success();
	}
}
