/*
 * Keeps one shared repository over the split-result DAO. Inserts and deletes are launched on the
 * IO dispatcher and return at once. Reads go straight to the DAO on the caller's thread. Because
 * writes are never awaited, a read made right after one may run before the write has finished.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SplitResultRepository private constructor(
    private val splitResultDao: SplitResultDao
){
    fun createSplitResultsData(
        splitResults: List<SplitResult>
    ){
        // Each call creates a new scope, so the insert is tied to no lifecycle. The caller cannot
        // await or cancel it, and any failure is not thrown back to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            // Each domain result is turned into its stored form before the batch insert.
            splitResultDao.insertAll(splitResults.map {
                it.toSplitResultData()
            }.toList())
        }
    }

    // A null meetingId removes the split results of every meeting
    fun deleteAll(meetingId: String?){
        CoroutineScope(Dispatchers.IO).launch {
            if(meetingId == null){
                splitResultDao.deleteAll()
            }else{
                splitResultDao.deleteByMeetingId(meetingId)
            }
        }
    }

    fun deleteSplitResult(participantId: String){
        // Empty or whitespace-only ids return early, so no coroutine or delete query is started.
        if (participantId.isBlank()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            splitResultDao.deleteByIdParticipant(participantId)
        }
    }

    /**
     * Runs on the caller's thread, unlike the write methods.
     */
    fun getEventKey(meetingId: String, participantId: String): String{
        return splitResultDao.getEventKey(meetingId, participantId)
    }

    fun getSplitResult(participantId: String): LiveData<SplitResultData>{
        return splitResultDao.getSplitResultLiveData(participantId)
    }

    fun getSplitResultStatic(participantId: String): SplitResultData{
        return splitResultDao.getSplitResultStatic(participantId)
    }

    fun getSplitResultsFlow(meetingId: String): Flow<List<SplitResultData>>{
        return splitResultDao.getSplitResultsFlow(meetingId)
    }

    fun getSplitResultsLiveData(meetingId: String): LiveData<List<SplitResultData>>{
        return splitResultDao.getSplitResultsLiveData(meetingId)
    }

    fun getSplitResultsStatic(meetingId: String): List<SplitResultData>{
        return splitResultDao.getSplitResultsStatic(meetingId)
    }

    fun insertAll(splitResultDataList: List<SplitResultData>){
        CoroutineScope(Dispatchers.IO).launch {
            splitResultDao.insertAll(splitResultDataList)
        }
    }

    companion object {
        @Volatile
        private var instance: SplitResultRepository? = null

        /**
         * The volatile read skips the lock once the instance is set. The second check inside
         * synchronized stops two racing threads from building two instances. Only the first DAO
         * passed in is kept, and later arguments are ignored.
         */
        fun getInstance(splitResultDao: SplitResultDao) =
            instance ?: synchronized(this) {
                instance
                    ?: SplitResultRepository(splitResultDao).also { instance = it }
            }
    }
}
