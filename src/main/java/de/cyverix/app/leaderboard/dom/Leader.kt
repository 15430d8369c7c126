package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One leaderboard row: the athlete and the time (and difference to the leader) at the chosen split.
 */
data class Leader(
    @Expose @SerializedName("idParticipant") val idParticipant: String? = null,
    @Expose @SerializedName("displayName") val displayName: String? = null,
    @Expose @SerializedName("eventKey") val eventKey: String? = null,
    @Expose @SerializedName("splitTime") val splitTime: String? = null,
    @Expose @SerializedName("splitDiff") val splitDiff: String? = null
) : Serializable
