package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An icon of an overlay or overlay category, by its role ("marker", "settings", "settings_active").
 */
data class Icon(
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("url") val url: String? = null
) : Serializable
