/*
 * Gson model of one age group: a key and its display text, both possibly null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AgeGroup(
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("nameText") val nameText: String? = null
) : Serializable
