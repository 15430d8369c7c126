/*
 * Carries only the menu screen's asset map, empty when the key is absent.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScreenMenu(
    @Expose @SerializedName("assets") val assets: Map<String, String> = emptyMap()
) : Serializable
