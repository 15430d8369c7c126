/*
 * Describes the photo-sharing selfie module as a MeetingModule subtype read by Gson: whether
 * photos are uploaded, which overlays are offered and the bucket used for uploads. Companion
 * constants give its name, its type and the positions of its colors.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.dom.photosharingconfig.Overlay

data class SelfieModule(

    @Expose
    @SerializedName("uploadPhotos")
    var uploadPhotos: Boolean? = null,

    @Expose
    @SerializedName("overlays")
    var overlays: List<Overlay> = emptyList(),

    @Expose
    @SerializedName("uploadBucket")
    val uploadBucket: String = "example-app-photosharing"

) : MeetingModule() {

    companion object {

        /**
         * NAME and TYPE differ, so matching by name needs "selfie" and matching by type needs
         * "photosharing".
         */
        const val NAME = "selfie"
        const val TYPE = "photosharing"
        /**
         * Zero-based color positions; each _SHARE constant has a counterpart of the same name for
         * the main background, carousel or button.
         */
        const val COLOR_EVENTDETAIL_TILE_BACKGROUND = 0
        const val COLOR_EVENTDETAIL_TILE_FONT = 1
        const val COLOR_EVENTDETAIL_TILE_SHADOW = 2
        const val COLOR_MAIN_BACKGROUND = 3
        const val COLOR_TOOLBAR_SHADOW = 4
        const val COLOR_TOOLBAR_BACKGROUND = 5
        const val COLOR_TOOLBAR_ITEM = 6

        const val COLOR_TITLE_FONT = 7
        const val COLOR_CAROUSEL_BACKGROUND = 8
        const val COLOR_CAROUSEL_BORDER_ACTIVE = 9
        const val COLOR_CAROUSEL_BORDER_INACTIVE = 10
        const val COLOR_CAROUSEL_FONT = 11
        const val COLOR_HELP_BACKGROUND = 12
        const val COLOR_HELP_COLOR = 13
        const val COLOR_BUTTON_BACKGROUND = 14
        const val COLOR_BUTTON_BORDER = 15
        const val COLOR_BUTTON_FONT = 16
        const val COLOR_CAMERA_CONTROL_ITEMS = 17
        const val COLOR_MAIN_BACKGROUND_SHARE = 18
        const val COLOR_CAROUSEL_BACKGROUND_SHARE = 19
        const val COLOR_CAROUSEL_FONT_SHARE = 20
        /**
         * The button share colors sit at 23 to 25, so a JSON colors array needs at least 26
         * entries to reach COLOR_BUTTON_FONT_SHARE.
         */
        const val COLOR_BUTTON_BACKGROUND_SHARE = 23
        const val COLOR_BUTTON_BORDER_SHARE = 24
        const val COLOR_BUTTON_FONT_SHARE = 25

    }

}
