/*
 * Drives the My Race login of the lake26 meeting through its UI against a stub backend on port
 * 8089. Each test opens the meeting and switches to tracking until LoginFragment shows. It then
 * fills both fields, clicks the button and polls the main looper with idleUntil until the
 * fragment, the stored prefs or a started activity shows the outcome. setUp resets the app's
 * singletons and installs the host providers before the backend starts. tearDown stops background
 * work before the server goes down, so no worker of one test runs into the next test's fresh
 * state.
 */
package de.cyverix.app.tracking

import android.content.Intent
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkManager
import com.sun.net.httpserver.HttpServer
import de.cyverix.app.R
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.tracking.MyRaceTestSupport.idleUntil
import de.cyverix.app.tracking.MyRaceTestSupport.openMeeting
import de.cyverix.app.tracking.MyRaceTestSupport.shown
import de.cyverix.app.tracking.MyRaceTestSupport.storedPrefs
import de.cyverix.app.tracking.MyRaceTestSupport.texts
import de.cyverix.app.tracking.MyRaceTestSupport.viewWithText
import de.cyverix.app.tracking.tutorial.TutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import stubs.Backend
import stubs.host.Host

/** My Race login, relay login and tutorial as a user goes through them. */
@RunWith(RobolectricTestRunner::class)
class MyRaceLoginTest {

    /**
     * The per-test stub server; tearDown stops it so that port 8089 is free for the next test.
     */
    private lateinit var backend: HttpServer

    @Before
    fun setUp() {
        // Singletons are reset first, so this test's meeting loading starts from fresh app state.
        AppTestSupport.resetSingletons()
        Host.installProviders()
        // Bound to a fixed port, so only one backend can run at a time; tearDown must stop it.
        backend = Backend.start(8089)
    }

    @After
    fun tearDown() {
        // Work stops while the stub still answers, so pending requests and split polling end here
        // rather than in the next test.
        MyRaceTestSupport.stopWork()
        backend.stop(0)
    }

    private fun openLogin(): MeetingActivity {
        // The test expects LoginFragment at tracking because no login is stored yet; idleUntil
        // gives up after 15 s and returns false.
        val activity = openMeeting("lake26")
        activity.navigateTo("tracking")
        assertTrue(idleUntil { shown(activity) is LoginFragment })
        return activity
    }

    /**
     * Works on the currently shown fragment, so it only fits while LoginFragment is up;
     * shown(...)!! throws if nothing is shown.
     */
    private fun login(activity: MeetingActivity, registrationId: String, lastName: String) {
        val view = shown(activity)!!.requireView()
        view.findViewById<EditText>(R.id.loginRegistrationId).setText(registrationId)
        view.findViewById<EditText>(R.id.loginLastName).setText(lastName)
        // The click only starts the login; its result arrives asynchronously, so callers poll for
        // it.
        view.findViewById<android.view.View>(R.id.loginButton).performClick()
    }

    /**
     * Resolved at call time from the view model's i18n strings, so the comparison holds for
     * whatever texts the stub's config supplies.
     */
    private fun loginFailedText(activity: MeetingActivity) = activity.viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_LOGIN_FAILED)

    @Test
    fun aRunnerLogsInSeesTheTutorialOnceAndThenMyRace() {
        // The device is set before the login because the tutorial's pages depend on the
        // manufacturer, as the pager check below shows.
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setModel("Pixel 7")
        // Registered before the login, so the service is there once the screens after the login
        // bind it.
        MyRaceTestSupport.hostTrackingService()
        val activity = openLogin()
        login(activity, "LAKE5", "evans")

        assertTrue(idleUntil { shown(activity) is TutorialFragment })
        val prefs = storedPrefs("lake26")!!
        // The stored prefs hold the login id, the person id and the typed registration id as the
        // record locator; here the person id is the login id prefixed with P.
        assertEquals(listOf("l3005", "Pl3005", "LAKE5"), listOf(prefs.loginId, prefs.personId, prefs.recordLocator))

        // the samsung-only screen is left out on this Pixel; the first screen greets the runner by the API's first name
        val pager = shown(activity)!!.requireView().findViewById<ViewPager>(R.id.tutorialPager)
        // The adapter is set asynchronously, so the page count is only read once it exists.
        assertTrue(idleUntil { pager.adapter != null })
        assertEquals(2, pager.adapter!!.count)
        assertTrue(idleUntil { texts(activity).contains("Hello Tom, your phone records your race.") })
        pager.currentItem = 1
        // An always-false condition turns idleUntil into a plain 500 ms run of the main looper,
        // letting the new page lay out.
        idleUntil(500) { false }
        assertTrue(texts(activity).contains("Audio experience"))
        // The end button is found by its localised text anywhere in the window, not by id.
        viewWithText(activity.window.decorView, activity.viewModel.getI18nString(I18N.Key.TRACKING_TUTORIAL_END))!!.performClick()

        assertTrue(idleUntil { shown(activity) is TrackingFragment })
        // Once the tutorial ends, showTutorial is cleared in the stored prefs, so reopening
        // tracking below lands on TrackingFragment directly.
        assertTrue(idleUntil { storedPrefs("lake26")!!.showTutorial.not() })
        activity.navigateTo("tracking")
        assertTrue(idleUntil { shown(activity) is TrackingFragment })
    }

    @Test
    fun aWrongNameAnUnknownIdAndAnotherMeetingsIdAreRefusedAndEmptyFieldsAreIgnored() {
        val activity = openLogin()
        // the form shows texts, and its help link opens the help page
        assertTrue(idleUntil { texts(activity).contains("Where is my registration ID?") })
        // No text may be an unresolved i18n key (such keys start with "mtapp."); on failure the
        // message lists every text.
        assertTrue(texts(activity).toString(), texts(activity).none { it.startsWith("mtapp.") })
        shown(activity)!!.requireView().findViewById<android.view.View>(R.id.loginDescriptionLink).performClick()
        // The help link starts an activity whose data string must be the help page address.
        assertEquals("https://help.example.org/en/registration", shadowOf(activity).nextStartedActivity.dataString)
        // Three refusals: a known id with the wrong name, an unknown id, and an id belonging to
        // another meeting.
        for ((id, name) in listOf("LAKE5" to "Wolf", "LAKE999" to "Evans", "CITY101" to "Berger")) {
            login(activity, id, name)
            assertTrue("$id/$name", idleUntil { texts(activity).contains(loginFailedText(activity)) })
            // Nothing is stored for a refused login.
            assertEquals(null, app.meetingPrefs!!.loginId)
            // Waits up to 4 s for the failure message to disappear, so the next round sees a new
            // message rather than the old one; the result is ignored.
            idleUntil(4000) { !texts(activity).contains(loginFailedText(activity)) }
        }
        // Ids of every login run so far; a blank last name must enqueue none, so this list stays
        // the same.
        val before = WorkManager.getInstance(app).getWorkInfosForUniqueWork("loginRequest").get().map { it.id }
        login(activity, "LAKE5", " ")
        // A 300 ms looper run gives any enqueued work time to show up before the comparison.
        idleUntil(300) { false }
        assertEquals(before, WorkManager.getInstance(app).getWorkInfosForUniqueWork("loginRequest").get().map { it.id })
        assertTrue(shown(activity) is LoginFragment)
    }

    @Test
    fun aRelayTeamLogsInAsTheMemberPicked() {
        val activity = openLogin()
        // A relay team's id with the team name; the login answers with a member choice instead of
        // logging straight in.
        login(activity, "LAKE90", "Otters")

        lateinit var relayIntent: Intent
        // nextStartedActivity removes the intent from the queue, so the poll keeps the first one
        // it sees in relayIntent.
        assertTrue(idleUntil { shadowOf(activity).nextStartedActivity?.also { relayIntent = it } != null })
        assertEquals(LoginRelayActivity::class.java.name, relayIntent.component!!.className)
        // Robolectric does not launch started activities, so the relay screen is built from the
        // captured intent.
        val relay = Robolectric.buildActivity(LoginRelayActivity::class.java, relayIntent).setup().get()
        assertTrue(idleUntil { viewWithText(relay.window.decorView, "Lena Otter") != null })
        assertTrue(texts(relay).contains("Jonas Otter"))
        // The relay text is a format string filled with the team's display name.
        assertTrue(texts(relay).contains(String.format(relay.getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_TEXT), "Lake Otters")))
        viewWithText(relay.window.decorView, "Lena Otter")!!.performClick()
        relay.findViewById<android.view.View>(R.id.login_relay_apply_button).performClick()

        // Applying the picked member stores the team's login id, while the person id (next lines)
        // is the picked member's.
        assertTrue(idleUntil { storedPrefs("lake26")?.loginId == "l3090" })
        val prefs = storedPrefs("lake26")!!
        assertEquals("Pl3092", prefs.personId)
        val tutorial = shadowOf(relay).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, tutorial.component!!.className)
        // The relay screen finishes itself after starting the tutorial.
        assertTrue(relay.isFinishing)

        // TutorialActivity polls the team's split results and forwards to My Race, which opens on the tutorial
        Robolectric.buildActivity(TutorialActivity::class.java, tutorial).setup()
        // Back on the meeting screen, tracking shows the tutorial again, because this login left
        // the tutorial pending.
        activity.navigateTo("tracking")
        assertTrue(idleUntil { shown(activity) is TutorialFragment })
        val pager = shown(activity)!!.requireView().findViewById<ViewPager>(R.id.tutorialPager)
        assertTrue(idleUntil { (pager.adapter?.count ?: 0) > 0 })
        // The split result is keyed by the team's login id and carries the team's display name.
        assertEquals("Lake Otters", activity.viewModel.latestSplitResults["l3090"]!!.displayName)
    }
}
