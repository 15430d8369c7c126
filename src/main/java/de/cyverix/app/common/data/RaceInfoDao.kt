package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Access to the raceinfos table. The implementation is the checked-in RaceInfoDao_Impl.
 */
@Dao
interface RaceInfoDao {

    /**
     * REPLACE: a row with the same idParticipant and fileId overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(raceInfoData: RaceInfoData)

    /**
     * Changes the row with the same idParticipant and fileId. Does nothing if no such row exists.
     */
    @Update
    suspend fun update(raceInfoData: RaceInfoData)

    /**
     * The participant's row with the greatest fileId. Emits null while the participant has no row.
     */
    @Query("SELECT * FROM raceinfos WHERE idParticipant = :idParticipant ORDER BY fileId DESC LIMIT 1")
    fun getRaceInfoData(idParticipant: String): LiveData<RaceInfoData>
}
