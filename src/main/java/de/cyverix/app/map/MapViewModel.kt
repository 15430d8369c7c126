package de.cyverix.app.map

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.GeoPositionDataTuple
import de.cyverix.app.common.data.PolylineRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackGroup
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MapViewModel(application: Application) : AndroidViewModel(application) {

    var userLocationModeActive: Boolean = false

    /**
     * Wir benutzen hier global app context
     */
    val mikaApplication: MikaApplication = application as MikaApplication

    /**
     * Resolved on first use, but splitResultsLiveData below already uses the repository during
     * construction.
     */
    private val splitResultRepository: SplitResultRepository by lazy { InjectorUtils.getSplitResultRepository(application) }
    private val polylineRepository: PolylineRepository by lazy {
        InjectorUtils.getPolylineRepository(application)
    }

    private val meetingId = mikaApplication.meetingId ?: ""

    var initialMapPadding = 0

    /* Holds the selected map type. The value is updated when a user
     * selects a different map type and starts with the saved value from the settings.
     */
    private val _currentMapType = MutableStateFlow((mikaApplication.meetingPrefs?.mapPreferences?.get("_mapstyle") ?: "map") as String)
    /**
     * Starts from the saved "_mapstyle" preference, or "map" if there is none.
     */
    val currentMapType: StateFlow<String> = _currentMapType

    val myLocationEnabled = MutableLiveData(false)
    val triggerMapOverviewZoom = MutableLiveData(false)

    val splitResultsLiveData: LiveData<List<SplitResultData>> = splitResultRepository.getSplitResultsLiveData(meetingId)

    val polylineOptionsMap: MutableMap<String, PolylineOptions> = mutableMapOf()
    val polylineMap: MutableMap<String, Pair<Int, Polyline>> = mutableMapOf()
    val trackPointToDistanceMap: MutableMap<String, List<Double>> = mutableMapOf()

    val activationStatusMap: MutableMap<String, Boolean> = mutableMapOf()
    val poiMarkerMap: MutableMap<String, Set<Marker>> = mutableMapOf()
    val poiDefaultActive = mutableSetOf<String>()
    val poiFixedActive = mutableSetOf<String>()
    val listOfIapDisabledEvents = mutableSetOf<String>()
    val poiIconUrlMap: MutableMap<String, Triple<String, String, String>> = mutableMapOf()

    /**
     * Flag welches Info gibt ob wir aktuelle Position folgen oder nicht.
     */
    var followParticipant: Boolean = true

    val participantIds = mutableSetOf<String>()

    /**
     * Participants shown on the map for whom split calls were requested by the map itself (neither
     * favorites nor the logged-in athlete).
     */
    val splitCallParticipantIds: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())
    /**
     * Flag welches Info gibt, ob aktuell ein Teilnehmer ausgewählt ist
     */
    var selectedParticipantId: String? = null

    val premiumStatus = MutableLiveData<PremiumStatus>(PremiumStatus.DISABLED)

    fun getGeoPosition(idMeeting: String, idParticipant: String): Flow<List<GeoPositionDataTuple>> {

        // Each call builds a new flow. It starts with an empty list and stays active for 5 s after
        // the last collector leaves, so a brief gap between collectors does not restart the query.
        return  polylineRepository.getBy(idParticipant, idMeeting).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )
    }

    /**
     * The newest stored position of each participant on the map when collection starts: the first
     * point of the newest polyline (PolylineCallWorker puts new points first). It emits again
     * whenever a participant's stored polylines change.
     */
    val lastParticipantLocationFlow: Flow<ParticipantLocation>
        get() = participantIds.toList().map { idParticipant ->
            getGeoPosition(meetingId, idParticipant).mapNotNull { geoList ->
                geoList.lastOrNull()?.let { PolyUtil.decode(it.encodedPolyline).firstOrNull() }?.let {
                    ParticipantLocation(idParticipant, it.latitude, it.longitude)
                }
            }
        }.merge()

    /**
     * Only overlays of the current meeting and the given category are returned.
     */
    fun getOverlays(categoryId: String) =  mikaApplication.overlays.filter { it.meetingId == meetingId && it.categoryId == categoryId }

    /**
     * Updates the map type in the ViewModel and persists it in the repository.
     */
    fun setMapType(mapType: String) {
        // The preference is saved even when the type is unchanged. Only the flow update is skipped
        // for an equal value.
        mikaApplication.meetingPrefs?.mapPreferences?.set("_mapstyle", mapType)
        InjectorUtils.getMeetingPrefsRepository(mikaApplication).saveCurrentPrefs()

        if (currentMapType.value != mapType) {
            _currentMapType.value = mapType
        }
    }

    private fun updateTrack(track: String, activationStatusMapKey: String) {
        MainScope().launch {
            polylineMap[track]?.second?.apply {
                // Tracks with no entry in activationStatusMap are shown. A track without a drawn
                // polyline is skipped.
                val isVisible = activationStatusMap[activationStatusMapKey] ?: true
                this.isVisible = isVisible
            }
        }
    }

    fun updateTracksForGroup(trackGroup: Map.Entry<String, TrackGroup>) {
        // The key has no separator, e.g. group "elite" becomes "_trackgroupselite".
        trackGroup.value.tracks?.forEach { track ->
            updateTrack(track, "$TRACK_GROUP_PREFIX${trackGroup.key}")
        }
    }

    /**
     * The logged-in athlete is never locked. Anyone else is locked only when premium applies.
     */
    fun needPremiumLock(idParticipant: String?): Boolean {
        return idParticipant != mikaApplication.meetingPrefs?.loginId && needPremiumLock()
    }

    private fun needPremiumLock(): Boolean {
        // UNPURCHASED, or a null value, requires a lock. DISABLED and PURCHASED do not.
        return premiumStatus.value != PremiumStatus.DISABLED && premiumStatus.value != PremiumStatus.PURCHASED
    }

    /**
     * A participant's position in degrees.
     */
    data class ParticipantLocation(val idParticipant: String?, val lat: Double, val lng: Double)

    companion object {
        const val TRACK_GROUP_PREFIX = "_trackgroups"
        const val OVERLAY_PREFIX = "_overlays"

        enum class PremiumStatus {
            DISABLED, PURCHASED, UNPURCHASED
        }
    }
}
