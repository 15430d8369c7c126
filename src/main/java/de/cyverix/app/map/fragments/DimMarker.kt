package de.cyverix.app.map.fragments

import android.os.RemoteException

import com.google.android.gms.maps.model.RuntimeRemoteException

import x6.g_2

internal fun g_2.dimMarker() {
    try {
        // Passes 0.1f; remote failures surface as RuntimeRemoteException.
        this.a.c0(0.1f)
    } catch (e: RemoteException) {
        throw RuntimeRemoteException(e)
    }
}
