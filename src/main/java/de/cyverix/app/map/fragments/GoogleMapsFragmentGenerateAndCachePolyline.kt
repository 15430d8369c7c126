/*
 * Swaps a participant's drawn polyline for a new one built from the options and stores it with its
 * content hash in the view model's cache.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.cyverix.app.common.data.GeoPositionDataTuple

internal fun GoogleMapsFragment.cachePolyline(
    polyline: Polyline?,
    line: List<LatLng>,
    tuple: GeoPositionDataTuple,
    polyHash: Int,
    lineOptions: PolylineOptions
) {
    // The old line is removed first so the map does not show a stale copy beside the new one.
    polyline?.remove()
    FirebaseCrashlytics.getInstance().log("Adding # points for fileStartTime: ${line.size} for ${tuple.fileStartTime}")
    Log.d(tag, "Adding # points for fileStartTime: ${line.size} for ${tuple.fileStartTime}")
    // The map must be ready here, because a null googleMap throws.
    val newPolyline = googleMap!!.addPolyline(lineOptions)
    // The key joins participant id and file start time, and showPolylines and
    // showPolylineUserLocation look up the same key.
    mapViewModel.polylineMap[tuple.idParticipant + tuple.fileStartTime] =
        Pair(polyHash, newPolyline)
    Log.d(tag, "Cached: $polyHash")
}
