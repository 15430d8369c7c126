package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Provides methods to access the favorites table
 */
@Dao
interface FavoritesDao {

    /**
     * Get all favorites for a given meeting
     * @param meetingId
     */
    @Query("SELECT * FROM favorites WHERE meetingId = (:meetingId)")
    fun getAll(meetingId: String): Flow<List<FavoriteData>>

    /**
     * Get all favorites
     */
    @Query("SELECT * FROM favorites")
    fun getAll(): Flow<List<FavoriteData>>

    /**
     * Get the participant ids of all favorites for a given meeting
     * @param meetingId
     */
    @Query("SELECT participantId FROM favorites WHERE meetingId = (:meetingId)")
    fun getAllIds(meetingId: String): Flow<List<String?>>

    /**
     * Get the participant ids of all favorites for a given meeting
     * @param meetingId
     */
    @Query("SELECT participantId FROM favorites WHERE meetingId = (:meetingId)")
    fun getAllIdsStatic(meetingId: String): List<String>

    /**
     * Get all favorite meeting ids
     */
    @Query("SELECT DISTINCT meetingId FROM favorites WHERE meetingId != ''")
    fun getAllMeetingIds(): List<String?>

    /**
     * Get a favorite for a given meeting and participant id
     * @param participantId
     * @param meetingId
     */
    @Query("SELECT * FROM favorites WHERE meetingId = (:meetingId) AND participantId = (:participantId)")
    fun getById(meetingId: String, participantId: String): FavoriteData

    /**
     * Save or update a favorite
     * @param favorite
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorite: FavoriteData): Long

    /**
     * Remove a given favorite
     * @param participantId
     * @param meetingId
     */
    @Query("DELETE FROM favorites WHERE meetingId = (:meetingId) AND participantId = (:participantId)")
    suspend fun deleteById(meetingId: String, participantId: String)

    /**
     * Remove all favorites for a given meeting
     * @param meetingId
     */
    @Query("DELETE FROM favorites WHERE meetingId = (:meetingId)")
    suspend fun deleteAllByMeeting(meetingId: String)

    /**
     * Remove all favorites
     */
    @Query("DELETE FROM favorites")
    suspend fun deleteAll()

    /**
     * Fetch the amount of favorites
     */
    @Query("SELECT count(*) FROM favorites")
    fun count(): Int

    /**
     * Fetch the amount of favorites for a given meeting
     */
    @Query("SELECT count(*) FROM favorites WHERE meetingId = (:meetingId)")
    fun count(meetingId: String): Int

    /**
     * Fetch the amount of favorites for a given meeting for a given participant
     */
    @Query("SELECT count(*) FROM favorites WHERE meetingId = (:meetingId) AND participantId = (:participantId)")
    fun count(meetingId: String, participantId: String): Int
}
