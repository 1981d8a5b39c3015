/*
 * Implements a Room database with a single table, `file_table`, whose rows pair a `fileName`
 * primary key with a non-null `fileAddress`. `createOpenHelper` builds an open helper whose
 * delegate creates the tables and checks the on-disk schema against the expected one. It also
 * stores an identity hash in `room_master_table` so that later opens can detect a schema change.
 * The invalidation tracker watches only `file_table`. `filePathDao` lazily creates one shared DAO.
 * `clearAllTables` empties the table in a transaction, then checkpoints and vacuums the file.
 */
package com.altevia.karaoke.bean;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the double-checked locking in `filePathDao` hands other threads a fully
     * constructed DAO.
     */
    private volatile FilePathDao _filePathDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The `1` passed to the delegate is the schema version, and the first hash passed after
        // the delegate is the same value `createAllTables` writes into `room_master_table`. On
        // open, the stored value is compared with it to tell whether the schema changed.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Because `fileName` is the primary key, two rows can never share a name; what
                // happens on a duplicate insert depends on the DAO's conflict strategy.
                db.execSQL("CREATE TABLE IF NOT EXISTS `file_table` (`fileName` TEXT NOT NULL, `fileAddress` TEXT NOT NULL, PRIMARY KEY(`fileName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one identity row,
                // however many times the table creation runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b8fe914afb210db156a4cefab0f40fe')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Runs on a destructive migration; the table is dropped first, and only then is
                // each registered callback told, with the same database handle.
                db.execSQL("DROP TABLE IF EXISTS `file_table`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker initialised before user
                // callbacks run, so those callbacks already see a ready tracker.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // In each column the fourth argument is its primary-key position: `fileName` is 1
                // (the only key column) and `fileAddress` is 0 (not part of the key); `true`
                // matches the NOT NULL in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsFileTable = new HashMap<String, TableInfo.Column>(2);
                _columnsFileTable.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileTable.put("fileAddress", new TableInfo.Column("fileAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFileTable = new TableInfo("file_table", _columnsFileTable, _foreignKeysFileTable, _indicesFileTable);
                final TableInfo _existingFileTable = TableInfo.read(db, "file_table");
                // Any difference in columns, types, nullability, keys, foreign keys or indices
                // fails validation, and the message shows the expected and found layouts side by
                // side so the open can report the mismatch.
                if (!_infoFileTable.equals(_existingFileTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "file_table(com.altevia.karaoke.bean.FilePath).\n"
                            + " Expected:\n" + _infoFileTable + "\n"
                            + " Found:\n" + _existingFileTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4b8fe914afb210db156a4cefab0f40fe", "3abac9aa2d5d993c6160d267c61d4026");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only `file_table` is observed; the shadow-table and view maps are empty because the
        // schema has no FTS tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_table");
    }

    @Override
    public void clearAllTables() {
        // The delete and VACUUM below block, so calling this on the main thread is rejected before
        // any work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `file_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in `finally`, so it still happens if the delete throws. Checkpointing the WAL
            // first lets VACUUM reclaim the freed pages. VACUUM cannot run inside a transaction,
            // so it is skipped when an enclosing transaction is still open after `endTransaction`.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keyed by DAO class; the list comes from the DAO implementation itself.
        _typeConvertersMap.put(FilePathDao.class, FilePathDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto-migration specs are declared.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Empty because the database has no auto-migrations.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public FilePathDao filePathDao() {
        // Fast path without locking; the second null check inside `synchronized` stops two racing
        // threads from each creating a DAO.
        if (_filePathDao != null) {
            return _filePathDao;
        } else {
            synchronized(this) {
                if(_filePathDao == null) {
                    _filePathDao = new FilePathDao_Impl(this);
                }
                return _filePathDao;
            }
        }
    }
}
