/*
 * Room DAO for the mobile_track table, with two reads filtered by meeting and one batch insert.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TrackDao {

    /**
     * A null meetingId compares as = NULL, which matches no row in SQL.
     */
    @Query("SELECT * FROM mobile_track where meeting_id = :meetingId")
    fun findAllByMeetingId(meetingId: String?): List<TrackData>

    @Query("SELECT * FROM mobile_track where meeting_id = :idMeeting and idTrack = :idTrack")
    fun findByMeetingIdAndTrackId(idMeeting: String, idTrack: String): TrackData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tracks: List<TrackData>)

}
