package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A circular region, given by its centre and radius in metres.
 */
data class RegionActive(
    @Expose @SerializedName("lat") val lat: Double? = null,
    @Expose @SerializedName("lng") val lng: Double? = null,
    @Expose @SerializedName("radius") val radius: Double? = null
) : Serializable
