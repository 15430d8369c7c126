/*
 * Moves the marker to a position; a null position throws IllegalArgumentException and leaves the
 * marker unmoved.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal fun Marker.moveEventMarker(it: LatLng?) {
    if (it == null) {
        throw IllegalArgumentException("latlng cannot be null - a position is required.")
    }
    this.position = it
}
