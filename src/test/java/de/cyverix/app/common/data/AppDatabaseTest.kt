/*
 * Robolectric tests of the app database. Before each test the app's singletons are reset and the
 * database file is deleted, so every test starts from an empty schema obtained through
 * AppDatabase.getInstance. The tests write rows through the DAOs, then read them back through the
 * DAOs or the repositories that wrap them. They cover favorites kept per meeting, meeting
 * preferences with their login and push fields and their recency order, and split results parsed
 * from API JSON. The last test rewrites a current database to look like version 16 and checks that
 * reopening it migrates the schema while keeping the stored preference rows.
 */
package de.cyverix.app.common.data

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.google.gson.GsonBuilder
import de.cyverix.app.common.dom.SplitResultList
import de.cyverix.app.common.util.DateTimeTypeConverter
import de.cyverix.app.map.dom.Icon
import de.cyverix.app.test.AppTestSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * A getter, not a stored value: each access calls getInstance again, so after a singleton
     * reset it yields whichever instance is current.
     */
    private val db get() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    @Before
    fun setUp() {
        // Singletons are reset before the file is deleted so that the next getInstance call opens
        // the database afresh rather than through an instance held from an earlier test.
        AppTestSupport.resetSingletons()
        // The name passed here is the database file the tests open, so deleting it leaves no rows
        // from an earlier test.
        ApplicationProvider.getApplicationContext<android.content.Context>().deleteDatabase("viennamarathon-db")
    }

    @Test
    fun favoritesAreKeptPerMeeting() = runBlocking(Dispatchers.IO) {
        val dao = db.favoritesDao()
        dao.insert(FavoriteData("p1", "m1", "Anna Berg", "A. Berg", "Club", "HM"))
        dao.insert(FavoriteData("p2", "m1", "Carl Dahl", null, null, "M"))
        // The same participant id under a second meeting is its own row, so favorites are keyed by
        // participant and meeting together; m1 therefore counts 2, not 3.
        dao.insert(FavoriteData("p1", "m2", "Anna Berg", null, null, "M"))
        val repository = FavoritesRepository.getInstance(dao)

        assertEquals(2, repository.countForMeetingId("m1"))
        assertEquals("Anna Berg", repository.getFavoriteData("m1", "p1").displayName)
        // Sorted before comparing so the test does not depend on the order in which the DAO
        // returns ids.
        assertEquals(listOf("p1", "p2"), dao.getAllIdsStatic("m1").sortedBy { it })
        // deleteById takes the meeting first, then the participant: only the m1 row of p1 goes,
        // while its m2 row stays, as the count of 1 for m2 shows.
        dao.deleteById("m1", "p1")
        assertEquals(listOf("p2"), dao.getAllIdsStatic("m1"))
        assertEquals(1, repository.countForMeetingId("m2"))
    }

    @Test
    fun meetingPrefsRowIsWrittenAndReadBack() = runBlocking(Dispatchers.IO) {
        val dao = db.meetingPrefsDao()
        dao.insert(
            MeetingPrefData(
                "m1", lastVisited = DateTime.parse("2026-05-01T10:00:00Z"),
                newsPushes = mutableMapOf("news" to true), mapPreferences = mutableMapOf("_mapstyle" to "satellite")
            )
        )
        // setLogin fills the login id, record locator and person id of the existing m1 row;
        // isLoggedIn reads true from these further down.
        dao.setLogin("m1", "p7", "RL7", "person7")
        dao.setTimingPush("m1", true)
        // m2 is visited later than m1, so it comes first in the recency list, while m3 has no
        // lastVisited and is left out of it.
        dao.insert(MeetingPrefData("m2", lastVisited = DateTime.parse("2026-06-01T10:00:00Z")))
        dao.insert(MeetingPrefData("m3", lastVisited = null))

        val row = dao.getByMeetingId("m1")!!
        assertEquals("p7", row.loginId)
        assertEquals("RL7", row.recordLocator)
        assertTrue(row.isLoggedIn())
        assertEquals(true, dao.getTimingPush("m1"))
        assertEquals(mapOf("news" to true), row.newsPushes)
        assertEquals("satellite", row.mapPreferences["_mapstyle"])
        // most recently visited first; never visited meetings are left out
        assertEquals(listOf("m2", "m1"), dao.getMostRecentMeetingIds(5))
        // The limit applies after ordering, so a limit of 1 keeps only the latest visit.
        assertEquals(listOf("m2"), dao.getMostRecentMeetingIds(1))
        assertNull(dao.getByMeetingId("unknown"))
    }

    @Test
    fun splitResultsFromTheApiAreStoredAndReadBack() = runBlocking(Dispatchers.IO) {
        val json = """{"results":[{"idParticipant":"p1","idMeeting":"m1","eventKey":"HM","displayName":"Anna Berg",
            "status":"A","estimatedKm":5.5,"splits":[{"key":"5k","km":5.0,"time":1500.0,"estimated":false}],
            "raceScheduledStartDateTime":"2026-05-01T08:00:00.000Z"}],"countResults":1}"""
        // The parser reads only fields marked with @Expose and turns DateTime values through the
        // app's DateTimeTypeConverter.
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter()).create()
        val results = gson.fromJson(json, SplitResultList::class.java).results!!
        val dao = db.splitResultDao()
        // Each parsed result is mapped to its storage form before the insert; that form holds the
        // scheduled start as a string, which is why it is compared by millis below and not by
        // text.
        dao.insertAll(results.map { it.toSplitResultData() })

        val stored = dao.getSplitResultStatic("p1")
        assertEquals("Anna Berg", stored.displayName)
        assertEquals(5.5, stored.estimatedKm, 0.0)
        // The single 5k split carries a time, so getLastTimedSplit returns it with its time of
        // 1500.0 unchanged.
        assertEquals(1500.0, stored.getLastTimedSplit()!!.time!!, 0.0)
        assertEquals("HM", dao.getEventKey("m1", "p1"))
        assertEquals(DateTime.parse("2026-05-01T08:00:00.000Z").millis,
            DateTime.parse(stored.raceScheduledStartDateTime).millis)
        // converted back, the schedule keeps its start and a missing end stays missing
        assertEquals(DateTime.parse("2026-05-01T08:00:00.000Z").millis, stored.toSplitResult().raceScheduledStartDateTime.millis)
        assertNull(stored.toSplitResult().raceScheduledEndDateTime)
    }

    @Test
    fun aVersion16DatabaseIsMigratedKeepingThePrefs() = runBlocking(Dispatchers.IO) {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A database at the current schema is created first and given a prefs row; its file is
        // then rewritten by hand to look like version 16.
        val old = db
        old.meetingPrefsDao().insert(MeetingPrefData("m1", recordLocator = "RL1"))
        // The path is read while the instance is open, because the raw SQLite handle below must
        // open the same file after close.
        val path = old.openHelper.writableDatabase.path!!
        old.close()
        // the overlay tables as they were before version 17
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Dropping and recreating the overlay tables replaces them with narrower ones that
            // lack the columns the current overlay entity uses.
            it.execSQL("DROP TABLE overlaycategories")
            it.execSQL("CREATE TABLE overlaycategories (id TEXT NOT NULL, idMeeting TEXT, title TEXT, PRIMARY KEY(id))")
            it.execSQL("DROP TABLE overlays")
            it.execSQL("CREATE TABLE overlays (idMeeting TEXT NOT NULL, title TEXT NOT NULL, lat REAL, lng REAL, PRIMARY KEY(idMeeting, title))")
            // meeting_data gets back the name meetingconfig, and the version is set to 16, so the
            // next open runs the upgrade from 16.
            it.execSQL("ALTER TABLE meeting_data RENAME TO meetingconfig")
            it.version = 16
        }
        // Clearing the singletons drops the closed instance, so getInstance opens the file again
        // and finds version 16.
        AppTestSupport.resetSingletons()

        val migrated = AppDatabase.getInstance(context)
        assertEquals("RL1", migrated.meetingPrefsDao().getByMeetingId("m1")!!.recordLocator)
        // Writing and reading an overlay with a location and icons checks that the migrated
        // overlays table has every column the current entity needs.
        migrated.overlayDao().insertAll(listOf(OverlayData("m1", "c1", "Water", location = OverlayData.Location(48.2, 16.3), icons = listOf(Icon("marker", "x.png")))))
        assertEquals(OverlayData.Location(48.2, 16.3), migrated.overlayDao().findByIdMeeting("c1").single().location)
    }
}
