/*
 * Declares four states for the configuration status of push notifications.
 */
package de.cyverix.app.push

enum class PushNotificationConfigStatusEnum {
    Undefined,
    EnabledPending,
    Enabled,
    DisabledPending
}
