// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's Tile (the maps renderer cannot run under Robolectric):
 * a tile image of width x height pixels, encoded (e.g. PNG) in data.
 */
public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
