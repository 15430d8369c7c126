/*
 * Stores and loads race split results in the SQLite table splitresults through the Room library.
 * Writes use one reusable insert statement, whose bind method maps 58 object fields onto 58
 * positional parameters, and three shared delete statements. Each write method wraps its statement
 * in a database transaction. Reads select rows by meeting id or participant id, look up column
 * indexes by name and rebuild SplitResultData objects field by field. The two list fields pass
 * through Converters in both directions. The same row-to-object code appears in blocking, LiveData
 * and Flow forms, and the observable forms re-run their query whenever the splitresults table
 * changes.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.cyverix.app.common.dom.Split;
import de.cyverix.app.common.dom.SplitResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements SplitResultDao on top of one RoomDatabase. The database handle and the four statement
 * holders built in the constructor are the only fields, and every method call on this instance
 * shares them. Read methods keep nothing in fields. Each call acquires its own pooled query
 * object, and the LiveData and Flow variants hold that object for as long as their callable lives.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SplitResultDao_Impl implements SplitResultDao {
  // The database that every statement, cursor and transaction in this class goes through. The
  // adapter and the three statement holders get this same instance, which ties their compiled
  // statements to this database.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement for SplitResultData. In this class only
  // insertAll uses it, and the adapter binds and executes that statement once per list element.
  private final EntityInsertionAdapter<SplitResultData> __insertionAdapterOfSplitResultData;

  // Shared DELETE with no WHERE clause. deleteAll acquires it, runs it and hands it back, so the
  // SQL is compiled once and reused across calls for as long as the statement is released after
  // each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared DELETE keyed on idMeeting. Its single placeholder is bound again on every
  // deleteByMeetingId call before execution, so a value from an earlier call never reaches a later
  // delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMeetingId;

  // Shared DELETE keyed on idParticipant. deleteByIdParticipant binds its one placeholder per
  // call, so the statement can be reused between calls without carrying an old id into a new
  // delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdParticipant;

  // Only wires up the statement holders; no SQL runs here. A holder asks its createQuery for the
  // SQL text when it first needs a compiled statement. A mistake in one of these SQL strings
  // therefore shows up the first time the matching method runs, not when the DAO is constructed.
  public SplitResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs createQuery with bind. The base class compiles the query, calls bind for
    // one entity and executes the insert, so bind must fill every placeholder the query declares,
    // in the same positions.
    this.__insertionAdapterOfSplitResultData = new EntityInsertionAdapter<SplitResultData>(__db) {
      @Override
      public String createQuery() {
        // 58 column names and 58 placeholders, in matching order. With OR REPLACE, if the table
        // declares a primary-key or unique constraint and the new row collides with a stored row
        // on it, SQLite deletes the stored row and inserts the new one. Writing a result that is
        // already stored then overwrites it instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `splitresults` (`idParticipant`,`idMeeting`,`meetingTitle`,`meetingDate`,`idRace`,`raceTitle`,`idEvent`,`eventKey`,`eventTitle`,`startNo`,`gimmick02`,`firstname`,`lastname`,`title`,`addressCity`,`addressState`,`addressCountry`,`birthYear`,`birthDate`,`ageGroup`,`finishTimeNetSeconds`,`finishTimeNet`,`finishTimeGrossSeconds`,`finishTimeGross`,`placeNoSex`,`place`,`placeAgeGroup`,`nationality`,`sex`,`club`,`company`,`splits`,`status`,`disqual`,`startTime`,`startTimeSeconds`,`startTimeNet`,`startTimeNetSeconds`,`startTimeGross`,`startTimeGrossSeconds`,`estimatedFinishTime`,`estimatedKm`,`estimatedValidUntilKm`,`estimatedMetersH`,`estimatedPosDateTimeLastChange`,`estimatedPosSource`,`totalKmPerHour`,`additionalFields`,`idTrack`,`idPerson`,`rounds`,`displayName`,`displayNameShort`,`startGroup`,`team`,`startDateTime`,`raceScheduledStartDateTime`,`raceScheduledEndDateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 58, following the column list above. Nullable fields are tested
      // before binding because a null must become SQL NULL through bindNull. Unboxing a null Long
      // or Double for bindLong or bindDouble would throw a NullPointerException instead. For
      // example, a result whose club is null gets NULL at position 30 and reads back with a null
      // club.
      @Override
      public void bind(SupportSQLiteStatement statement, SplitResultData value) {
        // Position 1 is idParticipant. deleteByIdParticipant, getSplitResultLiveData,
        // getSplitResultStatic and getEventKey use it as their filter, so the value stored here
        // decides which of those calls can find this row.
        if (value.getIdParticipant() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getIdParticipant());
        }
        // Position 2 is idMeeting, the column the meeting delete and the three list queries filter
        // on. A row stored with NULL here is out of reach of those equality filters, because NULL
        // = ? is not true for any bound value. deleteAll still removes such a row.
        if (value.getIdMeeting() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getIdMeeting());
        }
        if (value.getMeetingTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMeetingTitle());
        }
        if (value.getMeetingDate() == null) {
          statement.bindNull(4);
        } else {
          // Every bind call takes the position first and the value second. Keep the position in
          // step with the column list when moving a field between positions.
          statement.bindLong(4, value.getMeetingDate());
        }
        if (value.getIdRace() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIdRace());
        }
        if (value.getRaceTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getRaceTitle());
        }
        if (value.getIdEvent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getIdEvent());
        }
        if (value.getEventKey() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getEventKey());
        }
        if (value.getEventTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getEventTitle());
        }
        // startNo is bound as text, so it is stored exactly as the getter returns it, including
        // leading zeros or letters, and it reads back through getString unchanged.
        if (value.getStartNo() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getStartNo());
        }
        if (value.getGimmick02() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getGimmick02());
        }
        if (value.getFirstname() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getFirstname());
        }
        if (value.getLastname() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getLastname());
        }
        if (value.getTitle() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getTitle());
        }
        if (value.getAddressCity() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getAddressCity());
        }
        if (value.getAddressState() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getAddressState());
        }
        if (value.getAddressCountry() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getAddressCountry());
        }
        // birthYear is an Integer, and bindLong widens it to long before binding. The readers take
        // it back with getInt into an Integer, so a value such as 1985 makes the round trip
        // unchanged, and a null stays null through the isNull test on read.
        if (value.getBirthYear() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, value.getBirthYear());
        }
        // birthDate, like meetingDate at position 4, is a Long bound with bindLong and read back
        // with getLong. Values above 2147483647 therefore keep their full 64-bit value, which
        // getInt could not hold.
        if (value.getBirthDate() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.getBirthDate());
        }
        if (value.getAgeGroup() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getAgeGroup());
        }
        if (value.getFinishTimeNetSeconds() == null) {
          statement.bindNull(21);
        } else {
          // The values passed to bindDouble are the ones read back with getDouble: the seconds
          // fields, estimatedKm, estimatedValidUntilKm, estimatedMetersH, totalKmPerHour and rounds.
          // Values passed to bindLong come back through getInt or getLong. Changing the write call
          // for a field without changing its reader, or the reverse, changes how the stored value
          // is interpreted.
          statement.bindDouble(21, value.getFinishTimeNetSeconds());
        }
        // finishTimeNet at position 22 is text, while finishTimeNetSeconds at position 21 is a
        // number. Both are stored as the getters return them, and nothing in this class checks
        // that they agree. The gross pair at positions 23 and 24 and the start time groups further
        // down follow the same pattern.
        if (value.getFinishTimeNet() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.getFinishTimeNet());
        }
        if (value.getFinishTimeGrossSeconds() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, value.getFinishTimeGrossSeconds());
        }
        if (value.getFinishTimeGross() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getFinishTimeGross());
        }
        // The three place fields at positions 25 to 27 are Integer values. A missing place is
        // stored as NULL rather than 0, and the readers test isNull before getInt so that a
        // missing place still reads back as null.
        if (value.getPlaceNoSex() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, value.getPlaceNoSex());
        }
        if (value.getPlace() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, value.getPlace());
        }
        if (value.getPlaceAgeGroup() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, value.getPlaceAgeGroup());
        }
        if (value.getNationality() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, value.getNationality());
        }
        if (value.getSex() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, value.getSex());
        }
        if (value.getClub() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, value.getClub());
        }
        if (value.getCompany() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.getCompany());
        }
        // splits has no direct SQLite type, so Converters turns the list into a String before
        // binding, and a null result from the converter is stored as NULL. The readers pass the
        // same column to Converters.fromStringToListSplit. For a list to read back as written, the
        // two converter methods must stay exact inverses of each other.
        final String _tmp;
        _tmp = Converters.toStringFromListSplit(value.getSplits());
        if (_tmp == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, _tmp);
        }
        if (value.getStatus() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, value.getStatus());
        }
        if (value.getDisqual() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, value.getDisqual());
        }
        // startTime, startTimeNet and startTimeGross are text at positions 35, 37 and 39. Their
        // numeric seconds counterparts sit at positions 36, 38 and 40. Each is bound
        // independently, so one of a pair can be NULL while the other holds a value.
        if (value.getStartTime() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, value.getStartTime());
        }
        if (value.getStartTimeSeconds() == null) {
          statement.bindNull(36);
        } else {
          statement.bindDouble(36, value.getStartTimeSeconds());
        }
        if (value.getStartTimeNet() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.getStartTimeNet());
        }
        if (value.getStartTimeNetSeconds() == null) {
          statement.bindNull(38);
        } else {
          statement.bindDouble(38, value.getStartTimeNetSeconds());
        }
        if (value.getStartTimeGross() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, value.getStartTimeGross());
        }
        if (value.getStartTimeGrossSeconds() == null) {
          statement.bindNull(40);
        } else {
          statement.bindDouble(40, value.getStartTimeGrossSeconds());
        }
        if (value.getEstimatedFinishTime() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, value.getEstimatedFinishTime());
        }
        // estimatedKm is bound without a null test because its getter returns a primitive double,
        // so every insert writes a number into this column. The readers also treat it as a
        // primitive double and call getDouble without isNull. A NULL written by some other
        // statement would read back as 0.0.
        statement.bindDouble(42, value.getEstimatedKm());
        if (value.getEstimatedValidUntilKm() == null) {
          statement.bindNull(43);
        } else {
          statement.bindDouble(43, value.getEstimatedValidUntilKm());
        }
        if (value.getEstimatedMetersH() == null) {
          statement.bindNull(44);
        } else {
          statement.bindDouble(44, value.getEstimatedMetersH());
        }
        if (value.getEstimatedPosDateTimeLastChange() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, value.getEstimatedPosDateTimeLastChange());
        }
        if (value.getEstimatedPosSource() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, value.getEstimatedPosSource());
        }
        if (value.getTotalKmPerHour() == null) {
          statement.bindNull(47);
        } else {
          statement.bindDouble(47, value.getTotalKmPerHour());
        }
        // additionalFields uses the List<String> converter pair. As with splits, the String bound
        // at position 48 is what fromStringToListString later parses, so changing the encoding in
        // one direction without the other breaks the rows already stored.
        final String _tmp_1;
        _tmp_1 = Converters.toStringFromListString(value.getAdditionalFields());
        if (_tmp_1 == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, _tmp_1);
        }
        if (value.getIdTrack() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, value.getIdTrack());
        }
        if (value.getIdPerson() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, value.getIdPerson());
        }
        // rounds is a Double, not an integer, so a fractional value such as 2.5 is stored and read
        // back intact through bindDouble and getDouble.
        if (value.getRounds() == null) {
          statement.bindNull(51);
        } else {
          statement.bindDouble(51, value.getRounds());
        }
        if (value.getDisplayName() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, value.getDisplayName());
        }
        if (value.getDisplayNameShort() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, value.getDisplayNameShort());
        }
        if (value.getStartGroup() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, value.getStartGroup());
        }
        if (value.getTeam() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, value.getTeam());
        }
        if (value.getStartDateTime() == null) {
          statement.bindNull(56);
        } else {
          statement.bindString(56, value.getStartDateTime());
        }
        if (value.getRaceScheduledStartDateTime() == null) {
          statement.bindNull(57);
        } else {
          statement.bindString(57, value.getRaceScheduledStartDateTime());
        }
        // Position 58 is the last placeholder. Adding a column means adding its name to the INSERT
        // list, a ? to VALUES, a bind call at the next position here, a reader in each query
        // method that builds SplitResultData, and an argument at the same place in each of those
        // constructor calls.
        if (value.getRaceScheduledEndDateTime() == null) {
          statement.bindNull(58);
        } else {
          statement.bindString(58, value.getRaceScheduledEndDateTime());
        }
      }
    };
    // Holder for the unconditional delete. Its createQuery returns the SQL text, which the holder
    // compiles on first acquire and then reuses.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM splitresults";
        return _query;
      }
    };
    // One ? placeholder, filled at index 1 by deleteByMeetingId before each execution.
    this.__preparedStmtOfDeleteByMeetingId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM splitresults WHERE idMeeting = ?";
        return _query;
      }
    };
    // One ? placeholder for the participant id, filled at index 1 by deleteByIdParticipant before
    // each execution.
    this.__preparedStmtOfDeleteByIdParticipant = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM splitresults WHERE idParticipant = ?";
        return _query;
      }
    };
  }

  // Removes every row of splitresults in one transaction. This is a blocking call, and Room
  // refuses it on the main thread unless the database was built to allow main-thread queries. An
  // empty table is not an error: the delete affects 0 rows and the transaction commits.
  @Override
  public void deleteAll() {
    // Throws IllegalStateException when the current context belongs to a suspending Room
    // transaction but this thread is not inside that transaction. This keeps a blocking delete
    // from running on a connection outside such a transaction.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must go back through release in the finally below;
    // otherwise the holder keeps treating it as in use and compiles a fresh copy for later
    // callers.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // If a transaction is already open on this thread, beginTransaction nests inside it. The
    // delete is then committed or rolled back together with that outer transaction, not on its
    // own.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and this method discards it, so
      // callers cannot tell an empty table from a full one.
      _stmt.executeUpdateDelete();
      // Marks the transaction for commit. It must follow the delete: if it came first and the
      // delete then threw, endTransaction would still commit. In this order, an exception skips
      // the mark and endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes the rows whose idMeeting equals the argument, using the same assert, acquire,
  // transaction and release order as deleteAll. With meeting ids "M1" and "M2" stored,
  // deleteByMeetingId("M1") removes only the "M1" rows and leaves the "M2" rows in place.
  @Override
  public void deleteByMeetingId(String idMeeting) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMeetingId.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL. Because idMeeting = NULL is not true for any row in SQL, the
    // call then deletes nothing, not even rows whose idMeeting is itself NULL.
    if (idMeeting == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idMeeting);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMeetingId.release(_stmt);
    }
  }

  // Works like deleteByMeetingId but filters on idParticipant, the column bound at position 1 of
  // the insert. Every stored row with that participant id is removed, whatever meeting it belongs
  // to.
  @Override
  public void deleteByIdParticipant(String idParticipant) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdParticipant.acquire();
    int _argIndex = 1;
    // A null participant id follows the same SQL rule: idParticipant = NULL matches no row, so the
    // delete removes nothing.
    if (idParticipant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idParticipant);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdParticipant.release(_stmt);
    }
  }

  // Inserts or replaces the whole list in one transaction. Seen from Java, this Kotlin suspend
  // function takes a Continuation and returns Object, which is either Unit or the
  // coroutine-suspended marker that the caller's coroutine machinery handles. An empty list opens
  // and commits a transaction that writes nothing.
  @Override
  public Object insertAll(final List<SplitResultData> splitResults,
      Continuation<? super Unit> continuation) {
    // The true flag makes Room run the callable on the executor it keeps for transactions rather
    // than on the caller's thread. The calling coroutine suspends until the callable returns or
    // throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole batch. If, for example, the third of five results
        // throws while inserting, setTransactionSuccessful is skipped, endTransaction rolls back,
        // and the first two rows are discarded with it. No partial batch is committed.
        __db.beginTransaction();
        try {
          // The adapter acquires its compiled statement once for this call, then binds and
          // executes it for each element in list order. If two elements collide on a unique key,
          // the later one replaces the earlier one because of OR REPLACE.
          __insertionAdapterOfSplitResultData.insert(splitResults);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value Kotlin callers receive from a suspend function declared
          // without a result.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns a LiveData that runs the meeting query again whenever the splitresults table is
  // invalidated, delivering a new List each time. Nothing touches the database when this method is
  // called; the first query runs once the LiveData has an active observer. A null idMeeting yields
  // an empty list, because a bound NULL matches no row.
  @Override
  public LiveData<List<SplitResultData>> getSplitResultsLiveData(String idMeeting) {
    final String _sql = "SELECT * FROM splitresults WHERE idMeeting = ?";
    // Takes a query object with room for one argument from Room's shared pool. The object is not
    // returned at the end of this method; it is returned by the finalize override of the callable
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    // The array names splitresults as the table the invalidation tracker watches for this
    // LiveData. A write through insertAll or any of the deletes marks it changed and triggers
    // another run of call. The false flag runs call without a surrounding transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"splitresults"}, false, new Callable<List<SplitResultData>>() {
      @Override
      public List<SplitResultData> call() throws Exception {
        // Runs the bound query again for this run. The false argument tells DBUtil not to copy the
        // cursor, and null means no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the row loop, so the loop
          // itself does no lookups. getColumnIndexOrThrow throws IllegalArgumentException if the
          // table lacks a column that this code expects, which stops the whole run instead of
          // reading the wrong column.
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // The initial capacity is the row count, so adding rows does not resize the list. With
          // no matching rows the count is 0, and the LiveData receives an empty list, not null.
          final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext runs the body once per matching
          // row. The SQL has no ORDER BY, so the list order is whatever SQLite returns and is not
          // fixed by this code.
          while (_cursor.moveToNext()) {
            final SplitResultData _item;
            final String _tmpIdParticipant;
            // String columns need no isNull test because Cursor.getString returns null for a NULL
            // column, which maps directly onto the nullable String field.
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            // Boxed numeric fields need the isNull test because getLong on a NULL column returns
            // 0. Without this test, a meetingDate stored as NULL would come back as 0 instead of
            // null.
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            // birthYear is read with getInt into an Integer. Values written from an Integer
            // through bindLong fit in 32 bits, so nothing is cut off.
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final List<Split> _tmpSplits;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSplits);
            // The stored text for splits goes to Converters.fromStringToListSplit, the counterpart
            // of the converter used in bind. For a NULL column, getString returns null and that
            // null is what the converter receives.
            _tmpSplits = Converters.fromStringToListSplit(_tmp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            // No isNull test here, because the field is a primitive double. A NULL in this column
            // would surface as 0.0 instead of failing.
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final String _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            // additionalFields is decoded in the same way as splits, but with the List<String>
            // converter that matches the encoding written at position 48.
            final List<String> _tmpAdditionalFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
            _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final String _tmpStartDateTime;
            _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
            final String _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
            final String _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
            // Arguments follow SplitResultData's constructor parameter order, which is also the
            // insert's column order. Indexes were found by name, so the column order of SELECT *
            // does not matter here. Swapping two arguments of the same type, such as firstname and
            // lastname, would still compile and would silently exchange the two fields.
            _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
            _result.add(_item);
          }
          // The returned list belongs to this run only; the next invalidation builds and delivers
          // a new list rather than changing this one.
          return _result;
        } finally {
          // The cursor is closed after every run, including when building a row throws, while the
          // pooled query object stays bound for the next invalidation.
          _cursor.close();
        }
      }

      // The same bound statement is reused every time the callable runs, so its release() call cannot
      // happen after one run. It is deferred to finalize, which runs only when the callable itself
      // is collected. The static methods make the same call in their finally block instead.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking form of the meeting query: it runs once on the calling thread and returns a fully
  // built list. RoomDatabase rejects the query on the main thread unless main-thread queries were
  // allowed. A null or unknown idMeeting yields an empty list.
  @Override
  public List<SplitResultData> getSplitResultsStatic(String idMeeting) {
    final String _sql = "SELECT * FROM splitresults WHERE idMeeting = ?";
    // Same pooled acquire as the LiveData form, but here the release in the finally below returns
    // the object to the pool as soon as this one call finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    // The transaction check runs after binding and before the query. Binding only fills the pooled
    // query object, so the database is not touched before this point.
    __db.assertNotSuspendingTransaction();
    // This read opens no transaction of its own. It sees committed data, or, if the caller already
    // holds a transaction on this thread, that transaction's uncommitted writes as well.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
      final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
      final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
      final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
      final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
      final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
      final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
      final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
      final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
      final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
      final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
      final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
      final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
      final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
      final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
      final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
      final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
      final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
      final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
      final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
      final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
      final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
      final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
      final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
      final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
      final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
      final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
      final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
      // Sized to the row count. By the time the caller gets the list the cursor is closed, which
      // is fine because every field has been copied into SplitResultData objects.
      final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
      // Reads the rows one after another with the indexes found above; the per-row code is the
      // same as in the LiveData and Flow forms.
      while (_cursor.moveToNext()) {
        final SplitResultData _item;
        final String _tmpIdParticipant;
        _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final String _tmpMeetingTitle;
        _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
        final Long _tmpMeetingDate;
        if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
          _tmpMeetingDate = null;
        } else {
          _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
        }
        final String _tmpIdRace;
        _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
        final String _tmpRaceTitle;
        _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
        final String _tmpIdEvent;
        _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
        final String _tmpEventKey;
        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
        final String _tmpEventTitle;
        _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
        final String _tmpStartNo;
        _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
        final String _tmpGimmick02;
        _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        final String _tmpAddressCountry;
        _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        final Integer _tmpBirthYear;
        if (_cursor.isNull(_cursorIndexOfBirthYear)) {
          _tmpBirthYear = null;
        } else {
          _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
        }
        final Long _tmpBirthDate;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmpBirthDate = null;
        } else {
          _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        final String _tmpAgeGroup;
        _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final Double _tmpFinishTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
          _tmpFinishTimeNetSeconds = null;
        } else {
          _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
        }
        final String _tmpFinishTimeNet;
        _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
        final Double _tmpFinishTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
          _tmpFinishTimeGrossSeconds = null;
        } else {
          _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
        }
        final String _tmpFinishTimeGross;
        _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
        final Integer _tmpPlaceNoSex;
        if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
          _tmpPlaceNoSex = null;
        } else {
          _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
        }
        final Integer _tmpPlace;
        if (_cursor.isNull(_cursorIndexOfPlace)) {
          _tmpPlace = null;
        } else {
          _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
        }
        final Integer _tmpPlaceAgeGroup;
        if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
          _tmpPlaceAgeGroup = null;
        } else {
          _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
        }
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final String _tmpClub;
        _tmpClub = _cursor.getString(_cursorIndexOfClub);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        final List<Split> _tmpSplits;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSplits);
        _tmpSplits = Converters.fromStringToListSplit(_tmp);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpDisqual;
        _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final Double _tmpStartTimeSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
          _tmpStartTimeSeconds = null;
        } else {
          _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
        }
        final String _tmpStartTimeNet;
        _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
        final Double _tmpStartTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
          _tmpStartTimeNetSeconds = null;
        } else {
          _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
        }
        final String _tmpStartTimeGross;
        _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
        final Double _tmpStartTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
          _tmpStartTimeGrossSeconds = null;
        } else {
          _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
        }
        final String _tmpEstimatedFinishTime;
        _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
        final double _tmpEstimatedKm;
        // estimatedKm is read with getDouble into a primitive double, while the neighbouring boxed
        // Double fields, estimatedValidUntilKm and estimatedMetersH, keep their isNull guard and
        // can come back null.
        _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
        final Double _tmpEstimatedValidUntilKm;
        if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
          _tmpEstimatedValidUntilKm = null;
        } else {
          _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
        }
        final Double _tmpEstimatedMetersH;
        if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
          _tmpEstimatedMetersH = null;
        } else {
          _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
        }
        final String _tmpEstimatedPosDateTimeLastChange;
        _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
        final String _tmpEstimatedPosSource;
        _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
        final Double _tmpTotalKmPerHour;
        if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
          _tmpTotalKmPerHour = null;
        } else {
          _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
        }
        final List<String> _tmpAdditionalFields;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
        _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
        final String _tmpIdTrack;
        _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
        final String _tmpIdPerson;
        _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
        final Double _tmpRounds;
        if (_cursor.isNull(_cursorIndexOfRounds)) {
          _tmpRounds = null;
        } else {
          _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
        }
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDisplayNameShort;
        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
        final String _tmpStartGroup;
        _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
        final String _tmpTeam;
        _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        final String _tmpRaceScheduledStartDateTime;
        _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
        final String _tmpRaceScheduledEndDateTime;
        _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
        // Builds one SplitResultData per row from 58 arguments: nulls for missing strings and
        // boxed numbers, a number for estimatedKm, and the two decoded lists from Converters.
        _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
        _result.add(_item);
      }
      // No matching rows gives an empty list, so callers can iterate the result without a null
      // check.
      return _result;
    } finally {
      // Cursor first, then release() on the statement. Both are in finally, so a failure while reading
      // rows still reaches them.
      _cursor.close();
      _statement.release();
    }
  }

  // Flow form of the meeting query for coroutine callers. Collecting it runs the query and emits a
  // List, then runs it again and emits again after each change to splitresults. Creating the Flow
  // runs nothing; only collecting it does.
  @Override
  public Flow<List<SplitResultData>> getSplitResultsFlow(
      String idMeeting) {
    final String _sql = "SELECT * FROM splitresults WHERE idMeeting = ?";
    // The pooled query object is captured by the callable below and shared by every emission of
    // this Flow. A second collector of the same Flow instance uses the same object and the same
    // bound idMeeting.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    // false runs each query without a surrounding transaction. The array names splitresults as the
    // table whose invalidation triggers a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"splitresults"}, new Callable<List<SplitResultData>>() {
      @Override
      public List<SplitResultData> call() throws Exception {
        // Each run gets a new cursor from the shared query object. The argument was bound once
        // above and is not bound again here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // When no rows match, an empty list is emitted. A collector therefore sees a meeting's
          // results disappear after deleteByMeetingId instead of receiving no update.
          final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SplitResultData _item;
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final List<Split> _tmpSplits;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSplits);
            _tmpSplits = Converters.fromStringToListSplit(_tmp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final String _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            final List<String> _tmpAdditionalFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
            // Decoded with fromStringToListString, the counterpart of toStringFromListString used
            // for position 48 of the insert.
            _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final String _tmpStartDateTime;
            _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
            final String _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
            final String _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
            // Same constructor call as in the other readers. A change to SplitResultData's
            // parameters must be repeated in all five methods here that build one.
            _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally means the cursor is closed even if a converter throws while rows
          // are being read; that exception then reaches the collector through the Flow.
          _cursor.close();
        }
      }

      // The statement outlives each run of call() because every refresh reuses it. For that reason
      // release() is called here, when the callable is collected, rather than in the finally after each
      // query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of one participant's row, run again whenever splitresults changes. It emits null
  // while no row has that idParticipant, for example before the first insertAll or after
  // deleteByIdParticipant, and emits the row once it exists.
  @Override
  public LiveData<SplitResultData> getSplitResultLiveData(String idParticipant) {
    final String _sql = "SELECT * FROM splitresults WHERE idParticipant = ?";
    // Acquired with one argument slot and kept for as long as the LiveData's callable lives, like
    // the list form. It is released in the finalize override below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    // The tracker watches the whole splitresults table, so a write to any participant's row runs
    // this query again, not only a write to the observed row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"splitresults"}, false, new Callable<SplitResultData>() {
      @Override
      public SplitResultData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // The result stays null unless the cursor has a first row. If the id occurs more than
          // once, the later rows are ignored.
          final SplitResultData _result;
          // moveToFirst returns false on an empty cursor, which selects the null branch below.
          if (_cursor.moveToFirst()) {
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final List<Split> _tmpSplits;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSplits);
            _tmpSplits = Converters.fromStringToListSplit(_tmp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final String _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            final List<String> _tmpAdditionalFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
            _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final String _tmpStartDateTime;
            _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
            final String _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
            final String _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
            // Built from the first row only, with the same 58-argument constructor call as the
            // list readers.
            _result = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
          } else {
            // No matching row: observers of the LiveData receive null and must handle it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is shared across all re-runs of this query. Its release() call therefore
      // waits until the callable is collected, not until a single run finishes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of one participant's row. It returns null when the id is absent or null, and
  // the first returned row when several rows match.
  @Override
  public SplitResultData getSplitResultStatic(String idParticipant) {
    final String _sql = "SELECT * FROM splitresults WHERE idParticipant = ?";
    // Returned to the pool in the finally below as soon as this call ends, unlike the observable
    // forms, which hold their query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    // Throws IllegalStateException under the same suspending-transaction condition as the delete
    // methods, before any query runs.
    __db.assertNotSuspendingTransaction();
    // The cursor is read at most one row deep, since only moveToFirst is called on it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
      final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
      final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
      final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
      final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
      final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
      final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
      final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
      final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
      final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
      final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
      final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
      final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
      final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
      final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
      final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
      final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
      final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
      final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
      final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
      final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
      final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
      final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
      final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
      final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
      final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
      final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
      final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
      final SplitResultData _result;
      if (_cursor.moveToFirst()) {
        final String _tmpIdParticipant;
        _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final String _tmpMeetingTitle;
        _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
        final Long _tmpMeetingDate;
        if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
          _tmpMeetingDate = null;
        } else {
          _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
        }
        final String _tmpIdRace;
        _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
        final String _tmpRaceTitle;
        _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
        final String _tmpIdEvent;
        _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
        final String _tmpEventKey;
        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
        final String _tmpEventTitle;
        _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
        final String _tmpStartNo;
        _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
        final String _tmpGimmick02;
        _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        final String _tmpAddressCountry;
        _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        final Integer _tmpBirthYear;
        if (_cursor.isNull(_cursorIndexOfBirthYear)) {
          _tmpBirthYear = null;
        } else {
          _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
        }
        final Long _tmpBirthDate;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmpBirthDate = null;
        } else {
          _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        final String _tmpAgeGroup;
        _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final Double _tmpFinishTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
          _tmpFinishTimeNetSeconds = null;
        } else {
          _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
        }
        final String _tmpFinishTimeNet;
        _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
        final Double _tmpFinishTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
          _tmpFinishTimeGrossSeconds = null;
        } else {
          _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
        }
        final String _tmpFinishTimeGross;
        _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
        final Integer _tmpPlaceNoSex;
        if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
          _tmpPlaceNoSex = null;
        } else {
          _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
        }
        final Integer _tmpPlace;
        if (_cursor.isNull(_cursorIndexOfPlace)) {
          _tmpPlace = null;
        } else {
          _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
        }
        final Integer _tmpPlaceAgeGroup;
        if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
          _tmpPlaceAgeGroup = null;
        } else {
          _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
        }
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final String _tmpClub;
        _tmpClub = _cursor.getString(_cursorIndexOfClub);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        final List<Split> _tmpSplits;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSplits);
        _tmpSplits = Converters.fromStringToListSplit(_tmp);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpDisqual;
        _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final Double _tmpStartTimeSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
          _tmpStartTimeSeconds = null;
        } else {
          _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
        }
        final String _tmpStartTimeNet;
        _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
        final Double _tmpStartTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
          _tmpStartTimeNetSeconds = null;
        } else {
          _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
        }
        final String _tmpStartTimeGross;
        _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
        final Double _tmpStartTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
          _tmpStartTimeGrossSeconds = null;
        } else {
          _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
        }
        final String _tmpEstimatedFinishTime;
        _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
        final double _tmpEstimatedKm;
        _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
        final Double _tmpEstimatedValidUntilKm;
        if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
          _tmpEstimatedValidUntilKm = null;
        } else {
          _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
        }
        final Double _tmpEstimatedMetersH;
        if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
          _tmpEstimatedMetersH = null;
        } else {
          _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
        }
        final String _tmpEstimatedPosDateTimeLastChange;
        _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
        final String _tmpEstimatedPosSource;
        _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
        final Double _tmpTotalKmPerHour;
        if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
          _tmpTotalKmPerHour = null;
        } else {
          _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
        }
        final List<String> _tmpAdditionalFields;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
        _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
        final String _tmpIdTrack;
        _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
        final String _tmpIdPerson;
        _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
        final Double _tmpRounds;
        if (_cursor.isNull(_cursorIndexOfRounds)) {
          _tmpRounds = null;
        } else {
          _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
        }
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDisplayNameShort;
        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
        final String _tmpStartGroup;
        _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
        final String _tmpTeam;
        _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        final String _tmpRaceScheduledStartDateTime;
        _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
        final String _tmpRaceScheduledEndDateTime;
        _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
        // Same constructor call as the list readers. Its argument order must follow
        // SplitResultData's parameter order, because same-typed mistakes would not be caught when
        // the code is compiled.
        _result = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
      } else {
        // An unknown or null participant id ends here and returns null to the caller.
        _result = null;
      }
      return _result;
    } finally {
      // Closed in finally, then release() is called on the statement, so both run even if reading the
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the eventKey column for one meeting and participant pair. It returns null in two
  // cases that callers cannot tell apart here: no row matches both ids, or the matching row stores
  // NULL as its eventKey.
  @Override
  public String getEventKey(String idMeeting, String idParticipant) {
    // Both conditions must hold, so a row for the right participant under a different meeting does
    // not match. Selecting a single column keeps the cursor to that one value per row.
    final String _sql = "SELECT eventKey FROM splitresults WHERE idMeeting = ? AND idParticipant = ?";
    // Two argument slots: index 1 for idMeeting and index 2 for idParticipant, in the order the
    // placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    // The index moves to 2 for the second placeholder. Binding both values at 1 would overwrite
    // idMeeting and leave the second placeholder NULL, so no row would match.
    _argIndex = 2;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    // Same check as in the other blocking readers, placed after binding and before the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // With several matching rows, only the first row's eventKey is returned.
      if (_cursor.moveToFirst()) {
        // Index 0 needs no lookup by name because the SELECT lists exactly one column. getString
        // returns null if that column holds NULL.
        _result = _cursor.getString(0);
      } else {
        // An empty cursor gives null, the same value a NULL eventKey produces above.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before release() is called on the statement. Both happen in finally, so
      // they run on a normal return and on an exception alike.
      _cursor.close();
      _statement.release();
    }
  }
}
