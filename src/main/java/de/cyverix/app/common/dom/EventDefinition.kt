/*
 * Gson models of the events of a meeting, each with its age groups.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When the JSON omits them, key is empty and ageGroups is an empty list rather than null.
 */
data class EventDefinition(
    @Expose @SerializedName("key") val key: String = "",
    @Expose @SerializedName("nameText") val nameText: String? = null,
    @Expose @SerializedName("ageGroups") val ageGroups: List<AgeGroup> = emptyList()
) : Serializable

data class EventDefinitionList(
    @Expose @SerializedName("events") val events: List<EventDefinition> = emptyList()
) : Serializable
