package de.cyverix.app.common.data

/**
 * The cached meeting configs and strings, one row per API key and meeting. Blocking calls, for
 * workers.
 */
class MeetingDataRepository private constructor(private val meetingDataDao: MeetingDataDao) {

    /** The time (epoch ms) before which the cached meeting data is used; 0 when there is none. */
    fun getNextRequest(apiKey: String, idMeeting: String): Long =
        meetingDataDao.getNextRequest(apiKey, idMeeting) ?: 0L

    fun getByIdMeeting(apiKey: String, idMeeting: String): MeetingData? = meetingDataDao.get(apiKey, idMeeting)

    fun insert(data: MeetingData) = meetingDataDao.insert(data)

    companion object {
        @Volatile
        private var instance: MeetingDataRepository? = null

        fun getInstance(meetingDataDao: MeetingDataDao) =
            instance ?: synchronized(this) {
                instance ?: MeetingDataRepository(meetingDataDao).also { instance = it }
            }
    }
}
