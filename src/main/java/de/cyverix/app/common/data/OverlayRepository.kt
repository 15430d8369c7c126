package de.cyverix.app.common.data


import de.cyverix.app.map.dom.OverlayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OverlayRepository private constructor(private val overlayDao: OverlayDao) {

    companion object {

        /**
         * method to get the singleton instance
         * get instance by: OverlayRepository.getInstance(database.overlayDao)
         */
        @Volatile
        private var instance: OverlayRepository? = null

        fun getInstance(overlayDao: OverlayDao) =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance; once one exists, any later overlayDao argument is
                // ignored.
                instance ?: OverlayRepository(overlayDao).also { instance = it }
            }
    }

    /** Replaces all database entries with the supplied [OverlayData] */
    fun insertAll(list: List<OverlayData>): Job = CoroutineScope(Dispatchers.IO).launch {
        // Deleting first makes this a full replacement, so the table afterwards holds only the
        // supplied list.
        overlayDao.deleteAll()
        overlayDao.insertAll(list)
    }

    /** deletes all database entries */
    fun deleteAll(): Job = CoroutineScope(Dispatchers.IO).launch {
        overlayDao.deleteAll()
    }

    /** Return list of overlays for a specific meeting. [idCategory] */
    fun getOverlayList(idCategory: String): OverlayList =
        OverlayList(overlayDao.findByIdMeeting(idCategory))

}
