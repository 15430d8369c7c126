/*
 * Gson model of one page of participant search results. participants holds only this page, while
 * count totals every match, so count can exceed the list size. For example, 20 listed entries may
 * come with a count of 135.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of a participant search; count is the number of all matches.
 */
data class Participants(
    @Expose @SerializedName("participants") val participants: List<Participant>? = null,
    @Expose @SerializedName("count") val count: Int? = null
) : Serializable {

    /**
     * One found participant; every field is nullable and defaults to null, so ids and names can be
     * missing.
     */
    data class Participant(
        @Expose @SerializedName("participantId") val participantId: String? = null,
        @Expose @SerializedName("meetingId") val meetingId: String? = null,
        @Expose @SerializedName("displayName") val displayName: String? = null,
        @Expose @SerializedName("displayNameShort") val displayNameShort: String? = null,
        @Expose @SerializedName("club") val club: String? = null,
        @Expose @SerializedName("eventKey") val eventKey: String? = null
    ) : Serializable
}
