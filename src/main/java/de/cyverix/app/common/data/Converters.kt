/*
 * Room type converters that store overlay options, overlay locations, lists, maps, Joda DateTime
 * values, booleans and two enums as text or integer columns, and read them back. Each writer has a
 * reader that must parse the same format: a comma-joined triple for options, two numbers for
 * locations, Gson JSON for lists and maps, ISO text for dates, 0/1 for booleans, and ordinals for
 * enums. Several readers fall back to a default or an empty list instead of failing on blank or
 * malformed text.
 */
package de.cyverix.app.common.data

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.cyverix.app.common.dom.Split
import de.cyverix.app.map.dom.Icon
import de.cyverix.app.push.MessageTypeEnum
import de.cyverix.app.push.PushNotificationConfigStatusEnum

import org.joda.time.DateTime

/**
 * Provides database converter methods
 */
object Converters {

    @TypeConverter
    @JvmStatic
    fun fromOverlayCategoryOptions(options: OverlayCategoryData.Options): String {
        // Joins the three fields with bare commas, so Options(true, false, 3) is stored as
        // "true,false,3".
        return "${options.defaultActive},${options.fixed},${options.sortIndex}"
    }

    @TypeConverter
    @JvmStatic
    fun toOverlayCategoryOptions(string: String): OverlayCategoryData.Options {
        // Any count of parts other than three yields the default Options; "true,false,3" splits
        // into exactly three.
        val parts = string.split(",")
        return try {
            if (parts.size != 3) OverlayCategoryData.Options()
            else OverlayCategoryData.Options(parts[0].toBoolean(), parts[1].toBoolean(), parts[2].toInt())
        } catch (e: Exception) {
            // A sortIndex that is not an integer, such as "true,false,x", throws
            // NumberFormatException and falls back to the default Options.
            OverlayCategoryData.Options()
        }
    }

    @TypeConverter
    @JvmStatic
    fun overlayLocationToString(location: OverlayData.Location): String {
        return location.toString()
    }

    @TypeConverter
    @JvmStatic
    fun stringToOverlayLocation(string: String): OverlayData.Location {

        // Parsing succeeds only when the first two parts, split on comma plus space, are numbers:
        // "1.5, 2.0" becomes Location(1.5, 2.0).
        val parts = string.split(", ")

        return try {
            OverlayData.Location(parts[0].toDouble(), parts[1].toDouble())
        } catch (e: Exception) {
            // A missing second part or a non-numeric value throws and is caught, giving the
            // default Location().
            OverlayData.Location()
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToListSplit(value: String?): List<Split> {
        // Null or blank text reads as an empty list, never null.
        return if (value.isNullOrBlank()) emptyList() else {
            val listType = object : TypeToken<List<Split>>() {}.type
            Gson().fromJson(value, listType)
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToListString(value: String?): List<String>? {
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    @JvmStatic
    fun toStringFromListSplit(value: List<Split>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    @JvmStatic
    fun toStringFromListString(value: List<String>?): String {
        return Gson().toJson(value)
    }



    @TypeConverter
    @JvmStatic
    fun booleanMapToString(map: Map<String,Boolean>?) : String {
        return Gson().toJson(map)
    }

    @TypeConverter
    @JvmStatic
    fun stringToBooleanMap(value: String) : Map<String, Boolean> {
        return Gson().fromJson(value, object : TypeToken<Map<String, Boolean>>() {}.type)
    }

    @TypeConverter
    @JvmStatic
    fun mapToString(map: Map<String,Any>) : String {
        return Gson().toJson(map)
    }

    @TypeConverter
    @JvmStatic
    fun stringToMap(value: String) : Map<String, Any> {
        // Gson reads untyped values into its own types, so a stored 5 comes back as the Double
        // 5.0.
        return Gson().fromJson(value, object : TypeToken<MutableMap<String, Any>>() {}.type)
    }

    @TypeConverter
    @JvmStatic
    fun dateToString(dateTime: DateTime?): String? {
        // A null DateTime stays null in the column.
        return dateTime?.let { dateTime.toString() }
    }

    @TypeConverter
    @JvmStatic
    fun fromDatetime(value: String?): DateTime? {
        // ISO date time, keeping the offset found in the string
        return value?.let { DateTime.parse(it) }
    }

    @TypeConverter
    @JvmStatic
    fun intToBool(value: Int): Boolean {
        // Any non-zero value reads as true, not only 1.
        return value != 0
    }

    @TypeConverter
    @JvmStatic
    fun boolToInt(value: Boolean): Int {
        return if (value) 1 else 0
    }

    /**
     * Uses the stored Int as an index into the enum's constants, so a value outside their range
     * throws, and reordering the constants changes what stored rows mean.
     */
    private inline fun <reified T : Enum<T>> toEnum(value: Int) = enumValues<T>()[value]

    @TypeConverter
    @JvmStatic
    fun messageTypeEnumToInt(value: MessageTypeEnum) = value.toInt()

    @TypeConverter
    @JvmStatic
    fun intToMessageTypeEnum(value: Int) = toEnum<MessageTypeEnum>(value)

    @TypeConverter
    @JvmStatic
    fun pushNotificationConfigStatusEnumToInt(value: PushNotificationConfigStatusEnum) = value.toInt()

    @TypeConverter
    @JvmStatic
    fun intToPushNotificationConfigStatusEnum(value: Int) = toEnum<PushNotificationConfigStatusEnum>(value)

    /**
     * The ordinal is the stored value, which makes toEnum its exact inverse.
     */
    private fun <T: Enum<T>> T.toInt(): Int {
        return ordinal
    }


    @TypeConverter
    @JvmStatic
    fun fromIconList(iconList: List<Icon>?): String {
        // A null list is stored as an empty string, which toIconList reads back as an empty list.
        if (iconList == null) return ""
        val type = object : TypeToken<List<Icon>>() {}.type
        return Gson().toJson(iconList, type)
    }

    @TypeConverter
    @JvmStatic
    fun toIconList(listString: String): List<Icon> {
        if (listString.isNotBlank()) {
            val type = object : TypeToken<List<Icon>>() {}.type
            return Gson().fromJson(listString, type)
        }
        return emptyList()
    }
}
