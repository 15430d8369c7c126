/*
 * Holds a sponsor link, an image for the detail screen and a display duration in milliseconds.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SponsorLink(
    @Expose @SerializedName(value = "link") val link: String? = null,
    @Expose @SerializedName(value = "imgDetailScreen") val imgDetailScreen: String = "",
    @Expose @SerializedName(value = "durationMs") val durationMs: Long = 5000L
) : Serializable
