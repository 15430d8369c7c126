package de.cyverix.app.tracking

import android.content.Context

import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.RaceInfoData

import kotlinx.coroutines.runBlocking

/**
 * Writes the race info that the tracking service computes from its own fixes (distance, speed,
 * pace), read by the My Race info page when useLocalDataForRaceInfo is set. The DAO's insert is a
 * suspend function, so the service's database thread waits for it here.
 */
object RaceInfoStore {

    @JvmStatic
    fun store(context: Context, raceInfoData: RaceInfoData) {
        runBlocking {
            // The insert replaces the participant's row of the same file.
            AppDatabase.getInstance(context.applicationContext).raceInfoDao().insert(raceInfoData)
        }
    }
}
