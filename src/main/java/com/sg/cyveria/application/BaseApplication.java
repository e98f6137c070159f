package com.sg.cyveria.application;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.common.module.utils.CommonUtils;
import com.sg.cyveria.utils.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

	public static BaseApplication instance;
	public static boolean isAppActive = true;

	public int generateNotificationId() {
		int notiID;
		try {
			notiID = (int) ((new Date().getTime() / 1000L) % 2147483647L);
		} catch (Exception e) {
			e.printStackTrace();
			notiID = new Random().nextInt(9000 - 1) + 10;
		}
		return notiID;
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
