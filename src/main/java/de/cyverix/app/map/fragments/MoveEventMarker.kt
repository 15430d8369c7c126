package de.cyverix.app.map.fragments

import android.os.RemoteException

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException

import x6.g_2

internal fun g_2.moveEventMarker(it: LatLng?) {
    // A null position fails with IllegalArgumentException before any remote call.
    if (it == null) {
        throw IllegalArgumentException("latlng cannot be null - a position is required.")
    }
    // RemoteException is rethrown as the unchecked RuntimeRemoteException.
    try {
        this.a.G0(it)
    } catch (e: RemoteException) {
        throw RuntimeRemoteException(e)
    }
}
