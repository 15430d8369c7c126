package de.cyverix.results.movement.client.kotlin.models

import com.google.gson.annotations.SerializedName

/**
 * One recording (file) of a participant: its markers and, as the upload mode allows, its
 * location fixes and distances. A list left null is not sent.
 */
data class Movement(
    @SerializedName("meetingId") val meetingId: String,
    @SerializedName("participantId") val participantId: String,
    @SerializedName("personId") val personId: String,
    @SerializedName("fileStartTime") val fileStartTime: String,
    @SerializedName("fileMarkers") val fileMarkers: List<FileMarker>,
    @SerializedName("geoPoints") val geoPoints: List<GeoPoint>? = null,
    @SerializedName("distances") val distances: List<Distance>? = null,
    @SerializedName("version") val version: Device? = null
)
