/*
 * Robolectric tests of the meeting screen's shell against a local test backend: the bottom tabs
 * and More rows, the default tab bar, the web view module, the home tiles with their countdown,
 * and leaving a meeting from the toolbar menu. openMeeting loads the global config, the meeting
 * list and the meeting config through their work, then waits until the meeting is initialized. It
 * next runs an optional hook that may change the loaded config, and only then builds the activity.
 * A tap idles the main looper and returns the activity it started, if any, while moves within the
 * screen are read from the nav controller's current destination.
 */
package de.cyverix.app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import de.cyverix.app.webview.WebViewActivity
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.MaterialToolbar
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.meetings.MeetingListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import de.cyverix.app.common.dom.Countdown
import de.cyverix.app.test.MeetingScreen.texts
import de.cyverix.app.test.MeetingScreen.waitFor
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

/** The meeting screen's navigation, home screen, links and web view. */
@RunWith(RobolectricTestRunner::class)
class MeetingShellTest {

    /**
     * A new backend per test instance, stopped in tearDown.
     */
    private val backend = AppTestSupport.startBackend()

    @Before
    fun setUp() {
        AppTestSupport.resetSingletons()
        Host.installProviders()
    }

    @After
    fun tearDown() = backend.stop(0)

    /** Loads the configs and makes the meeting current, as the meeting list does, then opens the meeting screen. */
    private fun openMeeting(id: String, configure: () -> Unit = {}): MeetingActivity {
        app.startGlobalConfigWorker()
        app.startMeetingListWorker()
        awaitWork("globalConfigRequest")
        awaitWork("meetingListRequest")
        app.initMeetingId(id)
        awaitWork("meetingConfigRequest$id")
        val end = System.currentTimeMillis() + 10000
        // Waits up to 10 s, advancing the main looper between checks so that posted updates can
        // set the initialized flag.
        while (app.isMeetingInitialized.value != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // configure runs after the configs are loaded and before the activity is built, so the
        // screen is built from the changed config.
        configure()
        val activity = Robolectric.buildActivity(MeetingActivity::class.java, Intent(app, MeetingActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun MeetingActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController.currentDestination?.id

    /**
     * Returns the next activity started by the tap, or null when the tap only navigated within the
     * screen.
     */
    private fun MeetingActivity.tap(view: View): Intent? {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Only visible menu items are listed, so tabs hidden for the meeting are left out.
     */
    private fun MeetingActivity.tabTitles() = (0 until binding.botNav.menu.size()).map { binding.botNav.menu.getItem(it) }
        .filter { it.isVisible }.map { it.title.toString() }

    @Test
    fun everyTabAndMoreRowOpensItsDestination() {
        val activity = openMeeting("city25")
        assertEquals(listOf("Home", "Favorites", "Live map", "Leaderboard", "More"), activity.tabTitles())
        assertEquals(R.id.homeFragment, activity.destination())

        val botNav = activity.binding.botNav
        activity.tap(botNav.findViewById(R.id.pos1))
        assertEquals(R.id.favoritesFragment, activity.destination())
        activity.tap(botNav.findViewById(R.id.pos2))
        // The live map tab leads to the athlete detail destination.
        assertEquals(R.id.athleteDetailFragment, activity.destination())
        // The leaderboard tab starts its own activity instead of navigating.
        assertEquals(LeaderboardActivity::class.java.name, activity.tap(botNav.findViewById(R.id.pos3))?.component?.className)
        activity.tap(botNav.findViewById(R.id.pos4))
        assertEquals(R.id.moreFragment, activity.destination())

        // the More rows: news, tracking, photosharing, social, webview, settings, about
        fun row(title: String): View {
            val list = activity.findViewById<ViewGroup>(R.id.itemList)
            return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(title) }
        }
        activity.tap(row("News"))
        assertEquals(R.id.newsFragment, activity.destination())
        // More is reopened before each row that navigates, since that row replaces the More
        // destination; rows that start an activity leave it in place.
        activity.tap(botNav.findViewById(R.id.pos4))
        activity.tap(row("My race"))
        assertEquals(R.id.loginFragment, activity.destination())
        activity.tap(botNav.findViewById(R.id.pos4))
        assertEquals(SelfieActivity::class.java.name, activity.tap(row("Photo"))?.component?.className)
        // The social module opens its link in the browser
        val social = activity.tap(row("Social wall"))!!
        assertEquals(Intent.ACTION_VIEW, social.action)
        assertEquals("https://social.example.org/city25", social.dataString)
        // The web view module opens its page in the app
        val web = activity.tap(row("Race info"))!!
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("webview", web.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
        activity.tap(row("Settings"))
        assertEquals(R.id.settingsFragment, activity.destination())
        activity.tap(botNav.findViewById(R.id.pos4))
        activity.tap(row("About"))
        // The About row also leads to the news destination.
        assertEquals(R.id.newsFragment, activity.destination())
    }

    @Test
    fun withoutATabBarTheDefaultsAreShown() {
        // An empty tab bar list makes the screen fall back to its default tabs.
        val activity = openMeeting("lake26") { app.getMeetingConfig("lake26")!!.global!!.modulesTabBar = listOf() }
        // home, the first activity module of the config, more
        assertEquals(listOf("Home", "Favorites", "More"), activity.tabTitles())
        // With the default tabs pos2 is More.
        activity.tap(activity.binding.botNav.findViewById(R.id.pos2))
        assertEquals(R.id.moreFragment, activity.destination())
    }

    @Test
    fun theWebViewModuleShowsItsPage() {
        openMeeting("city25")
        val intent = Intent(app, WebViewActivity::class.java).putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "webview")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val page = web.findViewById<android.webkit.WebView>(R.id.webView)
        // The loaded page carries the language as a query parameter.
        assertEquals("https://www.example.org/city25?lang=en", shadowOf(page).lastLoadedUrl)
        assertEquals("Race info", web.findViewById<TextView>(R.id.toolbarTitle).text.toString())
    }

    @Test
    fun theHomeScreenShowsTilesAndTheCountdown() {
        val activity = openMeeting("lake26") {
            // one day, one hour, one minute and half a minute ahead
            val target = Date(System.currentTimeMillis() + ((25 * 60 + 1) * 60 + 30) * 1000L)
            val countdown = app.getMeetingConfig("lake26")!!.global!!.screenHome!!.getContent()!!["countdown"]!!
            // The private targetDate of the home screen's countdown content is set by reflection.
            Countdown::class.java.getDeclaredField("targetDate").apply { isAccessible = true }.set(countdown, target)
        }
        val home = activity.findViewById<ViewGroup>(R.id.homeContainer)
        val tiles = mutableListOf<ImageView>()
        // Collects every ImageView under the home container depth first, in layout order, which
        // the tile indexes below rely on.
        fun collect(v: View) {
            if (v is ImageView) tiles += v
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(home)
        // favorites, leaderboard, news, tracking, photosharing and text are on the home screen; webview is not
        assertEquals(6, tiles.size)
        assertEquals(5, tiles.count { it.hasOnClickListeners() })
        // a full-width tile (leaderboard) is added at once, half-width ones once their row is full
        assertTrue(waitFor { tiles.all { it.drawable != null } })
        // The second tile opens favorites, the third opens news.
        activity.tap(tiles[1])
        assertEquals(R.id.favoritesFragment, activity.destination())
        activity.tap(activity.binding.botNav.findViewById(R.id.homeFragment))
        activity.tap(tiles[2])
        assertEquals(R.id.newsFragment, activity.destination())
        activity.tap(activity.binding.botNav.findViewById(R.id.homeFragment))
        assertEquals(R.id.homeFragment, activity.destination())

        // the countdown ticks every 100 ms: days (singular for one), then two-digit hours, minutes and seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("1", text(R.id.value_days))
        assertEquals("day", text(R.id.unit_days))
        val time = text(R.id.value_hours) + ":" + text(R.id.value_minutes) + ":" + text(R.id.value_seconds)
        // The seconds fall from 30 as real time passes, so the pattern accepts 00 to 39 instead of
        // one value.
        assertTrue(time, time.matches(Regex("01:01:[0-3]\\d")))
        assertEquals("hrs", text(R.id.unit_hours))
    }

    @Test
    fun removingTheMeetingFromMyEventsAsksThenReturnsToTheListWithItsDataCleared() {
        val activity = openMeeting("city25")
        activity.favoritesRepository.storeFavorite(FavoriteData("p1", "city25", "Anna Berg", "A. Berg", null, "M"))
        // Polls the repository until the stored favorite is counted, since storeFavorite returns
        // before the row is visible.
        awaitCount { activity.favoritesRepository.countForMeetingId("city25") == 1 }

        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        val item = toolbar.menu.findItem(R.id.actionRemoveMyEvents)
        assertTrue(item.isVisible)
        assertEquals("Remove from My Events", item.title.toString())
        // Fires the menu action as a choice from the toolbar would.
        toolbar.menu.performIdentifierAction(R.id.actionRemoveMyEvents, 0)

        // a favorite would be lost: the confirm dialog asks first
        var dialog: AlertDialog? = null
        val end = System.currentTimeMillis() + 10000
        // The dialog can show up only after work off the main thread, so the loop idles the looper
        // and checks the latest dialog for up to 10 s.
        while (dialog == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            Thread.sleep(20)
        }
        assertEquals("Leave & Remove", dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MeetingListActivity::class.java.name, next?.component?.className)
        // CLEAR_TASK is set, so the meeting list starts a new task and the meeting screen
        // finishes.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
        // The current meeting and the stored selection are cleared, and so are the meeting's
        // favorites and its recency entry, checked below.
        assertEquals(null, app.meetingId)
        assertEquals(null, SharedPrefsManager.get(app, SharedPrefsManager.Key.SELECTED_MEETING, null))
        awaitCount { activity.favoritesRepository.countForMeetingId("city25") == 0 }
        awaitCount { activity.meetingPrefsRepository.getRecentMeetingIds(5).isEmpty() }
    }

    /**
     * Runs the condition on the IO dispatcher every 20 ms and fails the test once 10 s have
     * passed.
     */
    private fun awaitCount(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!runBlocking(Dispatchers.IO) { condition() }) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
