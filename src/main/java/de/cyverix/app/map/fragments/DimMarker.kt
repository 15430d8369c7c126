package de.cyverix.app.map.fragments

import com.google.android.gms.maps.model.Marker

internal fun Marker.dimMarker() {
    // Passes 0.1f as the marker's alpha.
    this.alpha = 0.1f
}
