/*
 * Describes a meeting module with one optional link mapped from JSON, plus a type tag and three
 * distinct color-slot constants.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SocialModule(
    @Expose @SerializedName(value = "link") val link: String? = null
) : MeetingModule() {

    /**
     * These are compile-time constants reachable without an instance, as in SocialModule.TYPE.
     */
    companion object {
        const val TYPE = "social"
        const val COLOR_EVENT_DETAIL_TILE_BACKGROUND = 0
        const val COLOR_EVENT_DETAIL_TILE_FONT = 1
        const val COLOR_EVENT_DETAIL_TILE_SHADOW = 2
    }
}
