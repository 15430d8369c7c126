/*
 * Room entity for mobile_track that Gson also maps from JSON. Its key is the meeting and track
 * pair, so the same track id can appear under several meetings.
 */
package de.cyverix.app.common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "mobile_track", primaryKeys = ["meeting_id", "trackId"])
data class TrackData(
    @ColumnInfo(name = "meeting_id") @SerializedName("meetingId") @Expose var meetingId: String,
    @SerializedName("idTrack") @Expose val trackId: String,
    @SerializedName("colorCss") @Expose val colorCss: String,
    @SerializedName("encodedPath") @Expose val encodedPolyline: String
)
