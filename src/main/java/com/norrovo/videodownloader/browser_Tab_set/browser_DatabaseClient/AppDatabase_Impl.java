/*
 * Concrete Room database holding the FinishedModel and TabModel tables at schema version 1.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops, validates and opens the
 * schema. It also stores an identity hash in room_master_table, which Room checks on open to
 * detect a changed schema. The invalidation tracker watches both tables, clearAllTables wipes them
 * together, and tabDao lazily creates one shared TabDao_Impl bound to this database.
 */
package com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabDao;
import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {

    /**
     * volatile, so a DAO published by one thread is fully visible to readers that skip the lock in
     * tabDao.
     */
    private volatile TabDao _tabDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        // Builds the schema from scratch; IF NOT EXISTS keeps each statement
                        // harmless when the table is already present.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `FinishedModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `size` TEXT, `url` TEXT, `thumbnail` TEXT, `website` TEXT, `savepath` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `TabModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT)");
                        // room_master_table keeps a single row under a fixed key holding the
                        // identity hash, and INSERT OR REPLACE overwrites that row rather than
                        // adding another.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a34b78d14ce4602e9949a2ffa710acf4\")");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        // Removes both data tables so the schema can be rebuilt; room_master_table
                        // is not dropped here.
                        _db.execSQL("DROP TABLE IF EXISTS `FinishedModel`");
                        _db.execSQL("DROP TABLE IF EXISTS `TabModel`");
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase _db) {
                        // mCallbacks holds callbacks registered on the builder and may be null
                        // when none were added; each one gets onCreate in list order.
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        // The database is stored and the invalidation tracker initialised before
                        // user callbacks run, so a callback that queries or observes already has a
                        // working database.
                        mDatabase = _db;
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public void validateMigration(SupportSQLiteDatabase _db) {
                        // Builds the expected shape of each table and compares it with what
                        // TableInfo.read finds in the file. Any difference in columns, types,
                        // nullability, keys or indices throws instead of opening a mismatched
                        // schema.
                        final HashMap<String, TableInfo.Column> _columnsFinishedModel = new HashMap<String, TableInfo.Column>(7);
                        // The arguments are name, type affinity, NOT NULL flag and primary-key
                        // position. id is the only non-null column and the sole key part at
                        // position 1; the other columns use 0, meaning they are not part of the
                        // key.
                        _columnsFinishedModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsFinishedModel.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                        _columnsFinishedModel.put("size", new TableInfo.Column("size", "TEXT", false, 0));
                        _columnsFinishedModel.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                        _columnsFinishedModel.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
                        _columnsFinishedModel.put("website", new TableInfo.Column("website", "TEXT", false, 0));
                        _columnsFinishedModel.put("savepath", new TableInfo.Column("savepath", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysFinishedModel = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesFinishedModel = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoFinishedModel = new TableInfo("FinishedModel", _columnsFinishedModel, _foreignKeysFinishedModel, _indicesFinishedModel);
                        final TableInfo _existingFinishedModel = TableInfo.read(_db, "FinishedModel");
                        if (!_infoFinishedModel.equals(_existingFinishedModel)) {
                            throw new IllegalStateException("Migration didn't properly handle FinishedModel(com.pasificapp.video.Models.UserPrefModels.FinishedModel).\n"
                                    + " Expected:\n" + _infoFinishedModel + "\n"
                                    + " Found:\n" + _existingFinishedModel);
                        }
                        final HashMap<String, TableInfo.Column> _columnsTabModel = new HashMap<String, TableInfo.Column>(3);
                        _columnsTabModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsTabModel.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                        _columnsTabModel.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysTabModel = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesTabModel = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoTabModel = new TableInfo("TabModel", _columnsTabModel, _foreignKeysTabModel, _indicesTabModel);
                        final TableInfo _existingTabModel = TableInfo.read(_db, "TabModel");
                        if (!_infoTabModel.equals(_existingTabModel)) {
                            throw new IllegalStateException("Migration didn't properly handle TabModel(com.pasificapp.video.Models.UserPrefModels.TabModel).\n"
                                    + " Expected:\n" + _infoTabModel + "\n"
                                    + " Found:\n" + _existingTabModel);
                        }
                    }
                }, "a34b78d14ce4602e9949a2ffa710acf4", "e9f44256c9a6012eb3ff29c5b2aa764e"))
                .build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Listing both tables lets observers of either one be notified after writes through this
        // database.
        return new InvalidationTracker(this, "FinishedModel","TabModel");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, so clearAllTab must run on a worker thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `FinishedModel`");
            _db.execSQL("DELETE FROM `TabModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction closes, a full WAL checkpoint moves logged pages into the main
            // file so the following VACUUM can shrink it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when this call is nested in an
            // outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TabDao tabDao() {
        // The fast path reads the volatile field without locking, and the second check under the
        // lock keeps two threads from each building a DAO.
        if (_tabDao != null) {
            return _tabDao;
        } else {
            synchronized(this) {
                if(_tabDao == null) {
                    _tabDao = new TabDao_Impl(this);
                }
                return _tabDao;
            }
        }
    }
}
