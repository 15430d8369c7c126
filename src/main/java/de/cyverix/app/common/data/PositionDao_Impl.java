/*
 * Stores device position rows in the SQLite table `positions` through Room and reads them back.
 * Each write method (insert, deleteUntilDNS, setFileMarkerOnLatest, setToUploaded, delete) runs in
 * its own transaction on the shared RoomDatabase; the read methods do not open one. Rows are
 * grouped by their fileStartTime string and read back per group in timestamp order, and
 * getNextFileStartTime finds the smallest fileStartTime among rows with a given uploadFlag. After
 * that, setToUploaded marks rows 'done', or delete removes them, both matched on
 * creationTimeMillis, and countDataNotUploaded counts the rows not yet marked 'done'.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.cyverix.app.common.dom.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the `positions` table; all statements run against the RoomDatabase passed to the
 * constructor.
 */
public final class PositionDao_Impl implements PositionDao {
  private final RoomDatabase __db;

  /**
   * Binds all 22 PositionData properties into one INSERT; reused by every insert call.
   */
  private final EntityInsertionAdapter<PositionData> __insertionAdapterOfPositionData;

  /**
   * Cached compiled DELETE; acquire and release lend it to one caller at a time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUntilDNS;

  private final SharedSQLiteStatement __preparedStmtOfSetFileMarkerOnLatest;

  /**
   * Builds the insert adapter and the two shared statements once, so their SQL is compiled lazily
   * and reused across calls instead of per call.
   */
  public PositionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPositionData = new EntityInsertionAdapter<PositionData>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that clashes with a primary-key or unique constraint get skipped
        // rather than raising an error, and insertAndReturnId then reports -1 for it.
        return "INSERT OR IGNORE INTO `positions` (`creationTimeMillis`,`fileStartTime`,`meetingId`,`participantId`,`personId`,`timestamp`,`lat`,`lng`,`altitude`,`hAccuracy`,`vAccuracy`,`connectionType`,`carrierName`,`deviceBatteryLevel`,`detectedActivity`,`detectedActivityConfidence`,`distance`,`fileMarker`,`uploadFlag`,`uploadDataMode`,`storeUserLocationMode`,`interval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionData value) {
        stmt.bindLong(1, value.getCreationTimeMillis());
        if (value.getFileStartTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileStartTime());
        }
        if (value.getMeetingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingId());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParticipantId());
        }
        if (value.getPersonId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPersonId());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimestamp());
        }
        if (value.getLat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLng());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAltitude());
        }
        if (value.getHAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getHAccuracy());
        }
        if (value.getVAccuracy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getVAccuracy());
        }
        if (value.getConnectionType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getConnectionType());
        }
        if (value.getCarrierName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCarrierName());
        }
        if (value.getDeviceBatteryLevel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeviceBatteryLevel());
        }
        if (value.getDetectedActivity() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDetectedActivity());
        }
        if (value.getDetectedActivityConfidence() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getDetectedActivityConfidence());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(17);
        } else {
          // Distance is bound as a double here but read back with getFloat, so values keep only
          // float precision on the round trip.
          stmt.bindDouble(17, value.getDistance());
        }
        if (value.getFileMarker() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFileMarker());
        }
        if (value.getUploadFlag() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUploadFlag());
        }
        if (value.getUploadDataMode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUploadDataMode());
        }
        if (value.getStoreUserLocationMode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getStoreUserLocationMode());
        }
        stmt.bindLong(22, value.getInterval());
      }
    };
    this.__preparedStmtOfDeleteUntilDNS = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE with no wildcards matches the exact text 'untildns' but ignores ASCII case, so
        // 'UntilDNS' is deleted too; a null participantId binds NULL, and `= NULL` is never true,
        // so nothing is deleted.
        final String _query = "DELETE FROM positions WHERE participantId = ? AND storeUserLocationMode LIKE 'untildns'";
        return _query;
      }
    };
    this.__preparedStmtOfSetFileMarkerOnLatest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery takes the greatest creationTimeMillis across the whole table, not per
        // participant or file; every row sharing that value is updated, and on an empty table the
        // subquery yields NULL so no row changes.
        final String _query = "UPDATE positions SET fileMarker = ?, uploadFlag = ? WHERE creationTimeMillis = (SELECT creationTimeMillis FROM positions ORDER BY creationTimeMillis DESC LIMIT 1)";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PositionData position) {
    // Throws if this blocking call is made inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfPositionData.insertAndReturnId(position);
      // Only marked successful after the insert returns; if it throws, endTransaction in finally
      // rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUntilDNS(final String participantId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached statement, or a fresh one when another call holds it; the
    // release in finally gives it back so bindings from this call are overwritten on the next one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUntilDNS.acquire();
    int _argIndex = 1;
    if (participantId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, participantId);
    }
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not reused while its transaction is
      // still open.
      __preparedStmtOfDeleteUntilDNS.release(_stmt);
    }
  }

  @Override
  public void setFileMarkerOnLatest(final String fileMarker, final String uploadFlag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFileMarkerOnLatest.acquire();
    // SQLite parameters are 1-based; index 1 is the fileMarker placeholder in the SET clause.
    int _argIndex = 1;
    if (fileMarker == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileMarker);
    }
    // Index 2 is uploadFlag, matching the order of the placeholders in the UPDATE text.
    _argIndex = 2;
    if (uploadFlag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uploadFlag);
    }
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFileMarkerOnLatest.release(_stmt);
    }
  }

  @Override
  public void setToUploaded(final List<Long> positionIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    // The IN list length varies per call, so the SQL is built and compiled fresh each time rather
    // than cached. appendPlaceholders writes one "?" per id, e.g. three ids give "IN (?,?,?)"; an
    // empty list gives "IN ()", which SQLite accepts and which matches no row.
    _stringBuilder.append("UPDATE positions SET uploadFlag = 'done' WHERE creationTimeMillis IN (");
    final int _inputSize = positionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order starting at 1; a null element binds NULL, which equals no
    // creationTimeMillis, so that entry is a no-op.
    for (Long _item : positionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      // Unlike the shared statements, this compiled statement is not returned to any pool.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Long> positionIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    // Built the same way as setToUploaded: one placeholder per id, e.g. ids [5, 7] give "IN
    // (?,?)"; an empty list deletes nothing.
    _stringBuilder.append("DELETE FROM positions WHERE creationTimeMillis IN (");
    final int _inputSize = positionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : positionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PositionData> getFile(final String fileStartTime) {
    // Returns every row of one group sorted by timestamp; a null fileStartTime binds NULL, which
    // matches no row, so the result is an empty list.
    final String _sql = "SELECT * FROM positions WHERE fileStartTime = ? ORDER BY timestamp ASC";
    // Takes a pooled query object sized for one argument; it must be released in finally so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileStartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileStartTime);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal, so
    // rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the mapping does not
      // depend on SELECT * column order; a missing column throws here.
      final int _cursorIndexOfCreationTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeMillis");
      final int _cursorIndexOfFileStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStartTime");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfHAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "hAccuracy");
      final int _cursorIndexOfVAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "vAccuracy");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
      final int _cursorIndexOfCarrierName = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierName");
      final int _cursorIndexOfDeviceBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBatteryLevel");
      final int _cursorIndexOfDetectedActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedActivity");
      final int _cursorIndexOfDetectedActivityConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedActivityConfidence");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfFileMarker = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMarker");
      final int _cursorIndexOfUploadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFlag");
      final int _cursorIndexOfUploadDataMode = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDataMode");
      final int _cursorIndexOfStoreUserLocationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storeUserLocationMode");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      // Presized to the cursor's row count so the list does not grow while filling.
      final List<PositionData> _result = new ArrayList<PositionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PositionData _item;
        final long _tmpCreationTimeMillis;
        // creationTimeMillis and interval map to primitives and are read with no null check.
        _tmpCreationTimeMillis = _cursor.getLong(_cursorIndexOfCreationTimeMillis);
        final String _tmpFileStartTime;
        _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpPersonId;
        _tmpPersonId = _cursor.getString(_cursorIndexOfPersonId);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        final String _tmpAltitude;
        _tmpAltitude = _cursor.getString(_cursorIndexOfAltitude);
        final Integer _tmpHAccuracy;
        // Nullable integer columns are checked with isNull first because getInt cannot report
        // NULL, and null must stay distinct from 0.
        if (_cursor.isNull(_cursorIndexOfHAccuracy)) {
          _tmpHAccuracy = null;
        } else {
          _tmpHAccuracy = _cursor.getInt(_cursorIndexOfHAccuracy);
        }
        final Integer _tmpVAccuracy;
        if (_cursor.isNull(_cursorIndexOfVAccuracy)) {
          _tmpVAccuracy = null;
        } else {
          _tmpVAccuracy = _cursor.getInt(_cursorIndexOfVAccuracy);
        }
        final String _tmpConnectionType;
        _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        final String _tmpCarrierName;
        _tmpCarrierName = _cursor.getString(_cursorIndexOfCarrierName);
        final Integer _tmpDeviceBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfDeviceBatteryLevel)) {
          _tmpDeviceBatteryLevel = null;
        } else {
          _tmpDeviceBatteryLevel = _cursor.getInt(_cursorIndexOfDeviceBatteryLevel);
        }
        final Integer _tmpDetectedActivity;
        if (_cursor.isNull(_cursorIndexOfDetectedActivity)) {
          _tmpDetectedActivity = null;
        } else {
          _tmpDetectedActivity = _cursor.getInt(_cursorIndexOfDetectedActivity);
        }
        final Integer _tmpDetectedActivityConfidence;
        if (_cursor.isNull(_cursorIndexOfDetectedActivityConfidence)) {
          _tmpDetectedActivityConfidence = null;
        } else {
          _tmpDetectedActivityConfidence = _cursor.getInt(_cursorIndexOfDetectedActivityConfidence);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final String _tmpFileMarker;
        _tmpFileMarker = _cursor.getString(_cursorIndexOfFileMarker);
        final String _tmpUploadFlag;
        _tmpUploadFlag = _cursor.getString(_cursorIndexOfUploadFlag);
        final String _tmpUploadDataMode;
        _tmpUploadDataMode = _cursor.getString(_cursorIndexOfUploadDataMode);
        final String _tmpStoreUserLocationMode;
        _tmpStoreUserLocationMode = _cursor.getString(_cursorIndexOfStoreUserLocationMode);
        final int _tmpInterval;
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        // Arguments must follow the PositionData constructor's parameter order, which matches the
        // column order used in the insert.
        _item = new PositionData(_tmpCreationTimeMillis,_tmpFileStartTime,_tmpMeetingId,_tmpParticipantId,_tmpPersonId,_tmpTimestamp,_tmpLat,_tmpLng,_tmpAltitude,_tmpHAccuracy,_tmpVAccuracy,_tmpConnectionType,_tmpCarrierName,_tmpDeviceBatteryLevel,_tmpDetectedActivity,_tmpDetectedActivityConfidence,_tmpDistance,_tmpFileMarker,_tmpUploadFlag,_tmpUploadDataMode,_tmpStoreUserLocationMode,_tmpInterval);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, on both normal return
      // and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PositionData> getFile(final String fileStartTime, final int limit) {
    // Same mapping as the one-argument getFile, with the row count capped by LIMIT. SQLite treats
    // a negative LIMIT as no limit, so limit -1 returns the whole group and 0 returns none.
    final String _sql = "SELECT * FROM positions WHERE fileStartTime = ? ORDER BY timestamp ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fileStartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileStartTime);
    }
    _argIndex = 2;
    // The limit is bound as the second parameter, after fileStartTime.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreationTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeMillis");
      final int _cursorIndexOfFileStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStartTime");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfHAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "hAccuracy");
      final int _cursorIndexOfVAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "vAccuracy");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
      final int _cursorIndexOfCarrierName = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierName");
      final int _cursorIndexOfDeviceBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBatteryLevel");
      final int _cursorIndexOfDetectedActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedActivity");
      final int _cursorIndexOfDetectedActivityConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedActivityConfidence");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfFileMarker = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMarker");
      final int _cursorIndexOfUploadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFlag");
      final int _cursorIndexOfUploadDataMode = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDataMode");
      final int _cursorIndexOfStoreUserLocationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storeUserLocationMode");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final List<PositionData> _result = new ArrayList<PositionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PositionData _item;
        final long _tmpCreationTimeMillis;
        _tmpCreationTimeMillis = _cursor.getLong(_cursorIndexOfCreationTimeMillis);
        final String _tmpFileStartTime;
        _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpPersonId;
        _tmpPersonId = _cursor.getString(_cursorIndexOfPersonId);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        final String _tmpAltitude;
        _tmpAltitude = _cursor.getString(_cursorIndexOfAltitude);
        final Integer _tmpHAccuracy;
        if (_cursor.isNull(_cursorIndexOfHAccuracy)) {
          _tmpHAccuracy = null;
        } else {
          _tmpHAccuracy = _cursor.getInt(_cursorIndexOfHAccuracy);
        }
        final Integer _tmpVAccuracy;
        if (_cursor.isNull(_cursorIndexOfVAccuracy)) {
          _tmpVAccuracy = null;
        } else {
          _tmpVAccuracy = _cursor.getInt(_cursorIndexOfVAccuracy);
        }
        final String _tmpConnectionType;
        _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        final String _tmpCarrierName;
        _tmpCarrierName = _cursor.getString(_cursorIndexOfCarrierName);
        final Integer _tmpDeviceBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfDeviceBatteryLevel)) {
          _tmpDeviceBatteryLevel = null;
        } else {
          _tmpDeviceBatteryLevel = _cursor.getInt(_cursorIndexOfDeviceBatteryLevel);
        }
        final Integer _tmpDetectedActivity;
        if (_cursor.isNull(_cursorIndexOfDetectedActivity)) {
          _tmpDetectedActivity = null;
        } else {
          _tmpDetectedActivity = _cursor.getInt(_cursorIndexOfDetectedActivity);
        }
        final Integer _tmpDetectedActivityConfidence;
        if (_cursor.isNull(_cursorIndexOfDetectedActivityConfidence)) {
          _tmpDetectedActivityConfidence = null;
        } else {
          _tmpDetectedActivityConfidence = _cursor.getInt(_cursorIndexOfDetectedActivityConfidence);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final String _tmpFileMarker;
        _tmpFileMarker = _cursor.getString(_cursorIndexOfFileMarker);
        final String _tmpUploadFlag;
        _tmpUploadFlag = _cursor.getString(_cursorIndexOfUploadFlag);
        final String _tmpUploadDataMode;
        _tmpUploadDataMode = _cursor.getString(_cursorIndexOfUploadDataMode);
        final String _tmpStoreUserLocationMode;
        _tmpStoreUserLocationMode = _cursor.getString(_cursorIndexOfStoreUserLocationMode);
        final int _tmpInterval;
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        _item = new PositionData(_tmpCreationTimeMillis,_tmpFileStartTime,_tmpMeetingId,_tmpParticipantId,_tmpPersonId,_tmpTimestamp,_tmpLat,_tmpLng,_tmpAltitude,_tmpHAccuracy,_tmpVAccuracy,_tmpConnectionType,_tmpCarrierName,_tmpDeviceBatteryLevel,_tmpDetectedActivity,_tmpDetectedActivityConfidence,_tmpDistance,_tmpFileMarker,_tmpUploadFlag,_tmpUploadDataMode,_tmpStoreUserLocationMode,_tmpInterval);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getNextFileStartTime(final String uploadFlag) {
    // Picks the smallest fileStartTime among rows with the given uploadFlag, so the oldest group
    // is handled first if the strings sort in time order. SQLite sorts NULL first in ascending
    // order, so a matching row with a NULL fileStartTime also yields null.
    final String _sql = "SELECT fileStartTime FROM positions WHERE uploadFlag = ? ORDER BY fileStartTime ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uploadFlag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uploadFlag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // With no matching row the cursor is empty and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countDataNotUploaded() {
    // NOT LIKE 'done' excludes 'done' in any ASCII case. A NULL uploadFlag makes the condition
    // NULL, so those rows are not counted; e.g. flags 'done', 'DONE', 'pending' and NULL give a
    // count of 1.
    final String _sql = "SELECT COUNT(*) FROM positions WHERE NOT uploadFlag LIKE 'done'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // COUNT(*) without GROUP BY returns exactly one row, so this 0 is only a fallback.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
