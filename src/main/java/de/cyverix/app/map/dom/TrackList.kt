/*
 * Wraps the tracks JSON array of TrackData for Gson, empty by default.
 */
package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.data.TrackData

data class TrackList(
    @Expose @SerializedName("tracks") val tracks: List<TrackData> = emptyList()
)
