package de.cyverix.app.common.dom

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.cyverix.app.tracking.dom.GeoData
import de.cyverix.results.movement.client.kotlin.models.Distance
import de.cyverix.results.movement.client.kotlin.models.FileMarker
import de.cyverix.results.movement.client.kotlin.models.GeoPoint

/**
 * One stored location fix of the tracked participant, kept until it is uploaded.
 */
@Entity(tableName = "positions")
data class PositionData(
    @PrimaryKey val creationTimeMillis: Long,
    val fileStartTime: String,
    val meetingId: String,
    val participantId: String,
    val personId: String,
    val timestamp: String,
    val lat: String? = null,
    val lng: String? = null,
    val altitude: String? = null,
    val hAccuracy: Int? = null,
    val vAccuracy: Int? = null,
    val connectionType: String? = null,
    val carrierName: String? = null,
    val deviceBatteryLevel: Int? = null,
    val detectedActivity: Int? = null,
    val detectedActivityConfidence: Int? = null,
    val distance: Float? = null,
    val fileMarker: String? = null,
    val uploadFlag: String,
    val uploadDataMode: String,
    val storeUserLocationMode: String,
    val interval: Int
) {

    /** The row's marker for the Movement API, or null when the row carries none. */
    fun asFileMarker(): FileMarker? = fileMarker?.let { marker -> FileMarker(timestamp, marker) }

    /**
     * The row's location fix for the Movement API, or null when lat or lng is missing or not a
     * number (a row recorded without location).
     */
    fun asGeoPoint(): GeoPoint? {
        val latitude = lat?.toDoubleOrNull() ?: return null
        val longitude = lng?.toDoubleOrNull() ?: return null
        return GeoPoint(timestamp, latitude, longitude, altitude?.toDoubleOrNull(), hAccuracy, vAccuracy)
    }

    /** The row's distance for the Movement API, or null when none was recorded. */
    fun asDistance(): Distance? = distance?.let { metres -> Distance(timestamp, metres.toDouble()) }

    /**
     * The row as the ApiHub's postPosition takes it, or null when it has no location. The texts
     * of lat, lng and altitude are passed on as stored.
     */
    fun asGeoData(): GeoData? {
        if (lat == null || lng == null) return null
        return GeoData(timestamp, lat, lng, altitude, hAccuracy, vAccuracy, distance, fileMarker)
    }
}
