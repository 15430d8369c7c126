/*
 * Receives Firebase Cloud Messaging pushes and turns their data fields into a notification that
 * opens SplashActivity. onMessageReceived first checks the global pushEnabled flag and the
 * payload. It then reads the type, meeting id and localized texts through the reveal helpers.
 * sendNotification checks those fields per type with validateParams before it builds the intent,
 * the pending intent and the notification. The application config's pushEnabled flag is read again
 * in several helpers, so turning it off also blocks meeting lookup and token setup.
 */
package de.cyverix.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity

import java.util.Date

import org.joda.time.DateTime

class MikaFirebaseMessagingService: FirebaseMessagingService() {

    private val tag = "APP-VCM-1823-MikaFirebaseMessagingService"

    /**
     * Action and extra keys placed on the launch intent that sendNotification builds.
     */
    companion object {
        const val NOTIFICATION_KEY_MEETING_ID = "intent_extra_meeting_id"
        const val NOTIFICATION_KEY_PARTICIPANT_ID = "intent_key_participant_id"
        const val NOTIFICATION_KEY_NEWS_MODULE_NAME = "intent_extra_news"
        const val NOTIFICATION_ACTION_ATHLETE_DETAILS = "intent_action_athlete_details"
        const val NOTIFICATION_ACTION_NEWS = "intent_action_news"
    }

    /**
     * Registers the high-importance channel whose id matches the one set on the builder for API 26
     * and later. The channel is named with the default i18n push-settings headline. It is called
     * for every notification.
     */
    private fun createNotificationChannel() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelName = getMikaApplication().getDefaultI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS)
        notificationManager.createNotificationChannel(
                NotificationChannel("de.cyverix.viennamarathon.push", channelName, NotificationManager.IMPORTANCE_HIGH))
    }

    private fun getMikaApplication(): MikaApplication {
        return application as MikaApplication
    }

    /**
     * Returns null when push is disabled or the config is missing, so onNewToken's safe call skips
     * the repository entirely.
     */
    private fun getNotificationsRepository(): NotificationsRepository? {
        val pushEnabled = getMikaApplication().globalConfig?.global?.pushEnabled ?: false
        return if (pushEnabled) InjectorUtils.getNotificationsRepository(this) else null
    }

    // Every topic is currently accepted
    private fun hasValidNotificationConfig(topicName: String): Boolean {
        return true
    }

    /**
     * Returns the meeting id only when it is non-blank, push is enabled and the repository has at
     * least one entry for it. Every other case returns null, which makes validateParams reject all
     * message types, so the push is dropped.
     */
    private fun revealMeetingId(data: Map<String, String>): String? {
        val queryMeetingId = data["meetingId"]
        if (queryMeetingId == null || queryMeetingId.isBlank()) return null
        val pushEnabled = getMikaApplication().globalConfig?.global?.pushEnabled ?: false
        return if ((pushEnabled) &&  InjectorUtils.getNotificationsRepository(this).count(queryMeetingId) > 0) {
            queryMeetingId
        } else {
            Log.e(tag, "Received push notification for a meeting which has no subscriptions")
            null
        }
    }

    /**
     * Takes the first enum entry whose value equals the payload's messageType. A missing or
     * unknown value yields UNDEFINED, which validateParams later rejects through its else branch.
     */
    private fun revealMessageType(data: Map<String, String>):MessageTypeEnum? {
        val messageTypeStr = data["messageType"]
        return try {
            var type:MessageTypeEnum? = null
            MessageTypeEnum.values().forEach {
                if (type == null && it.value == messageTypeStr) { type = it; return@forEach }
            }
            type ?: MessageTypeEnum.UNDEFINED
        } catch (exception: IllegalArgumentException) {
            Log.w(tag, "Unsupported messageType: $messageTypeStr")
            null
        }
    }

    /**
     * Prefers a language-suffixed key over the plain key. For example, with key "messageTitle" and
     * a user language of "EN", it reads "messageTitle_en" first. If that value is absent or blank,
     * it falls back to "messageTitle", which may itself be null.
     */
    private fun revealText(key: String, data: Map<String, String>): String? {
        val preferredLang = AppConstants.PARAM_USER_LANG.lowercase()
        val keyTexWithLang = "${key}_$preferredLang"
        val langMatchedText = data[keyTexWithLang]
        return if (langMatchedText != null && langMatchedText.isNotBlank()) {
            langMatchedText
        } else {
            data[key]
        }
    }

    private fun sendNotification(messageType: MessageTypeEnum?, meetingId: String?, participantId: String?,
                                     messageTitle: String?, messageText: String?, moduleName: String?, eventKey: String?)
    {
        // Validation runs before any intent or notification is built, so invalid messages leave no
        // trace except the log.
        var isValid = validateParams(messageType, meetingId, participantId, messageTitle, messageText, moduleName)
        if (!isValid) {
            Log.w(tag, "Received a '$messageType' Push Message with incomplete or incorrect params")
            return
        }

        // News types are keyed by meeting and module, so a later news push for "m1" and "news"
        // reuses "m1/news".hashCode() and replaces the earlier notification. Other types are keyed
        // by participant id.
        val notificationId = if (messageType == MessageTypeEnum.NEWS || messageType == MessageTypeEnum.PARTICIPANT_NEWS) { "${meetingId}/${moduleName}".hashCode() } else { participantId.hashCode() }
        val intent = Intent(this, SplashActivity::class.java).apply {
            // NEWS and PARTICIPANT_NEWS open the news action; FAVORITE, PAID_FAVORITE and
            // PARTICIPANT open athlete details.
            action = if (messageType == MessageTypeEnum.NEWS || messageType == MessageTypeEnum.PARTICIPANT_NEWS) NOTIFICATION_ACTION_NEWS else NOTIFICATION_ACTION_ATHLETE_DETAILS
            putExtra(NOTIFICATION_KEY_MEETING_ID, meetingId)
            putExtra(NOTIFICATION_KEY_PARTICIPANT_ID, participantId)
            putExtra(NOTIFICATION_KEY_NEWS_MODULE_NAME, moduleName)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Using notificationId as the request code keeps pending intents apart per notification.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same code. From API
        // 31 a mutability flag must be given explicitly.
        val pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                })

        // If the drawable conversion returns null, the !! below throws a NullPointerException.
        // That is a RuntimeException, so onMessageReceived catches and logs it.
        val largeIcon = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, R.mipmap.ic_launcher_round, null))
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Only NEWS gets the speaker small icon; PARTICIPANT_NEWS and the participant types get
        // the heart.
        val builder = NotificationCompat.Builder(this, "MTAPP_APP_CHANNEL_01")
            .setSmallIcon(if (messageType == MessageTypeEnum.NEWS) R.mipmap.ic_stat_speaker else R.mipmap.ic_stat_heart)
            .setLargeIcon(Bitmap.createScaledBitmap(largeIcon!!, 128, 128, false))
            .setContentTitle(messageTitle)
            .setContentText(messageText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // Notification channels exist only from API 26, so the channel is created and assigned
        // only there, overriding the id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            builder.setChannelId("de.cyverix.viennamarathon.push")
        }

        val notification = builder.build()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The type name serves as the tag, so equal ids from different types, such as a news hash
        // and a participant hash, do not replace each other.
        notificationManager.notify("${messageType?.name}", notificationId, notification)
    }

    /**
     * Builds a multi-line log text: the send time, the data map if it is non-empty, and the
     * notification body, title, link and tag if present.
     */
    private fun toMsgString(remoteMessage: RemoteMessage): String {
        var msgText = "Message SentTime: ${Date(remoteMessage.sentTime)}"
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            msgText += "\nMessage payload 'data': ${remoteMessage.data}"
        }
        remoteMessage.notification?.let {
            msgText += "\nMessage payload 'notification.body': ${it.body}"
            msgText += "\nMessage payload 'notification.title': ${it.title}"
            msgText += "\nMessage payload 'notification.link': ${it.link}"
            msgText += "\nMessage payload 'notification.tag': ${it.tag}"
        }
        return msgText
    }

    /**
     * News types require meetingId, moduleName, title and text to be non-blank. The participant
     * types require participantId instead of moduleName. Because && short-circuits, the !!
     * operators only run after the non-blank checks pass. Any other type, including UNDEFINED or
     * null, yields false.
     */
    private fun validateParams(messageType: MessageTypeEnum?, meetingId: String?, participantId: String?, messageTitle: String?, messageText: String?, moduleName: String?):Boolean {
        return when(messageType) {
            MessageTypeEnum.NEWS ->
                    (meetingId?.isNotBlank() == true && moduleName?.isNotBlank() == true && messageTitle?.isNotBlank() == true && messageText?.isNotBlank() == true)
                && hasValidNotificationConfig(AWSUtils.getTopicNameForNews(meetingId!!, moduleName!!))

            MessageTypeEnum.PARTICIPANT_NEWS ->
                    (meetingId?.isNotBlank() == true && moduleName?.isNotBlank() == true && messageTitle?.isNotBlank() == true && messageText?.isNotBlank() == true)
                && hasValidNotificationConfig(AWSUtils.getTopicNameForParticipantNews(meetingId!!, moduleName!!))

            MessageTypeEnum.FAVORITE ->
                    (meetingId?.isNotBlank() == true && participantId?.isNotBlank() == true && messageTitle?.isNotBlank() == true && messageText?.isNotBlank() == true)
                && hasValidNotificationConfig(AWSUtils.getTopicNameForFavorite(meetingId!!, participantId!!))

            MessageTypeEnum.PAID_FAVORITE ->
                    (meetingId?.isNotBlank() == true && participantId?.isNotBlank() == true && messageTitle?.isNotBlank() == true && messageText?.isNotBlank() == true)
                && hasValidNotificationConfig(AWSUtils.getTopicNameForPaidFavorite(meetingId!!, participantId!!))

            MessageTypeEnum.PARTICIPANT ->
                    (meetingId?.isNotBlank() == true && participantId?.isNotBlank() == true && messageTitle?.isNotBlank() == true && messageText?.isNotBlank() == true)
                && hasValidNotificationConfig(AWSUtils.getTopicNameForParticipant(meetingId!!, participantId!!))
            else -> { false }
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Any RuntimeException raised while handling the message is logged, and the message is
        // dropped.
        try {
            Log.v(tag, "Message received (${DateTime()}): \n${toMsgString(remoteMessage)}")

            // The global switch is checked first, so no payload parsing happens while push is
            // disabled.
            val pushEnabled = getMikaApplication().globalConfig?.global?.pushEnabled ?: false
            if (!pushEnabled) {
                Log.w(tag, "Message ignored due to GlobalPushDisabled: ${toMsgString(remoteMessage)}")
                return;
            }

            // Pushes that carry only a notification block and no data map are ignored.
            if (remoteMessage.data.isEmpty()) {
                Log.w(tag, "Message ignored due to unsupported payload: ${toMsgString(remoteMessage)}")
                return;
            }

            val messageType = revealMessageType(remoteMessage.data)
            if (messageType == null) {
                Log.w(tag, "Message ignored due to unsupported messageType: ${toMsgString(remoteMessage)}")
                return;
            }

            // meetingId may be null here, for example when no subscription matches.
            // sendNotification then rejects the message.
            val meetingId = revealMeetingId(remoteMessage.data)
            val messageTitle = revealText("messageTitle", remoteMessage.data)
            val messageText = revealText("messageText", remoteMessage.data)
            val participantId = remoteMessage.data["participantId"]
            val eventKey = remoteMessage.data["eventKey"]

            sendNotification(messageType, meetingId, participantId, messageTitle, messageText, remoteMessage.data["moduleName"], eventKey)

        } catch (cause: RuntimeException) {
            Log.w(tag, "Could not handle incoming message. Error: $cause", cause)
        }
    }

    /**
     * Called when FCM issues a new device token; the token is handed to the notifications repository.
     *
     * @param refreshedToken The new updated token from FCM
     */
    override fun onNewToken(refreshedToken: String) {
        // Blank tokens are only logged and never forwarded. Non-blank ones reach setupToken only
        // when push is enabled.
        if (!refreshedToken.isBlank()) {
            Log.d(tag, "fcm token onRefresh: '${refreshedToken.substring(0, 50)} *****'");
            getNotificationsRepository()?.setupToken(refreshedToken)
        } else {
            Log.w(tag, "fcm token onRefresh is blank")
        }
    }
}
