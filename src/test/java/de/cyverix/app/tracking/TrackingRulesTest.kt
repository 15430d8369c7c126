/*
 * Checks two rules outside the UI. First, GpsPositionKalmanFilter is fed a synthetic northbound
 * track and must damp one outlier, converge on the true position and stay finite after a zero time
 * step. Second, AudioFeedbackReplacer gets a split result read from the stub backend and must fill
 * text placeholders in metric and imperial units and mark the pace with TtsSpans. The stub runs
 * only long enough to fetch that result.
 */
package de.cyverix.app.tracking

import android.location.Location
import android.text.style.TtsSpan
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.SplitResultList
import de.cyverix.app.tracking.util.AudioFeedbackReplacer
import de.cyverix.app.tracking.util.GpsPositionKalmanFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Backend
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URL

/** The rules My Race tracking rests on: the Kalman filter of the fixes and the spoken feedback's placeholders. */
@RunWith(RobolectricTestRunner::class)
class TrackingRulesTest {

    /**
     * Times are given in seconds and stored as milliseconds, the unit Location.time uses.
     */
    private fun fix(lat: Double, lng: Double, seconds: Long) = Location("gps").apply {
        latitude = lat; longitude = lng; time = seconds * 1000
    }

    @Test
    fun theKalmanFilterDampsAnOutlierAndFollowsARunner() {
        // a runner heading north at 3 m/s, a fix every 5 s; the tenth fix is 200 m off to the east
        val step = 0.000135
        // The filter is seeded with the track's first point, the same as the loop's starting value
        // of last.
        val filter = GpsPositionKalmanFilter(fix(47.0, 8.0, 0), 0.063, 30.0)
        var last = fix(47.0, 8.0, 0)
        for (i in 1..20) {
            // 3 m/s for 5 s is 15 m, about 0.000135° of latitude. The outlier's 0.0027° of
            // longitude at 47° N is roughly 200 m east.
            val raw = fix(47.0 + i * step, if (i == 10) 8.0027 else 8.0, i * 5L)
            // A copy is kept, so the check below compares with the raw position whatever process
            // does to the object it is given.
            val rawCopy = Location(raw)
            last = filter.process(raw)
            // the filtered fix lies between the track and the outlier, well off the outlier
            if (i == 10) assertTrue("outlier damped", last.longitude > 8.0 && last.distanceTo(rawCopy) > 30f)
        }
        // After ten more regular points, the output must lie within 20 m of the true 20th
        // position; the reference's time plays no part in distanceTo.
        assertTrue("follows the runner: ${last.distanceTo(fix(47.0 + 20 * step, 8.0, 0))} m off",
            last.distanceTo(fix(47.0 + 20 * step, 8.0, 0)) < 20f)
        // a second fix within the same second leaves the filter's state finite
        filter.process(fix(47.0 + 21 * step, 8.0, 100L))
        // The 20th point was at 20 × 5 = 100 s, so the call above had a zero time step. This call,
        // 5 s later, shows whether that step left NaN in the state.
        last = filter.process(fix(47.0 + 22 * step, 8.0, 105L))
        assertTrue("finite: ${last.latitude}, ${last.longitude}", !last.latitude.isNaN() && !last.longitude.isNaN())
    }

    /**
     * Port 0 lets the system pick a free port, so this stub does not clash with one on 8089.
     */
    private fun splitResult(participantId: String): SplitResultData {
        val server = Backend.start(0)
        try {
            val json = URL("http://127.0.0.1:${server.address.port}/meetings/lake26/splits?idParticipants=$participantId").readText()
            // Parsed with the app's own Gson setup; only the first result is used.
            return de.cyverix.app.common.task.api.ApiHubWorker.createGson().fromJson(json, SplitResultList::class.java).results!![0].toSplitResultData()
        } finally {
            // The stub is stopped in finally, even when the request or parsing throws.
            server.stop(0)
        }
    }

    @Test
    fun audioFeedbackPlaceholdersAreFilledFromTheSplitResultInTheUnitsChosen() {
        val data = splitResult("l3005")
        // The expected distance is cut to one decimal, not rounded; 12.37 km gives "12.3". Miles
        // are divided by 1.609344 first.
        val km = java.math.BigDecimal.valueOf(data.estimatedKm).setScale(1, java.math.RoundingMode.DOWN).toPlainString()
        val mi = java.math.BigDecimal.valueOf(data.estimatedKm / 1.609344).setScale(1, java.math.RoundingMode.DOWN).toPlainString()
        // {_unknown} has no value and is expected to vanish from the output.
        val text = "{firstname} {lastname}: {_distance} at {_speed}{_unknown}."

        // The speed is estimatedMetersH / 1000 with two decimals in US format; 10500 m/h gives
        // "10.50".
        assertEquals("Tom Evans: $km at ${String.format(java.util.Locale.US, "%.2f", data.estimatedMetersH!! / 1000)}.",
            AudioFeedbackReplacer(data, text, true).replaceApiValues().toString())
        assertEquals("Tom Evans: $mi at ${String.format(java.util.Locale.US, "%.2f", data.estimatedMetersH!! / 1609.344)}.",
            AudioFeedbackReplacer(data, text, false).replaceApiValues().toString())
        // a field with an option: the value stays, an unknown option is dropped
        assertEquals("Bib 5", AudioFeedbackReplacer(data, "Bib {startNo|plain}", true).replaceApiValues().toString())
    }

    @Test
    fun thePaceIsSpokenPerKilometreOrMileAndLeftOutWithoutASpeed() {
        val data = splitResult("l3005")
        // Reads back the number and unit arguments of the TtsSpans, so the spoken form is checked,
        // not the shown text.
        fun spoken(d: SplitResultData, metric: Boolean) = AudioFeedbackReplacer(d, "Pace {_pace}", metric).replaceApiValues()
            .let { s -> s.getSpans(0, s.length, TtsSpan::class.java).map { "${it.args.getString(TtsSpan.ARG_NUMBER)} ${it.args.getString(TtsSpan.ARG_UNIT)}" } }
        // The expected pace in minutes is rounded half up to a tenth and then turned into seconds:
        // 5.46 → 5.5 → 330 s → "5 minute", "30 second".
        fun minutesAndSeconds(minutes: Double) = BigDecimal(minutes).setScale(1, RoundingMode.HALF_UP).multiply(BigDecimal(60)).toLong()
            .let { listOf("${it / 60} minute", "${it % 60} second") }

        // 60000 / metres per hour is minutes per km; 12000 m/h gives 5.0.
        assertEquals(minutesAndSeconds(60000 / data.estimatedMetersH!!), spoken(data, true))
        assertEquals(minutesAndSeconds(60 * 1609.344 / data.estimatedMetersH!!), spoken(data, false))
        // Without a speed, no pace span is produced at all.
        assertEquals(emptyList<String>(), spoken(data.copy(estimatedMetersH = null), true))
    }
}
