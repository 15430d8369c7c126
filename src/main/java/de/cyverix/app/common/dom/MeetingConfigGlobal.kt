/*
 * Holds a meeting's global settings, which Gson maps field by field from the JSON keys named in
 * the annotations. Constructor defaults supply fallback values such as a single "_default" event
 * and an update interval of 1800. getColor reads entries from the colors list by the palette
 * indices in the companion object. getEvent resolves an event key against the events map.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

/**
 * Holds global configuration for a meeting or event.
 */
data class MeetingConfigGlobal(
    @SerializedName("screenAthleteDetail")
    @Expose
    val screenAthleteDetail: ScreenAthleteDetail? = null,

    @SerializedName("screenHome")
    @Expose
    val screenHome: ScreenHome? = null,

    @SerializedName("screenMore")
    @Expose
    val screenMore: ScreenMore? = null,

    @SerializedName("trackGroups")
    @Expose
    val trackGroups: Map<String, TrackGroup>? = null,

	@SerializedName("events")
    @Expose
    var events: Map<String, Event> = mapOf(Pair("_default", Event())),
    
    @SerializedName("updateInterval")
    @Expose
    val updateInterval : Int = 1800,

    @SerializedName("favoritePushEnabled")
    @Expose
    val favoritePushEnabled : Boolean = false,

    @SerializedName("participantPushEnabled")
    @Expose
    val participantPushEnabled : Boolean = false,
    
    @SerializedName("maxFavorites")
    @Expose
    val maxFavorites : Int = 15,

    @SerializedName("mapsProvider_android")
    @Expose
    val mapsProvider : MapsProvider = MapsProvider.GOOGLE,

    @SerializedName("buttonCornerRadius")
    @Expose
    val buttonCornerRadius : Int = 1000,

    @SerializedName("languagesAvailable")
    @Expose
    val languagesAvailable : List<String> = listOf("en"),

    @SerializedName("modulesAvailable")
    @Expose
    val modulesAvailable: List<String> = listOf(),

    @SerializedName("modulesTabBar")
    @Expose
    var modulesTabBar: List<String> = listOf(),

    @SerializedName("modulesMore")
    @Expose
    val modulesMore: List<String> = listOf("_settings", "_about"),

    @SerializedName("useApiGateway")
    @Expose
    val useApiGateway : Boolean = true,

    @SerializedName("useLocalDataForRaceInfo")
    @Expose
    val useLocalDataForRaceInfo : Boolean = false,

    /**
     * Color strings with indices referred by the COLOR_ constants.
     */
    @SerializedName("colors")
    @Expose
    var colors: List<String> = listOf(),
    
) : Serializable {
	
	// The JSON strings "google" and "here" map to these constants; the mapsProvider field reads
	// them from the key "mapsProvider_android".
	enum class MapsProvider {
		@SerializedName("google")
        @Expose
		GOOGLE,
		@SerializedName("here")
        @Expose
		HERE
	}


    // Hands the colors list, the index and the fallback to AppUtils.extractColor, which decides
    // the result; out-of-range handling is left to that method.
    fun getColor(colorIndex: Int, defaultValue: Int) : Int {
        return AppUtils.extractColor(colors, colorIndex, defaultValue)
    }
    
    
    // A null, blank or unknown key falls back to "_default"; for example, getEvent("  ") returns
    // events["_default"]. The events map must contain "_default" for that path, or the !! throws a
    // NullPointerException.
    fun getEvent(key: String?): Event {
        return if (key.isNullOrBlank() || !events.containsKey(key)) {
            events["_default"]!!
        } else {
            events[key]!!
        }
    }

    // These indices are positions in colors; for example, COLOR_BOT_NAV_ICON_INACTIVE = 2 selects
    // the third color string.
    companion object {

        /*
            Color palette indices.
         */
        const val COLOR_BOT_NAV_BACKGROUND = 0
        const val COLOR_BOT_NAV_ICON_ACTIVE = 1
        const val COLOR_BOT_NAV_ICON_INACTIVE = 2
        const val COLOR_BOT_NAV_TEXT_ACTIVE = 3
        const val COLOR_BOT_NAV_TEXT_INACTIVE = 4
    }
}
