package de.cyverix.app.map.fragments

import a7.y_2

import android.graphics.drawable.Drawable

import de.cyverix.app.common.dom.SplitResultData

import n3.a_2

import x6.g_2

/**
 * Image load callbacks for a favorite's marker; start and error leave the marker unchanged.
 */
class FavoriteMarkerTarget(
    private val fragment: GoogleMapsFragment,
    private val splitResultData: SplitResultData,
    private val marker: g_2
) : a_2 {
    override fun onStart(placeholder: Drawable?) {
    }

    override fun onError(placeholder: Drawable?) {
    }

    /**
     * The loaded image is combined with displayNameShort and eventKey into the marker icon, then
     * 0.5f is passed.
     */
    override fun onSuccess(newImage: Drawable?) {
        val bitmap =
            fragment.createBitmapWithInitials(
                newImage,
                splitResultData.displayNameShort,
                splitResultData.eventKey
            )
        val iconDescriptor =
            y_2.t(bitmap) //Use marker normal look (initials)
        marker.d(iconDescriptor)

        marker.c(
            0.5f,
        )
    }

}
