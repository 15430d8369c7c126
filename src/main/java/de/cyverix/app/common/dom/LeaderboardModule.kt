/*
 * Gson model of a leaderboard meeting module: optional intervals and a list of filters, each
 * looked up by its type string. The companion object holds the module's TYPE tag, an asset key and
 * a set of color ids.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LeaderboardModule (
        @Expose @SerializedName("intervals")
        val intervals: Intervals? = null,

        @Expose @SerializedName("filters")
        val filters: List<Filter>? = null
) : MeetingModule() {

    companion object {
        const val TYPE = "leaderboard"
        const val ASSET_IMG_FILTER_SETTINGS = "imgFilterSettings"

        /**
         * The color ids are consecutive integers from 0 to 24. Each id names one slot, so a new id
         * must not reuse an existing value.
         */
        const val COLOR_EVENT_DETAIL_TILE_BACKGROUND = 0
        const val COLOR_EVENT_DETAIL_TILE_FONT = 1
        const val COLOR_EVENT_DETAIL_TILE_SHADOW = 2

        const val COLOR_MAIN_BACKGROUND = 3
        const val COLOR_MAIN_ITEM_BACKGROUND = 4
        const val COLOR_MAIN_ITEM_FONT_PRIMARY = 5
        const val COLOR_MAIN_ITEM_FONT_SECONDARY = 6
        const val COLOR_MAIN_ITEM_BADGE_BACKGROUND = 7
        const val COLOR_MAIN_ITEM_BADGE_FONT = 8
        const val COLOR_MAIN_FILTER_BACKGROUND_MENU = 9
        const val COLOR_MAIN_FILTER_BACKGROUND_SELECTED_MENU = 10
        const val COLOR_MAIN_FILTER_FONT_MENU = 11
        const val COLOR_MAIN_FILTER_FONT_SELECTED_MENU = 12
        const val COLOR_MAIN_FILTER_BACKGROUND_BAR = 13
        const val COLOR_MAIN_FILTER_BACKGROUND_SELECTED_BAR = 14
        const val COLOR_MAIN_FILTER_FONT_BAR = 15
        const val COLOR_MAIN_FILTER_FONT_SELECTED_BAR = 16
        const val COLOR_MAIN_FILTER_BORDER_MENU = 17
        const val COLOR_MAIN_FILTER_BORDER_SELECTED_MENU = 18
        const val COLOR_MAIN_FILTER_BORDER_BAR = 19
        const val COLOR_MAIN_FILTER_BORDER_SELECTED_BAR = 20

        const val COLOR_TOOLBAR_SHADOW = 21
        const val COLOR_TOOLBAR_BACKGROUND = 22
        const val COLOR_TOOLBAR_ITEMS = 23

        const val COLOR_TITLE_FONT_COLOR = 24
    }

    /**
     * Returns the first filter whose type equals the argument, so when types repeat, the earliest
     * one in the list wins. Returns null when filters is null or empty, or when nothing matches.
     */
    fun getFilterByType(type: String): Filter? {
        return filters?.firstOrNull { type == it.type }
    }

}
