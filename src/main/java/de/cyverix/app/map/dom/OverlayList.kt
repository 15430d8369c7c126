/*
 * Wraps the overlays JSON array of OverlayData for Gson. The Kotlin default is an empty list.
 */
package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.data.OverlayData

data class OverlayList(
    @Expose @SerializedName("overlays") val overlays: List<OverlayData> = emptyList()
)
