/*
 * Shows a single-line race clock for one participant. It observes that participant's split-result
 * LiveData from the hosting MeetingActivity. updateText either starts a running clock or shows
 * fixed text, chosen by status. The clock is a java.util.Timer ticking every 100 ms. Each tick
 * posts timerRunnable to the UI thread, which formats the whole seconds between baseTime and now.
 * startCountdown uses the same timer to count down to a target time.
 */
package de.cyverix.app.common.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.tracking.TrackingGpsService

import com.google.android.material.textview.MaterialTextView

import org.joda.time.DateTime
import org.joda.time.Interval

import java.util.Timer
import java.util.TimerTask

class RaceTimeTextView : MaterialTextView, CustomFontAwareView {

    private var timer: Timer? = null
    /**
     * baseTime also marks whether a clock is running, and updateText compares against it to avoid
     * restarting the same clock.
     */
    private var baseTime: DateTime? = null
    private var isCountingUp = true
    private var raceTimeData: LiveData<SplitResultData>? = null

    private fun setToZero() {
        stopTimer()
        text = context.getString(R.string.hhmmss_zero)
    }

    /**
     * Throws ClassCastException if the view is hosted by any other context type.
     */
    private val activity: MeetingActivity
        get() = context as MeetingActivity

    private val tag: String
        get() = activity.tag + "." + RaceTimeTextView::class.java.toString()

    /**
     * Counting up, a base time in the future is clamped to now and shows zero. For example, base
     * 10:00:00 and now 10:01:05.4 give 65400 ms, and 65 is passed to formatRaceTime. Counting
     * down, a target already passed clamps to now, which also shows zero.
     */
    private val timerRunnable = Runnable {
        // stopTimer nulls baseTime while an earlier tick may still be queued on the UI thread, so
        // that tick does nothing.
        if (baseTime == null) return@Runnable
        val now = DateTime()
        try {
            // the base time is clamped to now, so the interval never runs backwards
            val interval = if (isCountingUp) {
                Interval(baseTime?.let { if (it > now) now else it }, now)
            } else {
                Interval(now, baseTime?.let { if (it < now) now else it })
            }
            val end = interval.endMillis
            val start = interval.startMillis
            val durationMillis = end - start
            // Detects signed overflow of end minus start: start and end have opposite signs, and
            // the result's sign differs from end.
            if ((end xor durationMillis) < 0L && (end xor start) < 0L) {
                throw ArithmeticException("The calculation caused an overflow: $end - $start")
            }
            text = AppUtils.formatRaceTime(durationMillis / 1000)
        } catch (e: IllegalArgumentException) {
            Log.d(tag, "Interval exception -> set to zero")
            setToZero()
        }
    }

    /**
     * Stops any previous timer first, so only one timer thread ticks. The zero delay updates the
     * text immediately.
     */
    private fun startTimer(baseTimeVal: DateTime, countDown: Boolean = false) {
        stopTimer()
        isCountingUp = !countDown
        baseTime = baseTimeVal

        timer = Timer("RaceTimeCounter").apply {
            schedule(object : TimerTask() {
                override fun run() {
                    val activity: Activity? = AppUtils.getContextAsActivity(this@RaceTimeTextView)
                    // If no Activity is found, the tick is skipped.
                    activity?.runOnUiThread(timerRunnable)
                }
            }, 0, 100)
        }
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
        // Clearing baseTime makes the next updateText restart the clock even for an unchanged
        // start time.
        baseTime = null
    }

    private fun updateText(data: SplitResultData) {
        // Status "A" runs the clock from the start time; every other status stops it and shows
        // fixed text.
        val status = data.getStatusConsideringTracking(activity.meetingId)
        if (status == "A") {
            data.startDateTime?.let { startDateTime ->
                var dateTime: Any = startDateTime
                if (TrackingGpsService.getTrackingMeetingId() == activity.meetingId) {
                    TrackingGpsService.getOverwriteStartTime()?.let {
                        dateTime = it
                    }
                }
                DateTime(dateTime).let {
                    // Restarts only when the start changes, so repeated LiveData emissions do not
                    // reset the running timer.
                    if (it != baseTime) {
                        startTimer(it)
                    }
                }
            } ?: run {
                Log.w(
                    tag,
                    "No startDateTime given (${data.idParticipant})!"
                )
                setToZero()
            }
        } else {
            stopTimer()
            // "F" shows the net finish time from the data. Unknown statuses show "-".
            text = when (status) {
                "s" -> activity.viewModel.getI18nString(I18N.Key.GLOBAL_RACETIME_FORCE_DNS)
                "a" -> activity.viewModel.getI18nString(I18N.Key.GLOBAL_RACETIME_FORCE_DNF)
                "F" -> data.finishTimeNet
                "S" -> context.getString(R.string.hhmmss_zero)
                else -> "-"
            }
        }
    }

    fun startCountdown(targetTime: DateTime) {
        startTimer(targetTime, true)
    }

    /**
     * Drops the previous observation first and renders any current value at once. The observer is
     * bound to the activity's lifecycle. If the repository returns null, no observer is added.
     */
    fun startRaceTimeUpdates(participantId: String) {
        stopRaceTimeUpdates()
        raceTimeData = activity.splitResultRepository.getSplitResult(participantId)?.also { liveData ->
            liveData.value?.let { data -> updateText(data) }
        }
        raceTimeData?.observe(activity, Observer<SplitResultData> { data: SplitResultData? -> data?.let { updateText(it) } })
    }

    fun stopRaceTimeUpdates() {
        // removeObservers(owner) removes every observer that this activity registered on that
        // LiveData, not just this view's.
        raceTimeData?.removeObservers(activity)
        stopTimer()
    }

    override fun init(context: Context) {
        AppUtils.initTextViewFont(context, this)
        // Single line with end ellipsis, so long text is cut off at the right edge.
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * A null context throws NullPointerException before init runs.
     */
    constructor(context: Context?) : super(context!!) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        init(context)
    }
}
