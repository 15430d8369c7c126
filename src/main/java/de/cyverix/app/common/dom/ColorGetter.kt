/*
 * Common contract that lets styling objects supply asset URLs by key and colors by index with a
 * fallback.
 */
package de.cyverix.app.common.dom

interface ColorGetter {
    fun getAssetUrl(key: String): String?
    fun getColor(colorIndex: Int, defaultValue: Int): Int

    companion object {
        const val ASSET_IMG_ICON_BOT_NAV    = "imgIconNavTab_android"
        const val ASSET_IMG_ICON_MENU       = "imgIconMenu_android"
    }

}
