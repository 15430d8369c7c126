/*
 * Holds one event's display settings as read from JSON by Gson, where only @Expose fields are
 * serialized. Colors are looked up by position in the colors list and images by key in the assets
 * map, both through the ColorGetter methods. Two secondary constructors build an event from given
 * assets or from a default event, copying assets into a map of its own. Events sort by sortOrder
 * through compareTo.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

/**
 * Every primary property has a default, so the no-argument this() used by the secondary
 * constructors gives null fields, sortOrder 0 and an empty mutable assets map.
 */
data class Event(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("eventKey") var eventKey: String? = null,
    @Expose @SerializedName("sortOrder") var sortOrder: Int = 0,
    @Expose @SerializedName("eventlabelBorderWidth") var eventLabelBorderWidth: Int? = null,
    @Expose @SerializedName("eventlabelCornerRadius") var eventLabelCornerRadius: Int? = null,
    @Expose @SerializedName("userLocationEnabled") var userLocationEnabled: Boolean? = null,
    @Expose @SerializedName("myraceFeedbackCountdownSec") var myRaceFeedbackCountdownSec: Int? = null,
    @Expose @SerializedName("myraceStartStopRacetime") var myRaceStartStopRaceTime: Boolean? = null,
    @Expose @SerializedName("sponsorLinks") var sponsorLinks: List<SponsorLink>? = null,
    @Expose @SerializedName("iapEnabled") var iapEnabled: Boolean? = null,
    @Expose @SerializedName("gpsTrackingStartEnabled") var gpsTrackingStartEnabled: Boolean? = null,

    @Expose @SerializedName("eventDefinition") var eventDefinition: EventDefinition? = null,

    @Expose @SerializedName("colors") var colors: List<String>? = null,
    @Expose @SerializedName("assets") var assets: MutableMap<String, String> = mutableMapOf()

) : Serializable, ColorGetter, Comparable<Event> {

    /**
     * The COLOR_ values are positions in the colors list handed to getColor and do not follow
     * declaration order; for example COLOR_MAIN_BACKGROUND reads index 6 while
     * COLOR_MAIN_FILTER_BUTTON reads index 0.
     */
    companion object {
        const val COLOR_MAIN_BACKGROUND = 6
        const val COLOR_MAIN_FILTER_BUTTON = 0
        const val COLOR_MAIN_FILTER_BUTTON_BORDER = 1
        const val COLOR_MAIN_FILTER_BUTTON_TEXT = 2
        const val COLOR_MAIN_FILTER_BUTTON_HIGHLIGHTED = 3
        const val COLOR_MAIN_FILTER_BUTTON_BORDER_HIGHLIGHTED = 4
        const val COLOR_MAIN_FILTER_BUTTON_TEXT_HIGHLIGHTED = 5
        const val COLOR_MAIN_TEXT = 7
        const val COLOR_MAIN_SECONDARY_TEXT = 8
        const val COLOR_EVENT_LABEL_BACKGROUND = 9
        const val COLOR_EVENT_LABEL_BORDER = 10
        const val COLOR_EVENT_LABEL_TEXT = 11
        const val COLOR_EVENT_LABEL_DETAIL_SCREEN_BACKGROUND = 12
        const val COLOR_EVENT_LABEL_DETAIL_SCREEN_BORDER = 13
        const val COLOR_EVENT_LABEL_DETAIL_SCREEN_TEXT = 14
        const val COLOR_TEXT_CIRCLE_LIST = 15
        const val COLOR_TEXT_CIRCLE_MAP = 25
        const val COLOR_TOP_RIGHT_LABEL_BACKGROUND = 22
        const val COLOR_TOP_RIGHT_LABEL_BORDER = 23
        const val COLOR_TOP_RIGHT_LABEL_TEXT = 24
        const val COLOR_INFO_SECTION_TOP_BACKGROUND = 26

        // default event key
        const val KEY_DEFAULT = "_default"

        // asset keys
        const val ASSET_IMG_SWITCH_MAP_USER = "imgSwitchMapUser"
        const val ASSET_IMG_SWITCH_MAP_EVENT = "imgSwitchMapEvent"
        const val ASSET_IMG_CIRCLE_MAP = "imgCircleMap"
        const val ASSET_IMG_CIRCLE_MAP_ACTIVE = "imgCircleMapActive"
        const val ASSET_IMG_CIRCLE_LIST = "imgCircleList"
        const val ASSET_IMG_LABEL_MAP = "imgLabelMap"
        const val ASSET_IMG_FAVORITE = "imgFavorite"
        const val ASSET_IMG_FAVORITE_ACTIVE = "imgFavoriteActive"
    }


    /**
     * Constructor for merging assets and colors
     */
    constructor(assets: MutableMap<String, String>, colors: List<String>?, name: String?) : this() {
        // Since this() leaves assets empty, the containsKey filter keeps every entry, so all given
        // assets are copied into this event's own map and later changes to the argument map do not
        // reach it.
        assets.filter { key -> !this.assets.containsKey(key.key)}.let { it ->  it.forEach { (key, url) -> this.assets[key] = url }}
        this.colors = colors
        this.name = name
    }


    /**
     * Constructor for copying the default event
     */
    constructor(defaultEvent: Event, name: String?) : this() {
        // As in the other constructor, every asset of defaultEvent is copied into a fresh map, so
        // edits to this event's assets leave the default untouched.
        defaultEvent.assets.filter { key -> !this.assets.containsKey(key.key)}.let { it ->  it.forEach { (key, url) -> this.assets[key] = url }}
        // The colors and sponsorLinks lists are assigned by reference and stay shared with
        // defaultEvent, while eventDefinition and gpsTrackingStartEnabled are not assigned and
        // remain null.
        this.colors = defaultEvent.colors
        this.name = name
        this.eventKey = defaultEvent.eventKey
        this.sortOrder = defaultEvent.sortOrder
        this.eventLabelBorderWidth = defaultEvent.eventLabelBorderWidth
        this.eventLabelCornerRadius = defaultEvent.eventLabelCornerRadius
        this.userLocationEnabled = defaultEvent.userLocationEnabled
        this.myRaceFeedbackCountdownSec = defaultEvent.myRaceFeedbackCountdownSec
        this.myRaceStartStopRaceTime = defaultEvent.myRaceStartStopRaceTime
        this.sponsorLinks = defaultEvent.sponsorLinks
        this.iapEnabled = defaultEvent.iapEnabled
    }


    /**
     * Sorts ascending by sortOrder, so an event with sortOrder 1 comes before one with 3, and two
     * events with equal sortOrder compare as 0 whatever their names.
     */
    override fun compareTo(other: Event) = sortOrder.compareTo(other.sortOrder)

    /**
     * A key missing from assets yields null; the containsKey check means the non-null assertion
     * only runs for keys that are present.
     */
    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null

    /**
     * The colors list may be null here and is passed as is, together with colorIndex and
     * defaultValue, to AppUtils.extractColor.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int) = AppUtils.extractColor(colors, colorIndex, defaultValue)

    /**
     * Uses name unless it is null, empty or whitespace only; then falls back to eventDefinition's
     * nameText, and to an en dash when either is null, so a name of "  " with no eventDefinition
     * gives "–".
     */
    val eventName: String get() = if (name.isNullOrBlank()) eventDefinition?.nameText ?: "\u2013" else name!!
}
