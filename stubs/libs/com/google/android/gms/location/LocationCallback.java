// Stand-in for Play services' fused location (the host's part): fixes from the platform's GPS provider.
package com.google.android.gms.location;

/** Stand-in for Play services' LocationCallback (see FusedLocationProviderClient). */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
