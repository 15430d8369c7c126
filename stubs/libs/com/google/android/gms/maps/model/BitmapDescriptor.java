// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Google Maps SDK's BitmapDescriptor (the maps renderer cannot run under
 * Robolectric): holds the bitmap a marker or ground overlay is drawn with.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap this descriptor was made from; null for the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
