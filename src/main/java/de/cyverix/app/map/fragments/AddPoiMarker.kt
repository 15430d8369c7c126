/*
 * Adds a point-of-interest marker to the map, visible only when isActive, and stores it in the
 * caller's marker set. Its icon loads asynchronously through Coil, from the overlay's icon URL or,
 * if that is null or blank, from a URL for the category id.
 */
package de.cyverix.app.map.fragments

import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.ImageRequest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData

internal inline fun GoogleMapsFragment.addPoiMarker(
    googleMap: GoogleMap,
    location: LatLng,
    overlay: OverlayData,
    isActive: Boolean,
    markerSet: MutableSet<Marker>,
    category: OverlayCategoryData
) {
    val newMarker = googleMap.addMarker(
        MarkerOptions()
            .position(location)
            .title(overlay.title)
            .visible(isActive)
    )
    val url = extractPoiMarkerIconUrl(overlay)
    val iconUrl = if (url.isNullOrBlank()) {
        getPoiIconUrl(category.id)
    } else {
        url
    }

    // The marker first shows the default pin. Only a successful load copies the drawable to a
    // mutable ARGB_8888 bitmap and sets it as the icon, so a failed load keeps the default pin.
    val request = ImageRequest.Builder(requireContext())
        .data(iconUrl)
        .target(
            onSuccess = { res ->
                newMarker?.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                        res.toBitmap().copy(Bitmap.Config.ARGB_8888, true)
                    )
                )
            }
        )
        .build()

    val imageLoader = Coil.imageLoader(requireContext())
    imageLoader.enqueue(request)

    // If addMarker returned null, the set stays unchanged.
    newMarker?.let { markerSet.add(it) }
}
