/*
 * Drives SplashActivity under Robolectric from several start intents (launcher, links, a push tap)
 * against a local backend, and checks which screen it starts next and which meeting id the app
 * then holds. Before each test the app singletons are reset and Host's providers installed, and
 * after it the backend is stopped. nextScreen runs the main looper until a given activity records
 * a started intent. launch wraps nextScreen for the splash and destroys a finishing splash, so
 * each launch runs on a fresh one. The error-dialog tests stop the backend before the splash
 * starts and poll for the latest dialog instead.
 */
package de.cyverix.app.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.meetings.MeetingListActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.MeetingScreen.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.Host

/** Launch, picking a meeting from the list and opening a meeting directly: through SplashActivity as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class StartJourneyTest {

    /**
     * A var because the retry test starts a second backend after stopping this one; tearDown then
     * stops whichever is current.
     */
    private var backend = AppTestSupport.startBackend()

    @Before
    fun setUp() {
        // Reset comes first, so a meeting id or selected meeting from an earlier test cannot steer
        // this test's start path.
        AppTestSupport.resetSingletons()
        Host.installProviders()
    }

    @After
    fun tearDown() = backend.stop(0)

    /** Runs the main looper and the app's work until the screen starts another one. */
    private fun nextScreen(activity: Activity, millis: Long = 20000): Intent? {
        // The deadline uses wall-clock time, not Robolectric's clock: the app's work runs off the
        // main thread, so real time must pass between looper turns.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // idle runs only the tasks already due on the paused main looper, including results
            // that background work posted back.
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each start is seen once, and
            // the loop ends at the first one.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        // null means the activity started nothing within millis, which the retry test relies on to
        // prove no second start.
        return null
    }

    /** Starts the splash from the intent; once it has finished, it is destroyed as Android does. */
    private fun launch(intent: Intent): Intent? {
        // setup takes the splash through create, start, post-create, resume and visible before its
        // work is polled.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        // Only a splash that called finish is paused, stopped and destroyed; one that stays open
        // keeps running.
        return nextScreen(splash.get()).also { if (splash.get().isFinishing) splash.pause().stop().destroy() }
    }

    /**
     * The intent the package manager builds for the app's launcher entry; the !! fails the test if
     * there is none.
     */
    private fun launcherIntent() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun launchWithSeveralMeetingsShowsTheListAndAPickedMeetingOpens() {
        // After the reset no meeting is remembered, so with several meetings on the backend the
        // splash opens the list.
        val next = launch(launcherIntent())
        assertEquals(MeetingListActivity::class.java.name, next?.component?.className)

        val list = Robolectric.buildActivity(MeetingListActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = list.findViewById<RecyclerView>(de.cyverix.app.R.id.meeting_list)
        // A RecyclerView creates no child rows until measured and laid out; measure(0, 0) passes
        // unspecified specs, then the 1080 by 1920 layout decides which rows exist.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val shown = texts(rows)
        assertTrue(shown.toString(), shown.contains("Events"))
        assertTrue(shown.toString(), shown.contains("Lake Run 2026"))
        assertTrue(shown.toString(), shown.any { it.startsWith("6/14/26 (10 km and 5 km around the lake)") })

        // a tap on the Lake Run row loads that meeting and opens the meeting screen on it
        val lakeRow = (0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it).contains("Lake Run 2026") }
        lakeRow.performClick()
        val meetingIntent = nextScreen(list)
        assertEquals(MeetingActivity::class.java.name, meetingIntent?.component?.className)
        // The tap must set the app's meeting id and also store it as the selected meeting, which
        // later starts read back.
        assertEquals("lake26", app.meetingId)
        assertEquals("lake26", SharedPrefsManager.get(app, SharedPrefsManager.Key.SELECTED_MEETING, null))

        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, meetingIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(meeting.window.decorView).toString(), texts(meeting.window.decorView).contains("Lake Run 2026"))
    }

    @Test
    fun aDeepLinkOpensItsMeeting() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example.org/meeting/lake26")).setPackage(app.packageName)
        // The meeting id lake26 comes from the link's path, and the splash goes straight to the
        // meeting screen.
        val next = launch(link)
        assertEquals(MeetingActivity::class.java.name, next?.component?.className)
        assertEquals("lake26", app.meetingId)

        // a photo link opens the meeting's photo screen
        val photo = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example.org/app/photosharing/lake26")).setPackage(app.packageName))
        // The splash's intent for the photo link goes to MeetingActivity, which then starts
        // SelfieActivity itself.
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, photo).setup().get()
        assertEquals(SelfieActivity::class.java.name, nextScreen(meeting)?.component?.className)
    }

    @Test
    fun theRememberedMeetingOpensAndADeepLinkToMyRaceAsksForTheLogin() {
        // Stored before launch, so the plain launcher start reopens city25 instead of showing the
        // list.
        SharedPrefsManager.set(app, SharedPrefsManager.Key.SELECTED_MEETING, "city25")
        val next = launch(launcherIntent())
        assertEquals(MeetingActivity::class.java.name, next?.component?.className)
        assertEquals("city25", app.meetingId)

        val myRace = Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example.org/app/myrace/login/lake26?lastname=Berg&registrationId=R42"))
        // The myrace link replaces the remembered city25 with lake26 and carries the login data as
        // extras on the meeting intent.
        val login = launch(myRace)!!
        assertEquals("lake26", app.meetingId)
        // The module type extra tells MeetingActivity which module to open; for this link it is
        // tracking.
        assertEquals("tracking", login.getStringExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE))
        assertEquals("Berg", login.getStringExtra("lastname"))
        // The query parameter registrationId arrives under the extra key login_id.
        assertEquals("R42", login.getStringExtra("login_id"))
        // a link without the last name fills in no "null" text
        val partial = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example.org/app/myrace/login/lake26?registrationId=R42")))!!
        assertEquals(null, partial.getStringExtra("lastname"))
    }

    @Test
    fun aPushTapOpensItsMeetingOnTheNews() {
        // The push tap carries its meeting id as an extra and names the news module; the splash
        // turns this into module type and module name both set to news.
        val push = Intent("intent_action_news").putExtra(AppConstants.INTENT_KEY_MEETING_ID, "lake26")
            .putExtra("intent_extra_news", "news")
        val next = launch(push)!!
        assertEquals(MeetingActivity::class.java.name, next.component?.className)
        assertEquals("lake26", app.meetingId)
        assertEquals("news", next.getStringExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE))
        assertEquals("news", next.getStringExtra(MeetingActivity.INTENT_KEY_MODULE_NAME))
    }

    @Test
    fun anUnknownMeetingIdFallsBackToTheList() {
        SharedPrefsManager.set(app, SharedPrefsManager.Key.SELECTED_MEETING, "city25")
        // city25 is remembered, and nosuchmeeting is not among the meetings the backend lists.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example.org/meeting/nosuchmeeting"))
        // a deep link wins over the remembered meeting, and an id not in the list opens the list
        assertEquals(MeetingListActivity::class.java.name, launch(link)?.component?.className)
    }

    @Test
    fun withTheBackendDownTheErrorDialogOffersARetry() {
        // Stopped before the splash starts, so its first config request fails.
        backend.stop(0)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        var dialog: AlertDialog? = null
        val end = System.currentTimeMillis() + 20000
        // The dialog appears only after the failed work reports back, so the loop polls the latest
        // dialog; the nullable cast keeps dialog null until one is shown.
        while (dialog == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            Thread.sleep(20)
        }
        assertNotNull(dialog)
        val message = dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // Only the error code at the end of the message is checked, not the text before it.
        assertTrue(message, message.endsWith("ErrorCode: GC01"))

        // The new backend must be up before Retry is tapped, or the retried work would fail again.
        backend = AppTestSupport.startBackend()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MeetingListActivity::class.java.name, nextScreen(splash)?.component?.className)
        // one retry starts the initialisation once: no second list screen
        assertEquals(null, nextScreen(splash, 1500))
    }

    @Test
    fun cancelInTheErrorDialogEndsTheStart() {
        backend.stop(0)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        var dialog: AlertDialog? = null
        val end = System.currentTimeMillis() + 20000
        while (dialog == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            Thread.sleep(20)
        }
        // The !! fails the test if no dialog came within 20 seconds.
        dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        // get blocks on the WorkManager future; after Cancel no work under the unique name
        // globalConfigRequest may still be unfinished, so the count is 0.
        assertEquals(0, WorkManager.getInstance(app).getWorkInfosForUniqueWork("globalConfigRequest").get()
            .count { !it.state.isFinished })
    }
}
