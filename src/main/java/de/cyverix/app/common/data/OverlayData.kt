/*
 * Room entity and Gson model of one overlay. The primary key spans meetingId, categoryId, title
 * and location. Two overlays with the same title in one category are therefore separate rows only
 * when their coordinates differ; otherwise a REPLACE insert overwrites the stored one. meetingId
 * and categoryId are vars, so they can be set after parsing.
 */
package de.cyverix.app.common.data

import androidx.room.Entity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.map.dom.Icon

/**
 * One map overlay (POI) of a category. location and icons are stored through Converters.
 */
@Entity(tableName = "overlays", primaryKeys = ["meetingId", "categoryId", "title", "location"])
data class OverlayData(
    @Expose @SerializedName("meetingId") var meetingId: String = "",
    @Expose @SerializedName("categoryId") var categoryId: String = "",
    @Expose @SerializedName("title") val title: String = "",
    @Expose @SerializedName("titleShort") val titleShort: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("descriptionHtml") val descriptionHtml: String? = null,
    @Expose @SerializedName("contactUrl") val contactUrl: String? = null,
    @Expose @SerializedName("contactPhone") val contactPhone: String? = null,
    @Expose @SerializedName("location") val location: Location = Location(),
    @Expose @SerializedName("icons") val icons: List<Icon> = emptyList()
) {
    /**
     * Both coordinates default to 0.0 when missing, which is a real point and not an absent value.
     * As part of the key, it joins overlays without a location into one row per title.
     */
    data class Location(
        @Expose @SerializedName("lat") val lat: Double = 0.0,
        @Expose @SerializedName("lng") val lng: Double = 0.0
    ) {
        /** "lat, lng": the form Converters.stringToOverlayLocation reads back. */
        override fun toString() = "$lat, $lng"
    }
}
