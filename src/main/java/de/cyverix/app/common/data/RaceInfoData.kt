package de.cyverix.app.common.data

import androidx.room.Entity

/**
 * Running totals of a tracked race (distance in km, speed, pace) per participant and tracking file.
 */
@Entity(tableName = "raceinfos", primaryKeys = ["idParticipant", "fileId"])
data class RaceInfoData(
    val idParticipant: String,
    val fileId: String,
    val totalDistance: Float,
    val speed: Float,
    val pace: Float
)
