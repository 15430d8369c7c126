/*
 * Room entity and Gson model of one overlay category. The key combines meetingId and id, so the
 * same category id can exist once for each meeting. Every parameter has a default, so absent JSON
 * fields keep those values. meetingId is the only var, so it can still be assigned after the
 * object is built.
 */
package de.cyverix.app.common.data

import androidx.room.Entity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.map.dom.Icon

/**
 * A category of map overlays (POIs) of a meeting. options and icons are stored through Converters.
 */
@Entity(tableName = "overlaycategories", primaryKeys = ["meetingId", "id"])
data class OverlayCategoryData(
    @Expose @SerializedName("meetingId") var meetingId: String = "",
    @Expose @SerializedName("id") val id: String = "",
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("options") val options: Options = Options(),
    @Expose @SerializedName("icons") val icons: List<Icon> = emptyList()
) {
    /**
     * Display options of a category; when the JSON omits them, both flags are false and sortIndex
     * is 0.
     */
    data class Options(
        @Expose @SerializedName("defaultActive") val defaultActive: Boolean = false,
        @Expose @SerializedName("fixed") val fixed: Boolean = false,
        @Expose @SerializedName("sortIndex") val sortIndex: Int = 0
    )
}
