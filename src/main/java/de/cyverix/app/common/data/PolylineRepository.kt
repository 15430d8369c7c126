package de.cyverix.app.common.data


import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PolylineRepository private constructor(private val polylineDao: PolylineDao) {

    companion object {

        /**
         * method to get the singleton instance
         * get instance by: PolylineRepository.getInstance(database.polylineDao)
         */
        @Volatile
        private var instance: PolylineRepository? = null

        fun getInstance(polylineDao: PolylineDao) =
            instance ?: synchronized(this) {
                // The second check under the lock keeps a single instance when two threads race; a
                // later polylineDao argument has no effect.
                instance ?: PolylineRepository(polylineDao).also { instance = it }
            }
    }

    /**
     * Rows in polyline_table corresponding to this [idParticipant], [idMeeting]
     * The return value is a Flow. There is no need to do suspend or use .execute()
     */
    fun getBy(idParticipant: String, idMeeting: String) = polylineDao.findBy(idParticipant, idMeeting)

    /** get the row for this [idParticipant], [idMeeting] and [fileStartTime] */
    fun getByBlocked(idParticipant: String, idMeeting: String, fileStartTime: String) =
        polylineDao.findByBlocked(idParticipant, idMeeting, fileStartTime)

    /**
     * Inserts the supplied [PolylineData] into the database
     */
    suspend fun insert(polylineData: PolylineData) {
        polylineDao.insert(polylineData)
    }

    /**
     * Updates line in database
     */
    suspend fun update(polylineData: PolylineData) {
        // Update matches by primary key, so data for a key not stored yet is not inserted.
        polylineDao.update(polylineData)
    }

    /**
     * Number of rows for [idParticipant] at [idMeeting] with this [fileStartTime]
     */
    fun countBy(idParticipant: String, idMeeting: String, fileStartTime: String) =
        polylineDao.countBy(idParticipant, idMeeting, fileStartTime)

    /**
     * This empties the whole table for every participant and meeting, not just one.
     */
    fun clearData() {
        CoroutineScope(Dispatchers.IO).launch {
            polylineDao.clearData()
        }
    }
}
