// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Google Maps SDK's GoogleMap (the maps renderer cannot run under Robolectric):
 * draws nothing, but keeps what the app adds (markers, polylines, ground overlays), the camera,
 * the map type and the UI switches, so they can be read back. Camera animations end at once.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final Context context;
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<GroundOverlay> groundOverlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0.0, 0.0), 2.0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnMarkerClickListener onMarkerClickListener;

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Made by the MapView stand-in; the context is used for the location permission check. */
    public GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, groundOverlays);
        groundOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        for (GroundOverlay overlay : new ArrayList<>(groundOverlays)) {
            overlay.remove();
        }
    }

    /** The markers on the map now (removed ones are gone). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polylines on the map now (removed ones are gone). */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The ground overlays on the map now (removed ones are gone). */
    public List<GroundOverlay> getGroundOverlays() {
        return new ArrayList<>(groundOverlays);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = positionFor(update);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        cameraPosition = positionFor(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private CameraPosition positionFor(CameraUpdate update) {
        float zoom = cameraPosition.zoom;
        if (update.zoom != null) {
            zoom = update.zoom;
        } else if (update.bounds != null) {
            zoom = zoomToFit(update.bounds, update.width, update.height, update.padding);
        }
        return new CameraPosition(update.target, zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    /** The highest zoom (256 px tiles, Mercator) at which the bounds fit the given viewport. */
    private static float zoomToFit(LatLngBounds bounds, int width, int height, int padding) {
        int w = Math.max(1, (width > 0 ? width : 256) - 2 * padding);
        int h = Math.max(1, (height > 0 ? height : 256) - 2 * padding);
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngFraction = ((west <= east ? east - west : east + 360.0 - west)) / 360.0;
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoomLng = lngFraction > 0 ? Math.log(w / 256.0 / lngFraction) / Math.log(2) : 21.0;
        double zoomLat = latFraction > 0 ? Math.log(h / 256.0 / latFraction) / Math.log(2) : 21.0;
        return (float) Math.max(2.0, Math.min(21.0, Math.min(zoomLng, zoomLat)));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Throws SecurityException without a location permission, as the SDK does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * A tap on a marker, as the user would make it: the click listener runs, and if it does not
     * consume the click the info window opens. Returns whether the listener consumed it.
     */
    public boolean performMarkerClick(Marker marker) {
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
        }
        return consumed;
    }

    /** A camera move made by the user's gesture: the move-started listener is told so. */
    public void performGestureCameraMove(CameraUpdate update) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        cameraPosition = positionFor(update);
    }
}
