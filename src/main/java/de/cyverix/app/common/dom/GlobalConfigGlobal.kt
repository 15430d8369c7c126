/*
 * Holds app-wide settings, screen definitions, theme colors and asset URLs, with each property
 * read from the JSON key named in its @SerializedName. Colors and assets are reached through the
 * ColorGetter methods: a COLOR_ constant picks a position in the colors list, and an ASSET_
 * constant is a key in the assets map. Because every constructor parameter has a default, the
 * Kotlin compiler also emits a no-argument constructor, and a freshly constructed instance holds
 * those defaults.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

data class GlobalConfigGlobal(
    // GENERAL SETTINGS
    @Expose
    @SerializedName("useGA")
    val useGA: Boolean = true,
    @Expose
    @SerializedName("numberRecentMeetings")
    val amountRecentMeetings: Int = 2,
    @Expose
    @SerializedName("pushEnabled")
    val pushEnabled: Boolean = false,
    @Expose
    @SerializedName("iapEnabled")
    val iapEnabled: Boolean = false,
    @Expose
    @SerializedName("updateIntervalFavorites")
    val updateIntervalFavorites: Int = 30,
    @Expose
    @SerializedName("updateInterval")
    val updateInterval: Int = 1800,
    @Expose
    @SerializedName("defaultDistanceUnit")
    val defaultDistanceUnit: DistanceUnit = DistanceUnit.KM,
    @Expose
    @SerializedName("defaultPageMaxCount")
    val defaultPageMaxCount: Int = 20,
    @Expose
    @SerializedName("referenceMeeting")
    val referenceMeeting: String? = null,

    @Expose
    @SerializedName("languagesAvailable")
    val languagesAvailable: List<String> = listOf("en"),

    @Expose
    @SerializedName("meetingContent")
    val meetingContent: Map<String, MeetingContent> = mapOf(),

    // IAP
    @Expose
    @SerializedName("iapContent")
    val iapContent: List<IAPContent>? = null,

    // SCREENS
    @Expose
    @SerializedName("screenAbout")
    val screenAbout: NewsModule? = null,
    @Expose
    @SerializedName("screenSettings")
    val screenSettings: ScreenSettings? = null,
    @Expose
    @SerializedName("screenMenu")
    val screenMenu: ScreenMenu? = null,
    @Expose
    @SerializedName("screenHome")
    val screenHome: ScreenHome? = null,

    // THEME
    @Expose
    @SerializedName("lightStatusbar")
    val lightStatusBar: Boolean = true,
    @Expose
    @SerializedName("colors")
    val colors: List<String> = listOf(),

    // ASSETS
    @Expose
    @SerializedName("assets")
    val assets: Map<String, String> = mapOf()
) : Serializable, ColorGetter {

    // Returns the value mapped to key in assets, or null when the key is absent, so
    // getAssetUrl(ASSET_IMG_FORWARD_ARROW) yields whatever URL the config stored under
    // "imgForwardArrow".
    override fun getAssetUrl(key: String): String? {
        return if (assets.containsKey(key)) assets[key]!! else null
    }

    // Hands the whole colors list to AppUtils.extractColor along with the index and fallback, so
    // colorIndex is expected to be one of the COLOR_ constants below and defaultValue is whatever
    // the caller wants when extractColor finds no usable color.
    override fun getColor(colorIndex: Int, defaultValue: Int): Int {
        return AppUtils.extractColor(colors, colorIndex, defaultValue)
    }

    // The COLOR_ values are positions 0 through 19 in colors, so a colors list needs 20 entries to
    // theme every slot; with the default empty list, each lookup depends on the defaultValue
    // passed to getColor.
    companion object {
        /**
         * Color vars:
         */

        const val COLOR_BACKGROUND = 0
        const val COLOR_HEADLINE_FONT = 1
        const val COLOR_PRIMARY_FONT = 2
        const val COLOR_SECONDARY_FONT = 3
        const val COLOR_BACKGROUND_SECTION_HEADLINE_AND_SEPARATOR_LINE = 4
        const val COLOR_SECTION_HEADLINE_FONT = 5
        const val COLOR_TAG_RECENTLY_VIEWED_BACKGROUND = 6
        const val COLOR_TAG_RECENTLY_VIEWED_FONT = 7
        const val COLOR_TAG_N_FAVORITES_BACKGROUND = 8
        const val COLOR_TAG_N_FAVORITES_FONT = 9
        const val COLOR_TAG_MY_RACE_BACKGROUND = 10
        const val COLOR_TAG_MY_RACE_FONT = 11
        const val COLOR_BACKGROUND_SEARCH_FIELD = 12
        const val COLOR_PLACEHOLDER_TEXT_SEARCH_FIELD_FONT = 13
        const val COLOR_SEARCH_FIELD_FONT_AND_LINE_BELOW_SEARCH_FIELD = 14
        const val COLOR_BACKGROUND_SEARCH_FILTER = 15
        const val COLOR_SEARCH_FILTER_FONT = 16
        const val COLOR_TOOLBAR_BACKGROUND = 17
        const val COLOR_TOOLBAR_TEXT = 18
        const val COLOR_NAVIGATION_BAR_BACKGROUND = 19

        /**
         * Various assets
         */

        const val ASSET_IMG_ICON_PUSH = "imgIconPush"
        const val ASSET_IMG_FORWARD_ARROW = "imgForwardArrow"
    }

    // Matched against the JSON strings "km" and "mi" through @SerializedName, and
    // defaultDistanceUnit starts as KM.
    enum class DistanceUnit {
        @Expose
        @SerializedName("km")
        KM,

        @Expose
        @SerializedName("mi")
        MI
    }
}
