/*
 * Represents one split read from JSON: a keyed, named point with distance, time, difference and
 * height values, and string forms of time and difference.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All fields are nullable and default to null, so a missing key leaves that field null rather than
 * failing. timeStr and diffStr are taken as supplied, not derived from time and diff.
 */
data class Split(
    @Expose @SerializedName(value = "key") val key: String? = null,
    @Expose @SerializedName(value = "name") val name: String? = null,
    @Expose @SerializedName(value = "km") val km: Double? = null,
    @Expose @SerializedName(value = "time") val time: Double? = null,
    @Expose @SerializedName(value = "timeStr") val timeStr: String? = null,
    @Expose @SerializedName(value = "diff") val diff: Double? = null,
    @Expose @SerializedName(value = "diffStr") val diffStr: String? = null,
    @Expose @SerializedName(value = "metersH") val metersH: Double? = null,
    @Expose @SerializedName(value = "estimated") val estimated: Boolean? = null,
    @Expose @SerializedName(value = "timeOfDay") val timeOfDay: String? = null
) : Serializable
