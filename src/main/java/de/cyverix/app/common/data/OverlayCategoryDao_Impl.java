/*
 * Implements OverlayCategoryDao on the overlaycategories table, where rows are selected and
 * deleted by meeting id. The one read runs blocking on the caller's thread and decodes the options
 * and icons columns from strings through Converters. The three writes take a Continuation because
 * they are suspend functions. Each hands a Callable to CoroutinesRoom.execute, and each Callable
 * wraps its statement in a transaction that rolls back on a throw.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.cyverix.app.map.dom.Icon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OverlayCategoryDao_Impl implements OverlayCategoryDao {
  private final RoomDatabase __db;

  // Because of INSERT OR REPLACE, a category that conflicts with an existing key replaces that
  // row.
  private final EntityInsertionAdapter<OverlayCategoryData> __insertionAdapterOfOverlayCategoryData;

  // Compiled once and reused by deleteAll; it is acquired and released inside its Callable, as is
  // the statement below for delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public OverlayCategoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOverlayCategoryData = new EntityInsertionAdapter<OverlayCategoryData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `overlaycategories` (`meetingId`,`id`,`title`,`description`,`options`,`icons`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final OverlayCategoryData value) {
        if (value.getMeetingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeetingId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp = Converters.fromOverlayCategoryOptions(value.getOptions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = Converters.fromIconList(value.getIcons());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM overlaycategories";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM overlaycategories WHERE meetingId = ?";
        return _query;
      }
    };
  }

  @Override
  public List<OverlayCategoryData> findByIdMeeting(final String id) {
    final String _sql = "SELECT * from overlaycategories WHERE meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfIcons = CursorUtil.getColumnIndexOrThrow(_cursor, "icons");
      final List<OverlayCategoryData> _result = new ArrayList<OverlayCategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OverlayCategoryData _item;
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final OverlayCategoryData.Options _tmpOptions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOptions);
        // Read back with the to-converters, so the stored string format must stay in step with the
        // from-converters used in the insert adapter.
        _tmpOptions = Converters.toOverlayCategoryOptions(_tmp);
        final List<Icon> _tmpIcons;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfIcons);
        _tmpIcons = Converters.toIconList(_tmp_1);
        _item = new OverlayCategoryData(_tmpMeetingId,_tmpId,_tmpTitle,_tmpDescription,_tmpOptions,_tmpIcons);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object insertAll(final List<OverlayCategoryData> overlayCategories,
      final Continuation<? super Unit> continuation) {
    // The true argument makes CoroutinesRoom run the Callable on Room's transaction executor; the
    // Callable still opens its own transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so a throw on any element commits none
          // of them; an empty list writes nothing.
          __insertionAdapterOfOverlayCategoryData.insert(overlayCategories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Removes every category of every meeting, whereas delete below limits removal to one
        // meetingId.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.execute();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final String idMeeting, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null idMeeting is bound as NULL and matches no row, so nothing is deleted.
        if (idMeeting == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, idMeeting);
        }
        __db.beginTransaction();
        try {
          _stmt.execute();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after the transaction ends, even on failure, so later delete
          // calls can reuse it.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }
}
