/*
 * Implements NotificationsDao by running fixed SQL against the notifications table of the
 * RoomDatabase passed to the constructor. The constructor builds three entity adapters and one
 * shared statement once. The write methods reuse them between beginTransaction and endTransaction,
 * so a throw rolls the write back. Each read method builds a pooled query per call, maps every
 * cursor row into a NotificationData with the messageType and status integers decoded through
 * Converters, and closes the cursor and releases the query in finally. The two Flow methods
 * instead keep their bound query for the Flow's lifetime and re-run it whenever the notifications
 * table changes.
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

import de.cyverix.app.push.MessageTypeEnum;
import de.cyverix.app.push.PushNotificationConfigStatusEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationsDao_Impl implements NotificationsDao {
  // Database that owns every statement and transaction used here; the four statement holders built
  // in the constructor are all tied to it.
  private final RoomDatabase __db;

  // Backs insert; because of INSERT OR REPLACE, writing a row that conflicts with an existing key
  // replaces the old row instead of failing.
  private final EntityInsertionAdapter<NotificationData> __insertionAdapterOfNotificationData;

  // Backs delete; it matches on topicName alone, so the other fields of the passed object play no
  // part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<NotificationData> __deletionAdapterOfNotificationData;

  // Backs update; it rewrites all eight columns of the row whose topicName equals the passed
  // object's topicName.
  private final EntityDeletionOrUpdateAdapter<NotificationData> __updateAdapterOfNotificationData;

  // One compiled UPDATE reused by every updateStatus call; it must be acquired before binding and
  // released afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Only builds the statement holders; each SQL text is supplied through createQuery, and no
  // statement runs here.
  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationData = new EntityInsertionAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notifications` (`topicName`,`messageType`,`meetingId`,`moduleName`,`participantId`,`topicArn`,`subscriptionArn`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationData value) {
        if (value.getTopicName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopicName());
        }
        final long _tmp = Converters.messageTypeEnumToInt(value.getMessageType());
        stmt.bindLong(2, _tmp);
        if (value.getMeetingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingId());
        }
        if (value.getModuleName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModuleName());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParticipantId());
        }
        if (value.getTopicArn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTopicArn());
        }
        if (value.getSubscriptionArn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubscriptionArn());
        }
        // The status column holds the integer Converters produces, which is the same encoding
        // updateStatus writes and the readers decode.
        final long _tmp_1 = Converters.pushNotificationConfigStatusEnumToInt(value.getStatus());
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.__deletionAdapterOfNotificationData = new EntityDeletionOrUpdateAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `topicName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationData value) {
        if (value.getTopicName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopicName());
        }
      }
    };
    this.__updateAdapterOfNotificationData = new EntityDeletionOrUpdateAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement, and the resulting exception
        // rolls back the surrounding transaction in update.
        return "UPDATE OR ABORT `notifications` SET `topicName` = ?,`messageType` = ?,`meetingId` = ?,`moduleName` = ?,`participantId` = ?,`topicArn` = ?,`subscriptionArn` = ?,`status` = ? WHERE `topicName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationData value) {
        if (value.getTopicName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopicName());
        }
        final long _tmp = Converters.messageTypeEnumToInt(value.getMessageType());
        stmt.bindLong(2, _tmp);
        if (value.getMeetingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingId());
        }
        if (value.getModuleName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModuleName());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParticipantId());
        }
        if (value.getTopicArn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTopicArn());
        }
        if (value.getSubscriptionArn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubscriptionArn());
        }
        final long _tmp_1 = Converters.pushNotificationConfigStatusEnumToInt(value.getStatus());
        stmt.bindLong(8, _tmp_1);
        // Placeholder 9 is the WHERE key and receives the same topicName as placeholder 1, so
        // update can never rename a row: for a row keyed "t1" it runs SET topicName = 't1', ...
        // WHERE topicName = 't1'.
        if (value.getTopicName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTopicName());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notifications SET status = ? WHERE topicName = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationData notification) {
    // Blocking entry point; this assertion stops it from being called inside a coroutine-based
    // Room transaction. Every blocking method in this class starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row, or -1 if the insert did not take place.
      long _result = __insertionAdapterOfNotificationData.insertAndReturnId(notification);
      // Marking the transaction successful before endTransaction is what commits it. If the
      // adapter throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationData notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of deleted rows, which is discarded here, so deleting a topicName
      // that has no row is a silent no-op.
      __deletionAdapterOfNotificationData.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationData notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An object whose topicName has no row changes nothing and raises no error; update never
      // inserts.
      __updateAdapterOfNotificationData.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(final String topicName, final PushNotificationConfigStatusEnum status) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, binds it before the transaction opens, and hands it back in
    // finally after the transaction ends, even when execute throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    final long _tmp = Converters.pushNotificationConfigStatusEnumToInt(status);
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null topicName is bound as NULL and matches no row, so the call changes nothing.
    if (topicName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicName);
    }
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public List<NotificationData> getAll() {
    final String _sql = "SELECT * FROM notifications";
    // The query has no bind arguments; the pooled query object goes back to the pool in finally
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are resolved by name once, before the loop. A missing column throws here,
      // so a schema mismatch fails at once instead of yielding misplaced data.
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
      final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // getCount presizes the list; an empty table yields an empty list, not null.
      final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationData _item;
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final MessageTypeEnum _tmpMessageType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageType);
        // The stored integer is turned back into an enum by the inverse converter, so it has to
        // round-trip with the value bind wrote.
        _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpTopicArn;
        _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
        final String _tmpSubscriptionArn;
        _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
        final PushNotificationConfigStatusEnum _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
        // The arguments are passed by position in NotificationData's constructor order, so that
        // order and the column reads above must stay in step.
        _item = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificationData getByTopicName(final String topicName) {
    final String _sql = "SELECT * FROM notifications WHERE topicName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topicName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
      final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final NotificationData _result;
      // Only the first row is read. With no match the method returns null, and a null topicName
      // never matches.
      if(_cursor.moveToFirst()) {
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final MessageTypeEnum _tmpMessageType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageType);
        _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpTopicArn;
        _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
        final String _tmpSubscriptionArn;
        _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
        final PushNotificationConfigStatusEnum _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
        _result = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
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
  public Flow<NotificationData> getByTopicNameAsFlow(final String topicName) {
    final String _sql = "SELECT * FROM notifications WHERE topicName = ?";
    // The query is bound once here and reused on every re-run of the Flow, so it is not released
    // after each query like the blocking reads do.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topicName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicName);
    }
    // On collection, the Flow runs call once, then again each time a write invalidates the
    // notifications table, emitting each new result. The false argument means the read is not
    // wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"notifications"}, new Callable<NotificationData>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public NotificationData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
          final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
          final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
          final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
          final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final NotificationData _result;
          // A missing row is emitted as null rather than ending the Flow, so collectors see a
          // deleted topic as null.
          if(_cursor.moveToFirst()) {
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final MessageTypeEnum _tmpMessageType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMessageType);
            _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
            final String _tmpMeetingId;
            _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
            final String _tmpModuleName;
            _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
            final String _tmpParticipantId;
            _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            final String _tmpTopicArn;
            _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
            final String _tmpSubscriptionArn;
            _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
            final PushNotificationConfigStatusEnum _tmpStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
            _result = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement outlives it.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flow<List<NotificationData>> getFlow() {
    final String _sql = "SELECT * FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-emits the whole table as a fresh list after each change to notifications; an empty table
    // emits an empty list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"notifications"}, new Callable<List<NotificationData>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<NotificationData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
          final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
          final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
          final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
          final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationData _item;
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final MessageTypeEnum _tmpMessageType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMessageType);
            _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
            final String _tmpMeetingId;
            _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
            final String _tmpModuleName;
            _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
            final String _tmpParticipantId;
            _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            final String _tmpTopicArn;
            _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
            final String _tmpSubscriptionArn;
            _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
            final PushNotificationConfigStatusEnum _tmpStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
            _item = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<NotificationData> getByMeetingId(final String meetingId) {
    final String _sql = "SELECT * FROM notifications WHERE meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null meetingId matches no row, so the result is an empty list.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
      final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationData _item;
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final MessageTypeEnum _tmpMessageType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageType);
        _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpTopicArn;
        _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
        final String _tmpSubscriptionArn;
        _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
        final PushNotificationConfigStatusEnum _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
        _item = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllMeetingIds() {
    // DISTINCT collapses repeated meeting ids, so each id appears once. The single result column
    // is read by position 0.
    final String _sql = "SELECT DISTINCT meetingId FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByMeeting(final String meetingId) {
    // COUNT(topicName) counts only rows whose topicName is not NULL. The aggregate returns one
    // row, which is read by position.
    final String _sql = "SELECT COUNT(topicName) FROM notifications WHERE meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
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
  public int countByTopic(final String topicName) {
    final String _sql = "SELECT COUNT(topicName) FROM notifications WHERE topicName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null topicName the WHERE clause cannot match, so the count is 0.
    if (topicName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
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
}
