/*
 * Keeps one Room database for the process: getInstance builds it on first call, and recordingDao
 * returns its only data access object.
 */
package com.sg.cyveria.roomdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sg.cyveria.roomdatabase.dao.RecordingDao;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;
    private static String DATABASE_NAME = "Sound_Meter.db";

    private static AppDatabase buildDatabase(final Context context) {
        // Room finds the AppDatabase_Impl subclass from this class. The instance holds the
        // application context rather than the caller's, and queries are allowed on the main
        // thread.
        return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    // Lazily creates the shared database instance on first use.
    public static AppDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = buildDatabase(context);
        }
        return INSTANCE;
    }

    public abstract RecordingDao recordingDao();
}
