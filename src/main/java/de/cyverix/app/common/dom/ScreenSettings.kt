/*
 * Gson-mapped configuration for the Settings screen; colors are read by position through getColor
 * using the companion indexes, and assets are read by key through getAssetUrl.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

data class ScreenSettings(

    @Expose
    @SerializedName("captionTile")
    val captionTile: String = "",

    @Expose
    @SerializedName("lightStatusbar")
    val lightStatusBar: Boolean = false,

    @Expose
    @SerializedName("assets")
    val assets: Map<String, String> = emptyMap(),

    @Expose
    @SerializedName("colors")
    val colors: List<String> = emptyList()

) : Serializable, ColorGetter {

    /**
     * Looks the key up in assets and yields its URL, or null when the key is absent; for example,
     * ASSET_IMG_MENU_ICON asks for the "imgMenuIcon" entry.
     */
    override fun getAssetUrl(key: String): String? =
        if (assets.containsKey(key)) assets[key]!! else null

    /**
     * Hands the colors list, the index and the default to AppUtils.extractColor, which computes
     * the result.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)

    companion object {

        const val COLOR_BACKGROUND = 0
        const val COLOR_BACKGROUND_ITEM = 1
        const val COLOR_TEXT_PRIMARY = 2
        const val COLOR_TEXT_SECONDARY = 3
        const val COLOR_CELL_SEPARATOR_LINE = 4
        const val COLOR_TOOLBAR_ITEMS = 5
        const val COLOR_TITLE_FONT_COLOR = 6
        const val COLOR_TOOLBAR_BACKGROUND = 7
        const val COLOR_TOOLBAR_SHADOW = 8
        const val ASSET_IMG_MENU_ICON = "imgMenuIcon"

    }

}
