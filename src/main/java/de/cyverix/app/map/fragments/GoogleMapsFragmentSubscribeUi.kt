/*
 * Applies each map type the view model emits; collectLatest suspends until cancelled, so this must
 * run inside a coroutine.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.flow.collectLatest

internal suspend fun GoogleMapsFragment.collectMapType(googleMap: GoogleMap) {
    mapViewModel.currentMapType.collectLatest { mapType ->
        applyMapType(googleMap, mapType)
    }
}
