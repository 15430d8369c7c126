package de.cyverix.results.movement.client.kotlin.models

import com.google.gson.annotations.SerializedName

/** One location fix; the accuracies are in metres. */
data class GeoPoint(
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("altitude") val altitude: Double? = null,
    @SerializedName("hAccuracy") val hAccuracy: Int? = null,
    @SerializedName("vAccuracy") val vAccuracy: Int? = null
)
