/*
 * Maps TabModel rows to and from the TabModel SQLite table through Room. The constructor builds
 * three statement adapters that bind a model's id, title and url. Insert, delete and update each
 * run one adapter inside a transaction, so a failed statement is rolled back. The two readers walk
 * a cursor into fresh TabModel objects, and clearing is handed to the database, which empties
 * every table it owns, not only tabs.
 */
package com.norrovo.videodownloader.browser_Tab_set.browser_Daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class TabDao_Impl implements TabDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfTabModel;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTabModel;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTabModel;

    public TabDao_Impl(RoomDatabase __db) {

        this.__db = __db;
        this.__insertionAdapterOfTabModel = new EntityInsertionAdapter<TabModel>(__db) {
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key.
                // For example, a new model with id 0, when the highest id ever used is 5, is
                // stored as 6. The model object keeps id 0 because insert returns nothing, and OR
                // ABORT makes a clash on an explicit id throw.
                return "INSERT OR ABORT INTO `TabModel`(`id`,`title`,`url`) VALUES (nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, TabModel value) {
                stmt.bindLong(1, (long) value.id);
                // A null title or url is stored as SQL NULL, which both columns allow.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
            }
        };
        this.__deletionAdapterOfTabModel = new EntityDeletionOrUpdateAdapter<TabModel>(__db) {
            public String createQuery() {
                // Deletion matches on id alone, so a model whose id is not in the table changes no
                // rows and raises nothing.
                return "DELETE FROM `TabModel` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, TabModel value) {
                stmt.bindLong(1, (long) value.id);
            }
        };
        this.__updateAdapterOfTabModel = new EntityDeletionOrUpdateAdapter<TabModel>(__db) {
            public String createQuery() {
                // id is rebound to the same value it is matched on (parameters 1 and 4), so the
                // row keeps its key and only title and url change.
                return "UPDATE OR ABORT `TabModel` SET `id` = ?,`title` = ?,`url` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, TabModel value) {
                stmt.bindLong(1, (long) value.id);
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                stmt.bindLong(4, (long) value.id);
            }
        };
    }

    public void insert(TabModel model) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTabModel.insert(model);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(TabModel model) {
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfTabModel.handle(model);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(TabModel model) {
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfTabModel.handle(model);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void clearAllTab() {
        // Empties FinishedModel as well as TabModel, because clearAllTables covers every table in
        // this database.
        __db.clearAllTables();
    }

    public List<TabModel> getAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite scans them.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tabmodel", 0);
        Cursor _cursor = this.__db.query(statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            // The list is presized to the row count, and an empty table yields an empty list, not
            // null.
            List<TabModel> _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                TabModel _item = new TabModel();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                // getString yields null for NULL columns, so missing titles or urls pass through
                // as null.
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor is closed and the query released back to Room's pool even if a column
            // lookup throws.
            _cursor.close();
            statement.release();
        }
    }

    public List<TabModel> getAllByLastAdded() {
        // AUTOINCREMENT keys only grow, so descending id lists the most recently inserted tab
        // first: ids 1, 2, 3 come back as 3, 2, 1.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tabmodel ORDER BY id DESC", 0);
        Cursor _cursor = this.__db.query(statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            List<TabModel> _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                TabModel _item = new TabModel();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }
}
