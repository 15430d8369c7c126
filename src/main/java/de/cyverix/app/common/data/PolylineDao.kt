/*
 * Declares the Room queries for polyline_table, whose rows are keyed by participant, meeting and
 * file start time. Inserts and updates are suspend functions. findBy returns a Flow that emits
 * again when the table changes. findByBlocked, countBy and clearData run synchronously on the
 * calling thread.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import kotlinx.coroutines.flow.Flow

@Dao
interface PolylineDao {

    /**
     * If a row with the same participant, meeting and file start time already exists, it is kept
     * unchanged and the new one is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(polylineData: PolylineData)

    /**
     * Finds the row by its three key fields and rewrites its mutable columns.
     */
    @Update
    suspend fun update(polylineData: PolylineData)

    /**
     * Reads only the URL-encoded next time of each file for that participant and meeting.
     */
    @Query("SELECT nextDateTimeUrlEncoded FROM polyline_table WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting")
    fun findBy(idParticipant: String, idMeeting: String): Flow<List<GeoPositionDataTuple>>

    @Query("SELECT  idParticipant, idMeeting, fileStartTime, nextDateTime, nextDateTimeUrlEncoded, lastDateTime, encodedPolyline FROM polyline_table WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting AND fileStartTime = :fileStartTime")
    fun findByBlocked(idParticipant: String, idMeeting: String, fileStartTime: String): PolylineData

    @Query("SELECT COUNT(nextDateTime) FROM polyline_table WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting AND fileStartTime = :fileStartTime LIMIT 1")
    fun countBy(idParticipant: String, idMeeting: String, fileStartTime: String): Int

    @Query("DELETE FROM polyline_table")
    fun clearData()

}
