/*
 * Keeps per-meeting preferences in the database through MeetingPrefsDao and mirrors each change
 * into the application's cached prefs when the meeting is the one currently open. Most setters
 * start a fire-and-forget coroutine on the IO dispatcher. It inserts a fresh row when the meeting
 * has none, otherwise it updates just the one column. The cache update runs at once on the
 * caller's thread, so the cache can change before the database write finishes. Read methods query
 * the DAO on the caller's thread, and getInstance lazily creates one shared repository.
 */
package de.cyverix.app.common.data

import android.content.Context
import android.util.Log
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class MeetingPrefsRepository private constructor(
    private val meetingPrefsDao: MeetingPrefsDao,
    private val mikaApplication: MikaApplication
) {

    private val tag = "MIKA-VCM-1823-MeetingPrefsRepository"

    fun disableTutorial(meetingId: String) {
        // When no row exists, a new one is inserted with the tutorial already off, so the flag
        // persists even for a meeting never stored before.
        CoroutineScope(Dispatchers.IO).launch {
            if (getPrefsByMeetingId(meetingId) == null) {
                meetingPrefsDao.insert(MeetingPrefData(meetingId = meetingId, showTutorial = false, lastVisited = null))
            } else {
                meetingPrefsDao.disableTutorial(meetingId)
            }
        }
        if (meetingId == mikaApplication.meetingId) {
            mikaApplication.meetingPrefs?.showTutorial = false
        }
    }

    fun enableTutorial(meetingId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // Unlike disableTutorial, no row is created here; for a meeting without a stored row
            // only the cached prefs change.
            if (getPrefsByMeetingId(meetingId) != null) {
                meetingPrefsDao.enableTutorial(meetingId)
            }
        }
        if (meetingId == mikaApplication.meetingId) {
            mikaApplication.meetingPrefs?.showTutorial = true
        }
    }

    fun setAudioExperience(meetingId: String, value: Boolean = true) {
        // Blank ids return before any work, so neither the database nor the cache is touched.
        if (meetingId.isBlank()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (getPrefsByMeetingId(meetingId) == null) {
                meetingPrefsDao.insert(
                    MeetingPrefData(
                        meetingId = meetingId,
                        lastVisited = null,
                        audioExperienceEnabled = value
                    )
                )
            } else {
                meetingPrefsDao.setAudioExperience(meetingId, value)
            }
        }
        if (meetingId == mikaApplication.meetingId) {
            mikaApplication.meetingPrefs?.audioExperienceEnabled = value
        }
    }

    fun setAudioFeedback(meetingId: String, value: Boolean = true) {
        if (meetingId.isBlank()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (getPrefsByMeetingId(meetingId) == null) {
                meetingPrefsDao.insert(
                    MeetingPrefData(
                        meetingId = meetingId,
                        lastVisited = null,
                        audioFeedbackEnabled = value
                    )
                )
            } else {
                meetingPrefsDao.setAudioFeedback(meetingId, value)
            }
        }
        if (meetingId == mikaApplication.meetingId) {
            mikaApplication.meetingPrefs?.audioFeedbackEnabled = value
        }
    }

    fun setLogin(
        meetingId: String,
        participantId: String?,
        personId: String? = null,
        recordLocator: String? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = getPrefsByMeetingId(meetingId)
            // A null participantId counts as a logout. That event reports the record locator
            // stored before this update, while a login event reports the new one passed in.
            if (participantId == null) {
                mikaApplication.sendFirebaseEvent(
                    "logout",
                    "username" to prefs?.recordLocator
                )
            } else {
                mikaApplication.sendFirebaseEvent(
                    "login_success",
                    "username" to recordLocator
                )
            }
            // The new row gets meetingId as its first positional constructor argument.
            if (prefs == null) {
                meetingPrefsDao.insert(
                    MeetingPrefData(
                        meetingId,
                        lastVisited = null,
                        loginId = participantId,
                        recordLocator = recordLocator,
                        personId = personId
                    )
                )
            } else {
                meetingPrefsDao.setLogin(meetingId, participantId, recordLocator, personId)
            }
        }
        // The cache is updated immediately, before the coroutine's write has run.
        if (meetingId == mikaApplication.meetingId) {
            mikaApplication.meetingPrefs?.loginId = participantId
            mikaApplication.meetingPrefs?.recordLocator = recordLocator
            mikaApplication.meetingPrefs?.personId = personId
        }
    }

    fun store(meetingPrefData: MeetingPrefData) {
        CoroutineScope(Dispatchers.IO).launch { meetingPrefsDao.insert(meetingPrefData) }
    }

    fun delete(meetingId: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null meetingId clears every stored row, not a single meeting.
            if (meetingId == null) {
                meetingPrefsDao.deleteAll()
            } else {
                meetingPrefsDao.delete(meetingId)
            }
        }
    }

    /**
     * toSet drops duplicate ids returned by the DAO.
     */
    fun getAllMeetingIdsWithFavoritePush() = meetingPrefsDao.getAllMeetingIdsWithFavPush().toSet()
    fun getAllMeetingIdsWithLogin() = meetingPrefsDao.getAllMeetingIdsWithLogin().toSet()
    fun getPrefsByMeetingId(meetingId: String) = meetingPrefsDao.getByMeetingId(meetingId)
    fun getLoginEventKey(meetingId: String): String? {
        val splitResultRepository = InjectorUtils.getSplitResultRepository(mikaApplication)
        // The event key is looked up only when a login id is stored; otherwise the result is null.
        return meetingPrefsDao.getLoginId(meetingId)?.let {
            splitResultRepository.getEventKey(meetingId, it)
        }
    }
    /**
     * Amounts below 1 return an empty list without querying; for example, 0 yields an empty list.
     */
    fun getRecentMeetingIds(amount: Int) =
        if (amount < 1) listOf() else meetingPrefsDao.getMostRecentMeetingIds(amount)

    /**
     * A missing row and a blank login id both count as logged out.
     */
    fun isLoggedIn(meetingId: String) = !meetingPrefsDao.getLoginId(meetingId).isNullOrBlank()
    /**
     * A missing row or a null stored value reads as false.
     */
    fun isTimingPushActive(meetingId: String) = meetingPrefsDao.getTimingPush(meetingId) ?: false

    fun saveCurrentPrefs() {
        CoroutineScope(Dispatchers.IO).launch {
            // Writes the cached prefs of the current meeting as a whole row; nothing is written
            // when the cache is null.
            mikaApplication.meetingPrefs?.let { meetingPrefsDao.insert(it) }
        }
    }

    fun setNewsPush(meetingId: String, moduleName: String, value: Boolean) {
        if (meetingId.isBlank()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The current meeting uses the cached prefs, any other meeting its stored ones. Nothing
            // is written when the value already matches. The meeting's whole map is then stored,
            // not only this module's entry.
            val newsPushes = (if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs else getPrefsByMeetingId(meetingId))?.newsPushes
            // A module with no entry yields null, which never equals value, so a new entry is
            // added. With {news=true}, setting news to false writes the map, and setting true
            // again writes nothing. For the current meeting this changes the cached map object
            // itself.
            if (newsPushes != null && newsPushes[moduleName] != value) {
                newsPushes[moduleName] = value
                meetingPrefsDao.setNewsPushes(meetingId, newsPushes)
            }
        }
    }

    fun setTimingPush(meetingId: String, value: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            // The comparison uses the stored value, so a call that matches the database does
            // nothing here, even if the cache differs.
            if (meetingId.isNotBlank() && isTimingPushActive(meetingId) != value) {
                // A missing global config counts as push disabled, and the method then stores
                // nothing and leaves subscriptions alone.
                val wasNotActive = mikaApplication.globalConfig?.global?.pushEnabled != true
                if (wasNotActive) {
                    return@launch
                }

                val notificationsRepository = InjectorUtils.getNotificationsRepository(mikaApplication)

                if (getPrefsByMeetingId(meetingId) == null) {
                    // The timing push flag is stored in the favoritesPush column.
                    meetingPrefsDao.insert(MeetingPrefData(meetingId = meetingId, lastVisited = null, favoritesPush = value))
                } else {
                    meetingPrefsDao.setTimingPush(meetingId, value)
                }

                // The subscription follows the database write, so the stored flag and the
                // subscription change together.
                if (value) {
                    notificationsRepository.subscribeTimingPush(meetingId)
                } else {
                    notificationsRepository.unsubscribeTimingPush(meetingId)
                }

                Log.d(tag, "Favorite push ${if (value) "en" else "dis"}abled")
            }
        }
        // The cache is set even when the coroutine skipped the write because of a blank id, an
        // unchanged value or disabled global push.
        if (meetingId == mikaApplication.meetingId) {
            mikaApplication.meetingPrefs?.favoritesPush = value
        }
    }

    fun updateLastVisited(meetingId: String, dateTime: DateTime = DateTime()) {
        CoroutineScope(Dispatchers.IO).launch {
            // The database keeps the DateTime's toString form, while the cache keeps the DateTime
            // object. The default time is now.
            meetingPrefsDao.setLastVisited(meetingId, dateTime.toString())
        }
        if (meetingId == mikaApplication.meetingId) {
            mikaApplication.meetingPrefs?.lastVisited = dateTime
        }
    }

    companion object {

        /**
         * Volatile makes the instance written inside the synchronized block visible to threads
         * that read it on the unlocked fast path.
         */
        @Volatile private var instance: MeetingPrefsRepository? = null

        fun getInstance(meetingPrefsDao: MeetingPrefsDao, context: Context) =
            instance ?: synchronized(this) {
                // Checked again under the lock, so two racing callers cannot both create an
                // instance.
                instance ?: MeetingPrefsRepository(
                    meetingPrefsDao,
                    context.applicationContext as MikaApplication
                ).also {
                    instance = it
                }
            }
    }
}
