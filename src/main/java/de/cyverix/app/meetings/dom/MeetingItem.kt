/*
 * Holds either a category heading or a meeting with the user's personal flags for list display,
 * where any flag or a positive favorites count marks it as the user's own meeting.
 */
package de.cyverix.app.meetings.dom

import de.cyverix.app.common.dom.Meeting
import java.io.Serializable

data class MeetingItem(
        var isRecentlyViewed: Boolean = false,
        var isLoggedIn: Boolean = false,
        var isNotificationEnabled: Boolean = false,
        var favoritesCount: Int = 0,
        val categoryName: String? = null,
        val meeting: Meeting? = null
) : Serializable {

    val meetingId: String?
        get() = meeting?.idMeeting

    fun isCategoryNameItem(): Boolean {
        // A null, empty or whitespace-only name returns false.
        return !categoryName.isNullOrBlank()
    }

    fun isMyMeeting(): Boolean {
        return isRecentlyViewed || isLoggedIn || isNotificationEnabled || favoritesCount > 0
    }

}
