package de.cyverix.app.common.dom

import androidx.room.Entity
import androidx.room.PrimaryKey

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
)
