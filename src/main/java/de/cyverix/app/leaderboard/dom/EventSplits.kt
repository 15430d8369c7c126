/*
 * Serializable Gson model wrapping the list of split configurations from "splitConfigs", null when
 * the field is absent.
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EventSplits(
    @Expose
    @SerializedName("splitConfigs")
    val splitConfigs: List<EventSplitConfig>? = null

): Serializable
