package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app-wide config; global is always present (an empty one when the JSON has none).
 */
class GlobalConfig(
    @Expose @SerializedName("global") val global: GlobalConfigGlobal = GlobalConfigGlobal()
) : Config()
