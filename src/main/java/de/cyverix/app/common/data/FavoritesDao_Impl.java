/*
 * Gives Room access to the favorites table, where each row ties one participant to one meeting and
 * stores display names, club, event key and a notification topic. Writes (insert and the three
 * deletes) are suspend functions that run through CoroutinesRoom.execute inside a transaction. The
 * getAll and getAllIds variants return Flows that query again whenever the favorites table
 * changes, and the remaining methods are blocking queries that read one cursor and release their
 * statement at once. The insertion adapter and the delete statements are built once in the
 * constructor and shared by all later calls.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every cursor is closed in a finally block, so an exception while reading rows still frees it.
 * Blocking queries also release their RoomSQLiteQuery there, while flow queries keep theirs for
 * reuse across emissions.
 */
public final class FavoritesDao_Impl implements FavoritesDao {

    /**
     * The database that all statements run against; it also supplies the transactions and thread
     * checks used below.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FavoriteData> __insertionAdapterOfFavoriteData;

    /**
     * Each of these shared statements is reused: acquire hands out the cached statement and
     * release returns it, so every use must be paired, as the delete methods do in their finally
     * blocks.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMeeting;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FavoritesDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Builds the upsert used by insert; bind fills the seven placeholders in the column order
        // written in the query.
        this.__insertionAdapterOfFavoriteData = new EntityInsertionAdapter<FavoriteData>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a row clashing with an existing one on a unique key, such
                // as the primary key, deletes the old row and takes its place instead of failing.
                return "INSERT OR REPLACE INTO `favorites` (`participantId`,`meetingId`,`displayName`,`displayNameShort`,`club`,`eventKey`,`pushNotificationTopicName`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final FavoriteData value) {
                // The null checks keep bindString for real strings only; a null field becomes SQL
                // NULL, so a favorite without a club stores NULL in placeholder 5.
                if (value.getParticipantId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getParticipantId());
                }
                if (value.getMeetingId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMeetingId());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDisplayName());
                }
                if (value.getDisplayNameShort() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDisplayNameShort());
                }
                if (value.getClub() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getClub());
                }
                if (value.getEventKey() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEventKey());
                }
                if (value.getPushNotificationTopicName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPushNotificationTopicName());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM favorites WHERE meetingId = ? AND participantId = ?";
            }
        };
        this.__preparedStmtOfDeleteAllByMeeting = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM favorites WHERE meetingId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM favorites";
            }
        };
    }

    /**
     * Runs the insert on Room's transaction dispatcher and suspends the caller until it finishes;
     * the Object return type is the Kotlin suspend convention.
     */
    @Override
    public Object insert(final FavoriteData favorite, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, (Callable<Long>) () -> {
            __db.beginTransaction();
            try {
                // The Long handed back is the row id that SQLite reports for the inserted or
                // replacing row.
                final long _result = __insertionAdapterOfFavoriteData.insertAndReturnId(favorite);
                // Only a run that reaches this line commits; if the insert throws, endTransaction
                // in finally rolls it back.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final String meetingId, final String participantId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
            // The statement is taken before the transaction and given back in finally after
            // endTransaction, so a failed delete still returns it to the shared slot for the next
            // call.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
            // Binding follows the WHERE order: meetingId at 1, participantId at 2. A null id binds
            // NULL, and since meetingId = NULL is never true in SQL, the delete then removes
            // nothing.
            if (meetingId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, meetingId);
            }
            if (participantId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, participantId);
            }
            __db.beginTransaction();
            try {
                // The affected-row count is ignored, so deleting a pair that is not stored still
                // commits and returns Unit.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteById.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public Object deleteAllByMeeting(final String meetingId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByMeeting.acquire();
            // Removes every favorite of one meeting: with rows (m1,p1), (m1,p2) and (m2,p3),
            // passing m1 leaves only (m2,p3). A null meetingId matches no row.
            if (meetingId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, meetingId);
            }
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteAllByMeeting.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        // Clears every favorite regardless of meeting, in one transaction like the other deletes.
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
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
        }, continuation);
    }

    @Override
    public Flow<List<FavoriteData>> getAll() {
        final String _sql = "SELECT * FROM favorites";
        // The query is acquired once here and reused by every run of call, so it stays unreleased
        // between emissions. Because the flow watches the favorites table, any write to it, such
        // as insert or one of the deletes above, makes the flow run call again and emit a fresh
        // list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] { "favorites" }, new Callable<List<FavoriteData>>() {
            // The query is released once the flow's callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<FavoriteData> call() {
                // Each run opens a new cursor and closes it in finally, while the statement lives
                // on for the next emission.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, not by position, so the column order of
                    // SELECT * does not matter; a missing column throws instead of reading the
                    // wrong field.
                    final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
                    final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
                    final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
                    final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
                    final int _cursorIndexOfPushNotificationTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNotificationTopicName");
                    // The list is presized to the row count; an empty table gives an empty list,
                    // never null.
                    final List<FavoriteData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FavoriteData _item;
                        final String _tmpParticipantId;
                        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
                        final String _tmpMeetingId;
                        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        final String _tmpDisplayNameShort;
                        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
                        final String _tmpClub;
                        _tmpClub = _cursor.getString(_cursorIndexOfClub);
                        final String _tmpEventKey;
                        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                        final String _tmpPushNotificationTopicName;
                        _tmpPushNotificationTopicName = _cursor.getString(_cursorIndexOfPushNotificationTopicName);
                        _item = new FavoriteData(_tmpParticipantId,_tmpMeetingId,_tmpDisplayName,_tmpDisplayNameShort,_tmpClub,_tmpEventKey,_tmpPushNotificationTopicName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Emits the participant ids favorited for one meeting and emits again whenever the favorites
     * table changes. The meetingId is bound once, so a different meeting needs a new call, and a
     * null meetingId always emits an empty list.
     */
    @Override
    public Flow<List<String>> getAllIds(final String meetingId) {
        final String _sql = "SELECT participantId FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, meetingId);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] { "favorites" }, new Callable<List<String>>() {
            // The query is released once the flow's callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<String> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // The projection has a single column, so index 0 is participantId.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Blocking counterpart of getAllIds: one read and no observation, with the same empty result
     * for a null or unknown meeting.
     */
    @Override
    public List<String> getAllIdsStatic(final String meetingId) {
        final String _sql = "SELECT participantId FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, meetingId);
        }
        // Room's guard against running this blocking query from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike in the flow queries, the statement is released right after its single use,
            // together with the cursor.
            _statement.release();
        }
    }

    @Override
    public List<String> getAllMeetingIds() {
        // DISTINCT collapses repeats: rows (m1,p1), (m1,p2) and (m2,p3) yield m1 and m2 once each,
        // in no order that the query promises.
        final String _sql = "SELECT DISTINCT meetingId FROM favorites ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
    public FavoriteData getById(final String meetingId, final String participantId) {
        // The placeholders here are participantId first and meetingId second, the reverse of the
        // method's parameter order, so the binds below put participantId at 1.
        final String _sql = "SELECT * FROM favorites WHERE participantId = ? AND meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (participantId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, participantId);
        }
        if (meetingId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, meetingId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
            final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
            final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
            final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
            final int _cursorIndexOfPushNotificationTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNotificationTopicName");
            final FavoriteData _result;
            // Only the first row is read. No match gives null, and a null argument always misses,
            // since comparisons with NULL are never true.
            if (_cursor.moveToFirst()) {
                final String _tmpParticipantId;
                _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
                final String _tmpMeetingId;
                _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final String _tmpDisplayNameShort;
                _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
                final String _tmpClub;
                _tmpClub = _cursor.getString(_cursorIndexOfClub);
                final String _tmpEventKey;
                _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                final String _tmpPushNotificationTopicName;
                _tmpPushNotificationTopicName = _cursor.getString(_cursorIndexOfPushNotificationTopicName);
                _result = new FavoriteData(_tmpParticipantId,_tmpMeetingId,_tmpDisplayName,_tmpDisplayNameShort,_tmpClub,_tmpEventKey,_tmpPushNotificationTopicName);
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
    public Flow<List<FavoriteData>> getAll(final String meetingId) {
        final String _sql = "SELECT * FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, meetingId);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] { "favorites" }, new Callable<List<FavoriteData>>() {
            // The query is released once the flow's callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<FavoriteData> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
                    final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
                    final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
                    final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
                    final int _cursorIndexOfPushNotificationTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNotificationTopicName");
                    final List<FavoriteData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FavoriteData _item;
                        final String _tmpParticipantId;
                        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
                        final String _tmpMeetingId;
                        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        final String _tmpDisplayNameShort;
                        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
                        final String _tmpClub;
                        _tmpClub = _cursor.getString(_cursorIndexOfClub);
                        final String _tmpEventKey;
                        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                        final String _tmpPushNotificationTopicName;
                        _tmpPushNotificationTopicName = _cursor.getString(_cursorIndexOfPushNotificationTopicName);
                        _item = new FavoriteData(_tmpParticipantId,_tmpMeetingId,_tmpDisplayName,_tmpDisplayNameShort,_tmpClub,_tmpEventKey,_tmpPushNotificationTopicName);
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
    public int count(final String meetingId) {
        // COUNT(participantId) skips rows whose participantId is NULL, while count() below counts
        // every row with COUNT(*). For example, three rows for m1, one of them with a NULL
        // participantId, give 2 here.
        final String _sql = "SELECT COUNT(participantId) FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, meetingId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query yields one row even when nothing matches, so the result is
            // normally read here and the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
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
    public int count() {
        // Counts every favorite across all meetings, including rows with NULL ids.
        final String _sql = "SELECT COUNT(*) FROM favorites";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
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
    public int count(final String meetingId, final String participantId) {
        // Counts rows for one meeting and participant pair: 0 means the pair is not stored, which
        // is also the result when either argument is null.
        final String _sql = "SELECT COUNT(participantId) FROM favorites WHERE meetingId = ? AND participantId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, meetingId);
        }
        if (participantId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, participantId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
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
