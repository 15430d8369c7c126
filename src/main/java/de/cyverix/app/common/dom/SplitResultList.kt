/*
 * Wraps a list of SplitResult entries with a separate count, and nothing here ties countResults to
 * results.size.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SplitResultList(
    @Expose @SerializedName(value = "results") val results: List<SplitResult>? = null,
    @Expose @SerializedName(value = "countResults") val countResults: Int? = null
) : Serializable
