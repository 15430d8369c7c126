package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One location fix as the backend's postPosition takes it.
 */
data class GeoData(
    @Expose @SerializedName("dateTime") val dateTime: String? = null,
    @Expose @SerializedName("lat") val lat: String? = null,
    @Expose @SerializedName("lng") val lng: String? = null,
    @Expose @SerializedName("altitude") val altitude: String? = null,
    @Expose @SerializedName("hAccuracy") val hAccuracy: Int? = null,
    @Expose @SerializedName("vAccuracy") val vAccuracy: Int? = null,
    @Expose @SerializedName("distance") val distance: Float? = null,
    @Expose @SerializedName("fileMarker") val fileMarker: String? = null
) : Serializable
