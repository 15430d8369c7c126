/*
 * Describes the athlete detail screen's settings, with each property read from the JSON key named
 * in its @SerializedName. The top-level class nests lists of MapOptionsSection, each with its
 * MapOptionsItem entries, and two lists of AthleteDetailInfoSection. ScreenAthleteDetail and
 * MapOptionsSection both answer ColorGetter's asset and colour lookups from their own fields,
 * passing colour lists to AppUtils.extractColor together with the caller's index and fallback.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

/**
 * The athlete detail screen (live map and its bottom sheet).
 */
data class ScreenAthleteDetail(
    @Expose @SerializedName("captionTile") val captionTile: String? = null,
    @Expose @SerializedName("lightStatusbar") val lightStatusBar: Boolean = false,
    @Expose @SerializedName("enableAddFavorites") val enableAddFavorites: Boolean = true,
    @Expose @SerializedName("mapVisibility") val mapVisibility: MapVisibilityState = MapVisibilityState.PUBLIC,
    @Expose @SerializedName("setFinishMarkerToTrackLength") val setFinishMarkerToTrackLength: Boolean? = null,
    @Expose @SerializedName("eventLocation") val eventLocation: UserLocation = UserLocation(),
    @Expose @SerializedName("userLocation") val userLocation: UserLocation = UserLocation(),
    @Expose @SerializedName("intervals") val intervals: Intervals = Intervals(),
    @Expose @SerializedName("mapOptions") val mapOptions: List<MapOptionsSection> = emptyList(),
    @Expose @SerializedName("infoSection") val infoSection: List<AthleteDetailInfoSection> = emptyList(),
    @Expose @SerializedName("assets") val assets: Map<String, String> = emptyMap(),
    @Expose @SerializedName("colors") val colors: List<Any> = emptyList(),
    // MAP: the fields at the top of the athlete sheet (displayName, club, eventTitle)
    @Expose @SerializedName("infoSectionTop") val infoSectionTop: List<AthleteDetailInfoSection> = emptyList()
) : Serializable, ColorGetter {

    /**
     * Read from a JSON string equal to a constant's name; without the key the screen stays PUBLIC.
     */
    enum class MapVisibilityState { PUBLIC, LOGGED_IN, HIDDEN }

    /**
     * Looks the key up in assets; a key not in the map yields null.
     */
    override fun getAssetUrl(key: String): String? = assets[key]

    /**
     * colors may mix types, so each entry is cast with as?, which turns non-strings into null but
     * keeps positions: ["a", 5, "b"] becomes ["a", null, "b"], and index 2 still reaches "b".
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors.map { it as? String }, colorIndex, defaultValue)
}

/**
 * One block of map options with its own colours; cornerRadius and borderWidth default to 0.
 */
data class MapOptionsSection(
    @Expose @SerializedName("caption") val caption: String? = null,
    @Expose @SerializedName("type") val type: String = "",
    @Expose @SerializedName("items") val items: List<MapOptionsItem> = emptyList(),
    @Expose @SerializedName("colors") val colors: List<String>? = null,
    @Expose @SerializedName("cornerRadius") val cornerRadius: Float = 0f,
    @Expose @SerializedName("borderWidth") val borderWidth: Float = 0f
) : Serializable, ColorGetter {
    /**
     * A section has no asset map, so every key gives null.
     */
    override fun getAssetUrl(key: String): String? = null

    /**
     * Indexes into this section's own list, not the screen's colors.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)
}

/**
 * One selectable entry, identified by key; its assets map keeps values untyped, so each value
 * needs a type check before use.
 */
data class MapOptionsItem(
    @Expose @SerializedName("key") val key: String = "",
    @Expose @SerializedName("caption") val caption: String? = null,
    @Expose @SerializedName("assets") val assets: Map<String, Any?> = emptyMap()
) : Serializable

/**
 * One row of the info sheet; values, icons and both callOut maps are keyed by string and default
 * to empty maps.
 */
data class AthleteDetailInfoSection(
    @Expose @SerializedName("caption") val caption: String? = null,
    @Expose @SerializedName("key") val key: String = "",
    @Expose @SerializedName("type") val type: String? = null,
    @Expose @SerializedName("visibilityIfEmpty") val visibilityIfEmpty: String? = null,
    @Expose @SerializedName("buttonOptions") val buttonOptions: ButtonOptions? = null,
    @Expose @SerializedName("callOutImg") val callOutImg: String? = null,
    @Expose @SerializedName("callOutHeadline") val callOutHeadline: Map<String, String> = emptyMap(),
    @Expose @SerializedName("callOutContent") val callOutContent: Map<String, String> = emptyMap(),
    @Expose @SerializedName("values") val values: Map<String, Any?> = emptyMap(),
    @Expose @SerializedName("icons") val icons: Map<String, String> = emptyMap()
) : Serializable
