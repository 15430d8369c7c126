package de.cyverix.app.common.data

import de.cyverix.app.map.dom.OverlayCategoryList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OverlayCategoryRepository private constructor(private val overlayCategoryDao: OverlayCategoryDao) {

    /** Stores the categories in the background, replacing rows with the same key. */
    fun insertAll(list: List<OverlayCategoryData>): Job = CoroutineScope(Dispatchers.IO).launch {
        overlayCategoryDao.insertAll(list)
    }

    /** Deletes the categories of the given meeting in the background, or all of them for a null id. */
    fun delete(idMeeting: String?): Job = CoroutineScope(Dispatchers.IO).launch {
        if (idMeeting == null) overlayCategoryDao.deleteAll() else overlayCategoryDao.delete(idMeeting)
    }

    fun getOverlayCategoryList(idMeeting: String): OverlayCategoryList =
        OverlayCategoryList(overlayCategoryDao.findByIdMeeting(idMeeting))

    companion object {
        @Volatile
        private var instance: OverlayCategoryRepository? = null

        fun getInstance(overlayCategoryDao: OverlayCategoryDao) =
            instance ?: synchronized(this) {
                instance ?: OverlayCategoryRepository(overlayCategoryDao).also { instance = it }
            }
    }
}
