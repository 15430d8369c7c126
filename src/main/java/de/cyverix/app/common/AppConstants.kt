package de.cyverix.app.common

import java.util.Locale

/**
 * Keys and values shared across the app. Intent keys must equal what their readers use:
 * INTENT_KEY_MODULE_NAME is MeetingBaseActivity.INTENT_KEY_MODULE_NAME, INTENT_KEY_MEETING_ID is
 * what push notifications put, INTENT_KEY_PARTICIPANT_ID is MeetingActivity's.
 */
object AppConstants {

    const val INTENT_KEY_MODULE_NAME = "de.cyverix.app.common.INTENT_KEY_MODULE_NAME"
    const val INTENT_KEY_MEETING_ID = "intent_extra_meeting_id"
    const val INTENT_KEY_PARTICIPANT_ID = "intent_key_participant_id"
    const val INTENT_KEY_VIDEO_STREAM_URL = "intent_key_video_stream_url"

    /** The device language, sent with every API call. */
    @JvmField
    val PARAM_USER_LANG: String = Locale.getDefault().language

    const val SHARED_PREFERENCES_I18N_FILE_PREFIX = "de.cyverix.app."
    const val AWS_TOPIC_PREFIX = "mika-"

    /** Paddings in pixels. */
    object UI {
        const val SIMPLE_TEXT_PADDING = 4
        const val LABEL_PADDING = 12
        const val LABEL_PADDING_SMALL = 6
        const val EVENT_LABEL_PADDING = 8
    }

    enum class AppEnvironmentEnum { TEST, STAGE, PROD }
}
