package de.cyverix.app.selfie

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.SelfieModule
import de.cyverix.app.common.dom.SplitResultData

/**
 * Base of the photo sharing screens (take, preview, share). It resolves the photosharing module,
 * knows the logged-in participant and registers each screen with the application, so that
 * MikaApplication.killSelfieActivities() can close the whole flow at once.
 */
abstract class SelfieBaseActivity : MeetingBaseActivity() {

    /**
     * The module named by the intent, else the meeting's first photosharing module. The screens
     * read it only after onCreate checked missingConfig.
     */
    val module: SelfieModule by lazy {
        (meetingConfig?.getModuleByName(moduleName)
            ?: meetingConfig?.getModuleByName(meetingConfig?.getFirstModuleNameByType(SelfieModule.TYPE))
            ?: SelfieModule()) as SelfieModule
    }

    /**
     * The logged-in participant of the meeting, or null.
     */
    val participantId: String?
        get() = mikaApplication.meetingPrefs?.loginId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mikaApplication.registerSelfieActivity(this)
    }

    override fun onDestroy() {
        mikaApplication.unregisterSelfieActivity(this)
        super.onDestroy()
    }

    /**
     * The image URLs of the module's overlays that apply: an overlay with a filter (split result
     * field → regular expression) is taken only when the logged-in participant's split result
     * matches every entry. The Android image is preferred over the common one.
     */
    fun initOverlaysArray(result: SplitResultData?): List<String> {
        val overlays = ArrayList<String>()
        for (overlay in module.overlays) {
            val filter = overlay.filter
            if (!filter.isNullOrEmpty()) {
                if (result == null) {
                    continue
                }
                val matches = filter.all { (field, pattern) ->
                    val value = result.extractStringByReflection(field, "") ?: ""
                    value == pattern || Regex(pattern).matches(value)
                }
                if (!matches) {
                    continue
                }
            }
            val image = overlay.imgOverlayAndroid?.takeIf { it.isNotBlank() } ?: overlay.imgOverlay
            overlays.add(AppUtils.getImageUrl(image))
        }
        return overlays
    }

    /**
     * The middle part of the photo with the overlay's aspect ratio (width / height): a wider photo
     * loses equal strips left and right, a taller one at top and bottom.
     */
    fun resizeBmp(bitmap: Bitmap, ratio: Float): Bitmap {
        if (ratio <= 0f || bitmap.width == 0 || bitmap.height == 0) {
            return bitmap
        }
        val bitmapRatio = bitmap.width.toFloat() / bitmap.height
        return if (bitmapRatio > ratio) {
            val newWidth = (bitmap.height * ratio).toInt().coerceIn(1, bitmap.width)
            Bitmap.createBitmap(bitmap, (bitmap.width - newWidth) / 2, 0, newWidth, bitmap.height)
        } else {
            val newHeight = (bitmap.width / ratio).toInt().coerceIn(1, bitmap.height)
            Bitmap.createBitmap(bitmap, 0, (bitmap.height - newHeight) / 2, bitmap.width, newHeight)
        }
    }

    companion object {
        val REQUIRED_PERMISSIONS_CAMERA: Array<String> = arrayOf(Manifest.permission.CAMERA)

        val REQUIRED_PERMISSIONS_READ: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

        val REQUIRED_PERMISSIONS_WRITE: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                emptyArray()
            } else {
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
    }
}
