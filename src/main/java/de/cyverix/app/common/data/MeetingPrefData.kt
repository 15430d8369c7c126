package de.cyverix.app.common.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * Contains the per-race preferences each user can set within the race
 *
 * @param meetingId Refers to the entity for which the preferences were made
 * @param showTutorial Every race has its own tutorial. This flag indicates if the user has disabled the tutorial or not (not shown if false)
 * @param lastVisited The page of the meeting that was visited last
 * @param loginId Contains the login id of the user within the race
 * @param recordLocator The record locator belonging to the login
 */
@Entity(
    tableName = "MeetingPref",
    indices = [
        Index(value = ["meetingId"], unique = true, name = "unique_idMeeting"),
        Index(value = ["loginId"], name = "idx_loginId")
    ]
)
/**
 * One row per meeting: meetingId is both the primary key and a unique index. The defaults let a
 * row be created from the id alone, with the tutorial shown and no login.
 */
data class MeetingPrefData @JvmOverloads constructor(
    @PrimaryKey val meetingId: String = "",
    var showTutorial: Boolean = true,
    var lastVisited: DateTime? = DateTime(),
    var loginId: String? = null,
    var recordLocator: String? = null,
    var personId: String? = null,
    var audioFeedbackEnabled: Boolean? = null,
    var audioExperienceEnabled: Boolean? = null,
    var favoritesPush: Boolean? = null,
    val newsPushes: MutableMap<String, Boolean>? = mutableMapOf(),
    val mapPreferences: MutableMap<String, Any> = mutableMapOf()
) {

    /**
     * Null and blank both count as logged out, so a row holding an empty loginId still reads as
     * logged out here.
     */
    fun isLoggedIn(): Boolean = !loginId.isNullOrBlank()

    companion object {
        const val MAP_TYPE_PREFIX = "_mapstyle"
    }
}
