/*
 * One-shot job that registers NotificationWorkManager to run every 12 hours while the device has a
 * network connection.
 */
package com.sg.cyveria.notification.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorkStart extends Worker {
	private PeriodicWorkRequest mPeriodicWorkRequest;

	public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@NonNull
	@Override
	public ListenableWorker.Result doWork() {
		Constraints constraint = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
		// The tag equals the unique work name, so the work can be found or cancelled by either.
		mPeriodicWorkRequest =
				new PeriodicWorkRequest.Builder(NotificationWorkManager.class, 12, TimeUnit.HOURS)
						.addTag(NotificationWorkManager.class.getName())
						.setConstraints(constraint)
						.build();

		// Unique work named after the worker class with the KEEP policy: running this job again
		// leaves an existing schedule and its timing untouched instead of adding a second one.
		WorkManager.getInstance(getApplicationContext())
				.enqueueUniquePeriodicWork(NotificationWorkManager.class.getName(), ExistingPeriodicWorkPolicy.KEEP, mPeriodicWorkRequest);

		return ListenableWorker.Result.success();
	}
}
