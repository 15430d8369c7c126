/*
 * Implements GlobalConfigDao on a RoomDatabase with one prepared insert statement and two pooled
 * queries. insert binds a GlobalConfigData into an insert-or-replace and runs it inside a
 * transaction. Each read binds apiKey, reads at most the first cursor row, and then closes the
 * cursor and releases the pooled statement, even when reading fails.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Reads and writes GlobalConfigData rows of globalconfig. Every call blocks on the calling thread.
 */
public final class GlobalConfigDao_Impl implements GlobalConfigDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused by every insert; createQuery and bind below decide the SQL and
   * how a row's fields fill its three placeholders.
   */
  private final EntityInsertionAdapter<GlobalConfigData> __insertionAdapterOfGlobalConfigData;

  public GlobalConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalConfigData = new EntityInsertionAdapter<GlobalConfigData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes the row with the same apiKey before inserting, so insert also
        // overwrites.
        return "INSERT OR REPLACE INTO `globalconfig` (`apiKey`,`nextRequest`,`json`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalConfigData value) {
        if (value.getApiKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getApiKey());
        }
        // nextRequest is a primitive long, so it is always bound and has no null case.
        stmt.bindLong(2, value.getNextRequest());
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
      }
    };
  }

  @Override
  public void insert(final GlobalConfigData data) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back.
    try {
      __insertionAdapterOfGlobalConfigData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public GlobalConfigData getByApiKey(final String apiKey) {
    final String _sql = "SELECT * FROM globalconfig WHERE apiKey = ?";
    // Taken from Room's statement pool with one argument slot; the finally block below must
    // release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null apiKey binds NULL, which never equals a stored key, so the read gives null.
    if (apiKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiKey);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no copied cursor, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and the lookup throws if the table lacks one of the three.
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
      final int _cursorIndexOfNextRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRequest");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final GlobalConfigData _result;
      // apiKey is the primary key, so at most one row matches. No row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final long _tmpNextRequest;
        _tmpNextRequest = _cursor.getLong(_cursorIndexOfNextRequest);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        // Arguments follow the constructor order apiKey, nextRequest, json.
        _result = new GlobalConfigData(_tmpApiKey,_tmpNextRequest,_tmpJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the statement to the pool after the cursor is closed, even when reading threw.
      _statement.release();
    }
  }

  @Override
  public Long getNextRequest(final String apiKey) {
    final String _sql = "SELECT nextRequest FROM globalconfig WHERE apiKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (apiKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // No row gives null, so callers can tell a missing row from a stored 0.
      if(_cursor.moveToFirst()) {
        // getLong cannot report NULL, so the column is checked first; a stored NULL then also
        // gives null.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // Index 0 is nextRequest, the only selected column.
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
