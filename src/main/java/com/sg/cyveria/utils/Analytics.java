package com.sg.cyveria.utils;

import android.util.Log;

public class Analytics {

    /**
     * Writes to the Android log. A null message is logged as "null" (android.util.Log itself
     * rejects a null message).
     */
    public static class AnalyticsLogger {

        public static void log(String tag, String message) {
            Log.i(tag, String.valueOf(message));
        }

        public static void logDebug(String tag, String message) {
            Log.d(tag, String.valueOf(message));
        }

        public static void logError(String tag, String message) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
