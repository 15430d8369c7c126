/*
 * Restyles a participant's event marker through two drawSelectedFavoriteMarker calls, first with
 * the split data and then without it; with no marker it only logs the participant id.
 */
package de.cyverix.app.map.fragments

import android.util.Log

import com.google.android.gms.maps.model.Marker

import de.cyverix.app.common.dom.SplitResultData

internal fun GoogleMapsFragment.selectFavoriteMarker(
    eventMarker: Marker?,
    idParticipant: String,
    splitResultData: SplitResultData
) {
    if (eventMarker != null) {
        drawSelectedFavoriteMarker(eventMarker, splitResultData)

        // Full opacity, where dimMarker passes 0.1f.
        drawSelectedFavoriteMarker(eventMarker)

    } else {
        // Nothing is drawn in this case, and the call returns normally.
        Log.d(this.tag, "No event Marker for participant: $idParticipant")
    }
}
