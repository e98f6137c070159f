/*
 * Application entry point that publishes itself through a static instance, sets up multidex and
 * screen measurements, and hands out clock-based notification IDs.
 */
package com.sg.cyveria.application;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.common.module.utils.CommonUtils;
import com.sg.cyveria.utils.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

	public static BaseApplication instance;
	public static boolean isAppInBackground = true;

	public int generateNotificationId() {
		int notificationId;
		try {
			// Whole seconds since the epoch, wrapped by Integer.MAX_VALUE, so 3,000,000,000 s
			// becomes 852,516,353; the fallback yields 10 to 9008.
			notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
		} catch (Exception e) {
			e.printStackTrace();
			notificationId = new Random().nextInt(9000 - 1) + 10;
		}
		return notificationId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		MultiDex.install(this);
		AppUtils.loadScreenSize(this);
		CommonUtils.setWindowDimensions(this);
	}


}
