package de.cyverix.app.test

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Brings the app to a meeting as the splash screen does, then opens the meeting screen. */
object MeetingScreen {

    /**
     * The view model factory keeps the first Application of the JVM in a static; each Robolectric
     * test has its own, so the factory is dropped before a test.
     */
    fun reset() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    fun loadMeeting(meetingId: String) {
        app.startGlobalConfigWorker()
        awaitWork("globalConfigRequest")
        app.startMeetingListWorker()
        awaitWork("meetingListRequest")
        app.initMeetingId(meetingId)
        awaitWork("meetingConfigRequest$meetingId")
        waitFor { app.meetingId == meetingId && app.meetingPrefs != null }
    }

    fun open(meetingId: String, intent: Intent = Intent(app, MeetingActivity::class.java)): ActivityController<MeetingActivity> {
        loadMeeting(meetingId)
        return Robolectric.buildActivity(MeetingActivity::class.java, intent).setup().also { idle() }
    }

    /** Runs a Room call off the main thread, as the app does. */
    fun <T> db(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().let { e -> e.submit(block).get().also { e.shutdown() } }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (or the time is up); returns the last answer. */
    fun waitFor(millis: Long = 15000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }
}
