/*
 * Stores per-participant race figures (total distance, speed, pace) in the `raceinfos` table
 * through Room, with each row identified by participant id and fileId. insert and update take a
 * Kotlin Continuation, so they are suspending functions on the Kotlin side; each runs its write in
 * a transaction through CoroutinesRoom.execute. getRaceInfoData returns LiveData for the row with
 * the greatest fileId of one participant, and it re-runs its query whenever Room's invalidation
 * tracker reports a write to `raceinfos`.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RaceInfoDao_Impl implements RaceInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RaceInfoData> __insertionAdapterOfRaceInfoData;

  private final EntityDeletionOrUpdateAdapter<RaceInfoData> __updateAdapterOfRaceInfoData;

  public RaceInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRaceInfoData = new EntityInsertionAdapter<RaceInfoData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a key and writes the new one, so insert
        // also serves to overwrite an existing entry.
        return "INSERT OR REPLACE INTO `raceinfos` (`idParticipant`,`fileId`,`totalDistance`,`speed`,`pace`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RaceInfoData value) {
        if (value.getIdParticipant() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdParticipant());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        stmt.bindDouble(3, value.getTotalDistance());
        stmt.bindDouble(4, value.getSpeed());
        stmt.bindDouble(5, value.getPace());
      }
    };
    this.__updateAdapterOfRaceInfoData = new EntityDeletionOrUpdateAdapter<RaceInfoData>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 5 carry the new values and 6 and 7 the same object's key for the WHERE
        // clause. Because both come from one object, update cannot change a row's key, and an
        // object with no matching row changes nothing.
        return "UPDATE OR ABORT `raceinfos` SET `idParticipant` = ?,`fileId` = ?,`totalDistance` = ?,`speed` = ?,`pace` = ? WHERE `idParticipant` = ? AND `fileId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RaceInfoData value) {
        if (value.getIdParticipant() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdParticipant());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        stmt.bindDouble(3, value.getTotalDistance());
        stmt.bindDouble(4, value.getSpeed());
        stmt.bindDouble(5, value.getPace());
        if (value.getIdParticipant() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdParticipant());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileId());
        }
      }
    };
  }

  @Override
  public Object insert(final RaceInfoData raceInfoData, Continuation<? super Unit> continuation) {
    // true marks the work as transactional, so CoroutinesRoom runs the callable on Room's
    // transaction executor and resumes the continuation with Unit when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRaceInfoData.insert(raceInfoData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final RaceInfoData raceInfoData, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is discarded, so a missing row is not
          // reported.
          __updateAdapterOfRaceInfoData.handle(raceInfoData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<RaceInfoData> getRaceInfoData(final String idParticipant) {
    // fileId is compared as text, so the row with the greatest fileId string is the one returned.
    final String _sql = "SELECT * FROM raceinfos WHERE idParticipant = ? ORDER BY fileId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    // false means the query is not run inside a transaction; the same bound statement is reused
    // for every re-query while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"raceinfos"}, false, new Callable<RaceInfoData>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public RaceInfoData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
          final RaceInfoData _result;
          if(_cursor.moveToFirst()) {
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            final float _tmpTotalDistance;
            // The three figures are read as primitive floats, so they are never null.
            _tmpTotalDistance = _cursor.getFloat(_cursorIndexOfTotalDistance);
            final float _tmpSpeed;
            _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
            final float _tmpPace;
            _tmpPace = _cursor.getFloat(_cursorIndexOfPace);
            _result = new RaceInfoData(_tmpIdParticipant,_tmpFileId,_tmpTotalDistance,_tmpSpeed,_tmpPace);
          } else {
            // No row for this participant gives null, so observers must handle a null value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
