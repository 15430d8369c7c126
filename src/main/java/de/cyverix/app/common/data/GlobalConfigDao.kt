package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access to the globalconfig table, one row per apiKey. The implementation is the hand-written
 * GlobalConfigDao_Impl. All calls block, so they must not run on the main thread.
 */
@Dao
interface GlobalConfigDao {

    /**
     * The row for the apiKey, or null when there is none.
     */
    @Query("SELECT * FROM globalconfig WHERE apiKey = :apiKey")
    fun getByApiKey(apiKey: String): GlobalConfigData?

    /**
     * The stored nextRequest for the apiKey, or null when there is no row.
     */
    @Query("SELECT nextRequest FROM globalconfig WHERE apiKey = :apiKey")
    fun getNextRequest(apiKey: String): Long?

    /**
     * REPLACE: a row with the same apiKey overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: GlobalConfigData)
}
