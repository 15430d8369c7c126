package de.cyverix.app.test

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Brings the app to a meeting as the splash screen does, then opens the meeting screen. */
object MeetingScreen {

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

    /** As waitFor, failing the test with what was awaited when the time is up. */
    fun waitFor(what: String, millis: Long = 15000, done: () -> Boolean) {
        if (!waitFor(millis, done)) throw AssertionError("timed out waiting for $what")
    }

    /** Every text of the view and its children. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
