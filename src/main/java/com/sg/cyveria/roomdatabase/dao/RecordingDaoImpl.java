package com.sg.cyveria.roomdatabase.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sg.cyveria.roomdatabase.model.RecordEntity;

import java.util.ArrayList;
import java.util.List;

public final class RecordingDaoImpl implements RecordingDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfRecordingModel;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecordingModel;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecordingModel;

    public RecordingDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecordingModel = new EntityInsertionAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `RecordingModel`(`id`,`fileName`,`filePath`,`defaultStatus`,`environmentStatus`,`audioDuration`,`minValue`,`maxValue`,`avgValue`,`currentDb`,`isSelected`,`dateOfUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecordEntity value) {
                statement.bindLong(1, value.getLevel());
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getSubtitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSubtitle());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthor());
                }
                if (value.getSource() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSource());
                }
                if (value.getPath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPath());
                }
                if (value.getDate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDate());
                }
                if (value.getNote() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getNote());
                }
                if (value.getTag() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getTag());
                }
                if (value.getLabel() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLabel());
                }
                final int _tmp = value.isFlagged() ? 1 : 0;
                statement.bindLong(11, _tmp);
                statement.bindLong(12, value.getDuration());
            }
        };
        this.__deletionAdapterOfRecordingModel = new EntityDeletionOrUpdateAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `RecordingModel` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecordEntity value) {
                statement.bindLong(1, value.getLevel());
            }
        };
        this.__updateAdapterOfRecordingModel = new EntityDeletionOrUpdateAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `RecordingModel` SET `id` = ?,`fileName` = ?,`filePath` = ?,`defaultStatus` = ?,`environmentStatus` = ?,`audioDuration` = ?,`minValue` = ?,`maxValue` = ?,`avgValue` = ?,`currentDb` = ?,`isSelected` = ?,`dateOfUpdate` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecordEntity value) {
                statement.bindLong(1, value.getLevel());
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getSubtitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSubtitle());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthor());
                }
                if (value.getSource() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSource());
                }
                if (value.getPath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPath());
                }
                if (value.getDate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDate());
                }
                if (value.getNote() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getNote());
                }
                if (value.getTag() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getTag());
                }
                if (value.getLabel() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLabel());
                }
                final int _tmp = value.isFlagged() ? 1 : 0;
                statement.bindLong(11, _tmp);
                statement.bindLong(12, value.getDuration());
                statement.bindLong(13, value.getLevel());
            }
        };
    }

    @Override
    public void insert(final RecordEntity record) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfRecordingModel.insert(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final RecordEntity record) {
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfRecordingModel.handle(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<RecordEntity> getAll() {
        final String _sql = "SELECT * FROM  RecordingModel ORDER BY dateOfUpdate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("defaultStatus");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("environmentStatus");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("audioDuration");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("minValue");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("maxValue");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("avgValue");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("currentDb");
            final int _cursorIndexOfFlagged = _cursor.getColumnIndexOrThrow("isSelected");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("dateOfUpdate");
            final List<RecordEntity> _result = new ArrayList<RecordEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecordEntity _item;
                _item = new RecordEntity();
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                _item.setSubtitle(_tmpSubtitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                _item.setNote(_tmpNote);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(_tmpTag);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _item.setLabel(_tmpLabel);
                final boolean _tmpFlagged;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFlagged);
                _tmpFlagged = _tmp != 0;
                _item.setFlagged(_tmpFlagged);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final RecordEntity record) {
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfRecordingModel.handle(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
