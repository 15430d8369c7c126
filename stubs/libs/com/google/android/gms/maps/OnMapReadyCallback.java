// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's OnMapReadyCallback (the maps renderer cannot run under
 * Robolectric).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
