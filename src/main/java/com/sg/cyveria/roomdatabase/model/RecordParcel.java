/*
 * Carries the same file name, statuses, duration and level texts as RecordEntity, without the id,
 * path, selection flag or date. It holds the file as a Uri instead of a path string. Every field
 * starts null and is set one by one through its setter.
 */
package com.sg.cyveria.roomdatabase.model;

import android.net.Uri;

/**
 * A recording to share: its texts as shown in the share message and the URI of its file.
 */
public class RecordParcel {

    private String fileName;
    private String defaultStatus;
    private String environmentStatus;
    private String audioDuration;
    /**
     * The level values are strings, ready to place in text as they are, with no formatting here.
     */
    private String minValue;
    private String maxValue;
    private String avgValue;
    private String currentDb;
    /**
     * A Uri rather than a path, so it may be a content URI such as the one
     * MediaFileUtils.getFileUri returns.
     */
    private Uri imageUri;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(String defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public String getEnvironmentStatus() {
        return environmentStatus;
    }

    public void setEnvironmentStatus(String environmentStatus) {
        this.environmentStatus = environmentStatus;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(String avgValue) {
        this.avgValue = avgValue;
    }

    public String getCurrentDb() {
        return currentDb;
    }

    public void setCurrentDb(String currentDb) {
        this.currentDb = currentDb;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
