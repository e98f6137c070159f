/*
 * Holds app-wide static settings that the utility classes read: storage paths under the external
 * storage root, timestamp patterns for file names, and a screen size that stays 0 until
 * AppUtils.loadScreenSize fills it.
 */
package com.sg.cyveria.utils;

import android.os.Environment;

import com.common.module.model.Consent;

import java.io.File;

public class AppConfig {

    public static int screenWidth, screenHeight;
    /**
     * These paths are built once, when the class first loads.
     */
    public static String appDirectory = Environment.getExternalStorageDirectory() + File.separator + "SoundMeter";
    public static String imageDirectory = appDirectory + File.separator + "ImageDirectory";
    public static String tempDirectory = appDirectory + File.separator + ".temp";
    public static String recordingDateFormat = "ddMMyyyy_HHmmss";
    public static String imageDateFormat = "ddMMyyyy_HHmmss";

    public static Consent consent;

    public static String launchedFromNotifKey = "launchedFromNotif";
    
    static String dataFileName = "adDataFile";
}
