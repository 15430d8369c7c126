package de.cyverix.app.common.data;

import a7.x_2;

import android.database.Cursor;

import androidx.room.e_2;
import androidx.room.k_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b2.b_2;

import d2.c_2;
import d2.d;

import e2.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Data access for the meeting_prefs table. Each write runs in its own transaction, and each read
 * runs outside one.
 */
public final class MeetingPrefsDao_Impl implements MeetingPrefsDao {
  private final k_2 __db;

  private final e_2<MeetingPrefData> __insertionAdapterOfMeetingPrefData;

  private final p_2 __preparedStmtOfDelete;

  private final p_2 __preparedStmtOfDeleteAll;

  private final p_2 __preparedStmtOfDisableTutorial;

  private final p_2 __preparedStmtOfEnableTutorial;

  private final p_2 __preparedStmtOfSetAudioExperience;

  private final p_2 __preparedStmtOfSetAudioFeedback;

  private final p_2 __preparedStmtOfSetLastVisited;

  private final p_2 __preparedStmtOfSetLogin;

  private final p_2 __preparedStmtOfSetNewsPushes;

  private final p_2 __preparedStmtOfSetTimingPush;

  public MeetingPrefsDao_Impl(k_2 database) {
    this.__db = database;
    // The column list in createQuery and the positions used in bind must stay in step. The 11
    // columns map to placeholders 1 to 11 in the same order. Because the statement is INSERT OR
    // REPLACE, a row that conflicts on a unique key is replaced whole, so every column takes the
    // new object's value.
    this.__insertionAdapterOfMeetingPrefData = new e_2<MeetingPrefData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `meeting_prefs` (`meetingId`,`showTutorial`,`lastVisited`,`loginId`,`recordLocator`,`personId`,`audioFeedbackEnabled`,`audioExperienceEnabled`,`favoritesPush`,`newsPushes`,`mapPreferences`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(d statement, MeetingPrefData meetingPrefData) {
        String dateToString;
        String booleanMapToString;
        String mapToString;
        if (meetingPrefData.getMeetingId() == null) {
          ((e2.e_2) statement).f(1);
        } else {
          ((e2.e_2) statement).i(meetingPrefData.getMeetingId(), 1);
        }
        ((e2.e_2) statement).d(2, (long) Converters.boolToInt(meetingPrefData.getShowTutorial()));
        // lastVisited is stored as the text from Converters.dateToString. That text is what
        // getMostRecentMeetingIds sorts on.
        dateToString = Converters.dateToString(meetingPrefData.getLastVisited());
        if (dateToString == null) {
          ((e2.e_2) statement).f(3);
        } else {
          ((e2.e_2) statement).i(dateToString, 3);
        }
        if (meetingPrefData.getLoginId() == null) {
          ((e2.e_2) statement).f(4);
        } else {
          ((e2.e_2) statement).i(meetingPrefData.getLoginId(), 4);
        }
        if (meetingPrefData.getRecordLocator() == null) {
          ((e2.e_2) statement).f(5);
        } else {
          ((e2.e_2) statement).i(meetingPrefData.getRecordLocator(), 5);
        }
        if (meetingPrefData.getPersonId() == null) {
          ((e2.e_2) statement).f(6);
        } else {
          ((e2.e_2) statement).i(meetingPrefData.getPersonId(), 6);
        }
        // val is still null at the two assignments below that copy it. It is given a value only in
        // the favoritesPush step, so that step must stay after both audio steps.
        Integer val = null;
        Integer audioFeedbackInt;
        // The nullable Booleans are stored as 1, 0 or NULL, so an unset flag stays distinct from
        // false.
        if (meetingPrefData.getAudioFeedbackEnabled() == null) {
          audioFeedbackInt = val;
        } else {
          audioFeedbackInt = meetingPrefData.getAudioFeedbackEnabled() ? 1 : 0;
        }
        if (audioFeedbackInt == null) {
          ((e2.e_2) statement).f(7);
        } else {
          ((e2.e_2) statement).d(7, (long) audioFeedbackInt.intValue());
        }
        Integer audioExperienceInt;
        if (meetingPrefData.getAudioExperienceEnabled() == null) {
          audioExperienceInt = val;
        } else {
          audioExperienceInt = meetingPrefData.getAudioExperienceEnabled() ? 1 : 0;
        }
        if (audioExperienceInt == null) {
          ((e2.e_2) statement).f(8);
        } else {
          ((e2.e_2) statement).d(8, (long) audioExperienceInt.intValue());
        }
        if (meetingPrefData.getFavoritesPush() != null) {
          val = meetingPrefData.getFavoritesPush() ? 1 : 0;
        }
        if (val == null) {
          ((e2.e_2) statement).f(9);
        } else {
          ((e2.e_2) statement).d(9, (long) val.intValue());
        }
        booleanMapToString = Converters.booleanMapToString(meetingPrefData.getNewsPushes());
        if (booleanMapToString == null) {
          ((e2.e_2) statement).f(10);
        } else {
          ((e2.e_2) statement).i(booleanMapToString, 10);
        }
        mapToString = Converters.mapToString(meetingPrefData.getMapPreferences());
        if (mapToString == null) {
          ((e2.e_2) statement).f(11);
        } else {
          ((e2.e_2) statement).i(mapToString, 11);
        }
      }
    };
    // Each statement is built once here and reused through acquire and release in the methods
    // below.
    this.__preparedStmtOfDeleteAll = new p_2(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM meeting_prefs";
      }
    };
    this.__preparedStmtOfDelete = new p_2(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM meeting_prefs WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetLogin = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET loginId = ?, recordLocator = ?, personId = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetTimingPush = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET favoritesPush = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetNewsPushes = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET newsPushes = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetAudioExperience = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET audioExperienceEnabled = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetAudioFeedback = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET audioFeedbackEnabled = ? WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfDisableTutorial = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET showTutorial = 0 WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfEnableTutorial = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET showTutorial = 1 WHERE meetingId = ?";
      }
    };
    this.__preparedStmtOfSetLastVisited = new p_2(database) {
      @Override
      public String createQuery() {
        return "UPDATE meeting_prefs SET lastVisited = ? WHERE meetingId = ?";
      }
    };
  }

  @Override
  public void delete(String s) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfDelete.acquire();
    if (s == null) {
      ((e2.e_2) statement).f(1);
    } else {
      ((e2.e_2) statement).i(s, 1);
    }
    // setTransactionSuccessful is reached only if execution does not throw. On failure the
    // transaction ends unmarked.
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // Release sits in finally so the shared statement is handed back even when execution throws.
      this.__preparedStmtOfDelete.release(statement);
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(statement);
    }
  }

  /**
   * An UPDATE that matches no row changes nothing and does not create a row. The row must exist
   * through insert first. The same holds for every set method.
   */
  @Override
  public void disableTutorial(String s) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfDisableTutorial.acquire();
    if (s == null) {
      ((e2.e_2) statement).f(1);
    } else {
      ((e2.e_2) statement).i(s, 1);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDisableTutorial.release(statement);
    }
  }

  @Override
  public void enableTutorial(String s) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfEnableTutorial.acquire();
    if (s == null) {
      ((e2.e_2) statement).f(1);
    } else {
      ((e2.e_2) statement).i(s, 1);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfEnableTutorial.release(statement);
    }
  }

  @Override
  public List<String> getAllMeetingIdsWithFavPush() {
    // Rows whose favoritesPush is NULL or 0 are excluded. Only the 1 written by bind or
    // setTimingPush matches.
    m_2 statement = m_2.d("SELECT DISTINCT meetingId FROM meeting_prefs WHERE favoritesPush = 1", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, statement, false);
    try {
      // The row count is used only as the initial list capacity.
      ArrayList<String> list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
      return list;
    } finally {
      cursor.close();
      statement.v();
    }
  }

  @Override
  public List<String> getAllMeetingIdsWithLogin() {
    // DISTINCT keeps each id to a single entry even if it occurs on more than one row.
    m_2 statement = m_2.d("SELECT DISTINCT meetingId FROM meeting_prefs WHERE loginId IS NOT NULL", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, statement, false);
    try {
      ArrayList<String> list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
      return list;
    } finally {
      cursor.close();
      statement.v();
    }
  }

  @Override
  public MeetingPrefData getByMeetingId(String s) {
    m_2 statement = m_2.d("SELECT * FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.i(1);
    } else {
      statement.s(s, 1);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, statement, false);
    MeetingPrefData meetingPrefData = null;
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter here.
      int meetingIdIndex = x_2.v(cursor, "meetingId");
      int showTutorialIndex = x_2.v(cursor, "showTutorial");
      int lastVisitedIndex = x_2.v(cursor, "lastVisited");
      int loginIdIndex = x_2.v(cursor, "loginId");
      int recordLocatorIndex = x_2.v(cursor, "recordLocator");
      int personIdIndex = x_2.v(cursor, "personId");
      int audioFeedbackEnabledIndex = x_2.v(cursor, "audioFeedbackEnabled");
      int audioExperienceEnabledIndex = x_2.v(cursor, "audioExperienceEnabled");
      int favoritesPushIndex = x_2.v(cursor, "favoritesPush");
      int newsPushesIndex = x_2.v(cursor, "newsPushes");
      int mapPreferencesIndex = x_2.v(cursor, "mapPreferences");
      // With no matching row the method returns null. Only the first row is read.
      if (cursor.moveToFirst()) {
        String meetingId = cursor.getString(meetingIdIndex);
        boolean showTutorial = Converters.intToBool(cursor.getInt(showTutorialIndex));
        re.b_2 lastVisited = Converters.fromDatetime(cursor.getString(lastVisitedIndex));
        String loginId = cursor.getString(loginIdIndex);
        String recordLocator = cursor.getString(recordLocatorIndex);
        String personId = cursor.getString(personIdIndex);
        Integer audioFeedbackInt;
        // isNull is checked first because getInt returns a primitive and cannot report NULL. This
        // keeps the three states intact: true, false and unset.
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
        meetingPrefData = new MeetingPrefData(meetingId, showTutorial, lastVisited, loginId, recordLocator, personId, audioFeedbackEnabled, audioExperienceEnabled, favoritesPush, newsPushes, mapPreferences);
      }
    } finally {
      cursor.close();
      statement.v();
    }
    return meetingPrefData;
  }

  @Override
  public Object getByRawQuery(c_2 query) {
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, query, false);
    try {
      return cursor.moveToFirst() ? new Object() : null;
    } finally {
      cursor.close();
    }
  }

  /**
   * Returns null both when no row matches and when loginId is NULL. Callers cannot tell these
   * apart.
   */
  @Override
  public String getLoginId(String s) {
    m_2 statement = m_2.d("SELECT loginId FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.i(1);
    } else {
      statement.s(s, 1);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, statement, false);
    try {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    } finally {
      cursor.close();
      statement.v();
    }
  }

  @Override
  public List<String> getMostRecentMeetingIds(int limit) {
    // Rows with no lastVisited are left out. The sort compares stored text, so order follows the
    // text format from Converters.dateToString. In SQLite a negative LIMIT sets no upper bound.
    m_2 statement = m_2.d("SELECT meetingId FROM meeting_prefs WHERE lastVisited IS NOT NULL ORDER BY lastVisited DESC LIMIT ?", 1);
    statement.f(1, limit);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, statement, false);
    try {
      ArrayList<String> list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
      return list;
    } finally {
      cursor.close();
      statement.v();
    }
  }

  /**
   * Returns null when no row matches and also when favoritesPush is NULL.
   */
  @Override
  public Boolean getTimingPush(String s) {
    m_2 statement = m_2.d("SELECT favoritesPush FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.i(1);
    } else {
      statement.s(s, 1);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, statement, false);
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
      statement.v();
    }
    return boolean0;
  }

  @Override
  public kotlinx.coroutines.flow.c_2<Boolean> getTimingPushFlow(String s) {
    // This statement is released in finalize, not after each call, because the same bound
    // statement is re-run on every change.
    final m_2 statement = m_2.d("SELECT favoritesPush FROM meeting_prefs WHERE meetingId = ?", 1);
    if (s == null) {
      statement.i(1);
    } else {
      statement.s(s, 1);
    }
    // Re-run the query whenever the meeting_prefs table changes.
    return x_2.q(this.__db, new String[]{"meeting_prefs"}, new Callable<Boolean>() {
      @Override
      protected void finalize() {
        statement.v();
      }

      @Override
      public Boolean call() {
        Integer integer;
        Boolean boolean0;
        Cursor cursor = b_2.b(MeetingPrefsDao_Impl.this.__db, statement, false);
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
      // The returned id comes from the adapter and is passed through unchanged.
      long id = this.__insertionAdapterOfMeetingPrefData.insertAndReturnId(meetingPrefData);
      this.__db.setTransactionSuccessful();
      return id;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * The flag is always written as 0 or 1. These setters cannot put NULL back into the column.
   */
  @Override
  public void setAudioExperience(String s, boolean b) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfSetAudioExperience.acquire();
    ((e2.e_2) statement).d(1, (long) Converters.boolToInt(b));
    if (s == null) {
      ((e2.e_2) statement).f(2);
    } else {
      ((e2.e_2) statement).i(s, 2);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetAudioExperience.release(statement);
    }
  }

  @Override
  public void setAudioFeedback(String s, boolean b) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfSetAudioFeedback.acquire();
    ((e2.e_2) statement).d(1, (long) Converters.boolToInt(b));
    if (s == null) {
      ((e2.e_2) statement).f(2);
    } else {
      ((e2.e_2) statement).i(s, 2);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetAudioFeedback.release(statement);
    }
  }

  /**
   * The same check as getByRawQuery: rows are discarded and the result only says whether any row
   * came back.
   */
  @Override
  public Object setByRawQuery(c_2 query) {
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = b_2.b(this.__db, query, false);
    try {
      return cursor.moveToFirst() ? new Object() : null;
    } finally {
      cursor.close();
    }
  }

  /**
   * s is the meeting id and s1 is the new value. s1 is bound first because it fills the SET
   * placeholder. s1 is written as given, without Converters.dateToString. It should use the same
   * text format, or the sort in getMostRecentMeetingIds will mix formats.
   */
  @Override
  public void setLastVisited(String s, String s1) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfSetLastVisited.acquire();
    if (s1 == null) {
      ((e2.e_2) statement).f(1);
    } else {
      ((e2.e_2) statement).i(s1, 1);
    }
    if (s == null) {
      ((e2.e_2) statement).f(2);
    } else {
      ((e2.e_2) statement).i(s, 2);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetLastVisited.release(statement);
    }
  }

  /**
   * s is the meeting id and is bound last, to the WHERE placeholder. s1, s2 and s3 fill loginId,
   * recordLocator and personId in that order. Swapping any bind position writes to the wrong
   * column.
   */
  @Override
  public void setLogin(String s, String s1, String s2, String s3) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfSetLogin.acquire();
    if (s1 == null) {
      ((e2.e_2) statement).f(1);
    } else {
      ((e2.e_2) statement).i(s1, 1);
    }
    if (s2 == null) {
      ((e2.e_2) statement).f(2);
    } else {
      ((e2.e_2) statement).i(s2, 2);
    }
    if (s3 == null) {
      ((e2.e_2) statement).f(3);
    } else {
      ((e2.e_2) statement).i(s3, 3);
    }
    if (s == null) {
      ((e2.e_2) statement).f(4);
    } else {
      ((e2.e_2) statement).i(s, 4);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetLogin.release(statement);
    }
  }

  @Override
  public void setNewsPushes(String s, Map<String, Boolean> map) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfSetNewsPushes.acquire();
    // This uses the same converter as insert, so stringToBooleanMap in getByMeetingId can read the
    // value back.
    String s1 = Converters.booleanMapToString(map);
    if (s1 == null) {
      ((e2.e_2) statement).f(1);
    } else {
      ((e2.e_2) statement).i(s1, 1);
    }
    if (s == null) {
      ((e2.e_2) statement).f(2);
    } else {
      ((e2.e_2) statement).i(s, 2);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetNewsPushes.release(statement);
    }
  }

  @Override
  public void setTimingPush(String s, boolean b) {
    this.__db.assertNotSuspendingTransaction();
    d statement = this.__preparedStmtOfSetTimingPush.acquire();
    ((e2.e_2) statement).d(1, (long) Converters.boolToInt(b));
    if (s == null) {
      ((e2.e_2) statement).f(2);
    } else {
      ((e2.e_2) statement).i(s, 2);
    }
    this.__db.beginTransaction();
    try {
      ((f_2) statement).v();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetTimingPush.release(statement);
    }
  }
}
