package de.cyverix.app.map.fragments

import android.graphics.drawable.Drawable

import coil.target.Target

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker

import de.cyverix.app.common.dom.SplitResultData

/**
 * Image load callbacks for a favorite's marker; start and error leave the marker unchanged.
 */
class FavoriteMarkerTarget(
    private val fragment: GoogleMapsFragment,
    private val splitResultData: SplitResultData,
    private val marker: Marker
) : Target {
    override fun onStart(placeholder: Drawable?) {
    }

    override fun onError(error: Drawable?) {
    }

    /**
     * The loaded image is combined with displayNameShort and eventKey into the marker icon, then
     * anchored at its centre (0.5f, 0.5f).
     */
    override fun onSuccess(newImage: Drawable) {
        val bitmap =
            fragment.createBitmapWithInitials(
                newImage,
                splitResultData.displayNameShort,
                splitResultData.eventKey
            )
        val iconDescriptor =
            BitmapDescriptorFactory.fromBitmap(bitmap) //Use marker normal look (initials)
        marker.setIcon(iconDescriptor)

        marker.setAnchor(
            0.5f, 0.5f
        )
    }

}
