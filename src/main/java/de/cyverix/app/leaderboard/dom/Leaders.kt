/*
 * Serializable Gson model pairing a list of Leader entries with a separate countLeaders number,
 * both nullable.
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Leaders(
    @Expose
    @SerializedName("leaders")
    val leaders: List<Leader>? = null,

    @Expose
    @SerializedName("countLeaders")
    val countLeaders: Int? = null

): Serializable
