package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access to the overlays table. The implementation is the checked-in OverlayDao_Impl.
 */
@Dao
interface OverlayDao {

    /**
     * REPLACE: a row with the same key (meetingId, categoryId, title, location) overwrites the
     * stored row. All rows are written in one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(overlays: List<OverlayData>)

    @Query("DELETE FROM overlays")
    suspend fun deleteAll()

    /**
     * Despite its name this filters on categoryId, not on a meeting id.
     */
    @Query("SELECT * from overlays WHERE categoryId = :categoryId")
    fun findByIdMeeting(categoryId: String): List<OverlayData>
}
