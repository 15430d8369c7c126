package de.cyverix.app.common.dom

/**
 * The map module adds nothing to the common module fields.
 */
class MapModule : MeetingModule() {
    companion object {
        const val TYPE = "map"
    }
}
