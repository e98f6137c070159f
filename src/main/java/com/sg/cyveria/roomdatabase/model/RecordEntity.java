package com.sg.cyveria.roomdatabase.model;

/**
 * One row of the table {@code RecordingModel}: a saved recording and the levels measured while it
 * was made. AppDatabase_Impl and RecordingDaoImpl map the fields to the columns named beside them.
 */
public class RecordEntity {

    /** Column id (primary key, autoincrement). */
    private int level;
    /** Column fileName. */
    private String title;
    /** Column filePath. */
    private String subtitle;
    /** Column defaultStatus. */
    private String author;
    /** Column environmentStatus. */
    private String source;
    /** Column audioDuration. */
    private String path;
    /** Column minValue. */
    private String date;
    /** Column maxValue. */
    private String note;
    /** Column avgValue. */
    private String tag;
    /** Column currentDb. */
    private String label;
    /** Column isSelected. */
    private boolean flagged;
    /** Column dateOfUpdate. */
    private long duration;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
