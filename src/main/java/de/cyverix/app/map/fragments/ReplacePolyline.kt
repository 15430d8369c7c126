/*
 * Swaps a track's stored polyline. The previous polyline, if any, is removed from the map, and the
 * new one is stored with the track id's hash code.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions
import de.cyverix.app.common.data.TrackData

internal inline fun GoogleMapsFragment.replacePolyline(
    trackData: TrackData,
    googleMap: GoogleMap,
    polylineOptions: PolylineOptions
) {
    val oldPolyline = mapViewModel.polylineMap[trackData.trackId]
    oldPolyline?.second?.remove()
    mapViewModel.polylineMap[trackData.trackId] = Pair(
        trackData.trackId.hashCode(),
        googleMap.addPolyline(polylineOptions)
    )
}
