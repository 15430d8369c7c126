// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Stand-in for the Google Maps SDK's GroundOverlay (the maps renderer cannot run under
 * Robolectric): keeps its image, bounds and transparency; remove() takes it off the map's list.
 */
public final class GroundOverlay {
    private final Collection<GroundOverlay> owner;
    private final BitmapDescriptor image;
    private LatLngBounds bounds;
    private float transparency;
    private boolean visible;
    private boolean removed;

    /** Made by the GoogleMap stand-in's addGroundOverlay; owner is the map's overlay list. */
    public GroundOverlay(GroundOverlayOptions options, Collection<GroundOverlay> owner) {
        this.owner = owner;
        this.image = options.getImage();
        this.bounds = options.getBounds();
        this.transparency = options.getTransparency();
        this.visible = options.isVisible();
    }

    public void remove() {
        removed = true;
        if (owner != null) {
            owner.remove(this);
        }
    }

    /** True once remove() was called. */
    public boolean isRemoved() {
        return removed;
    }

    /** The image it was added with (the real class offers no getter; kept for reading back). */
    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
