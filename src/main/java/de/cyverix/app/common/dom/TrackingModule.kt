/*
 * Holds one meeting's tracking settings, which Gson reads from JSON through the
 * @Expose/@SerializedName keys; defaults cover keys that are absent. Its only logic decides
 * whether tracking is open right now. The String overload of isTrackingTimeFrameOpen parses the
 * race schedule and hands off to the DateTime overload. That overload lets startConditions'
 * trackingBegin/trackingEnd override the schedule and compares both bounds with the system clock.
 * The companion groups the allowed mode strings, asset keys and colour indices, and equals,
 * hashCode and toString are written out over all fourteen constructor properties.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

import org.joda.time.ReadableInstant

/**
 * Every constructor parameter has a default, so Kotlin also generates a parameterless constructor
 * that applies these defaults. The properties are vals, so a changed setting means a new instance,
 * for example through the data class copy function.
 */
data class TrackingModule(

        @Expose
        @SerializedName("intervals")
        val intervals: Intervals = Intervals(),

        @Expose @SerializedName("catNavBarStyle")
        val catNavBarStyle: String? = null,

        @Expose @SerializedName("startConditions")
        val startConditions: StartConditions? = null,

        @Expose @SerializedName("content")
        val content: Content? = null,

        @Expose @SerializedName("prefixRecordLocator")
        val prefixRecordLocator: String? = null,

        @Expose @SerializedName("locationFilter")
        val locationFilter: LocationFilter? = null,

        @Expose @SerializedName("confirmStart")
        val confirmStart : Boolean = false,

        @Expose @SerializedName("confirmStopNotFinished")
        val confirmStopNotFinished : Boolean = false,

        @Expose @SerializedName("confirmStopIfAudioPlaying")
        val confirmStopIfAudioPlaying : Boolean = false,

        @Expose @SerializedName("raceSessionsEnabled")
        val raceSessionsEnabled : Boolean = false,

        @Expose @SerializedName("askForFavoritePush")
        val askForFavoritePush : Boolean = false,

        @Expose @SerializedName("allowRestartTrackingAfterLastPosChange")
        val allowRestartTrackingAfterLastPosChange : Int = 60,

    @Expose @SerializedName("uploadDataMode")
    val uploadDataMode : String = UPLOAD_DATA_MODE_LOCATION,

    @Expose @SerializedName("storeUserLocationMode")
    val storeUserLocationMode : String = STORE_LOCATION_MODE_NEVER




):MeetingModule() {

    // uploadDataMode and storeUserLocationMode are plain Strings, so any value found in the JSON
    // is kept as it is; the constants below are the values this code names for them.
    companion object {
        const val NAME = "tracking"
        const val TYPE = NAME
        /**
         * Values for uploadDataMode; a module without that key gets UPLOAD_DATA_MODE_LOCATION.
         */
        const val UPLOAD_DATA_MODE_LOCATION = "location"
        const val UPLOAD_DATA_MODE_ALL = "all"
        const val UPLOAD_DATA_MODE_DISTANCE = "distance"
        const val UPLOAD_DATA_MODE_NONE = "none"
        /**
         * Values for storeUserLocationMode; a module without that key gets
         * STORE_LOCATION_MODE_NEVER.
         */
        const val STORE_LOCATION_MODE_NEVER = "never"
        const val STORE_LOCATION_MODE_UNTIL_DNS = "untildns"
        const val STORE_LOCATION_MODE_FOREVER = "forever"


        // ASSETS
        const val ASSET_IMG_MENU_LABEL_GPS_ACTIVE = "imgMenuLabelGPSActive"
        /**
         * Asset keys are string identifiers, separate from the integer colour indices below.
         */
        const val ASSET_IMG_MENU_LABEL_LOGGED_IN = "imgMenuLabelLoggedIn"
        const val ASSET_IMG_MENU_LABEL_DEFAULT = "imgMenuLabelDefault"
        const val ASSET_IMG_BUTTON_MAP = "imgButtonMap"
        const val ASSET_IMG_BUTTON_MAP_ACTIVE = "imgButtonMapActive"
        const val ASSET_IMG_BUTTON_TRACKING = "imgButtonTracking"
        const val ASSET_IMG_BUTTON_TRACKING_ACTIVE = "imgButtonTrackingActive"
        const val ASSET_IMG_BUTTON_LOGOUT = "imgButtonLogout"
        const val ASSET_IMG_BUTTON_LOGOUT_ACTIVE = "imgButtonLogoutActive"
        const val ASSET_IMG_HEADER_TUTORIAL = "imgHeaderTutorial"
        const val ASSET_IMG_CHECKMARK = "imgCheckmark"

        // COLORS
        const val COLOR_EVENT_DETAIL_TILE_BACKGROUND = 0
        /**
         * The colour constants are consecutive integers from 0 to 49 with no gaps or repeats, so a
         * new entry would take 50 to stay distinct from the others.
         */
        const val COLOR_EVENT_DETAIL_TILE_FONT = 1
        const val COLOR_EVENT_DETAIL_TILE_SHADOW = 2
        const val COLOR_LOGIN_BACKGROUND = 3
        const val COLOR_LOGIN_TEXT = 4
        const val COLOR_LOGIN_TEXT_FIELD_BACKGROUND = 5
        const val COLOR_LOGIN_TEXT_FIELD_BORDER = 6
        const val COLOR_LOGIN_TEXT_TEXT_FIELD = 7
        const val COLOR_LOGIN_PLACEHOLDER_TEXT_TEXT_FIELD = 8
        const val COLOR_MY_TRACKING_TOP_BACKGROUND = 9
        const val COLOR_MY_TRACKING_TOP_TEXT_PRIMARY = 10
        const val COLOR_MY_TRACKING_TOP_TEXT_SECONDARY = 11
        const val COLOR_MY_TRACKING_BOTTOM_BACKGROUND = 12
        const val COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY = 13
        const val COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY = 14
        const val COLOR_MY_TRACKING_SWIPE_DOT_ACTIVE = 15
        const val COLOR_MY_TRACKING_SWIPE_DOTS_INACTIVE = 16
        const val COLOR_MY_TRACKING_TRACKING_STATUS_BACKGROUND_ACTIVE = 17
        const val COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_ACTIVE = 18
        const val COLOR_MY_TRACKING_TRACKING_STATUS_BACKGROUND_INACTIVE = 19
        const val COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_INACTIVE = 20
        const val COLOR_TUTORIAL_BACKGROUND = 21
        const val COLOR_TUTORIAL_TOP_TEXT = 22
        const val COLOR_TUTORIAL_BOTTOM_TEXT = 23
        const val COLOR_TUTORIAL_SWIPE_DOT_ACTIVE = 24
        const val COLOR_TUTORIAL_SWIPE_DOTS_INACTIVE = 25
        const val COLOR_TUTORIAL_TOP_BACKGROUND = 26
        const val COLOR_TOOLBAR_SHADOW = 27
        const val COLOR_TOOLBAR_BACKGROUND = 28
        const val COLOR_TOOLBAR_ITEMS = 29
        const val COLOR_TITLE_FONT_COLOR = 30
        const val COLOR_CATEGORY_TOOLBAR_BACKGROUND = 31
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_ACTIVE = 32
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_INACTIVE = 33
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_ACTIVE = 34
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_INACTIVE = 35
        const val COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_ACTIVE = 36
        const val COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_INACTIVE = 37
        const val COLOR_LOGIN_BUTTON_BACKGROUND = 38
        const val COLOR_LOGIN_BUTTON_BORDER = 39
        const val COLOR_LOGIN_BUTTON_TEXT = 40
        const val COLOR_MY_RACE_TOOLBAR_SHADOW = 41
        const val COLOR_MY_RACE_TOOLBAR_BACKGROUND = 42
        const val COLOR_MY_RACE_TOOLBAR_ICON = 43
        const val COLOR_MY_RACE_TOOLBAR_TITLE = 44
        const val COLOR_MY_RACE_TRACKING_STATUS_LABEL_BACKGROUND = 45
        const val COLOR_MY_RACE_TRACKING_STATUS_LABEL_TEXT = 46
        const val COLOR_MY_TRACKING_BUTTON_BACKGROUND = 47
        const val COLOR_MY_TRACKING_BUTTON_BORDER = 48
        const val COLOR_MY_TRACKING_BUTTON_TEXT = 49



    }

    // Serializable, so the intervals can travel in Java serialization. The JSON key
    // "updateRaceinfo" differs in case from the property name, so renaming the property must keep
    // that key. Defaults are 10, 60 and 10.
    data class Intervals(

            @Expose @SerializedName("updateRaceinfo")
            val updateRaceInfo: Int = 10,

            @Expose @SerializedName("uploadGPSData")
            val uploadGPSData : Int = 60,

            @Expose @SerializedName("updateGPSData")
            val updateGPSData : Int = 10


    ): Serializable

    // startConditions win whenever they carry a value, and the race schedule fills in only the
    // missing side. For example, trackingBegin set with trackingEnd null pairs the configured
    // begin with the scheduled race end. Joda's DateTime constructor treats a null argument as the
    // current moment, so a side with neither source resolves to roughly "now".
    fun isTrackingTimeFrameOpen(
        raceScheduledStartDateTime: DateTime?,
        raceScheduledEndDateTime: DateTime?
    ): Boolean {

        // configured tracking begin/end take precedence over the race schedule
        val start: ReadableInstant = DateTime(startConditions?.trackingBegin ?:
        raceScheduledStartDateTime)
        val end: ReadableInstant = DateTime(startConditions?.trackingEnd ?:
        raceScheduledEndDateTime)
        // Both comparisons are strict. With start 10:00, end 12:00 and now 11:00 the result is
        // true, but at exactly 10:00:00.000 or 12:00:00.000 it is false. The clock is read twice,
        // once per bound.
        return (start.millis
                < System.currentTimeMillis()) && end.millis > System.currentTimeMillis()

    }

    // Parses each schedule string with Joda's Object constructor, which accepts ISO-8601 text.
    // Text that Joda rejects throws IllegalArgumentException, and that side then becomes null. A
    // null string raises no exception here and, under Joda's null handling, yields the current
    // moment instead of null.
    fun isTrackingTimeFrameOpen(
        raceScheduledStartDateTime: String?,
        raceScheduledEndDateTime: String?
        ): Boolean {

        // unparseable dates are passed on as missing
        var start: DateTime? = null
        // The start is parsed with a mutable var and try statement, the end with a try expression;
        // both routes give the same result, a parsed DateTime or null.
        try {
            start = DateTime(raceScheduledStartDateTime)

        } catch (e : IllegalArgumentException) {
        }

        val end: DateTime? = try {
            DateTime(raceScheduledEndDateTime)
        } catch (e : IllegalArgumentException){
            null
        }

        // Hands off to the DateTime overload, so configured startConditions still override these
        // parsed schedule values.
        return isTrackingTimeFrameOpen(start, end)

    }



    // Compares exactly the fourteen constructor properties and does not call MeetingModule's
    // equals. A new property must be added here, in hashCode and in toString, or two modules that
    // differ only in that property compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingModule) return false

        // Nested objects such as Intervals, StartConditions, Content and LocationFilter compare
        // through their own equals via !=, which also handles nulls on either side.
        if (intervals != other.intervals) return false
        if (catNavBarStyle != other.catNavBarStyle) return false
        if (startConditions != other.startConditions) return false
        if (content != other.content) return false
        if (prefixRecordLocator != other.prefixRecordLocator) return false
        if (locationFilter != other.locationFilter) return false
        if (confirmStart != other.confirmStart) return false
        if (confirmStopNotFinished != other.confirmStopNotFinished) return false
        if (confirmStopIfAudioPlaying != other.confirmStopIfAudioPlaying) return false
        if (raceSessionsEnabled != other.raceSessionsEnabled) return false
        if (askForFavoritePush != other.askForFavoritePush) return false
        if (allowRestartTrackingAfterLastPosChange != other.allowRestartTrackingAfterLastPosChange) return false
        if (uploadDataMode != other.uploadDataMode) return false
        if (storeUserLocationMode != other.storeUserLocationMode) return false

        return true
    }

    // Folds the same fields in the same order as equals with multiplier 31, so equal modules hash
    // alike. A null property contributes 0 and a boolean contributes 1 or 0; for example,
    // confirmStart true turns an accumulated r into 31*r+1.
    override fun hashCode(): Int {
        var result = intervals.hashCode()
        result = 31 * result + (catNavBarStyle?.hashCode() ?: 0)
        result = 31 * result + (startConditions?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (prefixRecordLocator?.hashCode() ?: 0)
        result = 31 * result + (locationFilter?.hashCode() ?: 0)
        result = 31 * result + (if (confirmStart) 1 else 0)
        result = 31 * result + (if (confirmStopNotFinished) 1 else 0)
        result = 31 * result + (if (confirmStopIfAudioPlaying) 1 else 0)
        result = 31 * result + (if (raceSessionsEnabled) 1 else 0)
        result = 31 * result + (if (askForFavoritePush) 1 else 0)
        // The Int is added directly as its own hash; the default 60 adds 60 after the
        // multiplication.
        result = 31 * result + allowRestartTrackingAfterLastPosChange
        result = 31 * result + uploadDataMode.hashCode()
        result = 31 * result + storeUserLocationMode.hashCode()
        return result
    }



    // Produces "TrackingModule(intervals=…, catNavBarStyle=…, …)" in declaration order.
    // StringBuilder.append writes a null property as the text "null". run returns the builder,
    // which the trailing toString turns into the result.
    override fun toString() = StringBuilder().run {
        append("TrackingModule(intervals=")
        append(intervals)
        append(", catNavBarStyle=")
        append(catNavBarStyle)
        append(", startConditions=")
        append(startConditions)
        append(", content=")
        append(content)
        append(", prefixRecordLocator=")
        append(prefixRecordLocator)
        append(", locationFilter=")
        append(locationFilter)
        append(", confirmStart=")
        append(confirmStart)
        append(", confirmStopNotFinished=")
        append(confirmStopNotFinished)
        append(", confirmStopIfAudioPlaying=")
        append(confirmStopIfAudioPlaying)
        append(", raceSessionsEnabled=")
        append(raceSessionsEnabled)
        append(", askForFavoritePush=")
        append(askForFavoritePush)
        append(", allowRestartTrackingAfterLastPosChange=")
        append(allowRestartTrackingAfterLastPosChange)
        append(", uploadDataMode=")
        append(uploadDataMode)
        append(", storeUserLocationMode=")
        append(storeUserLocationMode)
        append(')')
    }.toString()


}
