/*
 * Implements MeetingDataDao on a RoomDatabase, with one prepared insert-or-replace statement for
 * writes and two pooled queries keyed on the pair apiKey and idMeeting. insert runs inside a
 * transaction. Each read binds both keys, takes at most the first cursor row, and then closes the
 * cursor and releases the statement in a finally block.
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
 * Reads and writes MeetingData rows of meeting_data. Every call blocks on the calling thread.
 */
public final class MeetingDataDao_Impl implements MeetingDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MeetingData> __insertionAdapterOfMeetingData;

  public MeetingDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Created once and reused by every insert; placeholders 1 to 5 take apiKey, idMeeting,
    // nextRequest, config and strings, in the column order of the INSERT.
    this.__insertionAdapterOfMeetingData = new EntityInsertionAdapter<MeetingData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes the row with the same apiKey and idMeeting before inserting, so
        // insert also overwrites.
        return "INSERT OR REPLACE INTO `meeting_data` (`apiKey`,`idMeeting`,`nextRequest`,`config`,`strings`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingData value) {
        // Each string field binds NULL when it is null; the placeholder index must match the
        // column list, so reordering either one writes values into the wrong columns.
        if (value.getApiKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getApiKey());
        }
        if (value.getIdMeeting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdMeeting());
        }
        // A primitive long, so it is always bound.
        stmt.bindLong(3, value.getNextRequest());
        if (value.getConfig() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConfig());
        }
        if (value.getStrings() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStrings());
        }
      }
    };
  }

  @Override
  public void insert(final MeetingData data) {
    // Room's guard against running this blocking insert inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, the success mark is skipped and endTransaction rolls back. Example:
    // inserting (k, m1) replaces the stored (k, m1) row and leaves (k, m2) untouched.
    try {
      __insertionAdapterOfMeetingData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MeetingData get(final String apiKey, final String idMeeting) {
    final String _sql = "SELECT * FROM meeting_data WHERE apiKey = ? AND idMeeting = ?";
    // Pooled statement with two argument slots, released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (apiKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiKey);
    }
    // Slot 2 is idMeeting, following the order of the ? marks in _sql; swapping the slots would
    // look up a different row.
    _argIndex = 2;
    // A null key binds NULL, which matches no row, so the result is null.
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    __db.assertNotSuspendingTransaction();
    // No copied cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name, so the column order of SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfNextRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRequest");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfStrings = CursorUtil.getColumnIndexOrThrow(_cursor, "strings");
      final MeetingData _result;
      // (apiKey, idMeeting) is the primary key, so at most one row matches. No row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final long _tmpNextRequest;
        _tmpNextRequest = _cursor.getLong(_cursorIndexOfNextRequest);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        final String _tmpStrings;
        _tmpStrings = _cursor.getString(_cursorIndexOfStrings);
        // Constructor order is apiKey, idMeeting, nextRequest, config, strings.
        _result = new MeetingData(_tmpApiKey,_tmpIdMeeting,_tmpNextRequest,_tmpConfig,_tmpStrings);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs after the cursor is closed, even when reading threw, and returns the statement to the
      // pool.
      _statement.release();
    }
  }

  @Override
  public Long getNextRequest(final String apiKey, final String idMeeting) {
    final String _sql = "SELECT nextRequest FROM meeting_data WHERE apiKey = ? AND idMeeting = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (apiKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiKey);
    }
    // Same binding order as in get: apiKey first, then idMeeting.
    _argIndex = 2;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // No row gives null, so callers can tell a missing row from a stored 0.
      if(_cursor.moveToFirst()) {
        // The column is checked for NULL before getLong, which cannot report it.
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
