/*
 * Serializable Gson model of one split configuration with key, name, km value and a hasData flag,
 * all nullable.
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EventSplitConfig(
    @Expose
    @SerializedName("key")
    val key: String? = null,

    @Expose
    @SerializedName("name")
    val name: String? = null,

    @Expose
    @SerializedName("km")
    val km: Double? = null,

    @Expose
    @SerializedName("hasData")
    val hasData: Boolean? = null

): Serializable {
    /**
     * Turns a missing flag into false, so null gives false and true gives true.
     */
    fun hasDataSafe(): Boolean {
        return hasData != null && hasData
    }
}
