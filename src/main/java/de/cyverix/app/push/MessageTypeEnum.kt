/*
 * Maps push message kinds to lowercase strings that match the topic-name segments built in
 * AWSUtilsBase.
 */
package de.cyverix.app.push

enum class MessageTypeEnum(val value: String) {
    NEWS("news"),

    PARTICIPANT_NEWS("participantnews"),

    FAVORITE("favorite"),

    PAID_FAVORITE("paidfavorite"),

    PARTICIPANT("participant"),

    /**
     * The only value with no matching topic-name segment.
     */
    UNDEFINED("undefined"),
}
