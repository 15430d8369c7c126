/*
 * Stores and clears OverlayCategory rows per meeting; the write methods suspend, while
 * findByIdMeeting runs as a blocking call.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface OverlayCategoryDao {
    @Insert
    suspend fun insertAll(overlayCategories: List<OverlayCategoryData>)

    @Query("SELECT * FROM OverlayCategory WHERE idMeeting = :idMeeting")
    fun findByIdMeeting(idMeeting: String): List<OverlayCategoryData>

    /**
     * Removes every category of the given meeting.
     */
    @Query("DELETE FROM OverlayCategory WHERE idMeeting = :idMeeting")
    suspend fun delete(idMeeting: String)

    @Query("DELETE FROM OverlayCategory")
    suspend fun deleteAll()
}
