/*
 * Reads and writes the per-meeting preference rows of MeetingPrefData in the MeetingPref table,
 * one row per meetingId. A row must be created with insert before the single-column setters can
 * act, because each setter is an UPDATE filtered by meetingId and changes nothing when that row is
 * missing. Getters return null for a meeting without a row, and the raw-query pair lets callers
 * run SQL outside the fixed statements.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

@Dao
interface MeetingPrefsDao {

    /**
     * Removes the row for one meeting; an unknown meetingId deletes nothing and raises no error.
     */
    @Query("DELETE FROM MeetingPref WHERE meetingId = :meetingId")
    fun delete(meetingId: String)

    /**
     * Uses Room's default ABORT conflict handling, so a second insert for a meetingId that already
     * has a row fails instead of replacing it; returns the new rowid.
     */
    @Insert
    fun insert(meetingPrefData: MeetingPrefData): Long

    @Query("DELETE FROM MeetingPref")
    fun deleteAll()

    /********** Specific methods ***********/

    // macro: enable_tutorial
    @Transaction
    @Query("UPDATE MeetingPref SET showTutorial = '1' WHERE meetingId = :meetingId")
    fun enableTutorial(meetingId: String)

    // macro: disable_tutorial
    @Transaction
    @Query("UPDATE MeetingPref SET showTutorial = '0' WHERE meetingId = :meetingId")
    fun disableTutorial(meetingId: String)

    // macro: set_login
    @Transaction
    @Query("UPDATE MeetingPref SET loginId = :loginId, recordLocator = :recordLocator, personId = :personId WHERE meetingId = :meetingId")
    fun setLogin(meetingId: String, loginId: String?, recordLocator: String?, personId: String?)

    // macro: audio feedback
    @Transaction
    @Query("UPDATE MeetingPref SET audioFeedbackEnabled = :enabled WHERE meetingId = :meetingId")
    fun setAudioFeedback(meetingId: String, enabled: Boolean)

    // macro: audio experience
    @Transaction
    @Query("UPDATE MeetingPref SET audioExperienceEnabled = :enabled WHERE meetingId = :meetingId")
    fun setAudioExperience(meetingId: String, enabled: Boolean)

    // macro: timing push
    @Transaction
    @Query("UPDATE MeetingPref SET favoritesPush = :enabled WHERE meetingId = :meetingId")
    fun setTimingPush(meetingId: String, enabled: Boolean)

    // macro: news pushes
    @Transaction
    @Query("UPDATE MeetingPref SET newsPushes = :newsPushes WHERE meetingId = :meetingId")
    fun setNewsPushes(meetingId: String, newsPushes: Map<String, Boolean>)

    // macro: gets
    @Transaction
    @Query("SELECT * FROM MeetingPref WHERE meetingId = :meetingId")
    fun getByMeetingId(meetingId: String): MeetingPrefData?

    @Transaction
    @Query("SELECT loginId FROM MeetingPref WHERE meetingId = :meetingId")
    fun getLoginId(meetingId: String): String?

    @Transaction
    @Query("SELECT favoritesPush FROM MeetingPref WHERE meetingId = :meetingId")
    fun getTimingPush(meetingId: String): Boolean?

    @Transaction
    @Query("SELECT favoritesPush FROM MeetingPref WHERE meetingId = :meetingId")
    fun getTimingPushFlow(meetingId: String): Flow<Boolean>

    // macro: navigation
    @Transaction
    @Query("UPDATE MeetingPref SET lastVisited = :lastVisited WHERE meetingId = :meetingId")
    fun setLastVisited(meetingId: String, lastVisited: String)

    @Transaction
    @Query("SELECT meetingId FROM MeetingPref WHERE favoritesPush = '1'")
    fun getAllMeetingIdsWithFavPush(): List<String>

    /**
     * Counts a login as present for any non-null loginId, blank strings included, whereas
     * isLoggedIn also rejects blank ids.
     */
    @Transaction
    @Query("SELECT meetingId FROM MeetingPref WHERE loginId IS NOT NULL")
    fun getAllMeetingIdsWithLogin(): List<String>

    /**
     * Orders by rowid rather than by lastVisited; with amount 3 the result holds at most three
     * ids.
     */
    @Transaction
    @Query("SELECT meetingId FROM MeetingPref ORDER BY rowid DESC LIMIT :amount")
    fun getMostRecentMeetingIds(amount: Int): List<String>

    /**
     * Runs SQL built by the caller, which Room cannot check at compile time, so table and column
     * names in the query must match MeetingPref by hand.
     */
    @RawQuery
    fun getByRawQuery(query: SupportSQLiteQuery): Any?

    @RawQuery
    fun setByRawQuery(query: SupportSQLiteQuery): Any?
}
