/*
 * Holds the More screen's Gson-mapped settings and serves them through the ColorGetter methods;
 * the companion constants are positions in colors that callers pass to getColor.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

/**
 * Configuration for the 'More' screen.
 */
data class ScreenMore(

    @Expose
    @SerializedName("captionTile")
    val captionTile: String? = null,

    @Expose
    @SerializedName("lightStatusbar")
    val lightStatusBar: Boolean = false,

    @Expose
    @SerializedName("navShadowRadius")
    val navShadowRadius: Int = 0,

    @Expose
    @SerializedName("assets")
    val assets: Map<String, String> = emptyMap(),

    @Expose
    @SerializedName("colors")
    val colors: List<String> = emptyList()

) : Serializable, ColorGetter {

    /**
     * Returns null for every key; the assets map is not consulted here.
     */
    override fun getAssetUrl(key: String): String? {
        return null
    }

    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)

    companion object {

        // Zero-based index into colors, so the toolbar background is the first string of the JSON
        // colors array and item text the seventh.
        const val COLOR_TOOLBAR_BACKGROUND = 0
        const val COLOR_TOOLBAR_SHADOW = 1
        const val COLOR_TOOLBAR_TITLE = 2
        const val COLOR_TOOLBAR_ICONS = 3
        const val COLOR_BACKGROUND = 4
        const val COLOR_ITEM_BACKGROUND = 5
        const val COLOR_ITEM_TEXT = 6

    }

}
