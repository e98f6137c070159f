/*
 * Maps RecordEntity objects to rows of the RecordingModel table and back. The constructor builds
 * three statement adapters, one each for insert, update and delete. Their bind methods write the
 * entity's fields into numbered parameters in the same column order as the table definition. Each
 * write method wraps its adapter call in a transaction on the shared database. getAll runs a plain
 * query and rebuilds one entity per row, newest dateOfUpdate first.
 */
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
    /**
     * Shared database; every write below runs inside one of its transactions.
     */
    private final RoomDatabase __db;

    /**
     * Each adapter reuses a prepared statement built from its createQuery and fills it through
     * bind on every call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecordingModel;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecordingModel;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecordingModel;

    /**
     * Builds the three adapters once per DAO; AppDatabase_Impl keeps a single instance, so their
     * statements are shared across calls.
     */
    public RecordingDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecordingModel = new EntityInsertionAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT
                // value. A nonzero id is kept, and one already in the table aborts the insert with
                // a constraint error.
                return "INSERT OR ABORT INTO `RecordingModel`(`id`,`fileName`,`filePath`,`defaultStatus`,`environmentStatus`,`audioDuration`,`minValue`,`maxValue`,`avgValue`,`currentDb`,`isSelected`,`dateOfUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecordEntity value) {
                // Parameter numbers follow the column list above, from 1 for id through 12 for
                // dateOfUpdate, so a new column needs its own slot in both.
                statement.bindLong(1, value.getId());
                // Unset string fields are bound as SQL NULL, since bindString does not accept
                // null.
                if (value.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getFileName());
                }
                if (value.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFilePath());
                }
                if (value.getDefaultStatus() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDefaultStatus());
                }
                if (value.getEnvironmentStatus() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEnvironmentStatus());
                }
                if (value.getAudioDuration() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getAudioDuration());
                }
                if (value.getMinValue() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMinValue());
                }
                if (value.getMaxValue() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getMaxValue());
                }
                if (value.getAvgValue() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getAvgValue());
                }
                if (value.getCurrentDb() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getCurrentDb());
                }
                // The boolean is stored as 1 or 0 in the NOT NULL isSelected column.
                final int _tmp = value.isSelected() ? 1 : 0;
                statement.bindLong(11, _tmp);
                // dateOfUpdate is bound as a long and is the column getAll sorts by.
                statement.bindLong(12, value.getDateOfUpdate());
            }
        };
        this.__deletionAdapterOfRecordingModel = new EntityDeletionOrUpdateAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone; an id found in no row deletes nothing and raises
                // no error.
                return "DELETE FROM `RecordingModel` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecordEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfRecordingModel = new EntityDeletionOrUpdateAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column, including id, is rewritten from the entity, and the row is found
                // by the thirteenth parameter. A record whose id matches no row changes nothing.
                return "UPDATE OR ABORT `RecordingModel` SET `id` = ?,`fileName` = ?,`filePath` = ?,`defaultStatus` = ?,`environmentStatus` = ?,`audioDuration` = ?,`minValue` = ?,`maxValue` = ?,`avgValue` = ?,`currentDb` = ?,`isSelected` = ?,`dateOfUpdate` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecordEntity value) {
                statement.bindLong(1, value.getId());
                if (value.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getFileName());
                }
                if (value.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFilePath());
                }
                if (value.getDefaultStatus() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDefaultStatus());
                }
                if (value.getEnvironmentStatus() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEnvironmentStatus());
                }
                if (value.getAudioDuration() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getAudioDuration());
                }
                if (value.getMinValue() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMinValue());
                }
                if (value.getMaxValue() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getMaxValue());
                }
                if (value.getAvgValue() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getAvgValue());
                }
                if (value.getCurrentDb() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getCurrentDb());
                }
                final int _tmp = value.isSelected() ? 1 : 0;
                statement.bindLong(11, _tmp);
                statement.bindLong(12, value.getDateOfUpdate());
                // The WHERE id uses the same value as parameter 1, so an update never moves a row
                // to another id.
                statement.bindLong(13, value.getId());
            }
        };
    }

    @Override
    public void insert(final RecordEntity record) {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction rolls the
        // write back before the exception reaches the caller.
        this.__db.beginTransaction();
        try {
            // The generated row id is not written back, so a record inserted with id 0 still holds
            // 0 afterwards.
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
            // The count of changed rows returned by handle is discarded, so callers cannot tell
            // whether a row matched.
            this.__updateAdapterOfRecordingModel.handle(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<RecordEntity> getAll() {
        // Rows come back newest first: dateOfUpdate values 100, 300 and 200 return as 300, 200,
        // 100. There is no WHERE clause, so every row is loaded.
        final String _sql = "SELECT * FROM  RecordingModel ORDER BY dateOfUpdate DESC";
        // This is a pooled query object with zero arguments; it is released only after the cursor
        // closes, as the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up once before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfDefaultStatus = _cursor.getColumnIndexOrThrow("defaultStatus");
            final int _cursorIndexOfEnvironmentStatus = _cursor.getColumnIndexOrThrow("environmentStatus");
            final int _cursorIndexOfAudioDuration = _cursor.getColumnIndexOrThrow("audioDuration");
            final int _cursorIndexOfMinValue = _cursor.getColumnIndexOrThrow("minValue");
            final int _cursorIndexOfMaxValue = _cursor.getColumnIndexOrThrow("maxValue");
            final int _cursorIndexOfAvgValue = _cursor.getColumnIndexOrThrow("avgValue");
            final int _cursorIndexOfCurrentDb = _cursor.getColumnIndexOrThrow("currentDb");
            final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
            final int _cursorIndexOfDateOfUpdate = _cursor.getColumnIndexOrThrow("dateOfUpdate");
            // The list is sized to the row count, so an empty table yields an empty list, not
            // null.
            final List<RecordEntity> _result = new ArrayList<RecordEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecordEntity _item;
                _item = new RecordEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpFileName;
                // Values are copied column by column; getString returns null for a NULL column, so
                // unset text fields stay null.
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _item.setFileName(_tmpFileName);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final String _tmpDefaultStatus;
                _tmpDefaultStatus = _cursor.getString(_cursorIndexOfDefaultStatus);
                _item.setDefaultStatus(_tmpDefaultStatus);
                final String _tmpEnvironmentStatus;
                _tmpEnvironmentStatus = _cursor.getString(_cursorIndexOfEnvironmentStatus);
                _item.setEnvironmentStatus(_tmpEnvironmentStatus);
                final String _tmpAudioDuration;
                _tmpAudioDuration = _cursor.getString(_cursorIndexOfAudioDuration);
                _item.setAudioDuration(_tmpAudioDuration);
                final String _tmpMinValue;
                _tmpMinValue = _cursor.getString(_cursorIndexOfMinValue);
                _item.setMinValue(_tmpMinValue);
                final String _tmpMaxValue;
                _tmpMaxValue = _cursor.getString(_cursorIndexOfMaxValue);
                _item.setMaxValue(_tmpMaxValue);
                final String _tmpAvgValue;
                _tmpAvgValue = _cursor.getString(_cursorIndexOfAvgValue);
                _item.setAvgValue(_tmpAvgValue);
                final String _tmpCurrentDb;
                _tmpCurrentDb = _cursor.getString(_cursorIndexOfCurrentDb);
                _item.setCurrentDb(_tmpCurrentDb);
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                // Any nonzero integer reads as selected, not just 1.
                _tmpIsSelected = _tmp != 0;
                _item.setSelected(_tmpIsSelected);
                final long _tmpDateOfUpdate;
                _tmpDateOfUpdate = _cursor.getLong(_cursorIndexOfDateOfUpdate);
                _item.setDateOfUpdate(_tmpDateOfUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes and the query returns to the pool even if building an entity
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final RecordEntity record) {
        this.__db.beginTransaction();
        try {
            // Deletes inside a transaction, like insert and update; only the record's id is used.
            this.__deletionAdapterOfRecordingModel.handle(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
