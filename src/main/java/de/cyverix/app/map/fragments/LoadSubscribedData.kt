package de.cyverix.app.map.fragments

import android.graphics.Color
import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.ScreenAthleteDetail

import kotlinx.coroutines.launch

internal fun GoogleMapsFragment.loadSubscribedData(
    screenAthleteDetail: ScreenAthleteDetail,
    googleMap: GoogleMap,
) {
    mikaApplication.tracks.forEach { trackData ->
        Log.d(this.tag, "Creating polyline for $trackData")
        val polylineOptions = PolylineOptions()
            .apply {
                addAll(PolyUtil.decode(trackData.encodedPolyline))
                color(AppUtils.convertToAndroidColor(trackData.colorCss.replace("#", ""), Color.GRAY))
            }
        this.mapViewModel.polylineOptionsMap[trackData.trackId] = polylineOptions
        // Each track is drawn in the fragment's lifecycleScope, so it is cancelled when that
        // lifecycle is destroyed. A track drawn by an earlier load is replaced.
        lifecycleScope.launch {
            replacePolyline(
                polylineOptions = polylineOptions,
                trackData = trackData,
                googleMap = googleMap,
            )
        }
        this.generateTrackDistance(trackData, polylineOptions)
    }

    this.activity.meetingConfig?.global?.trackGroups?.forEach {
        mapViewModel.updateTracksForGroup(it)
    }

    this.mikaApplication.overlayCategories.forEach { overlayCategory ->
        initOrUpdatePoiIconUrlMap(overlayCategory)

        // A stored choice under "_overlays<id>" wins (this map's, else the saved map preference, as
        // for track groups); the category's defaultActive applies only when none is stored.
        val overlayKey = "_overlays${overlayCategory.id}"
        val activationStatus = mapViewModel.activationStatusMap.getOrPut(overlayKey) {
            this.mikaApplication.meetingPrefs?.mapPreferences?.get(overlayKey) as Boolean? ?: overlayCategory.options.defaultActive
        }
        if (activationStatus) {
            mapViewModel.poiDefaultActive.add(overlayCategory.id)
        } else {
            mapViewModel.poiDefaultActive.remove(overlayCategory.id)
        }
        if (overlayCategory.options.fixed) {
            mapViewModel.poiFixedActive.add(overlayCategory.id)
        }

        Log.d(this.tag, "Overlay change")

        // collects the markers created for this category, replaces the previous set afterwards
        val markers = LinkedHashSet<Marker>()
        mapViewModel.getOverlays(overlayCategory.id)
            .forEach {
                val position = LatLng(it.location.lat, it.location.lng)
                // Under the premium lock only fixed categories start visible, and stored user
                // choices are ignored.
                val isActiveInitially = (if (mapViewModel.needPremiumLock(mapViewModel.selectedParticipantId)) {
                    overlayCategory.options.fixed
                } else { //on removeLock condition we take the user defined defaults or the config defaults
                    activationStatus
                })

                // Markers are added from separate coroutines, so the set stored below may still
                // receive markers after this loop ends.
                lifecycleScope.launch {
                    addPoiMarker(
                        googleMap,
                        position,
                        it,
                        isActiveInitially,
                        markers,
                        overlayCategory
                    )
                }
            }

        // Markers from the previous load are taken off the map before this category's entry is
        // replaced with the new set.
        val markerMap: Set<Marker>? = mapViewModel.poiMarkerMap[overlayCategory.id]
        markerMap?.map { marker ->
            try {
                lifecycleScope.launch { clearMarker(marker) }
            } catch (e: IllegalArgumentException) {
                Log.d(this.tag, e.stackTraceToString())
            }
        }
        mapViewModel.poiMarkerMap[overlayCategory.id] = markers

    }

    //subscribe polyline and markers
    if (!viewModel.loginId.isNullOrBlank()) {
        showPolylines(viewModel.loginId!!)
    }
    // Every known participant's polylines are shown unless the location is limited to the
    // logged-in user.
    if (!screenAthleteDetail.userLocation.loggedInOnly) {
        mapViewModel.participantIds.forEach { participantId ->
            showPolylines(participantId)
        }
    }


    // Zoom whenever the premium lock applies, or once for a logged-in-only default view of another
    // participant with no event location.
    val unlockedOrUserDataPresent = mapViewModel.needPremiumLock(mapViewModel.selectedParticipantId) || (
            !initialZoomPerformed &&
                    screenAthleteDetail.userLocation.default &&
                    screenAthleteDetail.userLocation.loggedInOnly &&
                    mapViewModel.selectedParticipantId != viewModel.loginId &&
                    !screenAthleteDetail.eventLocation.enabled
            )
    if (unlockedOrUserDataPresent) {
        zoomToBounds(getTrackBounds())
        // Stops the one-time branch from zooming again on later loads.
        initialZoomPerformed = true
    }

}
