/*
 * Gson model of a filter that carries only its type string.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Filter(
    @Expose @SerializedName("type") val type: String = ""
) : Serializable
