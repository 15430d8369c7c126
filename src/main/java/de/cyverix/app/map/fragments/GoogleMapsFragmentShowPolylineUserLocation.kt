/*
 * Moves or creates a participant's location marker at the first point of their cached polyline,
 * and does nothing when no polyline is cached.
 */
package de.cyverix.app.map.fragments

import de.cyverix.app.common.data.GeoPositionDataTuple

internal fun GoogleMapsFragment.showPolylineUserLocation(tuple: GeoPositionDataTuple) {
    val polyline = mapViewModel.polylineMap[tuple.idParticipant + tuple.fileStartTime]?.second
    //Calculate first position of polyline
    val startPosition = polyline?.points?.first()
    polyline?.let { startPosition?.let { it1 ->
        updateOrGenerateUserLocationMarker(tuple.idParticipant,
            it1
        )
    } }
}
