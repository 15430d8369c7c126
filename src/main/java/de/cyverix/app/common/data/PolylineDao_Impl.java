/*
 * Stores encoded polyline segments in the polylines table, each picked out by participant, meeting
 * and file start time together. insert and update are suspending calls wrapped in a write
 * transaction. clearData, countBy and findByBlocked block the calling thread, while findBy returns
 * a Flow that re-runs its query whenever the polylines table changes. countBy, findByBlocked and
 * update all select rows by the same three values, so countBy reports how many rows an update with
 * those keys would touch.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PolylineDao_Impl implements PolylineDao {
  // Every statement and query below is compiled and run against this database.
  private final RoomDatabase __db;

  // Binds one record's seven columns to the insert statement, in the column order listed in its
  // query.
  private final EntityInsertionAdapter<PolylineData> __insertionAdapterOfPolylineData;

  // Binds ten placeholders: the seven new column values first, then the three key values that
  // choose the row to change.
  private final EntityDeletionOrUpdateAdapter<PolylineData> __updateAdapterOfPolylineData;

  // A shared compiled statement that empties the table; it is acquired and released around each
  // clearData call.
  private final SharedSQLiteStatement __preparedStmtOfClearData;

  public PolylineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolylineData = new EntityInsertionAdapter<PolylineData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row that breaks a uniqueness constraint makes the statement throw
        // instead of overwriting. The surrounding transaction in insert then rolls back.
        return "INSERT OR ABORT INTO `polylines` (`idParticipant`,`idMeeting`,`fileStartTime`,`nextDateTime`,`nextDateTimeUrlEncoded`,`lastDateTime`,`encodedPolyline`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolylineData value) {
        if (value.getIdParticipant() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileStartTime());
        }
        if (value.getNextDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNextDateTime());
        }
        if (value.getNextDateTimeUrlEncoded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNextDateTimeUrlEncoded());
        }
        if (value.getLastDateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastDateTime());
        }
        if (value.getEncodedPolyline() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEncodedPolyline());
        }
      }
    };
    this.__updateAdapterOfPolylineData = new EntityDeletionOrUpdateAdapter<PolylineData>(__db) {
      @Override
      public String createQuery() {
        // Key columns are set to the same values they are matched on, so an update never moves a
        // row to other keys. A record whose keys match no row changes nothing and raises no error.
        // Rows with NULL in a key column never match, because = NULL is never true.
        return "UPDATE OR ABORT `polylines` SET `idParticipant` = ?,`idMeeting` = ?,`fileStartTime` = ?,`nextDateTime` = ?,`nextDateTimeUrlEncoded` = ?,`lastDateTime` = ?,`encodedPolyline` = ? WHERE `idParticipant` = ? AND `idMeeting` = ? AND `fileStartTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolylineData value) {
        if (value.getIdParticipant() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileStartTime());
        }
        if (value.getNextDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNextDateTime());
        }
        if (value.getNextDateTimeUrlEncoded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNextDateTimeUrlEncoded());
        }
        if (value.getLastDateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastDateTime());
        }
        if (value.getEncodedPolyline() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEncodedPolyline());
        }
        // Indices 8 to 10 repeat the key getters for the WHERE clause. They must keep the order
        // idParticipant, idMeeting, fileStartTime to line up with the query.
        if (value.getIdParticipant() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileStartTime());
        }
      }
    };
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM polylines";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PolylineData polylineData,
      Continuation<? super Unit> continuation) {
    // true runs the callable in Room's transaction context, and the caller suspends until it
    // finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A failed insert skips setTransactionSuccessful, so endTransaction rolls the write back
        // and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPolylineData.insert(polylineData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final PolylineData polylineData,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but that count is dropped here, so callers
          // cannot tell from this method whether any row matched.
          __updateAdapterOfPolylineData.handle(polylineData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void clearData() {
    // Unlike insert and update, this runs on the calling thread. Room throws if the thread carries
    // a coroutine context inherited from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the shared statement is returned even when
      // the delete throws.
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public int countBy(final String idParticipant, final String idMeeting,
      final String fileStartTime) {
    // Matches on all three key values. A null argument binds NULL, and since = NULL is never true,
    // the count is then 0.
    final String _sql = "SELECT COUNT(*) FROM polylines WHERE idParticipant = ? AND idMeeting = ? AND fileStartTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    _argIndex = 2;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    _argIndex = 3;
    if (fileStartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileStartTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the else branch only guards against an empty cursor.
      // For example, two matching rows give 2.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<GeoPositionDataTuple>> findBy(final String idParticipant,
      final String idMeeting) {
    // Selects only the four columns GeoPositionDataTuple takes, leaving the date-time columns
    // unread.
    final String _sql = "SELECT idParticipant, idMeeting, fileStartTime, encodedPolyline FROM polylines WHERE idParticipant = ? AND idMeeting = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    _argIndex = 2;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    // The statement is bound once here and reused by every re-run. The Flow repeats the callable
    // each time a write invalidates the polylines table, emitting a fresh list. false means the
    // query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"polylines"}, new Callable<List<GeoPositionDataTuple>>() {
      @Override
      public List<GeoPositionDataTuple> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfFileStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStartTime");
          final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
          // An empty table or no matching rows emits an empty list, not null.
          final List<GeoPositionDataTuple> _result = new ArrayList<GeoPositionDataTuple>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoPositionDataTuple _item;
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpFileStartTime;
            _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
            final String _tmpEncodedPolyline;
            _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
            _item = new GeoPositionDataTuple(_tmpIdParticipant,_tmpIdMeeting,_tmpFileStartTime,_tmpEncodedPolyline);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement stays bound for later emissions.
          _cursor.close();
        }
      }

      // The bound statement is released only when this callable is finalized, because the Flow may
      // run the query any number of times before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PolylineData findByBlocked(final String idParticipant, final String idMeeting,
      final String fileStartTime) {
    // A blocking single-row lookup by the three key values. If several rows match, only the first
    // row the cursor returns is used.
    final String _sql = "SELECT * FROM polylines WHERE idParticipant = ? AND idMeeting = ? AND fileStartTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    _argIndex = 2;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    _argIndex = 3;
    if (fileStartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileStartTime);
    }
    // Room throws here if this blocking call is made from a coroutine context inherited from a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfFileStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStartTime");
      final int _cursorIndexOfNextDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDateTime");
      final int _cursorIndexOfNextDateTimeUrlEncoded = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDateTimeUrlEncoded");
      final int _cursorIndexOfLastDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateTime");
      final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
      final PolylineData _result;
      // No matching row, which includes any null argument, gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpIdParticipant;
        _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final String _tmpFileStartTime;
        _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
        final String _tmpNextDateTime;
        _tmpNextDateTime = _cursor.getString(_cursorIndexOfNextDateTime);
        final String _tmpNextDateTimeUrlEncoded;
        _tmpNextDateTimeUrlEncoded = _cursor.getString(_cursorIndexOfNextDateTimeUrlEncoded);
        final String _tmpLastDateTime;
        _tmpLastDateTime = _cursor.getString(_cursorIndexOfLastDateTime);
        final String _tmpEncodedPolyline;
        _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
        _result = new PolylineData(_tmpIdParticipant,_tmpIdMeeting,_tmpFileStartTime,_tmpNextDateTime,_tmpNextDateTimeUrlEncoded,_tmpLastDateTime,_tmpEncodedPolyline);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed even if reading a column fails.
      _cursor.close();
      _statement.release();
    }
  }
}
