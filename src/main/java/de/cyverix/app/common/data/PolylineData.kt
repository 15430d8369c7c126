/*
 * Room entity that holds one encoded polyline per participant, meeting and file start, together
 * with the next and last date-time strings stored with it.
 */
package de.cyverix.app.common.data

import androidx.room.Entity

@Entity(
    tableName = "polyline_table",
    primaryKeys = ["idParticipant", "idMeeting", "fileStartTime"]
)
data class PolylineData (
    val idParticipant: String,
    val idMeeting: String,
    val fileStartTime: String,
    var nextDateTime: String,
    var nextDateTimeUrlEncoded: String,
    var lastDateTime: String,
    var encodedPolyline: String
)
