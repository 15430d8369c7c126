package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access to the meeting_data table, one row per apiKey and idMeeting. The implementation is the
 * hand-written MeetingDataDao_Impl. All calls block, so they must not run on the main thread.
 */
@Dao
interface MeetingDataDao {

    /**
     * The row for the apiKey and meeting, or null when there is none.
     */
    @Query("SELECT * FROM meeting_data WHERE apiKey = :apiKey AND idMeeting = :idMeeting")
    fun get(apiKey: String, idMeeting: String): MeetingData?

    /**
     * The stored nextRequest for the apiKey and meeting, or null when there is no row.
     */
    @Query("SELECT nextRequest FROM meeting_data WHERE apiKey = :apiKey AND idMeeting = :idMeeting")
    fun getNextRequest(apiKey: String, idMeeting: String): Long?

    /**
     * REPLACE: a row with the same apiKey and idMeeting overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: MeetingData)
}
