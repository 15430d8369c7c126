package de.cyverix.results.movement.client.kotlin.models

import com.google.gson.annotations.SerializedName

/** The distance in metres covered since the recording started, at a position's time. */
data class Distance(
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("distance") val distance: Double
)
