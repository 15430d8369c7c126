package de.cyverix.app.tracking

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.work.WorkManager
import de.cyverix.app.common.data.MeetingPrefData
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import de.cyverix.app.test.MeetingScreen.db
import de.cyverix.app.test.MeetingScreen.waitFor
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opening a meeting and reading its screens, for the My Race and photo sharing tests. */
object MyRaceTestSupport {

    fun idleUntil(millis: Long = 15000, done: () -> Boolean): Boolean = waitFor(millis, done)

    /** The meeting screen of meetingId, as the meeting list opens it once the meeting is loaded. */
    fun openMeeting(meetingId: String): MeetingActivity {
        app.startGlobalConfigWorker()
        awaitWork("globalConfigRequest")
        app.initMeetingId(meetingId)
        assertTrue(idleUntil { app.isMeetingInitialized.value == true && app.meetingPrefs != null })
        awaitWork("meetingConfigRequest$meetingId", 60000)     // the meeting data worker ends with the tracks and overlays
        return Robolectric.buildActivity(MeetingActivity::class.java).setup().get()
    }

    /**
     * Ends the test's background work (split polling, uploads), so that none of it reaches the
     * next test's fresh singletons with this test's application.
     */
    fun stopWork() {
        app.stopSplitCalls()
        WorkManager.getInstance(app).cancelAllWork().result.get()
        idleUntil(300) { false }
    }

    /**
     * The host's part of binding: Robolectric creates no service for bindService, so the tracking
     * service is created here and its binder handed to whoever binds it, as Android would.
     */
    fun hostTrackingService(): TrackingGpsService {
        val service = Robolectric.buildService(TrackingGpsService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingGpsService::class.java), service.onBind(Intent(app, TrackingGpsService::class.java)))
        return service
    }

    /** The meeting's stored prefs, read off the main thread as Room asks. */
    fun storedPrefs(meetingId: String): MeetingPrefData? =
        db { InjectorUtils.getMeetingPrefsRepository(app).getPrefsByMeetingId(meetingId) }

    /** The participant's split result as the app stored it. */
    fun latestSplitResult(participantId: String): SplitResultData? =
        db { InjectorUtils.getSplitResultRepository(app).getSplitResultStatic(participantId) }

    /** The fragment the meeting screen's navigation shows. */
    fun shown(activity: MeetingActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()

    /** The visible texts of an activity's window and its dialogs' windows. */
    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    /** The visible view showing exactly this text, or null. */
    fun viewWithText(root: View, text: String): TextView? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
