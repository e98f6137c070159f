/*
 * Reads and writes booleans and floats under string keys in the private preferences file
 * "AppPref", through one lazily created shared instance. Each setter commits its own edit.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and flags, kept in one SharedPreferences file.
 */
public class AppPref {

    private static AppPref instance;

    private final SharedPreferences preferences;

    private AppPref(Context appContext) {
        this.preferences = appContext.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
    }

    public static AppPref getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so an activity passed in is not
            // held by the static instance.
            instance = new AppPref(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply() writes to disk in the background, while a following getValue already sees the
        // new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public float getValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void setValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
