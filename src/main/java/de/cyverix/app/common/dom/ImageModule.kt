/*
 * A singleton module with no fields, identified only by TYPE.
 */
package de.cyverix.app.common.dom

object ImageModule : MeetingModule() {
    const val TYPE = "image"
}
