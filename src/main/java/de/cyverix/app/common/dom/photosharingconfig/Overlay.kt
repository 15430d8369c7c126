/*
 * Gson-mapped overlay record holding an image string, an optional Android variant and an optional
 * filter map; the overlay property always returns imgOverlay, never the Android variant.
 */
package de.cyverix.app.common.dom.photosharingconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Overlay(
        @Expose @SerializedName("imgOverlay") var imgOverlay: String,
        @Expose @SerializedName("imgOverlay_android") var imgOverlayAndroid: String?,
        @Expose @SerializedName("filter") var filter:Map<String, String>? = null
) : Serializable {
    val overlay:String
        get() = imgOverlay
}
