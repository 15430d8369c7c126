/*
 * Robolectric tests of the startup work requests that fetch the global config, the meeting list
 * and one meeting's config from a local test backend. Each test enqueues work through the app
 * object, blocks in awaitWork on the unique work name until the work ends, then checks the final
 * state and what the app now holds. Some tests change the default locale to choose the language
 * filled into the meeting config. After each test the locale goes back to English and the backend
 * is stopped.
 */
package de.cyverix.app.common.task.api

import androidx.work.WorkInfo
import de.cyverix.app.common.data.GlobalConfigData
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartupWorkersTest {

    /**
     * JUnit builds one instance per test method, so each test gets its own backend, which tearDown
     * stops.
     */
    private val backend = AppTestSupport.startBackend()

    @Before
    fun setUp() = AppTestSupport.resetSingletons()

    @After
    fun tearDown() {
        backend.stop(0)
        // Restores the locale that the language tests change, so later tests run in English.
        Locale.setDefault(Locale.ENGLISH)
    }

    @Test
    fun launchLoadsGlobalConfigAndMeetingList() {
        app.startGlobalConfigWorker()
        app.startMeetingListWorker()

        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("globalConfigRequest"))
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("meetingListRequest"))
        assertEquals(listOf("en", "de"), app.globalConfig!!.global.languagesAvailable)
        assertEquals(listOf("city25", "lake26"), app.meetingList!!.meetings!!.map { it.idMeeting })
        // Two meetings in the loaded list make hasMultipleMeetings true.
        assertTrue(app.hasMultipleMeetings)
    }

    @Test
    fun meetingDataIsLoadedInTheDeviceLanguage() {
        Locale.setDefault(Locale.GERMAN)
        app.startMeetingDataWorker("city25")

        // The unique work name is the fixed prefix followed by the meeting id.
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("meetingConfigRequestcity25"))
        val config = app.getMeetingConfig("city25")!!
        val news = config.getModuleByName("news") as NewsModule
        // @lang@ in the config is replaced by the device language when the meeting offers it
        assertTrue(news.newsCategories!![0].url, news.newsCategories!![0].url.endsWith("lang=de"))
        assertNotNull(app.i18nStringsList["city25"])
    }

    @Test
    fun anUnknownLanguageFallsBackToTheFirstOffered() {
        // French is not offered, so the fallback picks the first offered language and the URL ends
        // with lang=en.
        Locale.setDefault(Locale.FRENCH)
        app.startMeetingDataWorker("city25")

        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("meetingConfigRequestcity25"))
        val news = app.getMeetingConfig("city25")!!.getModuleByName("news") as NewsModule
        assertTrue(news.newsCategories!![0].url.endsWith("lang=en"))
    }

    @Test
    fun anUnknownMeetingFailsItsWork() {
        app.startMeetingDataWorker("nosuchmeeting")

        // The backend does not know this meeting, so the work ends FAILED and no config is stored
        // for the id.
        assertEquals(WorkInfo.State.FAILED, awaitWork("meetingConfigRequestnosuchmeeting"))
        assertEquals(null, app.getMeetingConfig("nosuchmeeting"))
    }

    @Test
    fun theGlobalConfigWorkFailsWithTheBackendDown() {
        // The backend is stopped before the work is enqueued, so the request gets no answer and
        // the work ends FAILED.
        backend.stop(0)
        app.startGlobalConfigWorker()

        assertEquals(WorkInfo.State.FAILED, awaitWork("globalConfigRequest"))
    }

    @Test
    fun theGlobalConfigIsReloadedOnlyAfterItsNextRequestTime() {
        app.startGlobalConfigWorker()
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("globalConfigRequest"))

        // a second start within updateInterval takes the stored config: no backend needed
        backend.stop(0)
        // Clearing the in-memory config shows that the second run refills it from the stored copy
        // instead of keeping the old object.
        app.globalConfig = null
        app.startGlobalConfigWorker()
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("globalConfigRequest"))
        assertEquals(listOf("en", "de"), app.globalConfig!!.global.languagesAvailable)

        // once nextRequest has passed, the backend is asked again (and it is down)
        val repository = InjectorUtils.getGlobalConfigRepository(app)
        runBlocking(Dispatchers.IO) {
            // The stored row is rewritten with the same JSON and a next-request time one
            // millisecond in the past, so the next start has to ask the backend, which is down.
            repository.insert(GlobalConfigData(app.apiKey, System.currentTimeMillis() - 1, repository.getByApiKey(app.apiKey)!!.json))
        }
        app.startGlobalConfigWorker()
        assertEquals(WorkInfo.State.FAILED, awaitWork("globalConfigRequest"))
    }
}
