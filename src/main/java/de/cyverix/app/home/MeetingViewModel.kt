/*
 * Android ViewModel that gives screens of the current meeting access to its preferences,
 * favorites, split results, push subscriptions, news feeds and translated strings. Most members
 * forward to the application object or to repositories obtained lazily from InjectorUtils, keyed
 * by the current meeting id. Favorites and split results are exposed as LiveData or Flow.
 * Observers passed in are recorded in a list and a map so the remove methods can detach them
 * later. The favorites LiveData are built at construction with meetingId!!, so a current meeting
 * must exist before this ViewModel is created.
 */
package de.cyverix.app.home

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.MeetingPrefsRepository
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.tracking.TrackingGpsService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MeetingViewModel(application: Application) : AndroidViewModel(application) {
    private val tag = "MeetingViewModel"
    private val mikaApplication: MikaApplication
        by lazy { getApplication() as MikaApplication }
    /**
     * Read from the application on every access rather than cached, so it follows later changes of
     * the current meeting.
     */
    val meetingId: String?
        get() = mikaApplication.meetingId
    private val meetingPrefsRepository: MeetingPrefsRepository
        by lazy { InjectorUtils.getMeetingPrefsRepository(application) }
    private val favoritesRepository: FavoritesRepository
        by lazy { InjectorUtils.getFavoritesRepository(application) }
    private val splitResultRepository: SplitResultRepository
        by lazy { InjectorUtils.getSplitResultRepository(application) }
    /**
     * Resolved once, on first use: if push is disabled then, the value stays null for this
     * ViewModel's lifetime, and every caller uses ?. so those calls simply return null.
     */
    private val notificationsRepository: NotificationsRepository?
        by lazy {
            if (mikaApplication.globalConfig?.global?.pushEnabled == true) {
                InjectorUtils.getNotificationsRepository(application)
            } else {
                Log.w(tag, "Notification Repository requested, but globalPush is not enabled")
                null
            }
        }

    /**
     * Holds at most one observer per participant id, in insertion order.
     */
    private val splitResultObserverMap: MutableMap<String, Observer<SplitResultData>> = LinkedHashMap()
    private val favoriteObserverList = mutableListOf<Observer<List<String>>>()

    /**
     * Built during construction; meetingId!! throws when no meeting is selected.
     */
    val favoritesLiveData: LiveData<List<FavoriteData>> = favoritesRepository
        .getAll(meetingId!!)
        .asLiveData()

    /**
     * Null ids coming from the repository are dropped before reaching observers.
     */
    val favoriteIdsLiveData: LiveData<List<String>> = favoritesRepository
        .getAllIds(meetingId!!)
        .map { ids -> ids.filterNotNull() }
        .asLiveData()

    var nextResultIndex = 0
    var countParticipants = 0
    var currentSearchFilter = ""
    var searchQuery = ""
    val searchResult = MutableLiveData<List<FavoriteData>>(listOf())
    var searchModeActive = false

    fun subscribeNewsPush(moduleName: String) =
        this.meetingId?.let { notificationsRepository?.subscribeNewsPush(it, moduleName) }

    fun unsubscribeNewsPush(moduleName: String) =
        this.meetingId?.let { notificationsRepository?.unsubscribeNewsPush(it, moduleName) }

    /**
     * An empty string is passed when there is no current meeting id.
     */
    fun getRssFeedByCategory(moduleName: String, index: Int) = mikaApplication.getRssFeedByCategory(meetingId ?: "", moduleName, index)

    fun getRssFeedsByModule(moduleName: String) = mikaApplication.getRssFeedsByModule(meetingId ?: "", moduleName)

    fun addFavoritesObserver(observer: Observer<List<String>>) {
        favoriteObserverList += observer
    }

    fun addSplitResultObserver(participantId: String, observer: Observer<SplitResultData>) {
        // A previous observer for the same participant is first detached from that participant's
        // LiveData. The new observer is only recorded here; attaching it is left to the caller.
        splitResultObserverMap[participantId]?.let { oldObserver -> getSplitResultLiveData(participantId).removeObserver(oldObserver) }
        splitResultObserverMap[participantId] = observer
    }

    fun clearLogin() {
        // The cleanup block runs only when a login id exists; resetting the login and re-enabling
        // the tutorial below run in either case.
        mikaApplication.meetingPrefs?.loginId?.let {
            mikaApplication.stopSplitCalls(it)
            favoritesRepository.removeFavorite(meetingId!!, it)
            // The favorite push subscription is removed only if favorite push was turned on in the
            // preferences.
            if (mikaApplication.meetingPrefs?.favoritesPush == true) {
                notificationsRepository?.unsubscribeFavorite(meetingId!!, it)
            }
            notificationsRepository?.unsubscribeLogin(meetingId!!)
            splitResultRepository.deleteSplitResult(it)
            InjectorUtils.getPolylineRepository(mikaApplication).clearData()
        }
        meetingPrefsRepository.setLogin(meetingId!!, null)
        meetingPrefsRepository.enableTutorial(meetingId!!)
    }

    fun disableTutorial() = meetingId?.let { meetingPrefsRepository.disableTutorial(it) }

    fun extractUrlOrNull(linkStr: String?): String? {
        // A string already starting with "http" is returned as is; otherwise it is treated as a
        // key, and the translation is returned only if it starts with "http", else null.
        if (linkStr?.startsWith("http") == true) return linkStr // already a working url
        val translated = getI18nString(linkStr)
        return if (translated.startsWith("http")) translated else null // not a url
    }

    fun getAllMeetingIds(): Set<String> = notificationsRepository?.getAllMeetingIds() ?: setOf()

    fun getAllMeetingIdsWithFavoritePush(): Set<String> = meetingPrefsRepository.getAllMeetingIdsWithFavoritePush()

    fun getDefaultI18nString(i18nKey: I18N.Key, defaultStr: String? = null) =
        getDefaultI18nString(i18nKey.key, defaultStr)

    /**
     * Only "mtapp." keys are looked up, in the default meeting's string table, falling back to
     * defaultStr and then the literal "null". Any other key returns defaultStr, else the key
     * itself, else "key_null"; for example "title" with no default returns "title".
     */
    fun getDefaultI18nString(key: String?, defaultStr: String? = null): String {
        return if (key?.startsWith("mtapp.") == true) {
            mikaApplication.i18nStringsList[mikaApplication.defaultMeetingId]?.getStringNullableDefault(key, defaultStr)
                ?: defaultStr ?: "null"
        } else {
            defaultStr ?: key ?: "key_null"
        }
    }

    val favoriteIds get() = favoritesRepository.getAllIdsStatic(meetingId!!)

    fun getI18nString(i18nKey: I18N.Key, defaultStr: String? = null) =
        getI18nString(i18nKey.key, defaultStr)

    /**
     * Same fallback rules as getDefaultI18nString, but the lookup uses the current meeting's
     * string table.
     */
    fun getI18nString(key: String?, defaultStr: String? = null): String {
        return if (key?.startsWith("mtapp.") == true) {
            mikaApplication.i18nStringsList[meetingId]?.getStringNullableDefault(key, defaultStr)
                ?: defaultStr ?: "null"
        } else {
            defaultStr ?: key ?: "key_null"
        }
    }

    val latestSplitResults get() = mikaApplication.latestSplitResults

    val loginId get() = meetingPrefs?.loginId

    fun getMeeting() = mikaApplication.getMeeting(mikaApplication.meetingId)

    val meetingPrefs get() = mikaApplication.meetingPrefs

    fun getSplitResultLiveData(participantId: String): LiveData<SplitResultData> =
        splitResultRepository.getSplitResult(participantId)

    /**
     * Returns null for a null or blank id and for an id with no stored result.
     */
    fun getSplitResultStatic(participantId: String?): SplitResultData? =
        if (participantId.isNullOrBlank() || !latestSplitResults.containsKey(participantId)) {
            null
        } else {
            latestSplitResults[participantId]
        }

    val splitResultsFlow: Flow<List<SplitResultData>>
        get() = splitResultRepository.getSplitResultsFlow(meetingId!!)

    fun isLoggedIn() = mikaApplication.isLoggedIn()

    fun removeFavoritesObservers() {
        // The list is cleared afterwards, so each observer is removed only once.
        for (observer in favoriteObserverList) favoriteIdsLiveData.removeObserver(observer)
        favoriteObserverList.clear()
    }

    fun removeSplitResultObservers() {
        // Detaches each recorded observer from its participant's split-result LiveData; the map
        // keeps its entries.
        for ((participantId, observer) in splitResultObserverMap) {
            getSplitResultLiveData(participantId).removeObserver(observer)
        }
    }

    fun requestSplitCalls(participantId: String? = null) = mikaApplication.requestSplitCalls(participantId)

    /**
     * Changes the in-memory preference map, then persists the current preferences; with no meeting
     * preferences the put is skipped but the save still runs.
     */
    fun savePrefs(key: String, value: Any) {
        meetingPrefs?.mapPreferences?.put(key, value)
        meetingPrefsRepository.saveCurrentPrefs()
    }

    fun sendFirebaseScreenViewEvent(screenId: String) {
        mikaApplication.sendFirebaseScreenViewEvent(screenId)
    }

    /**
     * Stores the setting for the current meeting and passes it on to the tracking service.
     */
    fun setAudioExperience(enabled: Boolean) {
        meetingPrefsRepository.setAudioExperience(meetingId!!, enabled)
        TrackingGpsService.setAudioExperienceEnabled(enabled)
    }

    fun stopSplitCalls(participantId: String? = null) = mikaApplication.stopSplitCalls(participantId)

}
