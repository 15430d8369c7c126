/*
 * Goes through the geo tuples in order and redraws a participant's polyline only when its cache
 * entry is missing or its content hash changed. After the last tuple it places that participant's
 * location marker.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import androidx.lifecycle.lifecycleScope
import de.cyverix.app.common.data.GeoPositionDataTuple
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun GoogleMapsFragment.showPolylines(
    geoList: List<GeoPositionDataTuple>?
) {
    // A null list does nothing, and lastIndex marks the tuple whose participant gets the marker
    // update.
    val lastIndex = geoList?.lastIndex
    geoList?.forEachIndexed { index, t ->
        val hashCode =
            (t.idParticipant + t.fileStartTime + t.encodedPolyline).hashCode()
        // The hash covers id, start time and encoded polyline, so an unchanged route under the
        // same key keeps its existing drawing.
        if (mapViewModel.polylineMap.containsKey(t.idParticipant + t.fileStartTime)) {
            val hash =
                mapViewModel.polylineMap[t.idParticipant + t.fileStartTime]?.first
            val polyline =
                mapViewModel.polylineMap[t.idParticipant + t.fileStartTime]?.second
            // Only regenerate the cached polyline when its content hash changed
            if (hash == null || hash != hashCode) {
                Log.d(tag, "Hash not equals, redoing polyline")
                generateAndCachePolyline(t, hashCode, polyline)
            }
        } else {
            Log.d(tag, "No cache of polyline available: $hashCode")
            generateAndCachePolyline(t, hashCode)
        }
        if (index == lastIndex) {
            Log.d(tag, "GeoPosition update")
            // The marker update runs as a coroutine in the fragment's lifecycle scope on the main
            // dispatcher, so it stops if that scope is cancelled.
            lifecycleScope.launch(Dispatchers.Main) {
                showPolylineUserLocation(t)
            }
        }
    }
}
