package de.cyverix.app.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This repository provides an interface to handle favorites.
 */
class FavoritesRepository private constructor(private val favoritesDao: FavoritesDao) {

    /** Get the favorite count for a given meeting
     * @param meetingId
     */
    fun countForMeetingId(meetingId: String) : Int = favoritesDao.count(meetingId)

    /** Get the total favorite count */
    fun count() : Int = favoritesDao.count()

    /** Get a list of meetings that have favorites */
    fun getAllMeetingsWithFavorites() : List<String?> {
        // Blocking query. Like the counts and getFavoriteData, it must run off the main thread
        // unless the database allows main-thread queries.
        return favoritesDao.getAllMeetingIds()
    }

    /**
     * Get the favorite data for a given participant
     */
     fun getFavoriteData(meetingId: String, participantId: String) : FavoriteData {
        return favoritesDao.getById(meetingId, participantId)

    }

    /**
     * Store a new favorite in the database
     */
    fun storeFavorite(favorite: FavoriteData){
        // Fire and forget on the IO dispatcher. This returns before the row is written, so an
        // immediate read may not see it, and the caller gets no result or error back.
        CoroutineScope(Dispatchers.IO).launch {
            favoritesDao.insert(favorite)
        }
    }

    /**
     * Remove a favorite in the database
     */
    fun removeFavorite(meetingId : String, participantId : String){
        CoroutineScope(Dispatchers.IO).launch {
            favoritesDao.deleteById(meetingId, participantId)
        }
    }

    /** Observable data query */
    fun getAllIds(meetingId: String) = favoritesDao.getAllIds(meetingId)

    /** Observable data query for all events */
    fun getAll() = favoritesDao.getAll()

    /** Observable data query for the provided event */
    fun getAll(meetingId: String) = favoritesDao.getAll(meetingId)

    /** Delete the favorites of the given meeting, or all favorites if no meeting was provided */
    fun deleteAll(meetingId: String?){
        CoroutineScope(Dispatchers.IO).launch {
            // A null meetingId clears the whole table.
            if (meetingId == null) favoritesDao.deleteAll()
            else favoritesDao.deleteAllByMeeting(meetingId)
        }
    }

    /** Get all participant ids for a given meeting */
    fun getAllIdsStatic(meetingId: String) = favoritesDao.getAllIdsStatic(meetingId)

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: FavoritesRepository? = null

        // Double-checked locking. The first DAO passed wins, and DAOs given in later calls are
        // ignored.
        fun getInstance(
            favoritesDao: FavoritesDao) =
            instance ?: synchronized(this){
                instance
                    ?: FavoritesRepository(favoritesDao).also {
                        instance = it
                    }
            }
    }
}
