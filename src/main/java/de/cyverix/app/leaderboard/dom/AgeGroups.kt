/*
 * Serializable Gson model holding only the event definition read from the JSON field "event", null
 * when absent.
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.dom.EventDefinition

import java.io.Serializable

data class AgeGroups(
    // information about the event
    @Expose
    @SerializedName("event")
    val eventDefinition: EventDefinition? = null

): Serializable
