/*
 * Gson models of meetings: the texts, dates and address of one meeting, and the list config that
 * holds them.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Only idMeeting has a non-null default, the empty string; everything else stays null when absent.
 */
data class Meeting(
    @Expose @SerializedName("idMeeting") val idMeeting: String = "",
    @Expose @SerializedName("titleText") val titleText: String? = null,
    @Expose @SerializedName("dateStart") val dateStart: Date? = null,
    @Expose @SerializedName("dateEnd") val dateEnd: Date? = null,
    @Expose @SerializedName("descriptionText") val descriptionText: String? = null,
    @Expose @SerializedName("addressCity") val addressCity: String? = null,
    @Expose @SerializedName("addressState") val addressState: String? = null,
    @Expose @SerializedName("addressCountry") val addressCountry: String? = null
) : Serializable

/**
 * meetings stays null when the JSON has no list.
 */
class Meetings(
    @Expose @SerializedName("meetings") val meetings: List<Meeting>? = null
) : Config() {
    /**
     * Null when the list is null, empty or has no match; with duplicate ids the earlier entry
     * wins.
     */
    fun getMeetingById(id: String?): Meeting? = meetings?.firstOrNull { it.idMeeting == id }
}
