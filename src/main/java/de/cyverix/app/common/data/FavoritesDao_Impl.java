package de.cyverix.app.common.data;

import a7.x_2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import b2.b_2;

import d2.d;

import e2.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.c_2;

/**
 * Room DAO for the favorites table. Every write runs inside its own transaction. Reads come either
 * as blocking calls or as flows built on a query that stays bound for the flow's lifetime.
 */
public final class FavoritesDao_Impl implements FavoritesDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FavoriteData> __insertionAdapterOfFavoriteData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMeeting;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FavoritesDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavoriteData = new EntityInsertionAdapter<FavoriteData>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts with an existing one on a unique
                // constraint replaces it instead of failing the insert.
                return "INSERT OR REPLACE INTO `favorites` (`participantId`,`meetingId`,`displayName`,`displayNameShort`,`club`,`eventKey`,`pushNotificationTopicName`) VALUES (?,?,?,?,?,?,?)";
            }

            // Placeholder indices 1–7 must follow the column list of the INSERT above. Each null
            // check picks a separate binding call, so a null field never reaches the value-binding
            // branch.
            @Override
            public void bind(final d stmt, final FavoriteData value) {
                if (value.getParticipantId() == null) {
                    ((e2.e_2) stmt).f(1);
                } else {
                    ((e2.e_2) stmt).i(value.getParticipantId(), 1);
                }
                if (value.getMeetingId() == null) {
                    ((e2.e_2) stmt).f(2);
                } else {
                    ((e2.e_2) stmt).i(value.getMeetingId(), 2);
                }
                if (value.getDisplayName() == null) {
                    ((e2.e_2) stmt).f(3);
                } else {
                    ((e2.e_2) stmt).i(value.getDisplayName(), 3);
                }
                if (value.getDisplayNameShort() == null) {
                    ((e2.e_2) stmt).f(4);
                } else {
                    ((e2.e_2) stmt).i(value.getDisplayNameShort(), 4);
                }
                if (value.getClub() == null) {
                    ((e2.e_2) stmt).f(5);
                } else {
                    ((e2.e_2) stmt).i(value.getClub(), 5);
                }
                if (value.getEventKey() == null) {
                    ((e2.e_2) stmt).f(6);
                } else {
                    ((e2.e_2) stmt).i(value.getEventKey(), 6);
                }
                if (value.getPushNotificationTopicName() == null) {
                    ((e2.e_2) stmt).f(7);
                } else {
                    ((e2.e_2) stmt).i(value.getPushNotificationTopicName(), 7);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Index 1 is meetingId and index 2 is participantId; deleteById binds them in that
                // order.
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
     * The insert commits only if insertAndReturnId returns. An exception skips
     * setTransactionSuccessful, so endTransaction rolls the insert back. The result is the row id
     * Room reports for the written row.
     */
    @Override
    public Object insert(final FavoriteData favorite, final sa.d<? super Long> continuation) {
        return x_2.r(__db, (Callable<Long>) () -> {
            __db.beginTransaction();
            try {
                final long _result = __insertionAdapterOfFavoriteData.insertAndReturnId(favorite);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final String meetingId, final String participantId, final sa.d<? super oa.k_2> continuation) {
        return x_2.r(__db, (Callable<oa.k_2>) () -> {
            // The shared statement is acquired and bound before the transaction starts. It is
            // released in finally after endTransaction, so it returns to the pool even when the
            // delete throws.
            final d _stmt = __preparedStmtOfDeleteById.acquire();
            if (meetingId == null) {
                ((e2.e_2) _stmt).f(1);
            } else {
                ((e2.e_2) _stmt).i(meetingId, 1);
            }
            // A null participantId turns the WHERE clause into "= NULL", which SQL never treats as
            // true, so nothing is deleted.
            if (participantId == null) {
                ((e2.e_2) _stmt).f(2);
            } else {
                ((e2.e_2) _stmt).i(participantId, 2);
            }
            __db.beginTransaction();
            try {
                ((f_2) _stmt).v();
                __db.setTransactionSuccessful();
                return oa.k_2.a;
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteById.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public Object deleteAllByMeeting(final String meetingId, final sa.d<? super oa.k_2> continuation) {
        return x_2.r(__db, (Callable<oa.k_2>) () -> {
            final d _stmt = __preparedStmtOfDeleteAllByMeeting.acquire();
            // A null meetingId matches no rows, so nothing is deleted.
            if (meetingId == null) {
                ((e2.e_2) _stmt).f(1);
            } else {
                ((e2.e_2) _stmt).i(meetingId, 1);
            }
            __db.beginTransaction();
            try {
                ((f_2) _stmt).v();
                __db.setTransactionSuccessful();
                return oa.k_2.a;
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteAllByMeeting.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final sa.d<? super oa.k_2> continuation) {
        return x_2.r(__db, (Callable<oa.k_2>) () -> {
            // No placeholders to bind. This removes every favorite across all meetings.
            final d _stmt = __preparedStmtOfDeleteAll.acquire();
            __db.beginTransaction();
            try {
                ((f_2) _stmt).v();
                __db.setTransactionSuccessful();
                return oa.k_2.a;
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteAll.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public c_2<List<FavoriteData>> getAll() {
        final String _sql = "SELECT * FROM favorites";
        // The second argument is the placeholder count, 0 here. getAll(meetingId) and the others
        // pass 1 or 2 to match their "?" marks.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // "favorites" is the only table this query reads.
        return x_2.q(__db, new String[] { "favorites" }, new Callable<List<FavoriteData>>() {
            // The query is released once the flow's callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }

            // call() reuses the bound _statement and never releases it. Only finalize does, so the
            // same query stays usable on every call.
            @Override
            public List<FavoriteData> call() {
                final Cursor _cursor = b_2.b(__db, _statement, false);
                try {
                    // Columns are located by name, so the column order that SELECT * returns does
                    // not matter.
                    final int _cursorIndexOfParticipantId = x_2.v(_cursor, "participantId");
                    final int _cursorIndexOfMeetingId = x_2.v(_cursor, "meetingId");
                    final int _cursorIndexOfDisplayName = x_2.v(_cursor, "displayName");
                    final int _cursorIndexOfDisplayNameShort = x_2.v(_cursor, "displayNameShort");
                    final int _cursorIndexOfClub = x_2.v(_cursor, "club");
                    final int _cursorIndexOfEventKey = x_2.v(_cursor, "eventKey");
                    final int _cursorIndexOfPushNotificationTopicName = x_2.v(_cursor, "pushNotificationTopicName");
                    // getCount only presizes the list. An empty table yields an empty list, never
                    // null.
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
    public c_2<List<String>> getAllIds(final String meetingId) {
        final String _sql = "SELECT participantId FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            // A null meetingId binds as NULL, and "meetingId = NULL" never matches.
            // getAllIds(null) therefore emits empty lists.
            _statement.s(meetingId, 1);
        }
        return x_2.q(__db, new String[] { "favorites" }, new Callable<List<String>>() {
            // The query is released once the flow's callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<String> call() {
                final Cursor _cursor = b_2.b(__db, _statement, false);
                try {
                    final List<String> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Index 0 is safe because the query selects the single column
                        // participantId.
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

    @Override
    public List<String> getAllIdsStatic(final String meetingId) {
        final String _sql = "SELECT participantId FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.s(meetingId, 1);
        }
        // A blocking read. Room's check rejects calls made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false);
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
            // This query runs only once, so it is released right away, unlike the flow variants
            // above.
            _statement.release();
        }
    }

    @Override
    public List<String> getAllMeetingIds() {
        // DISTINCT lists each meeting once. For example, rows for meetings A, A, B give [A, B],
        // and rows with a null meetingId collapse into one null entry.
        final String _sql = "SELECT DISTINCT meetingId FROM favorites ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false);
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
        // Binding order is participantId at 1, meetingId at 2. This is the reverse of the method's
        // parameters and of deleteById's statement, so the two bindings below must stay paired
        // with this SQL.
        final String _sql = "SELECT * FROM favorites WHERE participantId = ? AND meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (participantId == null) {
            _statement.bindNull(1);
        } else {
            _statement.s(participantId, 1);
        }
        if (meetingId == null) {
            _statement.bindNull(2);
        } else {
            _statement.s(meetingId, 2);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false);
        try {
            final int _cursorIndexOfParticipantId = x_2.v(_cursor, "participantId");
            final int _cursorIndexOfMeetingId = x_2.v(_cursor, "meetingId");
            final int _cursorIndexOfDisplayName = x_2.v(_cursor, "displayName");
            final int _cursorIndexOfDisplayNameShort = x_2.v(_cursor, "displayNameShort");
            final int _cursorIndexOfClub = x_2.v(_cursor, "club");
            final int _cursorIndexOfEventKey = x_2.v(_cursor, "eventKey");
            final int _cursorIndexOfPushNotificationTopicName = x_2.v(_cursor, "pushNotificationTopicName");
            final FavoriteData _result;
            // Only the first row is read. With no match the result is null, so callers must handle
            // a missing favorite.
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
    public c_2<List<FavoriteData>> getAll(final String meetingId) {
        // Same as getAll() but filtered. A null meetingId matches nothing and yields empty lists.
        final String _sql = "SELECT * FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.s(meetingId, 1);
        }
        return x_2.q(__db, new String[] { "favorites" }, new Callable<List<FavoriteData>>() {
            // The query is released once the flow's callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<FavoriteData> call() {
                final Cursor _cursor = b_2.b(__db, _statement, false);
                try {
                    final int _cursorIndexOfParticipantId = x_2.v(_cursor, "participantId");
                    final int _cursorIndexOfMeetingId = x_2.v(_cursor, "meetingId");
                    final int _cursorIndexOfDisplayName = x_2.v(_cursor, "displayName");
                    final int _cursorIndexOfDisplayNameShort = x_2.v(_cursor, "displayNameShort");
                    final int _cursorIndexOfClub = x_2.v(_cursor, "club");
                    final int _cursorIndexOfEventKey = x_2.v(_cursor, "eventKey");
                    final int _cursorIndexOfPushNotificationTopicName = x_2.v(_cursor, "pushNotificationTopicName");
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
        // COUNT(participantId) skips rows whose participantId is null, unlike COUNT(*) in count().
        // For example, three rows in a meeting, one with a null participantId, count as 2 here.
        final String _sql = "SELECT COUNT(participantId) FROM favorites WHERE meetingId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.s(meetingId, 1);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false);
        try {
            final int _result;
            // An aggregate without GROUP BY returns one row even when nothing matches. No match
            // yields 0 from COUNT itself, and the else branch gives the same 0.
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
        final String _sql = "SELECT COUNT(*) FROM favorites";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false);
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
        // The result is 0 when either argument is null, since "= NULL" never matches. Rows that
        // repeat the same pair would each be counted.
        final String _sql = "SELECT COUNT(participantId) FROM favorites WHERE meetingId = ? AND participantId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (meetingId == null) {
            _statement.bindNull(1);
        } else {
            _statement.s(meetingId, 1);
        }
        if (participantId == null) {
            _statement.bindNull(2);
        } else {
            _statement.s(participantId, 2);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false);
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
