/*
 * Concrete Room database for a single table, RecordingModel. createOpenHelper builds a version 1
 * delegate that creates, drops, opens and validates that table, then hands it to the configured
 * SQLite helper factory. createInvalidationTracker watches the table for writes, and
 * clearAllTables empties it. recordingDao hands out one RecordingDaoImpl bound to this database.
 */
package com.sg.cyveria.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sg.cyveria.roomdatabase.dao.RecordingDao;
import com.sg.cyveria.roomdatabase.dao.RecordingDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  // Created on first request, guarded by double-checked locking.
  private volatile RecordingDao _recordingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // This is schema version 1. The two hash strings that close this call are the identity and
    // legacy hashes that RoomOpenHelper checks against room_master_table when an existing file
    // opens.
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Column order and types must match the binds in RecordingDaoImpl. id auto-increments,
        // isSelected and dateOfUpdate are NOT NULL integers, and every other field is nullable
        // TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecordingModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `filePath` TEXT, `defaultStatus` TEXT, `environmentStatus` TEXT, `audioDuration` TEXT, `minValue` TEXT, `maxValue` TEXT, `avgValue` TEXT, `currentDb` TEXT, `isSelected` INTEGER NOT NULL, `dateOfUpdate` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the hash, and INSERT OR REPLACE keeps a single row even if table creation
        // runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"83135c7846441d4a7bd6a1afe8d40840\")");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the entity table is dropped; room_master_table stays and is overwritten by
        // createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `RecordingModel`");
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase db) {
        // mCallbacks holds the callbacks added on the builder and may be null when none were
        // added, so it is checked before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The connection is stored and change tracking is started before user callbacks run, so
        // those callbacks already work against an opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      protected void validateMigration(final SupportSQLiteDatabase db) {
        // Builds the expected schema. In each Column the boolean means NOT NULL, and the last
        // number is the position in the primary key: 1 for id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsRecordingModel = new HashMap<String, TableInfo.Column>(12);
        _columnsRecordingModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRecordingModel.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsRecordingModel.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsRecordingModel.put("defaultStatus", new TableInfo.Column("defaultStatus", "TEXT", false, 0));
        _columnsRecordingModel.put("environmentStatus", new TableInfo.Column("environmentStatus", "TEXT", false, 0));
        _columnsRecordingModel.put("audioDuration", new TableInfo.Column("audioDuration", "TEXT", false, 0));
        _columnsRecordingModel.put("minValue", new TableInfo.Column("minValue", "TEXT", false, 0));
        _columnsRecordingModel.put("maxValue", new TableInfo.Column("maxValue", "TEXT", false, 0));
        _columnsRecordingModel.put("avgValue", new TableInfo.Column("avgValue", "TEXT", false, 0));
        _columnsRecordingModel.put("currentDb", new TableInfo.Column("currentDb", "TEXT", false, 0));
        _columnsRecordingModel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsRecordingModel.put("dateOfUpdate", new TableInfo.Column("dateOfUpdate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordingModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordingModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordingModel = new TableInfo("RecordingModel", _columnsRecordingModel, _foreignKeysRecordingModel, _indicesRecordingModel);
        // Reads the table as it exists on disk after migration.
        final TableInfo _existingRecordingModel = TableInfo.read(db, "RecordingModel");
        // The table found on disk must match the expected schema exactly.
        if (! _infoRecordingModel.equals(_existingRecordingModel)) {
          throw new IllegalStateException("Migration didn't properly handle RecordingModel(com.sg.cyveria.roomdatabase.model.RecordingModel).\n"
                  + " Expected:\n" + _infoRecordingModel + "\n"
                  + " Found:\n" + _existingRecordingModel);
        }
      }
    }, "83135c7846441d4a7bd6a1afe8d40840", "0ea58753f93e7be6d066eb8054247a0c");
    // Passes the delegate to a helper made by the builder's factory, keeping the configured file
    // name.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told only about writes to RecordingModel.
    return new InvalidationTracker(this, "RecordingModel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete commits in its own transaction; if it throws, endTransaction rolls it back.
      _db.execSQL("DELETE FROM `RecordingModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the change into the main file.
      // VACUUM then shrinks the file, but SQLite refuses VACUUM inside a transaction, hence the
      // check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if(!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RecordingDao recordingDao() {
    // The volatile read lets later calls skip the lock, and the recheck inside the lock stops two
    // threads from each creating a DAO.
    if (_recordingDao != null) {
      return _recordingDao;
    } else {
      synchronized(this) {
        if(_recordingDao == null) {
          _recordingDao = new RecordingDaoImpl(this);
        }
        return _recordingDao;
      }
    }
  }
}
