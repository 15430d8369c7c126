// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Polyline (the maps renderer cannot run under Robolectric):
 * keeps its points and style so they can be read back; remove() takes it off the map's list.
 */
public final class Polyline {
    private final Collection<Polyline> owner;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean visible;
    private boolean removed;

    /** Made by the GoogleMap stand-in's addPolyline; owner is the map's polyline list. */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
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

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
