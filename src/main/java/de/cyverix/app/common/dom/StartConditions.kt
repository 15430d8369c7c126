/*
 * Groups an active region, a start region, and trackingBegin and trackingEnd values. The last two
 * are kept as raw strings, and their format is left to whatever code parses them.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StartConditions(
    @Expose @SerializedName(value = "regionActive") val regionActive: RegionActive? = null,
    @Expose @SerializedName(value = "regionStart") val regionStart: RegionStart? = null,
    @Expose @SerializedName(value = "trackingBegin") val trackingBegin: String? = null,
    @Expose @SerializedName(value = "trackingEnd") val trackingEnd: String? = null
) : Serializable
