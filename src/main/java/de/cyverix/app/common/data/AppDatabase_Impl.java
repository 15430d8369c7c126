/*
 * Implements the app's Room database: it supplies the SQLite open helper that creates, drops and
 * checks twelve tables, the invalidation tracker that watches them, a method that empties them
 * all, and one lazily built DAO per accessor. When the file is first opened, RoomOpenHelper drives
 * the delegate built in createOpenHelper. On a fresh file it calls createAllTables and then
 * onCreate. On an existing file it compares the stored identity hash and schema version, migrating
 * and calling onValidateSchema when needed. It then calls onOpen, which keeps the handle and
 * starts invalidation tracking. The same twelve table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, and these lists
 * must be kept in step when a table is added or renamed.
 */
package de.cyverix.app.common.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete subclass of AppDatabase. Room's database builder finds it by appending _Impl to the
 * abstract class name in the same package, so its name and package must stay as they are. All
 * twelve DAO accessors below share one pattern: a volatile cache field plus a lock on this
 * instance.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each cache field starts null and is set at most once, by its accessor, inside a block
   * synchronized on this database. volatile makes that write visible to threads that read the
   * field on the unlocked fast path. It also stops them from seeing a reference to an object whose
   * constructor has not finished.
   */
  private volatile FavoritesDao _favoritesDao;

  private volatile GlobalConfigDao _globalConfigDao;

  /**
   * Filled by meetingConfigDao, not by an accessor named after the field.
   */
  private volatile MeetingDataDao _meetingDataDao;

  private volatile SplitResultDao _splitResultDao;

  private volatile RaceInfoDao _raceInfoDao;

  private volatile TrackDao _trackDao;

  /**
   * Filled by geoPositionDao, not by an accessor named after the field.
   */
  private volatile PolylineDao _polylineDao;

  private volatile OverlayCategoryDao _overlayCategoryDao;

  private volatile OverlayDao _overlayDao;

  private volatile MeetingPrefsDao _meetingPrefsDao;

  private volatile NotificationsDao _notificationsDao;

  /**
   * Last of the twelve cache fields; each has exactly one accessor that reads and sets it.
   */
  private volatile PositionDao _positionDao;

  /**
   * Called by the RoomDatabase base class during initialisation with the builder's configuration.
   * It only builds the helper; the file is opened, and the delegate's callbacks run, on the first
   * getWritableDatabase or getReadableDatabase call. The returned helper is what getOpenHelper
   * later hands to clearAllTables and the DAOs.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to Delegate is the schema version; RoomOpenHelper compares it with the
    // file's stored version to decide between creating, migrating or simply opening. The two
    // strings passed after the delegate are identity hashes that RoomOpenHelper checks against the
    // room_master_table row. The first must equal the value inserted by createAllTables, otherwise
    // opening an existing file is rejected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      // Runs for a file that has no schema yet, and again after dropAllTables during a destructive
      // migration. IF NOT EXISTS keeps each statement harmless if the table already exists. Types,
      // NOT NULL flags, DEFAULT clauses and primary key order written here must match
      // onValidateSchema exactly, or the next validation fails.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key lists meetingId before participantId although participantId is declared first.
        // The validator therefore gives meetingId key position 1 and participantId position 2, and
        // one favourite row exists per meeting and participant pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`participantId` TEXT NOT NULL, `meetingId` TEXT NOT NULL, `displayName` TEXT, `displayNameShort` TEXT, `club` TEXT, `eventKey` TEXT, `pushNotificationTopicName` TEXT, PRIMARY KEY(`meetingId`, `participantId`))");
        // A single-column key, so globalconfig holds at most one row per apiKey; all three columns
        // are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `globalconfig` (`apiKey` TEXT NOT NULL, `nextRequest` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`apiKey`))");
        // Keyed by the pair apiKey plus idMeeting, so the same idMeeting can be stored once for
        // each apiKey.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meeting_data` (`apiKey` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `nextRequest` INTEGER NOT NULL, `config` TEXT NOT NULL, `strings` TEXT NOT NULL, PRIMARY KEY(`apiKey`, `idMeeting`))");
        // The widest table, with 58 columns, keyed by idParticipant alone, so there is one row per
        // participant whatever idMeeting says; idMeeting itself may be null. Only status (DEFAULT
        // 'S') and estimatedKm (DEFAULT 0) carry defaults, so an insert that omits them still
        // satisfies their NOT NULL. Both defaults are repeated literally in the validator.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `splitresults` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT, `meetingTitle` TEXT, `meetingDate` INTEGER, `idRace` TEXT, `raceTitle` TEXT, `idEvent` TEXT, `eventKey` TEXT, `eventTitle` TEXT, `startNo` TEXT, `gimmick02` TEXT, `firstname` TEXT, `lastname` TEXT, `title` TEXT, `addressCity` TEXT, `addressState` TEXT, `addressCountry` TEXT, `birthYear` INTEGER, `birthDate` INTEGER, `ageGroup` TEXT, `finishTimeNetSeconds` REAL, `finishTimeNet` TEXT, `finishTimeGrossSeconds` REAL, `finishTimeGross` TEXT, `placeNoSex` INTEGER, `place` INTEGER, `placeAgeGroup` INTEGER, `nationality` TEXT, `sex` TEXT, `club` TEXT, `company` TEXT, `splits` TEXT, `status` TEXT NOT NULL DEFAULT 'S', `disqual` TEXT, `startTime` TEXT, `startTimeSeconds` REAL, `startTimeNet` TEXT, `startTimeNetSeconds` REAL, `startTimeGross` TEXT, `startTimeGrossSeconds` REAL, `estimatedFinishTime` TEXT, `estimatedKm` REAL NOT NULL DEFAULT 0, `estimatedValidUntilKm` REAL, `estimatedMetersH` REAL, `estimatedPosDateTimeLastChange` TEXT, `estimatedPosSource` TEXT, `totalKmPerHour` REAL, `additionalFields` TEXT, `idTrack` TEXT, `idPerson` TEXT, `rounds` REAL, `displayName` TEXT, `displayNameShort` TEXT, `startGroup` TEXT, `team` TEXT, `startDateTime` TEXT, `raceScheduledStartDateTime` TEXT, `raceScheduledEndDateTime` TEXT, PRIMARY KEY(`idParticipant`))");
        // Keyed by idParticipant and fileId; all three REAL columns are NOT NULL, so every row
        // must supply totalDistance, speed and pace.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `raceinfos` (`idParticipant` TEXT NOT NULL, `fileId` TEXT NOT NULL, `totalDistance` REAL NOT NULL, `speed` REAL NOT NULL, `pace` REAL NOT NULL, PRIMARY KEY(`idParticipant`, `fileId`))");
        // The key order is trackId then meetingId, the reverse of declaration order, which the
        // validator mirrors with trackId at position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`meetingId` TEXT NOT NULL, `trackId` TEXT NOT NULL, `colorCss` TEXT NOT NULL, `encodedPolyline` TEXT NOT NULL, PRIMARY KEY(`trackId`, `meetingId`))");
        // A three-part key: one row per participant, meeting and fileStartTime. All seven columns
        // are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `polylines` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `fileStartTime` TEXT NOT NULL, `nextDateTime` TEXT NOT NULL, `nextDateTimeUrlEncoded` TEXT NOT NULL, `lastDateTime` TEXT NOT NULL, `encodedPolyline` TEXT NOT NULL, PRIMARY KEY(`idParticipant`, `idMeeting`, `fileStartTime`))");
        // Keyed by meetingId and id, so category ids only need to be unique within one meeting;
        // options and icons are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `overlaycategories` (`meetingId` TEXT NOT NULL, `id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `options` TEXT NOT NULL, `icons` TEXT NOT NULL, PRIMARY KEY(`meetingId`, `id`))");
        // A four-part key that includes title and location. Two overlays with the same meeting,
        // category, title and location therefore map to a single row, while changing any one of
        // them makes a new row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `overlays` (`meetingId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `title` TEXT NOT NULL, `titleShort` TEXT, `description` TEXT, `descriptionHtml` TEXT, `contactUrl` TEXT, `contactPhone` TEXT, `location` TEXT NOT NULL, `icons` TEXT NOT NULL, PRIMARY KEY(`meetingId`, `categoryId`, `title`, `location`))");
        // One row per meetingId. showTutorial and mapPreferences are NOT NULL; every other column,
        // including the remaining INTEGER ones, may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meeting_prefs` (`meetingId` TEXT NOT NULL, `showTutorial` INTEGER NOT NULL, `lastVisited` TEXT, `loginId` TEXT, `recordLocator` TEXT, `personId` TEXT, `audioFeedbackEnabled` INTEGER, `audioExperienceEnabled` INTEGER, `favoritesPush` INTEGER, `newsPushes` TEXT, `mapPreferences` TEXT NOT NULL, PRIMARY KEY(`meetingId`))");
        // Keyed by topicName alone; meetingId and participantId are plain columns. One topicName
        // stored for two meetings therefore collides on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`topicName` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `meetingId` TEXT NOT NULL, `moduleName` TEXT, `participantId` TEXT, `topicArn` TEXT, `subscriptionArn` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`topicName`))");
        // The key is creationTimeMillis alone, so two positions created in the same millisecond
        // share a key and the second insert conflicts with the first. lat, lng and altitude are
        // stored as TEXT, not REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `positions` (`creationTimeMillis` INTEGER NOT NULL, `fileStartTime` TEXT NOT NULL, `meetingId` TEXT NOT NULL, `participantId` TEXT NOT NULL, `personId` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `lat` TEXT, `lng` TEXT, `altitude` TEXT, `hAccuracy` INTEGER, `vAccuracy` INTEGER, `connectionType` TEXT, `carrierName` TEXT, `deviceBatteryLevel` INTEGER, `detectedActivity` INTEGER, `detectedActivityConfidence` INTEGER, `distance` REAL, `fileMarker` TEXT, `uploadFlag` TEXT NOT NULL, `uploadDataMode` TEXT NOT NULL, `storeUserLocationMode` TEXT NOT NULL, `interval` INTEGER NOT NULL, PRIMARY KEY(`creationTimeMillis`))");
        // Room's own bookkeeping table; RoomOpenHelper reads identity_hash from it on later opens
        // to detect a schema that changed without a version change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id. The hash stored here is the
        // one compared with the first string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84473adaf2cb6353dc3c1072d3af4c25')");
      }

      // Used by RoomOpenHelper when a version change has no migration and the builder allows
      // destructive fallback; afterwards it calls createAllTables, so all stored data is lost. No
      // table declares foreign keys, so drop order does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `globalconfig`");
        _db.execSQL("DROP TABLE IF EXISTS `meeting_data`");
        _db.execSQL("DROP TABLE IF EXISTS `splitresults`");
        _db.execSQL("DROP TABLE IF EXISTS `raceinfos`");
        _db.execSQL("DROP TABLE IF EXISTS `tracks`");
        _db.execSQL("DROP TABLE IF EXISTS `polylines`");
        _db.execSQL("DROP TABLE IF EXISTS `overlaycategories`");
        _db.execSQL("DROP TABLE IF EXISTS `overlays`");
        _db.execSQL("DROP TABLE IF EXISTS `meeting_prefs`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `positions`");
        // mCallbacks holds the callbacks registered on the builder and may be null, hence the
        // check. Each one is told about the destructive migration after all twelve tables are
        // gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, right after createAllTables on a brand-new file. It inserts nothing itself and
      // only forwards the event to registered callbacks, in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create, migrate or validate step has finished. The order
      // inside matters: the handle and the tracker are set up before user callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class, where later base-class calls such as
        // transactions and the invalidation tracker expect to find it.
        mDatabase = _db;
        // Prepares invalidation tracking on this connection. It comes before the callbacks so the
        // tracker is ready before any callback uses the database.
        internalInitInvalidationTracker(_db);
        // Callbacks see a fully opened database, so they may run queries against it.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes Room's full-text-search sync
      // triggers so that migration statements are not blocked by them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: this schema declares no full-text-search tables (the shadow table map below is
      // empty), so there are no sync triggers to restore after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called by RoomOpenHelper to confirm that the file's tables match what this class expects.
      // For each table it builds the expected TableInfo, reads the actual one from the file and
      // compares the two. It stops at the first mismatch with a failed result naming the table,
      // its entity class and both descriptions. A failed result makes RoomOpenHelper throw, so a
      // bad migration surfaces as an exception on open, not as wrong data later.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map is keyed by column name, so the order of the puts is irrelevant; capacity 7
        // equals the column count. Column arguments, in order, are: name, type, NOT NULL, position
        // in the primary key (0 means not in the key), default as SQL text, and where the
        // description came from.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(7);
        // Position 2 although declared first: PRIMARY KEY(meetingId, participantId) puts meetingId
        // first. Changing only one side of that order fails validation.
        _columnsFavorites.put("participantId", new TableInfo.Column("participantId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("displayNameShort", new TableInfo.Column("displayNameShort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("eventKey", new TableInfo.Column("eventKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("pushNotificationTopicName", new TableInfo.Column("pushNotificationTopicName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because createAllTables creates no foreign keys or indices for this
        // table; the same holds for all twelve tables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        // Reads the table's actual columns, foreign keys and indices from the open file. A table
        // that does not exist reads back with no columns, so it fails the comparison below.
        final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
        // The comparison covers the table name and every column's type, nullability, key position
        // and default, plus foreign keys and indices. A single differing attribute is enough to
        // fail.
        if (!_infoFavorites.equals(_existingFavorites)) {
          // The text names the table and its entity class, then prints the expected and found
          // descriptions so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "favorites(de.cyverix.app.common.data.FavoriteData).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // Three columns with apiKey as the sole key, position 1; all three are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsGlobalConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsGlobalConfig.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalConfig.put("nextRequest", new TableInfo.Column("nextRequest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalConfig.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobalConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGlobalConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGlobalConfig = new TableInfo("globalconfig", _columnsGlobalConfig, _foreignKeysGlobalConfig, _indicesGlobalConfig);
        final TableInfo _existingGlobalConfig = TableInfo.read(_db, "globalconfig");
        if (!_infoGlobalConfig.equals(_existingGlobalConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "globalconfig(de.cyverix.app.common.data.GlobalConfigData).\n"
                  + " Expected:\n" + _infoGlobalConfig + "\n"
                  + " Found:\n" + _existingGlobalConfig);
        }
        // Two-part key in declared order: apiKey is position 1 and idMeeting position 2.
        final HashMap<String, TableInfo.Column> _columnsMeetingData = new HashMap<String, TableInfo.Column>(5);
        _columnsMeetingData.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingData.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingData.put("nextRequest", new TableInfo.Column("nextRequest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingData.put("config", new TableInfo.Column("config", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingData.put("strings", new TableInfo.Column("strings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingData = new TableInfo("meeting_data", _columnsMeetingData, _foreignKeysMeetingData, _indicesMeetingData);
        final TableInfo _existingMeetingData = TableInfo.read(_db, "meeting_data");
        if (!_infoMeetingData.equals(_existingMeetingData)) {
          return new RoomOpenHelper.ValidationResult(false, "meeting_data(de.cyverix.app.common.data.MeetingData).\n"
                  + " Expected:\n" + _infoMeetingData + "\n"
                  + " Found:\n" + _existingMeetingData);
        }
        // Capacity 58 matches the 58 columns of splitresults. Only idParticipant carries a key
        // position; all other entries use 0.
        final HashMap<String, TableInfo.Column> _columnsSplitResults = new HashMap<String, TableInfo.Column>(58);
        // idParticipant is the whole primary key, matching PRIMARY KEY(`idParticipant`).
        _columnsSplitResults.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable here, matching the missing NOT NULL in createAllTables. A NOT NULL on either
        // side alone would fail validation.
        _columnsSplitResults.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("meetingTitle", new TableInfo.Column("meetingTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("meetingDate", new TableInfo.Column("meetingDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("idRace", new TableInfo.Column("idRace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("raceTitle", new TableInfo.Column("raceTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("idEvent", new TableInfo.Column("idEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("eventKey", new TableInfo.Column("eventKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("eventTitle", new TableInfo.Column("eventTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startNo", new TableInfo.Column("startNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("gimmick02", new TableInfo.Column("gimmick02", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("addressCity", new TableInfo.Column("addressCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("addressState", new TableInfo.Column("addressState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("addressCountry", new TableInfo.Column("addressCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("ageGroup", new TableInfo.Column("ageGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("finishTimeNetSeconds", new TableInfo.Column("finishTimeNetSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("finishTimeNet", new TableInfo.Column("finishTimeNet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("finishTimeGrossSeconds", new TableInfo.Column("finishTimeGrossSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("finishTimeGross", new TableInfo.Column("finishTimeGross", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("placeNoSex", new TableInfo.Column("placeNoSex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("place", new TableInfo.Column("place", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("placeAgeGroup", new TableInfo.Column("placeAgeGroup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("splits", new TableInfo.Column("splits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as SQL text, so the expected value keeps its quotes, 'S', as the
        // DEFAULT clause writes it. Writing S without quotes would not match what TableInfo.read
        // returns.
        _columnsSplitResults.put("status", new TableInfo.Column("status", "TEXT", true, 0, "'S'", TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("disqual", new TableInfo.Column("disqual", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startTimeSeconds", new TableInfo.Column("startTimeSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startTimeNet", new TableInfo.Column("startTimeNet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startTimeNetSeconds", new TableInfo.Column("startTimeNetSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startTimeGross", new TableInfo.Column("startTimeGross", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startTimeGrossSeconds", new TableInfo.Column("startTimeGrossSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("estimatedFinishTime", new TableInfo.Column("estimatedFinishTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A numeric default is written without quotes, 0, unlike the quoted text default of
        // status.
        _columnsSplitResults.put("estimatedKm", new TableInfo.Column("estimatedKm", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("estimatedValidUntilKm", new TableInfo.Column("estimatedValidUntilKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("estimatedMetersH", new TableInfo.Column("estimatedMetersH", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("estimatedPosDateTimeLastChange", new TableInfo.Column("estimatedPosDateTimeLastChange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("estimatedPosSource", new TableInfo.Column("estimatedPosSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("totalKmPerHour", new TableInfo.Column("totalKmPerHour", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("additionalFields", new TableInfo.Column("additionalFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("idTrack", new TableInfo.Column("idTrack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("idPerson", new TableInfo.Column("idPerson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL and nullable, like every other numeric column in splitresults apart from
        // estimatedKm.
        _columnsSplitResults.put("rounds", new TableInfo.Column("rounds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("displayNameShort", new TableInfo.Column("displayNameShort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startGroup", new TableInfo.Column("startGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("team", new TableInfo.Column("team", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("raceScheduledStartDateTime", new TableInfo.Column("raceScheduledStartDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitResults.put("raceScheduledEndDateTime", new TableInfo.Column("raceScheduledEndDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices, in line with the plain CREATE TABLE for splitresults.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplitResults = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplitResults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplitResults = new TableInfo("splitresults", _columnsSplitResults, _foreignKeysSplitResults, _indicesSplitResults);
        final TableInfo _existingSplitResults = TableInfo.read(_db, "splitresults");
        if (!_infoSplitResults.equals(_existingSplitResults)) {
          return new RoomOpenHelper.ValidationResult(false, "splitresults(de.cyverix.app.common.dom.SplitResultData).\n"
                  + " Expected:\n" + _infoSplitResults + "\n"
                  + " Found:\n" + _existingSplitResults);
        }
        // All five columns are NOT NULL. Key positions idParticipant 1 and fileId 2 follow PRIMARY
        // KEY(idParticipant, fileId).
        final HashMap<String, TableInfo.Column> _columnsRaceInfos = new HashMap<String, TableInfo.Column>(5);
        _columnsRaceInfos.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceInfos.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceInfos.put("totalDistance", new TableInfo.Column("totalDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceInfos.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceInfos.put("pace", new TableInfo.Column("pace", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRaceInfos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRaceInfos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRaceInfos = new TableInfo("raceinfos", _columnsRaceInfos, _foreignKeysRaceInfos, _indicesRaceInfos);
        final TableInfo _existingRaceInfos = TableInfo.read(_db, "raceinfos");
        if (!_infoRaceInfos.equals(_existingRaceInfos)) {
          return new RoomOpenHelper.ValidationResult(false, "raceinfos(de.cyverix.app.common.data.RaceInfoData).\n"
                  + " Expected:\n" + _infoRaceInfos + "\n"
                  + " Found:\n" + _existingRaceInfos);
        }
        // trackId is position 1 and meetingId position 2, mirroring PRIMARY KEY(trackId,
        // meetingId) rather than the order in which the columns are declared.
        final HashMap<String, TableInfo.Column> _columnsTracks = new HashMap<String, TableInfo.Column>(4);
        _columnsTracks.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracks.put("trackId", new TableInfo.Column("trackId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracks.put("colorCss", new TableInfo.Column("colorCss", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracks.put("encodedPolyline", new TableInfo.Column("encodedPolyline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTracks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracks = new TableInfo("tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
        final TableInfo _existingTracks = TableInfo.read(_db, "tracks");
        if (!_infoTracks.equals(_existingTracks)) {
          return new RoomOpenHelper.ValidationResult(false, "tracks(de.cyverix.app.common.data.TrackData).\n"
                  + " Expected:\n" + _infoTracks + "\n"
                  + " Found:\n" + _existingTracks);
        }
        // A three-part key: idParticipant 1, idMeeting 2 and fileStartTime 3, all NOT NULL like
        // the other four columns.
        final HashMap<String, TableInfo.Column> _columnsPolylines = new HashMap<String, TableInfo.Column>(7);
        _columnsPolylines.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("fileStartTime", new TableInfo.Column("fileStartTime", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("nextDateTime", new TableInfo.Column("nextDateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("nextDateTimeUrlEncoded", new TableInfo.Column("nextDateTimeUrlEncoded", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("lastDateTime", new TableInfo.Column("lastDateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("encodedPolyline", new TableInfo.Column("encodedPolyline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolylines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolylines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolylines = new TableInfo("polylines", _columnsPolylines, _foreignKeysPolylines, _indicesPolylines);
        final TableInfo _existingPolylines = TableInfo.read(_db, "polylines");
        if (!_infoPolylines.equals(_existingPolylines)) {
          return new RoomOpenHelper.ValidationResult(false, "polylines(de.cyverix.app.common.data.PolylineData).\n"
                  + " Expected:\n" + _infoPolylines + "\n"
                  + " Found:\n" + _existingPolylines);
        }
        // Key positions meetingId 1 and id 2; title and description are the only nullable columns.
        final HashMap<String, TableInfo.Column> _columnsOverlayCategories = new HashMap<String, TableInfo.Column>(6);
        _columnsOverlayCategories.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayCategories.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayCategories.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayCategories.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayCategories.put("options", new TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayCategories.put("icons", new TableInfo.Column("icons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlayCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOverlayCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOverlayCategories = new TableInfo("overlaycategories", _columnsOverlayCategories, _foreignKeysOverlayCategories, _indicesOverlayCategories);
        final TableInfo _existingOverlayCategories = TableInfo.read(_db, "overlaycategories");
        if (!_infoOverlayCategories.equals(_existingOverlayCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "overlaycategories(de.cyverix.app.common.data.OverlayCategoryData).\n"
                  + " Expected:\n" + _infoOverlayCategories + "\n"
                  + " Found:\n" + _existingOverlayCategories);
        }
        // Ten columns, four of them in the key. location is declared after the contact fields but
        // is fourth in the key.
        final HashMap<String, TableInfo.Column> _columnsOverlays = new HashMap<String, TableInfo.Column>(10);
        _columnsOverlays.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("title", new TableInfo.Column("title", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("titleShort", new TableInfo.Column("titleShort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("descriptionHtml", new TableInfo.Column("descriptionHtml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("contactUrl", new TableInfo.Column("contactUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("contactPhone", new TableInfo.Column("contactPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 4 follows PRIMARY KEY(meetingId, categoryId, title, location), not the column's
        // place in the declaration.
        _columnsOverlays.put("location", new TableInfo.Column("location", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("icons", new TableInfo.Column("icons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlays = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOverlays = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOverlays = new TableInfo("overlays", _columnsOverlays, _foreignKeysOverlays, _indicesOverlays);
        final TableInfo _existingOverlays = TableInfo.read(_db, "overlays");
        if (!_infoOverlays.equals(_existingOverlays)) {
          return new RoomOpenHelper.ValidationResult(false, "overlays(de.cyverix.app.common.data.OverlayData).\n"
                  + " Expected:\n" + _infoOverlays + "\n"
                  + " Found:\n" + _existingOverlays);
        }
        // One key column; showTutorial and mapPreferences are the only non-key columns marked NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsMeetingPrefs = new HashMap<String, TableInfo.Column>(11);
        _columnsMeetingPrefs.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("showTutorial", new TableInfo.Column("showTutorial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("lastVisited", new TableInfo.Column("lastVisited", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("loginId", new TableInfo.Column("loginId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("recordLocator", new TableInfo.Column("recordLocator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("personId", new TableInfo.Column("personId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("audioFeedbackEnabled", new TableInfo.Column("audioFeedbackEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("audioExperienceEnabled", new TableInfo.Column("audioExperienceEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("favoritesPush", new TableInfo.Column("favoritesPush", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("newsPushes", new TableInfo.Column("newsPushes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingPrefs.put("mapPreferences", new TableInfo.Column("mapPreferences", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingPrefs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingPrefs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingPrefs = new TableInfo("meeting_prefs", _columnsMeetingPrefs, _foreignKeysMeetingPrefs, _indicesMeetingPrefs);
        final TableInfo _existingMeetingPrefs = TableInfo.read(_db, "meeting_prefs");
        if (!_infoMeetingPrefs.equals(_existingMeetingPrefs)) {
          return new RoomOpenHelper.ValidationResult(false, "meeting_prefs(de.cyverix.app.common.data.MeetingPrefData).\n"
                  + " Expected:\n" + _infoMeetingPrefs + "\n"
                  + " Found:\n" + _existingMeetingPrefs);
        }
        // topicName alone is the key. messageType, meetingId and status are NOT NULL, and the
        // other columns may be null.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(8);
        _columnsNotifications.put("topicName", new TableInfo.Column("topicName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("participantId", new TableInfo.Column("participantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("topicArn", new TableInfo.Column("topicArn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("subscriptionArn", new TableInfo.Column("subscriptionArn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(de.cyverix.app.common.data.NotificationData).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Capacity 22 matches the positions columns; creationTimeMillis is the only key column.
        final HashMap<String, TableInfo.Column> _columnsPositions = new HashMap<String, TableInfo.Column>(22);
        // An INTEGER sole key, matching PRIMARY KEY(`creationTimeMillis`).
        _columnsPositions.put("creationTimeMillis", new TableInfo.Column("creationTimeMillis", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("fileStartTime", new TableInfo.Column("fileStartTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("participantId", new TableInfo.Column("participantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("personId", new TableInfo.Column("personId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lat, lng and altitude are expected as TEXT; storing them as REAL in createAllTables
        // would fail this check.
        _columnsPositions.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("altitude", new TableInfo.Column("altitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("hAccuracy", new TableInfo.Column("hAccuracy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("vAccuracy", new TableInfo.Column("vAccuracy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("connectionType", new TableInfo.Column("connectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("carrierName", new TableInfo.Column("carrierName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("deviceBatteryLevel", new TableInfo.Column("deviceBatteryLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("detectedActivity", new TableInfo.Column("detectedActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("detectedActivityConfidence", new TableInfo.Column("detectedActivityConfidence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("fileMarker", new TableInfo.Column("fileMarker", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("uploadFlag", new TableInfo.Column("uploadFlag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("uploadDataMode", new TableInfo.Column("uploadDataMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("storeUserLocationMode", new TableInfo.Column("storeUserLocationMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPositions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPositions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPositions = new TableInfo("positions", _columnsPositions, _foreignKeysPositions, _indicesPositions);
        final TableInfo _existingPositions = TableInfo.read(_db, "positions");
        if (!_infoPositions.equals(_existingPositions)) {
          return new RoomOpenHelper.ValidationResult(false, "positions(de.cyverix.app.common.dom.PositionData).\n"
                  + " Expected:\n" + _infoPositions + "\n"
                  + " Found:\n" + _existingPositions);
        }
        // Reached only when all twelve tables compared equal; null means there is no error
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "84473adaf2cb6353dc3c1072d3af4c25", "4906665a3667762ec08c2342884182ca");
    // Wraps the Room callback in a SupportSQLite configuration that uses the builder's context and
    // file name. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder; it decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Called by the base class to build the tracker that tells observers which tables changed after
   * a write.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty: no full-text-search tables here, so there are no shadow tables to map to their
    // content tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty: no database views are declared, so no view depends on these tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the listed tables can be observed, and the names must match the CREATE TABLE statements
    // exactly. A table added to createAllTables but left out here would never notify its
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites","globalconfig","meeting_data","splitresults","raceinfos","tracks","polylines","overlaycategories","overlays","meeting_prefs","notifications","positions");
  }

  /**
   * Deletes every row of the twelve tables but keeps the schema and the room_master_table row,
   * then compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can block for a long time.
    super.assertNotMainThread();
    // Gets the writable connection, which opens the file and runs create or migrate first if this
    // is the first access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction: either all twelve deletes commit or, if one throws, none do.
      // setTransactionSuccessful is reached only after the last delete.
      super.beginTransaction();
      // No foreign keys exist, so delete order does not matter.
      _db.execSQL("DELETE FROM `favorites`");
      _db.execSQL("DELETE FROM `globalconfig`");
      _db.execSQL("DELETE FROM `meeting_data`");
      _db.execSQL("DELETE FROM `splitresults`");
      _db.execSQL("DELETE FROM `raceinfos`");
      _db.execSQL("DELETE FROM `tracks`");
      _db.execSQL("DELETE FROM `polylines`");
      _db.execSQL("DELETE FROM `overlaycategories`");
      _db.execSQL("DELETE FROM `overlays`");
      _db.execSQL("DELETE FROM `meeting_prefs`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `positions`");
      super.setTransactionSuccessful();
    } finally {
      // Commits if marked successful, otherwise rolls back. It sits in finally so the transaction
      // is always closed, even when a delete throws.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the freed pages reach the main file before
      // VACUUM. The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller already held an outer transaction,
      // endTransaction above closed only the nested one, so VACUUM is skipped in that case.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is returned.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. Once the field is set, calls return it without locking; only
   * early calls take the lock.
   */
  @Override
  public FavoritesDao favoritesDao() {
    if (_favoritesDao != null) {
      return _favoritesDao;
    } else {
      // The monitor is this database instance, shared by every DAO accessor here, so the
      // first-time creation of different DAOs happens one at a time.
      synchronized(this) {
        // The re-check is needed because another thread may have created the DAO while this one
        // waited for the lock; without it, two instances could be built and one lost.
        if(_favoritesDao == null) {
          // Every DAO receives this database and runs its statements through it.
          _favoritesDao = new FavoritesDao_Impl(this);
        }
        return _favoritesDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as favoritesDao, for _globalConfigDao.
   */
  @Override
  public GlobalConfigDao globalConfigDao() {
    if (_globalConfigDao != null) {
      return _globalConfigDao;
    } else {
      synchronized(this) {
        if(_globalConfigDao == null) {
          _globalConfigDao = new GlobalConfigDao_Impl(this);
        }
        return _globalConfigDao;
      }
    }
  }

  /**
   * Despite its name, this returns the MeetingDataDao cached in _meetingDataDao, built once under
   * the shared lock.
   */
  @Override
  public MeetingDataDao meetingConfigDao() {
    if (_meetingDataDao != null) {
      return _meetingDataDao;
    } else {
      synchronized(this) {
        if(_meetingDataDao == null) {
          _meetingDataDao = new MeetingDataDao_Impl(this);
        }
        return _meetingDataDao;
      }
    }
  }

  /**
   * Same pattern; the single SplitResultDao_Impl is created on first use and then reused.
   */
  @Override
  public SplitResultDao splitResultDao() {
    if (_splitResultDao != null) {
      return _splitResultDao;
    } else {
      synchronized(this) {
        if(_splitResultDao == null) {
          _splitResultDao = new SplitResultDao_Impl(this);
        }
        return _splitResultDao;
      }
    }
  }

  /**
   * Lazily builds and caches one RaceInfoDao_Impl for the lifetime of this database.
   */
  @Override
  public RaceInfoDao raceInfoDao() {
    if (_raceInfoDao != null) {
      return _raceInfoDao;
    } else {
      synchronized(this) {
        if(_raceInfoDao == null) {
          _raceInfoDao = new RaceInfoDao_Impl(this);
        }
        return _raceInfoDao;
      }
    }
  }

  /**
   * Same double-checked creation, for the tracks DAO held in _trackDao.
   */
  @Override
  public TrackDao trackDao() {
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDao_Impl(this);
        }
        return _trackDao;
      }
    }
  }

  /**
   * Despite its name, this returns the PolylineDao held in _polylineDao, created once under the
   * shared lock.
   */
  @Override
  public PolylineDao geoPositionDao() {
    if (_polylineDao != null) {
      return _polylineDao;
    } else {
      synchronized(this) {
        if(_polylineDao == null) {
          _polylineDao = new PolylineDao_Impl(this);
        }
        return _polylineDao;
      }
    }
  }

  /**
   * Same pattern, for the overlay category DAO.
   */
  @Override
  public OverlayCategoryDao overlayCategoryDao() {
    if (_overlayCategoryDao != null) {
      return _overlayCategoryDao;
    } else {
      synchronized(this) {
        if(_overlayCategoryDao == null) {
          _overlayCategoryDao = new OverlayCategoryDao_Impl(this);
        }
        return _overlayCategoryDao;
      }
    }
  }

  /**
   * Same pattern; a single OverlayDao_Impl is shared by all callers.
   */
  @Override
  public OverlayDao overlayDao() {
    if (_overlayDao != null) {
      return _overlayDao;
    } else {
      synchronized(this) {
        if(_overlayDao == null) {
          _overlayDao = new OverlayDao_Impl(this);
        }
        return _overlayDao;
      }
    }
  }

  /**
   * Same pattern, for the meeting preferences DAO.
   */
  @Override
  public MeetingPrefsDao meetingPrefsDao() {
    if (_meetingPrefsDao != null) {
      return _meetingPrefsDao;
    } else {
      synchronized(this) {
        if(_meetingPrefsDao == null) {
          _meetingPrefsDao = new MeetingPrefsDao_Impl(this);
        }
        return _meetingPrefsDao;
      }
    }
  }

  /**
   * Same pattern, for the notifications DAO.
   */
  @Override
  public NotificationsDao notificationsDao() {
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }

  /**
   * Last accessor; it lazily builds the DAO stored in _positionDao, using the same lock and
   * re-check as the others.
   */
  @Override
  public PositionDao positionDao() {
    if (_positionDao != null) {
      return _positionDao;
    } else {
      synchronized(this) {
        if(_positionDao == null) {
          _positionDao = new PositionDao_Impl(this);
        }
        return _positionDao;
      }
    }
  }
}
