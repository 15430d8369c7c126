/*
 * Turns a map type string into a GoogleMap constant, with unknown strings falling back to normal,
 * and sets it only when it differs.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.GoogleMap

internal fun applyMapType(googleMap: GoogleMap, mapType: String) {
    val mapTypeConstant = when (mapType) {
        "hybrid" -> GoogleMap.MAP_TYPE_HYBRID
        "satellite" -> GoogleMap.MAP_TYPE_SATELLITE
        else -> GoogleMap.MAP_TYPE_NORMAL
    }
    if (mapTypeConstant != googleMap.mapType) {
        googleMap.mapType = mapTypeConstant
    }
}
