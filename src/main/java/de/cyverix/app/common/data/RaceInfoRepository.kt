/*
 * Hands out the race totals of one participant as LiveData read from the raceinfos table, through
 * one shared instance.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class RaceInfoRepository private constructor(private val raceInfoDao: RaceInfoDao) {

    /** The race totals of the logged-in participant; empty while nobody is logged in. */
    fun getRaceInfoData(loginId: String?): LiveData<RaceInfoData> =
        if (loginId == null) MutableLiveData() else raceInfoDao.getRaceInfoData(loginId)

    companion object {
        @Volatile
        private var instance: RaceInfoRepository? = null

        // Double-checked locking: the first caller's DAO is kept, and later calls return that
        // instance and ignore their argument.
        fun getInstance(raceInfoDao: RaceInfoDao) =
            instance ?: synchronized(this) {
                instance ?: RaceInfoRepository(raceInfoDao).also { instance = it }
            }
    }
}
