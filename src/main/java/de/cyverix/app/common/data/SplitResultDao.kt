package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.flow.Flow

/**
 * Access to the splitresults table. The implementation is the checked-in SplitResultDao_Impl; the
 * annotations only document the SQL it runs.
 */
@Dao
interface SplitResultDao {

    /**
     * Removes every row, for all meetings and participants. Blocking.
     */
    @Query("DELETE FROM splitresults")
    fun deleteAll()

    /**
     * Removes the rows of one meeting. Blocking.
     */
    @Query("DELETE FROM splitresults WHERE idMeeting = :idMeeting")
    fun deleteByMeetingId(idMeeting: String)

    /**
     * Removes the rows of one participant, whatever meeting they belong to. Blocking.
     */
    @Query("DELETE FROM splitresults WHERE idParticipant = :idParticipant")
    fun deleteByIdParticipant(idParticipant: String)

    /**
     * REPLACE: a row with an existing idParticipant overwrites the stored row. All rows are written
     * in one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(splitResults: List<SplitResultData>)

    @Query("SELECT * FROM splitresults WHERE idMeeting = :idMeeting")
    fun getSplitResultsLiveData(idMeeting: String): LiveData<List<SplitResultData>>

    @Query("SELECT * FROM splitresults WHERE idMeeting = :idMeeting")
    fun getSplitResultsStatic(idMeeting: String): List<SplitResultData>

    @Query("SELECT * FROM splitresults WHERE idMeeting = :idMeeting")
    fun getSplitResultsFlow(idMeeting: String): Flow<List<SplitResultData>>

    /**
     * Emits null while the participant has no row.
     */
    @Query("SELECT * FROM splitresults WHERE idParticipant = :idParticipant")
    fun getSplitResultLiveData(idParticipant: String): LiveData<SplitResultData>

    /**
     * The implementation returns null when the participant has no row, although the declared type
     * is not nullable.
     */
    @Query("SELECT * FROM splitresults WHERE idParticipant = :idParticipant")
    fun getSplitResultStatic(idParticipant: String): SplitResultData

    /**
     * The implementation returns null when no row matches or eventKey is NULL, although the
     * declared type is not nullable.
     */
    @Query("SELECT eventKey FROM splitresults WHERE idMeeting = :idMeeting AND idParticipant = :idParticipant")
    fun getEventKey(idMeeting: String, idParticipant: String): String
}
