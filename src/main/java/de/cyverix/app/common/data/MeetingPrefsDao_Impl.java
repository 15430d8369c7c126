/*
 * Stores and reads per-meeting preference rows in the meeting_prefs table through Room, with one
 * row per meetingId. The constructor builds one insertion adapter and a set of shared update and
 * delete statements a single time. Each write method acquires its statement, binds arguments, runs
 * it inside a transaction on the shared RoomDatabase and releases the statement afterwards. Read
 * methods acquire a pooled RoomSQLiteQuery, run it through DBUtil, copy cursor values into plain
 * Java values, and close the cursor and release the query in finally blocks. Booleans are stored
 * as 0/1 integers, dates and maps pass through Converters, and one query is also exposed as a Flow
 * that re-runs when the table changes.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

/**
 * Room DAO implementation; every blocking method starts with assertNotSuspendingTransaction, which
 * makes Room fail fast when the method is called while a suspending transaction is open.
 */
public final class MeetingPrefsDao_Impl implements MeetingPrefsDao {
  /**
   * Database shared by every statement and query; each write opens and ends its own transaction on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so a row that conflicts with an existing one on a
   * unique key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<MeetingPrefData> __insertionAdapterOfMeetingPrefData;

  /**
   * Shared statements are built once and reused; every acquire must be paired with a release,
   * which each method does in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDisableTutorial;

  private final SharedSQLiteStatement __preparedStmtOfEnableTutorial;

  private final SharedSQLiteStatement __preparedStmtOfSetAudioExperience;

  private final SharedSQLiteStatement __preparedStmtOfSetAudioFeedback;

  private final SharedSQLiteStatement __preparedStmtOfSetLastVisited;

  private final SharedSQLiteStatement __preparedStmtOfSetLogin;

  private final SharedSQLiteStatement __preparedStmtOfSetNewsPushes;

  private final SharedSQLiteStatement __preparedStmtOfSetTimingPush;

  public MeetingPrefsDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfMeetingPrefData = new EntityInsertionAdapter<MeetingPrefData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `meeting_prefs` (`meetingId`,`showTutorial`,`lastVisited`,`loginId`,`recordLocator`,`personId`,`audioFeedbackEnabled`,`audioExperienceEnabled`,`favoritesPush`,`newsPushes`,`mapPreferences`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MeetingPrefData meetingPrefData) {
        String dateToString;
        String booleanMapToString;
        String mapToString;
        if (meetingPrefData.getMeetingId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, meetingPrefData.getMeetingId());
        }
        // showTutorial is converted without a null check, unlike the nullable Boolean columns
        // below.
        statement.bindLong(2, (long) Converters.boolToInt(meetingPrefData.getShowTutorial()));
        // Converters may return null for the date, and then the column is bound as SQL NULL.
        dateToString = Converters.dateToString(meetingPrefData.getLastVisited());
        if (dateToString == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, dateToString);
        }
        if (meetingPrefData.getLoginId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, meetingPrefData.getLoginId());
        }
        if (meetingPrefData.getRecordLocator() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, meetingPrefData.getRecordLocator());
        }
        if (meetingPrefData.getPersonId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, meetingPrefData.getPersonId());
        }
        // val starts as null and serves as the null source for positions 7 and 8; it is assigned
        // only for favoritesPush. Assigning it any earlier would make the null branches of audio
        // feedback and audio experience bind that value instead of NULL.
        Integer val = null;
        Integer audioFeedbackInt;
        if (meetingPrefData.getAudioFeedbackEnabled() == null) {
          audioFeedbackInt = val;
        } else {
          audioFeedbackInt = meetingPrefData.getAudioFeedbackEnabled() ? 1 : 0;
        }
        // A null Boolean is stored as SQL NULL rather than 0, so the three states null, false and
        // true survive a round trip through getByMeetingId.
        if (audioFeedbackInt == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, (long) audioFeedbackInt.intValue());
        }
        Integer audioExperienceInt;
        if (meetingPrefData.getAudioExperienceEnabled() == null) {
          audioExperienceInt = val;
        } else {
          audioExperienceInt = meetingPrefData.getAudioExperienceEnabled() ? 1 : 0;
        }
        if (audioExperienceInt == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, (long) audioExperienceInt.intValue());
        }
        if (meetingPrefData.getFavoritesPush() != null) {
          val = meetingPrefData.getFavoritesPush() ? 1 : 0;
        }
        if (val == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, (long) val.intValue());
        }
        // The news map is stored as text; a null result from the converter becomes SQL NULL.
        booleanMapToString = Converters.booleanMapToString(meetingPrefData.getNewsPushes());
        if (booleanMapToString == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, booleanMapToString);
        }
        mapToString = Converters.mapToString(meetingPrefData.getMapPreferences());
        if (mapToString == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, mapToString);
        }
      }
    };
    // Removes every row; it takes no parameters, so nothing is bound.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM meeting_prefs";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // When meetingId is bound as NULL, the comparison meetingId = NULL is never true in SQL,
        // so nothing is deleted.
        return "DELETE FROM meeting_prefs WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetLogin = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only rows that already exist are changed; an unknown meetingId updates zero rows and no
        // row is created.
        return "UPDATE meeting_prefs SET loginId = ?, recordLocator = ?, personId = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetTimingPush = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET favoritesPush = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetNewsPushes = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET newsPushes = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetAudioExperience = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET audioExperienceEnabled = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetAudioFeedback = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET audioFeedbackEnabled = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfDisableTutorial = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Tutorial flags are fixed literals in the SQL, so only the meetingId is bound.
        return "UPDATE meeting_prefs SET showTutorial = 0 WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfEnableTutorial = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET showTutorial = 1 WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetLastVisited = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET lastVisited = ? WHERE meetingId = ?";
      }
    };
  }

  @Override
  public void delete(String s) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfDelete.acquire();
    if (s == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s);
    }
    // endTransaction in finally commits only if setTransactionSuccessful was reached, and
    // otherwise rolls back. The statement is released only after the transaction ends.
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDelete.release(statement);
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(statement);
    }
  }

  @Override
  public void disableTutorial(String s) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfDisableTutorial.acquire();
    if (s == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDisableTutorial.release(statement);
    }
  }

  @Override
  public void enableTutorial(String s) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfEnableTutorial.acquire();
    if (s == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfEnableTutorial.release(statement);
    }
  }

  @Override
  public List<String> getAllMeetingIdsWithFavPush() {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT meetingId FROM meeting_prefs WHERE favoritesPush = 1", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, statement, false, null);
    try {
      // The list is pre-sized to the cursor's row count, so no resizing happens while it is
      // filled.
      ArrayList<String> list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
      return list;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<String> getAllMeetingIdsWithLogin() {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT meetingId FROM meeting_prefs WHERE loginId IS NOT NULL", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, statement, false, null);
    try {
      ArrayList<String> list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
      return list;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public MeetingPrefData getByMeetingId(String s) {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, statement, false, null);
    MeetingPrefData meetingPrefData = null;
    try {
      // getColumnIndexOrThrow throws if SELECT * lacks a column, so schema and entity must stay in
      // step.
      int meetingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meetingId");
      int showTutorialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showTutorial");
      int lastVisitedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastVisited");
      int loginIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loginId");
      int recordLocatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordLocator");
      int personIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "personId");
      int audioFeedbackEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audioFeedbackEnabled");
      int audioExperienceEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audioExperienceEnabled");
      int favoritesPushIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favoritesPush");
      int newsPushesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsPushes");
      int mapPreferencesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mapPreferences");
      if (cursor.moveToFirst()) {
        String meetingId = cursor.getString(meetingIdIndex);
        boolean showTutorial = Converters.intToBool(cursor.getInt(showTutorialIndex));
        // lastVisited is read as text and parsed by Converters, the reverse of the dateToString
        // step used when binding.
        DateTime lastVisited = Converters.fromDatetime(cursor.getString(lastVisitedIndex));
        String loginId = cursor.getString(loginIdIndex);
        String recordLocator = cursor.getString(recordLocatorIndex);
        String personId = cursor.getString(personIdIndex);
        Integer audioFeedbackInt;
        // isNull is checked before getInt so that a stored NULL stays null instead of reading as
        // 0. Example: NULL gives null, 0 gives FALSE, 5 gives TRUE, because any non-zero value
        // counts as true.
        if (cursor.isNull(audioFeedbackEnabledIndex)) {
          audioFeedbackInt = null;
        } else {
          audioFeedbackInt = cursor.getInt(audioFeedbackEnabledIndex);
        }
        Boolean audioFeedbackEnabled = audioFeedbackInt == null ? null : Boolean.valueOf(audioFeedbackInt.intValue() != 0);
        Integer audioExperienceInt;
        if (cursor.isNull(audioExperienceEnabledIndex)) {
          audioExperienceInt = null;
        } else {
          audioExperienceInt = cursor.getInt(audioExperienceEnabledIndex);
        }
        Boolean audioExperienceEnabled = audioExperienceInt == null ? null : Boolean.valueOf(audioExperienceInt.intValue() != 0);
        Integer favoritesPushInt;
        if (cursor.isNull(favoritesPushIndex)) {
          favoritesPushInt = null;
        } else {
          favoritesPushInt = cursor.getInt(favoritesPushIndex);
        }
        Boolean favoritesPush = favoritesPushInt == null ? null : Boolean.valueOf(favoritesPushInt.intValue() != 0);
        Map<String, Boolean> newsPushes = Converters.stringToBooleanMap(cursor.getString(newsPushesIndex));
        Map<String, Object> mapPreferences = Converters.stringToMap(cursor.getString(mapPreferencesIndex));
        // Constructor arguments follow the same column order that the insertion adapter binds.
        meetingPrefData = new MeetingPrefData(meetingId, showTutorial, lastVisited, loginId, recordLocator, personId, audioFeedbackEnabled, audioExperienceEnabled, favoritesPush, newsPushes, mapPreferences);
      }
    } finally {
      cursor.close();
      statement.release();
    }
    return meetingPrefData;
  }

  @Override
  public Object getByRawQuery(SupportSQLiteQuery query) {
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, query, false, null);
    try {
      // moveToFirst alone decides the result, so the query's selected columns do not matter.
      return cursor.moveToFirst() ? new Object() : null;
    } finally {
      cursor.close();
    }
  }

  @Override
  public String getLoginId(String s) {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT loginId FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, statement, false, null);
    try {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<String> getMostRecentMeetingIds(int limit) {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT meetingId FROM meeting_prefs WHERE lastVisited IS NOT NULL ORDER BY lastVisited DESC LIMIT ?", 1);
    statement.bindLong(1, limit);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, statement, false, null);
    try {
      ArrayList<String> list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
      return list;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public Boolean getTimingPush(String s) {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT favoritesPush FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, statement, false, null);
    Boolean boolean0 = null;
    try {
      if (cursor.moveToFirst()) {
        Integer integer;
        if (cursor.isNull(0)) {
          integer = null;
        } else {
          integer = cursor.getInt(0);
        }
        if (integer != null) {
          boolean0 = integer.intValue() != 0;
        }
      }
    } finally {
      cursor.close();
      statement.release();
    }
    return boolean0;
  }

  @Override
  public Flow<Boolean> getTimingPushFlow(String s) {
    // The query is bound once and reused for every emission, so it must not be released after a
    // single call.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT favoritesPush FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s);
    }
    // Re-run the query whenever the meeting_prefs table changes.
    return CoroutinesRoom.createFlow(this.__db, false, new String[]{"meeting_prefs"}, new Callable<Boolean>() {
      @Override
      protected void finalize() {
        statement.release();
      }

      @Override
      public Boolean call() {
        Integer integer;
        Boolean boolean0;
        Cursor cursor = DBUtil.query(MeetingPrefsDao_Impl.this.__db, statement, false, null);
        try {
          if (cursor.moveToFirst()) {
            if (cursor.isNull(0)) {
              integer = null;
            } else {
              integer = cursor.getInt(0);
            }
            if (integer == null) {
              boolean0 = null;
            } else {
              boolean0 = integer.intValue() != 0;
            }
            return boolean0;
          }
          return null;
        } finally {
          cursor.close();
        }
      }
    });
  }

  @Override
  public long insert(MeetingPrefData meetingPrefData) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      long id = this.__insertionAdapterOfMeetingPrefData.insertAndReturnId(meetingPrefData);
      this.__db.setTransactionSuccessful();
      return id;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void setAudioExperience(String s, boolean b) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfSetAudioExperience.acquire();
    // The value is bound at position 1 and the meetingId at position 2, matching the SQL rather
    // than the argument order.
    statement.bindLong(1, (long) Converters.boolToInt(b));
    if (s == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetAudioExperience.release(statement);
    }
  }

  @Override
  public void setAudioFeedback(String s, boolean b) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfSetAudioFeedback.acquire();
    statement.bindLong(1, (long) Converters.boolToInt(b));
    if (s == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetAudioFeedback.release(statement);
    }
  }

  @Override
  public Object setByRawQuery(SupportSQLiteQuery query) {
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, query, false, null);
    try {
      return cursor.moveToFirst() ? new Object() : null;
    } finally {
      cursor.close();
    }
  }

  @Override
  public void setLastVisited(String s, String s1) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfSetLastVisited.acquire();
    if (s1 == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s1);
    }
    if (s == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetLastVisited.release(statement);
    }
  }

  @Override
  public void setLogin(String s, String s1, String s2, String s3) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfSetLogin.acquire();
    if (s1 == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s1);
    }
    if (s2 == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, s2);
    }
    if (s3 == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, s3);
    }
    if (s == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetLogin.release(statement);
    }
  }

  @Override
  public void setNewsPushes(String s, Map<String, Boolean> map) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfSetNewsPushes.acquire();
    String s1 = Converters.booleanMapToString(map);
    if (s1 == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, s1);
    }
    if (s == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetNewsPushes.release(statement);
    }
  }

  @Override
  public void setTimingPush(String s, boolean b) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfSetTimingPush.acquire();
    statement.bindLong(1, (long) Converters.boolToInt(b));
    if (s == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, s);
    }
    this.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetTimingPush.release(statement);
    }
  }
}
