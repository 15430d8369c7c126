/*
 * Describes button styling read from JSON: a corner radius, asset URLs keyed by name, and a color
 * list read by position. Through ColorGetter, callers can fetch assets and colors without knowing
 * the concrete styling type.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.AppUtils

import java.io.Serializable

/**
 * cornerRadius defaults to 0 and assets to an empty map, so getAssetUrl returns null for a missing
 * key rather than failing.
 */
data class ButtonOptions(@SerializedName("cornerRadius")        @Expose val cornerRadius: Int = 0,
                         @SerializedName("assets")        @Expose val assets: Map<String, String> = emptyMap(),
                         @SerializedName("colors")        @Expose val colors: List<String>? = null
): Serializable, ColorGetter { companion object {
    const val ASSET_IMG_BUTTON_ICON_LEFT = "imgButtonIconLeft"

    //indices into the colors list
    const val COLOR_BUTTON_BACKGROUND   = 0
    const val COLOR_BUTTON_BORDER       = 1
    const val COLOR_BUTTON_TEXT         = 2
}

    override fun getAssetUrl(key: String): String? {
        return assets[key]
    }

    /**
     * Reading is delegated to AppUtils.extractColor with a fallback value, so a short or null
     * colors list still gives an Int.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int {
        return AppUtils.extractColor(colors, colorIndex, defaultValue)
    }


}
