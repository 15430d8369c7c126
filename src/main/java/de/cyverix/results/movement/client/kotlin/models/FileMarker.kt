package de.cyverix.results.movement.client.kotlin.models

import com.google.gson.annotations.SerializedName

/** A marker of the recording, e.g. "tracking_start" or "tracking_stop", at a position's time. */
data class FileMarker(
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("marker") val marker: String
)
