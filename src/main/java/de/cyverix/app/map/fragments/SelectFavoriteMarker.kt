package de.cyverix.app.map.fragments

import android.os.RemoteException
import android.util.Log

import com.google.android.gms.maps.model.RuntimeRemoteException

import de.cyverix.app.common.dom.SplitResultData

import x6.g_2

internal fun GoogleMapsFragment.selectFavoriteMarker(
    eventMarker: g_2?,
    idParticipant: String,
    splitResultData: SplitResultData
) {
    // Without a marker the participant is only logged; nothing is drawn and nothing is thrown.
    if (eventMarker != null) {
        drawSelectedFavoriteMarker(eventMarker, splitResultData)

        try {
            // Passes 1f, where dimMarker passes 0.1f to the same call.
            eventMarker.a.c0(1f)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

    } else {
        Log.d(this.tag, "No event Marker for participant: $idParticipant")
    }
}
