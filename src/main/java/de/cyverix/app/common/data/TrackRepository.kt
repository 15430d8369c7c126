/*
 * Keeps one shared repository over the track DAO. Lookups run on the caller's thread, while
 * insertAll is launched on the IO dispatcher and returns before the rows are written.
 */
package de.cyverix.app.common.data

import de.cyverix.app.map.dom.TrackList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackRepository private constructor(
    private val trackDao: TrackDao
){

    fun getTrackData(idMeeting: String, idTrack: String): TrackData? {
        return trackDao.findByMeetingIdAndTrackId(idMeeting, idTrack)

    }

    fun getTrackList(idMeeting: String?): TrackList {

        // A null meeting id becomes the empty string, so only rows whose meeting_id is empty are
        // returned.
        val trackListData = trackDao.findAllByMeetingId(idMeeting ?: "")

        return TrackList(trackListData)
    }

    fun insertAll(tracks: List<TrackData>) {
        // The DAO uses REPLACE, so rows with an existing meeting and track pair overwrite the
        // stored ones.
        CoroutineScope(Dispatchers.IO).launch {
            trackDao.insertAll(tracks)
        }
    }

    companion object {
        @Volatile
        private var instance: TrackRepository? = null

        /**
         * The first DAO passed in wins, and later calls return that instance.
         */
        fun getInstance(trackDao: TrackDao) =
                instance ?: synchronized(this) {
                    instance
                            ?: TrackRepository(trackDao).also { instance = it }
                }
    }
}
