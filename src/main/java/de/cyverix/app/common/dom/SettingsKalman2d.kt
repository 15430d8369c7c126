/*
 * Holds tuning values for a two-dimensional Kalman filter, exchanged as JSON through Gson and
 * passable between components as Serializable.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these values
 * for JSON keys that are absent. An explicit JSON null still gives null.
 */
data class SettingsKalman2d(
    @Expose @SerializedName(value = "accNoise") val accNoise: Double? = 0.063, // default: 0.063
    @Expose @SerializedName(value = "sensorNoise") val sensorNoise: Double? = 30.0, // default: 30
    @Expose @SerializedName(value = "initDelay") val initDelay: Int? = 10, // default: 10
    @Expose @SerializedName(value = "reinitTime") val reInitTime: Int? = 30, // default: 30
    @Expose @SerializedName(value = "rejectDistance") val rejcetDistance: Int? = 1000, // default: 1000
    @Expose @SerializedName(value = "maxHAccuracy") val maxHAccuracy: Int? = 80 // default: 80
) : Serializable
