/*
 * Plain bean with a getter and setter per field and no logic. The measured levels and the duration
 * are kept as strings, so any numeric comparison or sort needs them parsed first.
 */
package com.sg.cyveria.roomdatabase.model;

/**
 * One row of the table {@code RecordingModel}: a saved recording and the levels measured while it
 * was made. Each field is the column of the same name.
 */
public class RecordEntity {

    /**
     * 0 until set; no value is generated here.
     */
    private int id;
    private String fileName;
    private String filePath;
    /**
     * defaultStatus and environmentStatus are free text; nothing here limits their values.
     */
    private String defaultStatus;
    private String environmentStatus;
    private String audioDuration;
    /**
     * minValue, maxValue, avgValue and currentDb hold text, not numbers; this class enforces no
     * format or unit.
     */
    private String minValue;
    private String maxValue;
    private String avgValue;
    private String currentDb;
    /**
     * The accessors for this field are isSelected and setSelected, the bean names of a property
     * called selected, while the field itself keeps the is prefix.
     */
    private boolean isSelected;
    /**
     * A long with no unit fixed here; callers decide how it is set and read.
     */
    private long dateOfUpdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getDateOfUpdate() {
        return dateOfUpdate;
    }

    public void setDateOfUpdate(long dateOfUpdate) {
        this.dateOfUpdate = dateOfUpdate;
    }
}
