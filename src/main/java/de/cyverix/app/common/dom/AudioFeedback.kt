/*
 * Holds one audio feedback entry read from JSON by Gson: text, an optional start marker or start
 * distance in meters, a string-to-string filter and a languages string, all nullable.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AudioFeedback(@SerializedName("text") @Expose val text: String? = null,
                         @SerializedName("startMarker") @Expose val startMarker: String? = null,
                         @SerializedName("startMeters") @Expose val startMeters: Int? = null,
                         @SerializedName("filter") @Expose val filter: Map<String, String>? = null,
                         @SerializedName("languages") @Expose val languages: String? = null): Serializable
