// Stand-in for Play services' fused location (the host's part): fixes from the platform's GPS provider.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' LocationServices (the fused location provider cannot run under
 * Robolectric).
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
