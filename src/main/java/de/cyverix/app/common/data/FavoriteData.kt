/*
 * Room entity for one favorite participant within a meeting, stored in the favorites table with
 * optional display names, club, event key and push topic. The pair of meetingId and participantId
 * identifies the row, so storing the same pair again refers to the same record. Equality and
 * hashing use all seven fields together, while toString prints every field except club.
 */
package de.cyverix.app.common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key also indexes meetingId first, and the extra indices serve lookups that start
 * with participantId or filter by meetingId alone.
 */
@Entity(
    tableName = "favorites",
    primaryKeys = ["meetingId", "participantId"],
    indices = [
        Index(value = ["participantId", "meetingId"]),
        Index(value = ["meetingId"])
    ]
)
data class FavoriteData(
    /** The participant's id */
    @ColumnInfo(name = "participantId")
    val participantId: String = "",
    /** The meeting's id */
    @ColumnInfo(name = "meetingId")
    val meetingId: String = "",
    /** The displayed name */
    @ColumnInfo(name = "displayName")
    val displayName: String? = null,
    /** The short version of the displayName */
    @ColumnInfo(name = "displayNameShort")
    val displayNameShort: String? = null,
    /** The club */
    @ColumnInfo(name = "club")
    val club: String? = null,
    /** The participant's event key */
    @ColumnInfo(name = "eventKey")
    val eventKey: String? = null,
    /** The push notification topic name */
    @ColumnInfo(name = "pushNotificationTopicName")
    val pushNotificationTopicName: String? = null
) {
    /**
     * Null fields print as the text null between quotes, for example displayName='null'.
     */
    override fun toString(): String {

        return buildString {
            append("Favorite{")
            append("participantId='")
            append(participantId)
            append("', displayName='")
            append(displayName)
            append("', displayNameShort='")
            append(displayNameShort)
            append("', eventKey='")
            append(eventKey)
            append("', meetingId='")
            append(meetingId)
            append("', topicName='")
            append(pushNotificationTopicName)
            append("'}")
        }
    }

    /**
     * Two favorites with the same key but different names or topic are not equal here, even though
     * they share one database row.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteData) return false

        if (participantId != other.participantId) return false
        if (meetingId != other.meetingId) return false
        if (displayName != other.displayName) return false
        if (displayNameShort != other.displayNameShort) return false
        if (club != other.club) return false
        if (eventKey != other.eventKey) return false
        if (pushNotificationTopicName != other.pushNotificationTopicName) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next field's hash, with null
     * fields adding 0, so equal objects always get equal codes.
     */
    override fun hashCode(): Int {
        var result = participantId.hashCode()
        result = result * 31 + meetingId.hashCode()
        result = result * 31 + (displayName?.hashCode() ?: 0)
        result = result * 31 + (displayNameShort?.hashCode() ?: 0)
        result = result * 31 + (club?.hashCode() ?: 0)
        result = result * 31 + (eventKey?.hashCode() ?: 0)
        result = result * 31 + (pushNotificationTopicName?.hashCode() ?: 0)
        return result
    }
}
