/*
 * Holds a titled group of track identifiers together with asset URLs keyed by name and display
 * options, all serializable through Gson field names and Java serialization. tracks is nullable,
 * unlike the other fields.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TrackGroup(
    @Expose @SerializedName("title") var title: String = "",
    @Expose @SerializedName("subtitle") var subtitle: String = "",
    @Expose @SerializedName("tracks") var tracks: List<String>? = emptyList(),
    @Expose @SerializedName("assets") var assets: Map<String, String> = emptyMap(),
    @Expose @SerializedName("options") var options: Options = Options(),
) : Serializable, ColorGetter {

    /**
     * Returns null when assets has no entry for key.
     */
    override fun getAssetUrl(key: String) = assets[key]

    data class Options(
        @Expose @SerializedName("sortIndex") var sortIndex: Int? = null,
        @Expose @SerializedName("defaultActive") var defaultActive: Boolean = true,
        @Expose @SerializedName("fixed") var fixed: Boolean = false,
    ) : Serializable

    /**
     * Ignores both arguments, so callers always get 0, never defaultValue.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int = 0

    companion object {
        const val ASSET_IMG_MAP_OPTIONS_ICON_INACTIVE = "imgMapOptionsIconInactive"
        const val ASSET_IMG_MAP_OPTIONS_ICON_ACTIVE = "imgMapOptionsIconActive"
    }
}
