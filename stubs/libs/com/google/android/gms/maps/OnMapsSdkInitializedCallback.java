package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's OnMapsSdkInitializedCallback (the maps renderer cannot run
 * under Robolectric).
 */
public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
