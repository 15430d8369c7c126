package de.cyverix.app.map.fragments

import com.google.android.gms.maps.model.Marker

/**
 * Changes only this marker's alpha and leaves every other marker's opacity unchanged.
 */
internal fun drawSelectedFavoriteMarker(eventMarker: Marker) {
    // Highlight the selected favorite by giving full opacity
    eventMarker.alpha = 1f
}
