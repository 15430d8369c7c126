/*
 * Applies map-type updates to the given map, suspending while the fragment is below STARTED.
 */
package de.cyverix.app.map.fragments

import androidx.lifecycle.whenStarted
import com.google.android.gms.maps.GoogleMap

internal suspend inline fun GoogleMapsFragment.awaitMapUpdates(googleMap: GoogleMap) {
    whenStarted {
        collectMapType(googleMap)
    }
}
