// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps SDK's RuntimeRemoteException (the maps renderer cannot run under
 * Robolectric): an unchecked wrapper of a RemoteException.
 */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
