/*
 * Static helpers that screens and services call for storage folders, timestamped file names,
 * timing, network checks, system intents, sharing and notifications; they keep no state of their
 * own. Their shared state lives in AppConfig. The folder and naming helpers read its paths and
 * date patterns, and loadScreenSize writes the screen size that Dialogs reads.
 * createAppDirectories has to run before saveBitmapToFile, which writes into the image folder
 * without creating it. Most methods build an Intent and hand it to the system, either directly or
 * through a chooser.
 */
package com.sg.cyveria.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sg.cyveria.R;
import com.sg.cyveria.activities.SplashActivity;
import com.sg.cyveria.roomdatabase.model.RecordParcel;
import com.sg.cyveria.utils.Analytics.AnalyticsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUtils {


    /**
     * Sends the system's close-dialogs broadcast; nothing is returned or checked.
     */
    public static void sendCloseSystemDialogsBroadcast(Context context){
        Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(i);
    }

    /**
     * mkdir creates one level only, so the parent folder is made before its .temp and
     * ImageDirectory children; if the parent cannot be made, both child calls fail as well. The
     * mkdir results are ignored, so a failure shows up only when a later write throws.
     */
    public static void createAppDirectories(){

        File mainDirectory = new File(AppConfig.appDirectory);
        File tempDirectory = new File(AppConfig.tempDirectory);
        File imageDirectory = new File(AppConfig.imageDirectory);

        if (!mainDirectory.exists())
            mainDirectory.mkdir();

        if (!tempDirectory.exists())
            tempDirectory.mkdir();

        if (!imageDirectory.exists())
            imageDirectory.mkdir();
    }

    /**
     * NEW_TASK lets this start from a non-activity context, and CLEAR_TASK removes the activities
     * already in that task, so the splash screen becomes its root. The extra under
     * AppConfig.launchedFromNotifKey is set to true for the splash screen to read.
     */
    public static Intent createSplashIntent(Context context){
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppConfig.launchedFromNotifKey, true);
        return intent;
    }

    /**
     * Returns the minutes until 08:00 today, or until 08:00 tomorrow from 20:00 on; between 08:00
     * and 20:00 it returns the minutes until 20:00. At 06:30 untilStart is 90 minutes and is
     * returned. At 10:15 untilStart is negative, so untilEnd of 9 h 45 min gives 585. At 21:00 the
     * start is tomorrow at 08:00, giving 660. Milliseconds are not zeroed and toMinutes truncates,
     * so 89 min 45 s returns 89.
     */
    public static long minutesUntilRecordingWindow(){
        Calendar now = Calendar.getInstance();
        Calendar windowStartCal = Calendar.getInstance();
        Calendar windowEndCal = Calendar.getInstance();

        int windowStartHour = 8;
        int windowEndHour = 20;

        windowStartCal.set(Calendar.HOUR_OF_DAY, windowStartHour);
        windowStartCal.set(Calendar.MINUTE, 0);
        windowStartCal.set(Calendar.SECOND, 0);

        windowEndCal.set(Calendar.HOUR_OF_DAY, windowEndHour);
        windowEndCal.set(Calendar.MINUTE, 0);
        windowEndCal.set(Calendar.SECOND, 0);
        // after the window has closed, the next one opens tomorrow
        if (!now.before(windowEndCal)) windowStartCal.add(Calendar.DATE, 1);

        Date nowDate = now.getTime();
        Date windowStartDate = windowStartCal.getTime();
        Date windowEndDate = windowEndCal.getTime();

        long untilStartMillis = windowStartDate.getTime() - nowDate.getTime();
        long untilEndMillis = windowEndDate.getTime() - nowDate.getTime();


        long untilWindowMillis = untilStartMillis <= 0 ? untilEndMillis : untilStartMillis;
        return TimeUnit.MILLISECONDS.toMinutes(untilWindowMillis);
    }

    /**
     * Returns recording_ plus the current local time as day, month, year, an underscore, then
     * hour, minute and second, followed by .mp3; calls within the same second get the same name.
     */
    public static String generateRecordingFileName(){
        SimpleDateFormat df = new SimpleDateFormat(AppConfig.recordingDateFormat);
        Calendar cal = Calendar.getInstance();
        String formattedDate = df.format(cal.getTime());
        return "recording_".concat(formattedDate.concat(".mp3"));
    }

    /**
     * Gets the ConnectivityManager from the application context and retries with the passed
     * context if that throws. With no manager, or on any exception while reading network state,
     * the result is false.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivity = null;
        boolean isConnected = false;
        try {
            connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            try{
                e.printStackTrace();
                connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        try{

            // From API 21 only the active network is read, and a connecting state also counts.
            // Below that every network is scanned, and the first one in CONNECTED state logs its
            // type name and returns true.
            if (connectivity != null) {
                // on 21 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    isConnected = (info != null && info.isConnectedOrConnecting());
                } else {
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null) {
                        for (NetworkInfo networkInfo : info) {
                            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                AnalyticsLogger.logDebug("Utils", "isConnectingToInternet: NETWORKNAME=" + networkInfo.getTypeName());
                                return true;
                            }
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return isConnected;
    }

    /**
     * A positive requestCode starts the settings page for a result, so the activity's
     * onActivityResult runs on return; zero or less starts it plainly.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        if (requestCode > 0) activity.startActivityForResult(intent, requestCode);
        else activity.startActivity(intent);
    }

    public static void openPlayStore(Context context){
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen once the user leaves it, and the task flags open it
        // apart from this app's task. FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older
        // versions leave it out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles market: links, the same listing opens as a web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Saves the bitmap as Image_ plus a timestamp and .png in AppConfig.imageDirectory, then
     * returns its Uri from MediaFileUtils.getFileUri. The folder is not created here. If it is
     * missing, opening the stream throws an IOException, which is logged, and null is returned.
     */
    public static Uri saveBitmapToFile(Bitmap bmp, Context context) {

        File imageDirectory = new File(AppConfig.imageDirectory);
        File file = null;
        Uri uri = null;
        try {
            String formattedDate = new SimpleDateFormat(AppConfig.imageDateFormat).format(Calendar.getInstance().getTime());
            file = new File(imageDirectory, "Image_".concat(formattedDate).concat(".png"));
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality hint of 90 is ignored; try-with-resources closes
                // the stream on every path.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }
            uri = MediaFileUtils.getFileUri(file, context);
        } catch (IOException e) {
            AnalyticsLogger.logError("saveImage", "saveImage() : " + e.getMessage());
        }
        return uri;
    }

    public static void setCardHighlight(Context context, CardView view, boolean isHighlighted){
        if(isHighlighted)
            view.setCardBackgroundColor(ContextCompat.getColor(context,R.color.gray));
        else
            view.setCardBackgroundColor(ContextCompat.getColor(context,R.color.white));
    }

    /**
     * Stores the default display's size in pixels in AppConfig, where Dialogs reads the width.
     * With no WindowManager the fields keep their earlier values, which are 0 if they were never
     * set.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void loadScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if(wm == null) return;

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        AppConfig.screenWidth = size.x;
        AppConfig.screenHeight = size.y;
    }

    public static void shareText(Context context, String message){

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * The text puts the store link before the message, the reverse of shareText; shareImage sets
     * the MIME type.
     */
    private static Intent buildShareImageIntent(Context context, Uri uri, String message) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n" +  message);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return shareIntent;
    }
    public static void shareImage(Context context, Uri uri, String message){
        Intent shareIntent = null;

        try {
            if(uri != null) {
                shareIntent = buildShareImageIntent(context, uri, message);
            }
            shareIntent.setType("image/*");
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_image_msg)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each record, appends a block of its file name, statuses, current, max, min and average
     * dB and duration, each block starting with two newlines. It also adds the record's image Uri
     * to the stream list, so both follow the order of records. An empty list still opens the
     * chooser.
     */
    public static void shareRecordingFiles(Context context, ArrayList<RecordParcel> records){
        Intent intent = new Intent();
        ArrayList<Uri> uriList = new ArrayList<>();
        String text = "";
        for(RecordParcel record: records){
            text = text + "\n\nFile Name : " + record.getFileName()
                    + "\nDefault status : " + record.getDefaultStatus()
                    + "\nCurrent Environment : " + record.getEnvironmentStatus()
                    + "\nCurrent Db : " + record.getCurrentDb()
                    + "\nMax Db : " + record.getMaxValue()
                    + "\nMin Db : " + record.getMinValue()
                    + "\nAvg Db : " + record.getAvgValue()
                    + "\nDuration : " + record.getAudioDuration();
            uriList.add(record.getImageUri());
        }
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        intent.setType("audio/*");
        context.startActivity(Intent.createChooser(intent, "share Files"));
    }


    /**
     * Request code 0 with FLAG_ONE_SHOT means the PendingIntent can be sent only once, and intents
     * that compare equal share it. Posting again with the same notificationID replaces the
     * notification already shown.
     */
    public static void showNotification(Context context, String channelId, int notificationID, String title, String text, Intent intentToLaunch){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(notificationManager == null)
            return;

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intentToLaunch, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int notifColor = ContextCompat.getColor(context, R.color.colorPrimary);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.scheduled_notification);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Channels are required from Android O. Creating an existing id again is harmless, but
            // the channel keeps the importance, lights and vibration it was first created with.
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(channelName);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title)
                .setContentText(text);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(text);

        //Set big text style.
        builder.setStyle(bigTextStyle);

        builder.setAutoCancel(true);
        // Below Android O the builder's sound and defaults control alerting; from O on, the
        // channel does.
        builder.setSound(soundUri);

        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        //Set the color of the notification
        builder.setColor(notifColor);
        builder.setContentIntent(contentIntent);

        notificationManager.notify(notificationID, builder.build());
    }

    /**
     * True only for the two listed installer package names. When the system records no installer,
     * getInstallerPackageName gives null and the result is false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }
}
