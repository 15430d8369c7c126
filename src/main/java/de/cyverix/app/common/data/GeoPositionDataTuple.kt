/*
 * Holds one query row of four columns, identifying a participant's track in a meeting by its file
 * start time and carrying the encoded polyline. Equality compares all four values.
 */
package de.cyverix.app.common.data

import androidx.room.ColumnInfo

/**
 * The subset of [GeoPositionData] without detailed track data
 */
data class GeoPositionDataTuple(
        @ColumnInfo(name = "idParticipant") val idParticipant: String,
        @ColumnInfo(name = "idMeeting") val idMeeting: String,
        @ColumnInfo(name = "fileStartTime") val fileStartTime: String,
        @ColumnInfo(name = "encodedPolyline") var encodedPolyline: String
) {

    /**
     * The data-class hashCode uses the same four properties, so it stays consistent with this
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoPositionDataTuple) return false

        if (idParticipant != other.idParticipant) return false
        if (idMeeting != other.idMeeting) return false
        if (fileStartTime != other.fileStartTime) return false
        if (encodedPolyline != other.encodedPolyline) return false

        return true
    }
}
