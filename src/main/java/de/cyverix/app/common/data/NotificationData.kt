/*
 * Describes one push notification topic a user can subscribe to, keyed by its topic name and
 * linked to a meeting.
 */
package de.cyverix.app.common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import de.cyverix.app.push.MessageTypeEnum
import de.cyverix.app.push.PushNotificationConfigStatusEnum

/**
 * Represents a notification topic of a meeting that can be subscribed to.
 */

@Entity(
    tableName = "NotificationTopic",
    indices = [
        Index(value = ["topicName"], unique = true, name = "unique_topicName"),
        Index(value = ["idMeeting"], name = "idx_idMeeting"),
    ]
)
/**
 * The meetingId property is stored in the idMeeting column, so SQL in NotificationsDao filters on
 * idMeeting; status is the only mutable field.
 */
data class NotificationData(
    @PrimaryKey val topicName: String,
    val messageType: MessageTypeEnum = MessageTypeEnum.UNDEFINED,
    @ColumnInfo(name = "idMeeting") val meetingId: String,
    val moduleName: String? = null,
    val participantId: String? = null,
    val topicArn: String? = null,
    val subscriptionArn: String? = null,
    var status: PushNotificationConfigStatusEnum = PushNotificationConfigStatusEnum.Undefined
)
