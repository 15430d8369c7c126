/*
 * Room data access object for the tracks table, which stores meeting id, track id, CSS color and
 * encoded polyline as text. Inserts go through one reusable insertion adapter inside a transaction
 * and run as a coroutine call. The two lookups build a pooled query, bind the ids, read the rows
 * by column name into TrackData objects, and always close the cursor and release the query when
 * they finish.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TrackDao_Impl implements TrackDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insert; INSERT OR REPLACE deletes any row that violates a table constraint
   * and then writes the new one, so a duplicate key overwrites instead of failing.
   */
  private final EntityInsertionAdapter<TrackData> __insertionAdapterOfTrackData;

  public TrackDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackData = new EntityInsertionAdapter<TrackData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tracks` (`meetingId`,`trackId`,`colorCss`,`encodedPolyline`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TrackData entity) {
        // Parameter indexes are 1-based and follow the column list in the insert query; each null
        // field is stored as SQL NULL.
        if (entity.getMeetingId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMeetingId());
        }
        if (entity.getTrackId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTrackId());
        }
        if (entity.getColorCss() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getColorCss());
        }
        if (entity.getEncodedPolyline() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEncodedPolyline());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<TrackData> tracks, final Continuation<? super Unit> completion) {
    // The true flag makes Room run the block inside a transaction, and completion receives the
    // result when the call suspends.
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfTrackData.insert(tracks);
        // If insert throws, this line is skipped, so endTransaction rolls back every row of the
        // list rather than keeping a partial batch.
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, completion);
  }

  @Override
  public List<TrackData> findAllByMeetingId(final String meetingId) {
    final String _sql = "SELECT * FROM tracks where meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and "meetingId = NULL" is never true in SQL, so a null argument
    // returns an empty list.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    // Fails fast when called on a thread that holds a suspending transaction, since this lookup
    // blocks.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order of SELECT * does not matter; a missing column
      // throws instead of reading wrong data.
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfColorCss = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCss");
      final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
      final List<TrackData> _result = new ArrayList<TrackData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackData _item;
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        final String _tmpColorCss;
        _tmpColorCss = _cursor.getString(_cursorIndexOfColorCss);
        final String _tmpEncodedPolyline;
        _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
        _item = new TrackData(_tmpMeetingId,_tmpTrackId,_tmpColorCss,_tmpEncodedPolyline);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled query even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TrackData findByMeetingIdAndTrackId(final String meetingId, final String trackId) {
    // Both ids must match; a null for either one matches no row.
    final String _sql = "SELECT * FROM tracks WHERE meetingId = ? and trackId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    _argIndex = 2;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfColorCss = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCss");
      final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
      final TrackData _result;
      // Only the first matching row is read; when nothing matches, the method returns null instead
      // of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        final String _tmpColorCss;
        _tmpColorCss = _cursor.getString(_cursorIndexOfColorCss);
        final String _tmpEncodedPolyline;
        _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
        _result = new TrackData(_tmpMeetingId,_tmpTrackId,_tmpColorCss,_tmpEncodedPolyline);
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
