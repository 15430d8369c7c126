/*
 * Gson model of My Race feedback; countdown is null when the JSON has none.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MyRaceFeedback(
    @Expose @SerializedName("countdown") val countdown: Countdown? = null
) : Serializable
