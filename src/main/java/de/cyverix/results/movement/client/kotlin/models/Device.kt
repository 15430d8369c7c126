package de.cyverix.results.movement.client.kotlin.models

import com.google.gson.annotations.SerializedName

/** The device that recorded a movement. */
data class Device(
    @SerializedName("manufacturer") val manufacturer: String? = null,
    @SerializedName("model") val model: String? = null,
    @SerializedName("platform") val platform: String? = null
)
