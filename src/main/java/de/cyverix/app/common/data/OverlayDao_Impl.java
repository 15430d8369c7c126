/*
 * Persists overlay records in the overlays table through Room and reads them back for one
 * category. The constructor builds an insert adapter and a shared delete statement against the
 * given database. insertAll and deleteAll run those as suspending calls inside a write
 * transaction, while findByIdMeeting is a blocking query. Location and icon list values pass
 * through Converters to and from single text columns on the way in and out, so rows only
 * round-trip when each converter pair agrees.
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
public final class OverlayDao_Impl implements OverlayDao {
  // Every statement and query in this class is compiled and run against this database.
  private final RoomDatabase __db;

  // Binds one record's ten fields to the insert placeholders in column order, and is reused for
  // each element of a list.
  private final EntityInsertionAdapter<OverlayData> __insertionAdapterOfOverlayData;

  // Compiled once and handed out through acquire/release, so repeated deletes reuse the same
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OverlayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOverlayData = new EntityInsertionAdapter<OverlayData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that conflicts with an existing one on a uniqueness
        // constraint deletes the old row instead of failing, so re-inserting overlays overwrites
        // them.
        return "INSERT OR REPLACE INTO `overlays` (`meetingId`,`categoryId`,`title`,`titleShort`,`description`,`descriptionHtml`,`contactUrl`,`contactPhone`,`location`,`icons`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OverlayData value) {
        // A null getter binds SQL NULL instead of a string. Each placeholder index must match the
        // column's position in the query above, so index 1 is meetingId.
        if (value.getMeetingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeetingId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getTitleShort() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitleShort());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getDescriptionHtml() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescriptionHtml());
        }
        if (value.getContactUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContactUrl());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContactPhone());
        }
        final String _tmp;
        // The location is stored as text produced by Converters, and a null result is bound as
        // NULL like the plain string fields.
        _tmp = Converters.overlayLocationToString(value.getLocation());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        // The icon list is likewise flattened to one text column, which findByIdMeeting reads back
        // through Converters.toIconList.
        _tmp_1 = Converters.fromIconList(value.getIcons());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM overlays";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<OverlayData> overlays,
      Continuation<? super Unit> continuation) {
    // true asks Room to run the callable in its transaction context, and the caller suspends until
    // the write completes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole list. If any row's insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // inserted in this call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOverlayData.insert(overlays);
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
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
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
  public List<OverlayData> findByIdMeeting(final String categoryId) {
    // The filter is on categoryId. A null argument binds NULL, and because categoryId = NULL is
    // never true in SQL, that returns an empty list rather than rows with a null category.
    final String _sql = "SELECT * from overlays WHERE categoryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // Room throws here if this blocking call is made from a coroutine context inherited from a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once before the loop, and a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleShort = CursorUtil.getColumnIndexOrThrow(_cursor, "titleShort");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDescriptionHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionHtml");
      final int _cursorIndexOfContactUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contactUrl");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfIcons = CursorUtil.getColumnIndexOrThrow(_cursor, "icons");
      // The row count is only a capacity hint; no matching rows yields an empty, non-null list.
      final List<OverlayData> _result = new ArrayList<OverlayData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OverlayData _item;
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpTitleShort;
        _tmpTitleShort = _cursor.getString(_cursorIndexOfTitleShort);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpDescriptionHtml;
        _tmpDescriptionHtml = _cursor.getString(_cursorIndexOfDescriptionHtml);
        final String _tmpContactUrl;
        _tmpContactUrl = _cursor.getString(_cursorIndexOfContactUrl);
        final String _tmpContactPhone;
        _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        final OverlayData.Location _tmpLocation;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLocation);
        // Location and icons are rebuilt from their stored text by the counterparts of the
        // converters used in bind.
        _tmpLocation = Converters.stringToOverlayLocation(_tmp);
        final List<Icon> _tmpIcons;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfIcons);
        _tmpIcons = Converters.toIconList(_tmp_1);
        _item = new OverlayData(_tmpMeetingId,_tmpCategoryId,_tmpTitle,_tmpTitleShort,_tmpDescription,_tmpDescriptionHtml,_tmpContactUrl,_tmpContactPhone,_tmpLocation,_tmpIcons);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query statement released even when row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
