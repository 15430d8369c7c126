package de.cyverix.app.common.data

import androidx.room.Entity
import com.google.gson.GsonBuilder
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingConfig

/**
 * A meeting's config and i18n strings as the API sent them, cached per API key and meeting until
 * nextRequest (epoch ms).
 */
@Entity(tableName = "meeting_data", primaryKeys = ["apiKey", "idMeeting"])
data class MeetingData(
    val apiKey: String,
    val idMeeting: String,
    val nextRequest: Long,
    val config: String,
    val strings: String
) {
    val meetingConfig: MeetingConfig?
        get() = if (config.isBlank()) null else gson.fromJson(config, MeetingConfig::class.java)

    val i18nStrings: I18N?
        get() = if (strings.isBlank()) null else gson.fromJson(strings, I18N::class.java)

    private companion object {
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    }
}
