/*
 * Gson model of refresh intervals. updateLeaderboard stays null when its key is absent, while the
 * other fields fall back to their defaults.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Intervals (
        @Expose @SerializedName("updateLeaderboard")
        val updateLeaderboard: Int? = null,

        @Expose @SerializedName("updateRacemapAndroid")
        val updateRaceMapAndroid: Int = 500,

        @Expose @SerializedName("updateNews")
        val updateNews: Int = 300,

        @Expose @SerializedName("updateUserLocationMs")
        val updateUserLocationMs: Int = 5000): Serializable
