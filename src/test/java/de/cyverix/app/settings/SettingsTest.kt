/*
 * Tests the settings, debug and video screens under Robolectric against a local backend. JUnit
 * creates one instance per test, so the backend field starts a fresh server for each test, and
 * tearDown stops it. setUp resets singletons, installs providers and fixes the default locale to
 * English, so the text checks see English strings. The settings test covers the unit choice, a
 * push topic that is stored as pending, and the version tap that unlocks the debug screen. The
 * debug tests switch environments inside ExitGuard, which observes the app's exit, and check what
 * is cleared and what is kept.
 */
package de.cyverix.app.settings

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.google.android.exoplayer2.ui.PlayerView
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.map.VideoPlayerActivity
import de.cyverix.app.push.PushNotificationConfigStatusEnum
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.MeetingScreen
import de.cyverix.app.test.ExitGuard
import de.cyverix.app.test.MeetingScreen.db
import de.cyverix.app.test.MeetingScreen.idle
import de.cyverix.app.test.MeetingScreen.waitFor
import de.cyverix.app.test.MeetingScreen.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.Host
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Being a property initializer, this runs once per test instance, before setUp.
     */
    private val backend = AppTestSupport.startBackend()

    @Before
    fun setUp() {
        AppTestSupport.resetSingletons()
        Host.installProviders()
        Locale.setDefault(Locale.ENGLISH)
    }

    @After
    fun tearDown() = backend.stop(0)

    /**
     * The fragment's views only exist after the looper has idled, which is why idle runs before
     * any lookup.
     */
    private fun openSettings(): MeetingActivity = MeetingScreen.open("lake26").get().also {
        it.navigateTo("_settings")
        idle()
    }

    /** The unit choice is stored for map and tracking, a push switch subscribes, the version tap unlocks the debug menu. */
    @Test
    fun settingsChangeUnitsPushAndUnlockDebug() {
        val activity = openSettings()
        assertTrue(SharedPrefsManager.areMetricUnitsEnabled(activity))
        activity.findViewById<RadioButton>(R.id.settings_units_miles).performClick()
        // The miles click changes the stored choice synchronously, so no waiting is needed before
        // the check.
        assertFalse(SharedPrefsManager.areMetricUnitsEnabled(activity))

        val topics = activity.findViewById<LinearLayout>(R.id.push_notification_list)
        // A visible switch in any row shows that the topic list has loaded from the backend.
        assertTrue(waitFor { (0 until topics.childCount).any { topics.getChildAt(it).findViewById<View>(R.id.listItemPushTopicSwitch)?.visibility == View.VISIBLE } })
        // No text anywhere in the window may start with "mtapp.", and on failure the message lists
        // every text.
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).none { it.startsWith("mtapp.") })
        val titles = (0 until topics.childCount).map { topics.getChildAt(it).findViewById<android.widget.TextView>(R.id.listItemPushTopicTitle).text.toString() }
        // The news row is found by its title. If no title matches, indexOfFirst gives -1,
        // getChildAt returns null and the next line fails.
        val news = topics.getChildAt(titles.indexOfFirst { it.contains("news", ignoreCase = true) })
        news.findViewById<SwitchCompat>(R.id.listItemPushTopicSwitch).performClick()
        val dao = AppDatabase.getInstance(app).notificationsDao()
        // Tapping the switch must leave the topic in the database as EnabledPending.
        assertTrue(waitFor { db { dao.getByTopicName("mika-production-news-news-lake26")?.status } == PushNotificationConfigStatusEnum.EnabledPending })

        activity.findViewById<View>(R.id.app_version).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The code is typed into the first EditText found by walking the dialog's view tree.
        findEditText(dialog.window!!.decorView)!!.setText("1823")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, SharedPrefsManager.get(app, SharedPrefsManager.Key.DEBUG_ENABLED, false))
        // Once debug is enabled, a second tap on the version opens DebugActivity instead of the
        // dialog.
        activity.findViewById<View>(R.id.app_version).performClick()
        assertEquals(DebugActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Searches depth first and returns the first EditText found, or null if the tree has none.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * From the meeting screen the debug screen switches the environment: topics unsubscribed,
     * environment TEST stored, the meeting choice, database and preferences cleared, then the app restarts.
     */
    @Test
    fun debugSwitchesEnvironmentWithItsCleanUp() {
        val meeting = MeetingScreen.open("lake26").get()
        meeting.addFavorite(FavoriteData(participantId = "1001", meetingId = "lake26"))
        SharedPrefsManager.set(app, SharedPrefsManager.Key.METRIC_UNITS, false)
        meeting.navigateTo("_debug")
        // navigateTo("_debug") only records the start, so the test builds DebugActivity itself
        // from that intent.
        val debug = Robolectric.buildActivity(DebugActivity::class.java, shadowOf(meeting).nextStartedActivity).setup().get()
        idle()

        debug.findViewById<View>(R.id.debugBtnToggleEnv).performClick()
        val envDialog = debug.envDialog!!
        assertTrue(envDialog.isShowing)
        // Choosing TEST ends with the app exiting, so the click runs inside ExitGuard.run and the
        // test waits until ExitGuard.exited is set.
        ExitGuard.run {
            envDialog.findViewById<RadioButton>(R.id.radio_btn_test)!!.performClick()
            assertTrue(waitFor { ExitGuard.exited })
        }

        assertEquals(AppConstants.AppEnvironmentEnum.TEST, SharedPrefsManager.getAppEnvironment(app))
        // The selected meeting is gone, metric units are back to true although false was stored,
        // and the favorite is deleted.
        assertNull(SharedPrefsManager.get(app, SharedPrefsManager.Key.SELECTED_MEETING, null as String?))
        assertTrue(SharedPrefsManager.areMetricUnitsEnabled(app))
        assertTrue(waitFor { db { AppDatabase.getInstance(app).favoritesDao().getAllIdsStatic("lake26") }.isEmpty() })
        val restart = shadowOf(debug).nextStartedActivity
        // Masking isolates the two flags, so the restart intent must carry both CLEAR_TASK and
        // NEW_TASK, whatever other flags it has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The video screen plays the HLS stream its intent names (nothing in the app starts it). */
    @Test
    fun videoPlayerPlaysTheStreamOfItsIntent() {
        val url = "http://127.0.0.1:8089/video/live.m3u8"
        MeetingScreen.loadMeeting("lake26")
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java,
            Intent(app, VideoPlayerActivity::class.java).putExtra(AppConstants.INTENT_KEY_VIDEO_STREAM_URL, url)).setup().get()
        val player = activity.findViewById<PlayerView>(R.id.playerView).player!!
        // The player's current item must point at exactly the URL named in the intent.
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        activity.finish()
    }

    @Test
    fun unitRules() {
        // miles: 1609.344 m per mile; no speed gives "-"
        assertEquals("6.21", AppUtils.calculateEstimatedMiles(10000.0))
        assertEquals("-", AppUtils.calculateEstimatedMiles(0.0))
        // without a stored choice the global config's defaultDistanceUnit decides (km in the stub)
        MeetingScreen.loadMeeting("lake26")
        // With no stored choice yet, metric units are on.
        assertTrue(SharedPrefsManager.areMetricUnitsEnabled(app))
        SharedPrefsManager.set(app, SharedPrefsManager.Key.METRIC_UNITS, false)
        assertFalse(SharedPrefsManager.areMetricUnitsEnabled(app))
    }

    @Test
    fun switchingToTheCurrentEnvironmentKeepsEverything() {
        val meeting = MeetingScreen.open("lake26").get()
        meeting.addFavorite(FavoriteData(participantId = "1001", meetingId = "lake26"))
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        ExitGuard.run {
            // Asking for the environment already in use must do nothing. The 300 ms sleep and the
            // idle give any background switch time to run before the exit flag is checked.
            debug.switchEnvironmentIfNeeded(AppConstants.AppEnvironmentEnum.PROD)
            Thread.sleep(300)
            idle()
            assertFalse(ExitGuard.exited)
        }
        assertEquals("lake26", SharedPrefsManager.get(app, SharedPrefsManager.Key.SELECTED_MEETING, null as String?))
        assertEquals(listOf("1001"), db { AppDatabase.getInstance(app).favoritesDao().getAllIdsStatic("lake26") })
        // No restart intent may have been started.
        assertNull(shadowOf(debug).nextStartedActivity)
    }
}
