/*
 * Holds one participant's result in a race, mostly nullable fields with defaults so partial data
 * can be built. It also projects a live distance from a stored estimate and walks the split list
 * to find predicted or timed splits. A field can be read by its property name as a string, and the
 * whole record can be copied into a SplitResult. When the tracking meeting matches, the status
 * comes from TrackingGpsService.
 */
package de.cyverix.app.common.dom

import androidx.annotation.Keep
import de.cyverix.app.common.AppUtils
import de.cyverix.app.tracking.TrackingGpsService
import java.util.Date
import kotlin.reflect.full.memberProperties
import org.joda.time.DateTime

/**
 * Property names must survive shrinking because extractStringByReflection looks properties up by
 * their names at runtime.
 */
@Keep
data class SplitResultData(
        val idParticipant: String,

        val idMeeting: String? = null,
        val meetingTitle: String? = null,
        val meetingDate: Long? = null,
        val idRace: String? = null,
        val raceTitle: String? = null,
        val idEvent: String? = null,
        val eventKey: String? = null,
        val eventTitle: String? = null,
        val startNo: String? = null,
        val gimmick02: String? = null,
        val firstname: String? = null,
        val lastname: String? = null,
        val title: String? = null,
        val addressCity: String? = null,
        val addressState: String? = null,
        val addressCountry: String? = null,
        val birthYear: Int? = null,
        val birthDate: Long? = null,
        val ageGroup: String? = null,
        val finishTimeNetSeconds: Double? = null,
        val finishTimeNet: String? = null,
        val finishTimeGrossSeconds: Double? = null,
        val finishTimeGross: String? = null,
        val placeNoSex: Int? = null,
        val place: Int? = null,
        val placeAgeGroup: Int? = null,
        val nationality: String? = null,

        val sex: String? = null,
        val club: String? = null,
        val company: String? = null,

        val splits: List<Split>? = null,

        val status: String = STATUS_S,
        val disqual: String? = null,

        val startTime: String? = null,
        val startTimeSeconds: Double? = null,
        val startTimeNet: String? = null,
        val startTimeNetSeconds: Double? = null,
        val startTimeGross: String? = null,
        val startTimeGrossSeconds: Double? = null,


        val estimatedFinishTime: String? = null,
        val estimatedKm: Double = 0.0,
        val estimatedValidUntilKm: Double? = null,
        val estimatedMetersH: Double? = null,
        val estimatedPosDateTimeLastChange: String? = null,
        val estimatedPosSource: String? = null,

        val totalKmPerHour: Double? = null,

        val additionalFields: List<String>? = null,

        val idTrack: String? = null,
        val idPerson: String? = null,
        val rounds: Double? = null,
        val displayName: String? = null,
        val displayNameShort: String? = null,
        val startGroup: String? = null,
        val team: String? = null,
        val startDateTime: String? = null,
        val raceScheduledStartDateTime: String? = null,
        val raceScheduledEndDateTime: String? = null
) {
        // Projects the distance covered since the last position change, capped at
        // estimatedValidUntilKm. Example: estimatedKm 10.0, estimatedMetersH 12000, status A, 600
        // s elapsed gives 600 × 12000/3600 = 2000 m, so 12.0 km, or 11.5 if that is the cap.
        fun calculateCurrentEstimatedKm(): Double {
                val posDateTimeLastChange = AppUtils.parseDate(estimatedPosDateTimeLastChange)
                // If no timestamp can be parsed, the result is 0.0 even when estimatedKm is set.
                return if (posDateTimeLastChange != null) {
                        // Without a cap, Double.MAX_VALUE means the projection is never cut off.
                        val lastEstimatedKm = estimatedValidUntilKm ?: Double.MAX_VALUE
                        // The elapsed time is in whole seconds, since the Long division truncates
                        // milliseconds. Only status A extrapolates; any other status returns
                        // estimatedKm as stored, still capped.
                        val diffTime = if (status == STATUS_A) (Date().time - posDateTimeLastChange.time) / 1000 else 0L
                        (estimatedKm + (diffTime * ((estimatedMetersH ?: 0.0) / 60.0 / 60.0)) / 1000.0)
                                .let { if (it > lastEstimatedKm) lastEstimatedKm else it }
                } else 0.0
        }


        // Reads a property by name, or with "name.N" reads the N-th list element. Example:
        // "splits.2" gives the third split's toString(). A null property, a missing index or an
        // unknown name gives defaultValue.
        fun extractStringByReflection(fieldPath: String, defaultValue: String? = null): String? {
                return SplitResultData::class.memberProperties
                        .filter { it.name == fieldPath.substringBefore(".") }
                        .firstNotNullOfOrNull {
                                try {
                                        // Only the part after the first dot is used as the index,
                                        // so "a.b.c" parses "b.c", fails toIntOrNull and returns
                                        // defaultValue straight from the method.
                                        val value = if (fieldPath.contains(".")) {
                                                val numberAfterPoint =
                                                        fieldPath.substringAfter(".", fieldPath).toIntOrNull()
                                                        ?: return defaultValue
                                                (it.get(this@SplitResultData) as List<*>?)?.getOrNull(numberAfterPoint)
                                        } else {
                                                // A property holding null is skipped by
                                                // firstNotNullOfOrNull, so the caller gets
                                                // defaultValue.
                                                it.get(this@SplitResultData)
                                        }
                                        (value)
                                } catch (ex: IndexOutOfBoundsException) {
                                        return defaultValue
                                }
                        }
                        ?.toString() ?: defaultValue
        }


        // Returns null when splits is null or no split is flagged estimated.
        fun getFirstPredictedSplit(): Split? {
                return splits?.firstOrNull { it.estimated == true }
        }

        // Searches from the end and needs both the estimated flag and a positive time, so
        // predicted splits with null or zero time are passed over.
        fun getLastPredictedSplit(): Split? {
                return splits?.findLast {
                        val time = it.time
                        it.estimated == true && time != null && time > 0.0
                }
        }

        // Needs estimated to be exactly false, so splits whose flag is null never count as timed.
        fun getLastTimedSplit(): Split? {
                return splits?.findLast {
                        it.estimated == false && (it.time ?: 0.0) > 0.0
                }
        }

        fun getStatusConsideringTracking(trackingMeetingId: String?): String {
                // Two null ids also count as a match here.
                return if (trackingMeetingId == idMeeting) {
                        // The status from the tracking service wins only when it is non-null.
                        // Otherwise the stored status is used.
                        TrackingGpsService.overwriteRaceStatus ?: status
                } else {
                        status
                }
        }

        // The arguments are positional, so idParticipant goes after nationality and order must
        // follow the SplitResult constructor. The scheduled start and end strings are parsed into
        // Joda DateTime, which throws on text it cannot parse.
        fun toSplitResult(): SplitResult {
                return SplitResult(this.idMeeting, this.meetingTitle, this.meetingDate, this.idRace, this.raceTitle, this.idEvent, this.eventKey, this.eventTitle, this.startNo, this.gimmick02, this.firstname, this.lastname, this.title, this.addressCity, this.addressState, this.addressCountry, this.birthYear, this.birthDate, this.ageGroup, this.finishTimeNetSeconds, this.finishTimeNet, this.finishTimeGrossSeconds, this.finishTimeGross, this.placeNoSex, this.place, this.placeAgeGroup, this.nationality, this.idParticipant, this.sex, this.club, this.company, this.splits, this.status, this.disqual, this.startTime, this.startTimeSeconds, this.startTimeNet, this.startTimeNetSeconds, this.startTimeGross, this.startTimeGrossSeconds, this.estimatedFinishTime, this.estimatedKm, this.estimatedValidUntilKm, this.estimatedMetersH, this.estimatedPosDateTimeLastChange, this.estimatedPosSource, this.totalKmPerHour, this.additionalFields, this.idTrack, this.idPerson, this.rounds, this.displayName, this.displayNameShort, this.startGroup, this.team, this.startDateTime, this.raceScheduledStartDateTime?.let { DateTime(it) }, this.raceScheduledEndDateTime?.let { DateTime(it) })
        }


        companion object {
                const val STATUS_A = "A"
                const val STATUS_a = "a"
                const val STATUS_S = "S"
                const val STATUS_s = "s"
                const val STATUS_F = "F"

                // Empty result without participant id, only carrying a status
                operator fun invoke(status: String? = null): SplitResultData {
                        // The primary constructor needs idParticipant, so SplitResultData() with
                        // no arguments resolves to this invoke and gets STATUS_S.
                        return SplitResultData(idParticipant = "", status = status ?: STATUS_S)
                }
        }
}
