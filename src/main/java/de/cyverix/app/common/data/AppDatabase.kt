/*
 * Declares the app's Room database, with twelve entity tables at schema version 17, and hands out
 * one shared instance of it. Room generates the bodies of the abstract DAO accessors, and
 * getInstance builds the database once under a lock and caches it. When an older database file is
 * opened, Room runs the chained migrations in order from the stored version up to 17, each moving
 * the schema exactly one step. Several steps drop and recreate tables, so those rows are lost.
 * Added columns and the final rename keep existing data.
 */
package de.cyverix.app.common.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import de.cyverix.app.common.dom.PositionData
import de.cyverix.app.common.dom.SplitResultData

/**
 * Room checks the opened schema against these entities and this version. Changing any entity's
 * columns or keys therefore needs a higher version and a migration that builds exactly that
 * schema. No auto migrations are listed, so every step has to come from addMigrations.
 */
@Database(
    entities = [
        SplitResultData::class,
        NotificationData::class,
        PositionData::class,
        PolylineData::class,
        TrackData::class,
        RaceInfoData::class,
        OverlayData::class,
        OverlayCategoryData::class,
        GlobalConfigData::class,
        MeetingData::class,
        FavoriteData::class,
        MeetingPrefData::class],
    version = 17,
    autoMigrations = [],
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room supplies the implementation of each accessor, and every DAO works on the one database
     * that getInstance returns.
     */
    abstract fun splitResultDao(): SplitResultDao

    abstract fun notificationsDao(): NotificationsDao

    abstract fun positionDao(): PositionDao

    abstract fun geoPositionDao(): PolylineDao

    abstract fun trackDao(): TrackDao

    abstract fun raceInfoDao(): RaceInfoDao

    abstract fun overlayDao(): OverlayDao

    abstract fun overlayCategoryDao(): OverlayCategoryDao

    abstract fun globalConfigDao(): GlobalConfigDao

    abstract fun meetingConfigDao(): MeetingDataDao

    abstract fun favoritesDao(): FavoritesDao

    abstract fun meetingPrefsDao(): MeetingPrefsDao

    companion object {

        // Migrate from:
        // version 1 - using Room
        // To:
        // version 2
        private val MIGRATION_1_2 =
            object : Migration(1, 2) {
                // SQLite's ALTER TABLE adds one column per statement, hence two calls; existing
                // split results get NULL in both new columns.
                override fun migrate(db: SupportSQLiteDatabase) {
                    db.execSQL("ALTER TABLE splitresults " +
                            " ADD COLUMN raceScheduledStartDateTime TEXT")
                    db.execSQL("ALTER TABLE splitresults " +
                            " ADD COLUMN raceScheduledEndDateTime TEXT")
                }
            }

        // Migrate from:
        // version 2 - using Room
        // To:
        // version 3
        private val MIGRATION_2_3 =
            object : Migration(2, 3) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Backticks quote the identifiers in SQLite. fileStartTime alone is the key,
                    // so there is at most one polyline row per start time.
                    db.execSQL(
                        "CREATE TABLE polylines (" +
                                "`fileStartTime` TEXT NOT NULL, " +
                                "`polyline` TEXT NOT NULL, " +
                                "`lastModified` TEXT NOT NULL, " +
                                "PRIMARY KEY(`fileStartTime`))")
                }
            }

        // Migrate from:
        // version 3 - using Room
        // To:
        // version 4
        private val MIGRATION_3_4 =
            object : Migration(3, 4) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Creates a payload table keyed by an integer id. A later step drops this
                    // table again, and no entity in the version 17 list maps to it.
                    db.execSQL(
                        "CREATE TABLE workdatapayload (" +
                                "id INTEGER NOT NULL, " +
                                "payload TEXT NOT NULL, " +
                                "PRIMARY KEY(id)" +
                                ")")
                }
            }

        // Migrate from:
        // version 4 - using Room
        // To:
        // version 5
        private val MIGRATION_4_5 =
            object : Migration(4, 5) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // The table is dropped instead of altered, so every stored split result is
                    // discarded and the table starts empty with the new column set.
                    db.execSQL("DROP TABLE splitresults")
                    // The rebuilt table keeps the two race schedule columns added in the first
                    // step. status defaults to 'S' and estimatedKm to 0 for rows inserted without
                    // them. idParticipant alone is the key, giving one row per participant.
                    db.execSQL(
                        "CREATE TABLE splitresults (" +
                                "    idParticipant TEXT NOT NULL," +
                                "   idMeeting TEXT ," +
                                "   meetingTitle TEXT ," +
                                "   meetingDate INTEGER ," +
                                "   idRace TEXT ," +
                                "   raceTitle TEXT ," +
                                "   idEvent TEXT ," +
                                "   eventKey TEXT ," +
                                "   eventTitle TEXT ," +
                                "   startNo TEXT ," +
                                "   gimmick02 TEXT ," +
                                "   firstname TEXT ," +
                                "   lastname TEXT ," +
                                "   title TEXT ," +
                                "   addressCity TEXT ," +
                                "   addressState TEXT ," +
                                "   addressCountry TEXT ," +
                                "   birthYear INTEGER ," +
                                "   birthDate INTEGER ," +
                                "   ageGroup TEXT ," +
                                "   finishTimeNetSeconds REAL ," +
                                "   finishTimeNet TEXT ," +
                                "   finishTimeGrossSeconds REAL ," +
                                "   finishTimeGross TEXT ," +
                                "   placeNoSex INTEGER ," +
                                "   place INTEGER ," +
                                "   placeAgeGroup INTEGER ," +
                                "   nationality TEXT ," +
                                "   sex TEXT ," +
                                "   club TEXT ," +
                                "   company TEXT ," +
                                "   splits TEXT ," +
                                "   status TEXT NOT NULL DEFAULT 'S'," +
                                "   disqual TEXT ," +
                                "   startTime TEXT ," +
                                "   startTimeSeconds REAL ," +
                                "   startTimeNet TEXT ," +
                                "   startTimeNetSeconds REAL ," +
                                "   startTimeGross TEXT ," +
                                "   startTimeGrossSeconds REAL ," +
                                "   estimatedFinishTime TEXT ," +
                                "   estimatedKm REAL NOT NULL DEFAULT 0," +
                                "   estimatedValidUntilKm REAL ," +
                                "   estimatedMetersH REAL ," +
                                "   estimatedPosDateTimeLastChange TEXT ," +
                                "   estimatedPosSource TEXT ," +
                                "   totalKmPerHour REAL ," +
                                "   additionalFields TEXT ," +
                                "   idTrack TEXT ," +
                                "   idPerson TEXT ," +
                                "   rounds REAL ," +
                                "   displayName TEXT ," +
                                "   displayNameShort TEXT ," +
                                "   startGroup TEXT ," +
                                "   team TEXT ," +
                                "   startDateTime TEXT ," +
                                "   raceScheduledStartDateTime TEXT ," +
                                "   raceScheduledEndDateTime TEXT ," +
                                "  PRIMARY KEY(idParticipant)" +
                                ")")
                }
            }

        // Migrate from:
        // version 5 - using Room
        // To:
        // version 6
        private val MIGRATION_5_6 =
            object : Migration(5, 6) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // The composite key allows one row per participant and file id. totalDistance,
                    // speed and pace are NOT NULL with no default, so every insert must supply all
                    // three.
                    db.execSQL(
                        "CREATE TABLE raceinfos (" +
                                "idParticipant TEXT NOT NULL, " +
                                "fileId TEXT NOT NULL, " +
                                "totalDistance REAL NOT NULL, " +
                                "speed REAL NOT NULL, " +
                                "pace REAL NOT NULL, " +
                                "PRIMARY KEY(idParticipant, fileId)" +
                                ")")
                }
            }

        // Migrate from:
        // version 6 - using Room
        // To:
        // version 7
        private val MIGRATION_6_7 =
            object : Migration(6, 7) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // SQLite reads type names case-insensitively, so Text here gets the same
                    // affinity as TEXT. The key pairs track with meeting, so the same trackId can
                    // appear once in each of several meetings.
                    db.execSQL(
                        "CREATE TABLE tracks (" +
                                "meetingId Text NOT NULL, " +
                                "trackId TEXT NOT NULL, " +
                                "colorCss TEXT NOT NULL, " +
                                "encodedPolyline TEXT NOT NULL, " +
                                "PRIMARY KEY(trackId, meetingId)" +
                                ")")
                }
            }

        // Migrate from:
        // version 7 - using Room
        // To:
        // version 8
        private val MIGRATION_7_8 =
            object : Migration(7, 8) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Keeps one payload row per participant and meeting; the very next step
                    // replaces this layout.
                    db.execSQL(
                        "CREATE TABLE geopositions (" +
                                "idParticipant TEXT NOT NULL, " +
                                "idMeeting TEXT NOT NULL, " +
                                "payload TEXT NOT NULL, " +
                                "PRIMARY KEY (idParticipant, idMeeting)" +
                                ")")
                }
            }

        // Migrate from:
        // version 8 - using Room
        // To:
        // version 9
        private val MIGRATION_8_9 =
            object : Migration(8, 9) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // The drop discards every row in the version 8 layout. The new table uses a
                    // three-part key that adds fileStartTime, so one participant can hold several
                    // rows per meeting, one per start time.
                    db.execSQL("DROP TABLE geopositions")
                    db.execSQL(
                        "CREATE TABLE geopositions (" +
                                "idParticipant TEXT NOT NULL, " +
                                "idMeeting TEXT NOT NULL, " +
                                "fileStartTime TEXT NOT NULL, " +
                                "nextDateTime TEXT NOT NULL, " +
                                "nextDateTimeUrlEncoded TEXT NOT NULL, " +
                                "lastDateTime TEXT NOT NULL, " +
                                "encodedPolyline TEXT NOT NULL, " +
                                "PRIMARY KEY (idParticipant, idMeeting, fileStartTime)" +
                                ")")
                }
            }

        // Migrate from:
        // version 9 - using Room
        // To:
        // version 10
        private val MIGRATION_9_10 =
            object : Migration(9, 10) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // SQLite has no boolean type, so the flag-like defaultActive and fixed are
                    // INTEGER NOT NULL. The key pairs the category id with its meeting.
                    db.execSQL(
                        "CREATE TABLE overlaycategories (" +
                                "id TEXT NOT NULL, " +
                                "idMeeting TEXT NOT NULL, " +
                                "title TEXT, " +
                                "description TEXT, " +
                                "defaultActive INTEGER NOT NULL, " +
                                "fixed INTEGER NOT NULL, " +
                                "sortIndex INTEGER NOT NULL, " +
                                "icons TEXT, " +
                                "PRIMARY KEY(id, idMeeting)" +
                                ")")
                }
            }

        // Migrate from:
        // version 10 - using Room
        // To:
        // version 11
        private val MIGRATION_10_11 =
            object : Migration(10, 11) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // The key includes the title and both coordinates, so two overlays count as
                    // distinct whenever their category, title, lat or lng differs.
                    db.execSQL(
                        "CREATE TABLE overlays (" +
                                "idCategory TEXT NOT NULL, " +
                                "title TEXT NOT NULL, " +
                                "titleShort TEXT, " +
                                "description TEXT, " +
                                "descriptionHtml TEXT, " +
                                "contactUrl TEXT, " +
                                "contactPhone TEXT, " +
                                "lat REAL NOT NULL, " +
                                "lng REAL NOT NULL, " +
                                "icons TEXT, " +
                                "PRIMARY KEY(idCategory, title, lat, lng)" +
                                ")")
                }
            }

        // Migrate from:
        // version 11 - using Room
        // To:
        // version 12
        private val MIGRATION_11_12 =
            object : Migration(11, 12) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Global config is keyed by apiKey alone, one row per key, and nextRequest is
                    // stored as an INTEGER.
                    db.execSQL(
                        "CREATE TABLE globalconfig (" +
                                "apiKey TEXT NOT NULL, " +
                                "nextRequest INTEGER NOT NULL, " +
                                "json TEXT NOT NULL, " +
                                "PRIMARY KEY(apiKey)" +
                                ")")
                    // The key names apikey in lower case; SQLite matches column names
                    // case-insensitively, so it resolves to apiKey. The last step renames this
                    // table and keeps its rows.
                    db.execSQL(
                        "CREATE TABLE meetingconfig (" +
                                "apiKey TEXT NOT NULL, " +
                                "idMeeting TEXT NOT NULL, " +
                                "nextRequest INTEGER NOT NULL, " +
                                "config TEXT NOT NULL, " +
                                "strings TEXT NOT NULL, " +
                                "PRIMARY KEY(apikey, idMeeting)" +
                                ")")
                }
            }

        // Migrate from:
        // version 12 - using Room
        // To:
        // version 13
        private val MIGRATION_12_13 =
            object : Migration(12, 13) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Favorites are keyed by meeting and then participant, so each participant
                    // appears at most once per meeting.
                    db.execSQL(
                        "CREATE TABLE favorites (" +
                                "participantId TEXT NOT NULL, " +
                                "meetingId TEXT NOT NULL, " +
                                "displayName TEXT, " +
                                "displayNameShort TEXT, " +
                                "club TEXT, " +
                                "eventKey TEXT, " +
                                "pushNotificationTopicName TEXT, " +
                                "PRIMARY KEY(meetingId, participantId)" +
                                ")")
                }
            }

        // Migrate from:
        // version 13 - using Room
        // To:
        // version 14
        private val MIGRATION_13_14 =
            object : Migration(13, 14) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // This one step makes three changes: the meeting preferences table, the
                    // notifications table and a rebuilt overlays table. Nullable INTEGER columns
                    // such as audioFeedbackEnabled may hold NULL; showTutorial and mapPreferences
                    // are required.
                    db.execSQL(
                        "CREATE TABLE meeting_prefs (" +
                                "meetingId TEXT NOT NULL, " +
                                "showTutorial INTEGER NOT NULL, " +
                                "lastVisited TEXT, " +
                                "loginId TEXT, " +
                                "audioFeedbackEnabled INTEGER, " +
                                "audioExperienceEnabled INTEGER, " +
                                "favoritesPush INTEGER, " +
                                "newsPushes TEXT, " +
                                "mapPreferences TEXT NOT NULL, " +
                                "PRIMARY KEY(meetingId)" +
                                ")")
                    // topicName alone is the key, so each topic has one row. The type name INT
                    // gives INTEGER affinity in SQLite.
                    db.execSQL(
                        "CREATE TABLE notifications (" +
                                "topicName TEXT NOT NULL, " +
                                "messageType INTEGER NOT NULL, " +
                                "meetingId TEXT NOT NULL, " +
                                "moduleName TEXT, " +
                                "participantId TEXT, " +
                                "topicArn TEXT, " +
                                "subscriptionArn TEXT, " +
                                "status INT NOT NULL, " +
                                "PRIMARY KEY(topicName)" +
                                ")")
                    // Overlays are dropped and rebuilt with meetingId leading the key, so rows
                    // from the version 13 table are lost.
                    db.execSQL("DROP TABLE overlays")
                    db.execSQL(
                        "CREATE TABLE overlays (" +
                                "meetingId TEXT NOT NULL, " +
                                "idCategory TEXT NOT NULL, " +
                                "title TEXT NOT NULL, " +
                                "titleShort TEXT, " +
                                "description TEXT, " +
                                "descriptionHtml TEXT, " +
                                "contactUrl TEXT, " +
                                "contactPhone TEXT, " +
                                "lat REAL NOT NULL, " +
                                "lng REAL NOT NULL, " +
                                "icons TEXT, " +
                                "PRIMARY KEY(meetingId, idCategory, title, lat, lng)" +
                                ")")
                }
            }

        // Migrate from:
        // version 14 - using Room
        // To:
        // version 15
        private val MIGRATION_14_15 =
            object : Migration(14, 15) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // SQLite allows ADD without the COLUMN keyword; existing preference rows get
                    // NULL in the new column.
                    db.execSQL("ALTER TABLE meeting_prefs ADD recordLocator TEXT")
                }
            }

        // Migrate from:
        // version 15 - using Room
        // To:
        // version 16
        private val MIGRATION_15_16 =
            object : Migration(15, 16) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Adding personId keeps every existing preference row and sets the new column
                    // to NULL.
                    db.execSQL("ALTER TABLE meeting_prefs ADD personId TEXT")
                    // These three drops discard all their rows, and workdatapayload is not created
                    // again.
                    db.execSQL("DROP TABLE polylines")
                    db.execSQL("DROP TABLE geopositions")
                    db.execSQL("DROP TABLE workdatapayload")
                    // polylines is rebuilt with exactly the column list and three-part key that
                    // geopositions had after the version 9 step.
                    db.execSQL(
                        "CREATE TABLE polylines (" +
                                "idParticipant TEXT NOT NULL, " +
                                "idMeeting TEXT NOT NULL, " +
                                "fileStartTime TEXT NOT NULL, " +
                                "nextDateTime TEXT NOT NULL, " +
                                "nextDateTimeUrlEncoded TEXT NOT NULL, " +
                                "lastDateTime TEXT NOT NULL, " +
                                "encodedPolyline TEXT NOT NULL, " +
                                "PRIMARY KEY (idParticipant, idMeeting, fileStartTime)" +
                                ")")
                    // creationTimeMillis alone is the key, so two positions created in the same
                    // millisecond share a key. lat, lng and altitude are TEXT and may be NULL,
                    // while the upload flag, the two mode columns and interval are required.
                    db.execSQL(
                        "CREATE TABLE positions (" +
                                "creationTimeMillis INTEGER NOT NULL, " +
                                "fileStartTime TEXT NOT NULL, " +
                                "meetingId TEXT NOT NULL, " +
                                "participantId TEXT NOT NULL, " +
                                "personId TEXT NOT NULL, " +
                                "timestamp TEXT NOT NULL, " +
                                "lat TEXT, " +
                                "lng TEXT, " +
                                "altitude TEXT, " +
                                "hAccuracy INTEGER, " +
                                "vAccuracy INTEGER, " +
                                "connectionType TEXT, " +
                                "carrierName TEXT, " +
                                "deviceBatteryLevel INTEGER, " +
                                "detectedActivity INTEGER, " +
                                "detectedActivityConfidence INTEGER, " +
                                "distance REAL, " +
                                "fileMarker TEXT, " +
                                "uploadFlag TEXT NOT NULL, " +
                                "uploadDataMode TEXT NOT NULL, " +
                                "storeUserLocationMode TEXT NOT NULL, " +
                                "interval INTEGER NOT NULL, " +
                                "PRIMARY KEY(creationTimeMillis)" +
                                ")")
                }
            }

        // Migrate from:
        // version 16 - using Room
        // To:
        // version 17
        private val MIGRATION_16_17 =
            object : Migration(16, 17) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Overlay categories are rebuilt with meetingId leading the key and a required
                    // options column in place of the version 10 flag and sort columns. icons
                    // becomes NOT NULL, and the old rows are discarded.
                    db.execSQL("DROP TABLE overlaycategories")
                    db.execSQL(
                        "CREATE TABLE overlaycategories (" +
                                "meetingId TEXT NOT NULL, " +
                                "id TEXT NOT NULL, " +
                                "title TEXT, " +
                                "description TEXT, " +
                                "options TEXT NOT NULL, " +
                                "icons TEXT NOT NULL, " +
                                "PRIMARY KEY(meetingId, id)" +
                                ")")
                    db.execSQL("DROP TABLE overlays")
                    // Overlays now key on one location column instead of lat and lng, and
                    // idCategory becomes categoryId. The drop discards all existing overlays.
                    db.execSQL(
                        "CREATE TABLE overlays (" +
                                "meetingId TEXT NOT NULL, " +
                                "categoryId TEXT NOT NULL, " +
                                "title TEXT NOT NULL, " +
                                "titleShort TEXT, " +
                                "description TEXT, " +
                                "descriptionHtml TEXT, " +
                                "contactUrl TEXT, " +
                                "contactPhone TEXT, " +
                                "location TEXT NOT NULL, " +
                                "icons TEXT NOT NULL, " +
                                "PRIMARY KEY(meetingId, categoryId, title, location)" +
                                ")")
                    // Unlike the drops above, the rename keeps every meeting config row and its
                    // columns; only the table name changes.
                    db.execSQL("ALTER TABLE meetingconfig RENAME TO meeting_data")
                }
            }

        @Volatile private var INSTANCE: AppDatabase? = null

        /**
         * The first null check skips locking once the database exists. The second check, inside
         * the lock, stops two threads that both saw null from each building a database.
         */
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        /**
         * The file name is fixed, so changing it would open a new empty database and leave the old
         * file in place. With no destructive fallback set, Room throws on open if it finds no
         * migration path from the stored version. Every step from 1 to 17 must therefore stay
         * listed.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                "viennamarathon-db"
            )
                .addMigrations(MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                    MIGRATION_8_9,
                    MIGRATION_9_10,
                    MIGRATION_10_11,
                    MIGRATION_11_12,
                    MIGRATION_12_13,
                    MIGRATION_13_14,
                    MIGRATION_14_15,
                    MIGRATION_15_16,
                    MIGRATION_16_17,
                )
                .build()
    }
}
