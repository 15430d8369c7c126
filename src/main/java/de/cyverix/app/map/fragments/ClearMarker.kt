/*
 * Removes the given marker from the map it was added to.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.model.Marker

internal fun clearMarker(marker: Marker) {
    marker.remove()
}
