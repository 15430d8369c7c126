package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One downloadable audio file; size is the expected length in bytes.
 */
data class AudioExperience(
    @Expose @SerializedName("link") val link: String? = null,
    @Expose @SerializedName("size") val size: Long? = null
) : Serializable
