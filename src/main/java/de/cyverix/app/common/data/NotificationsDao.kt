/*
 * Gives Room access to NotificationTopic rows: insert, update and delete take a whole
 * NotificationData matched on its topicName key, the queries filter by topic or meeting, and the
 * Flow variants emit again when the table changes.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import de.cyverix.app.push.PushNotificationConfigStatusEnum
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationsDao {

    @Delete
    fun delete(notificationData: NotificationData)

    @Insert
    fun insert(notificationData: NotificationData): Long

    @Update
    fun update(notificationData: NotificationData)

    @Transaction
    @Query("SELECT * FROM NotificationTopic")
    fun getAll(): List<NotificationData>

    /**
     * DISTINCT lists each meeting once even when it has several topics.
     */
    @Transaction
    @Query("SELECT DISTINCT idMeeting FROM NotificationTopic")
    fun getAllMeetingIds(): List<String>

    @Transaction
    @Query("SELECT * FROM NotificationTopic WHERE idMeeting = :meetingId")
    fun getByMeetingId(meetingId: String): List<NotificationData>

    @Transaction
    @Query("SELECT * FROM NotificationTopic WHERE topicName = :topicName")
    fun getByTopicName(topicName: String): NotificationData?

    @Transaction
    @Query("SELECT * FROM NotificationTopic")
    fun getFlow(): Flow<List<NotificationData>>

    /**
     * Emits null while no row with that topic exists.
     */
    @Transaction
    @Query("SELECT * FROM NotificationTopic WHERE topicName = :topicName")
    fun getByTopicNameAsFlow(topicName: String): Flow<NotificationData?>

    /**
     * Returns only 0 or 1, because topicName is the primary key.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM NotificationTopic WHERE topicName = :topicName")
    fun countByTopic(topicName: String): Int

    @Transaction
    @Query("SELECT COUNT(*) FROM NotificationTopic WHERE idMeeting = :meetingId")
    fun countByMeeting(meetingId: String): Int

    /**
     * Changes just the status column, leaving the other fields of the row as stored.
     */
    @Transaction
    @Query("UPDATE NotificationTopic SET status = :status WHERE topicName = :topicName")
    fun updateStatus(topicName: String,status: PushNotificationConfigStatusEnum)

}
