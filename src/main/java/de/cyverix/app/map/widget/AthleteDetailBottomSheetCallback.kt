package de.cyverix.app.map.widget

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt

/**
 * BottomSheetCallback of the athlete details sheet.
 * Fades the favorites bar and status bar colors with the slide offset
 * and otherwise adjusts the bottom padding of the map view.
 */
class AthleteDetailBottomSheetCallback(
    private val colorFavoritesBarBg: Int,
    private val fragment: AthleteDetailFragment
) : BottomSheetBehavior.BottomSheetCallback() {

    // Maps currentValue linearly from the range scaledMin..max onto the range min..max.
    private fun scaleAlpha(min: Float, max: Float, scaledMin: Float, currentValue: Float) =
        (currentValue - scaledMin) * (max - min) / (max - scaledMin) + min

    /**
     * Favorites bar alpha in 0..255: minAlpha at the half-expanded ratio, 255 at offset 1.
     * Example: minAlpha 0.5, ratio 0.2, offset 0.6 gives 0.75, so 191 after truncation.
     */
    private fun calculateAlphaForOffset(slideOffset: Float, minAlpha: Float) =
        (255 * scaleAlpha(
            minAlpha,
            1.0f,
            BottomSheetBehavior.from(fragment.binding.bottomSheet.root).halfExpandedRatio,
            slideOffset
        )).toInt()

    /**
     * Same mapping with a minimum of 0, so the status bar is fully transparent at the half-expanded ratio and
     * opaque at 1.
     */
    private fun calculateAlphaForStatusBar(slideOffset: Float) =
        (255 * scaleAlpha(
            0.0f,
            1.0f,
            BottomSheetBehavior.from(fragment.binding.bottomSheet.root).halfExpandedRatio,
            slideOffset
        )).toInt()

    /**
     * Builds an ARGB int from 0..1 channel fractions with alpha always forced to 0xFF. Example:
     * 1.0, 0.5, 0 gives 0xFFFF8000.
     */
    private fun getIntFromColor(red: Float, green: Float, blue: Float): Int {
        val r: Int = (255 * red).roundToInt()
        val g: Int = (255 * green).roundToInt()
        val b: Int = (255 * blue).roundToInt()
        return r shl 16 and 0xFF0000 or (g shl 8 and 0xFF00) or (b and 0xFF) or -0x1000000
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Return while the view binding is null, since both branches read it.
        if (fragment._binding == null) return

        // get color data
        val mColorFavoritesBarRedTone = (colorFavoritesBarBg shr 16 and 0xFF) / 255.0f
        val mColorFavoritesBarGreenTone = (colorFavoritesBarBg shr 8 and 0xFF) / 255.0f
        val mColorFavoritesBarBlueTone = (colorFavoritesBarBg and 0xFF) / 255.0f
        // The configured color's own alpha becomes the minimum favorites bar alpha at the half-expanded
        // ratio.
        val mColorFavoritesBarAlphaTone = (colorFavoritesBarBg shr 24 and 0xFF) / 255.0f

        // scroll up and change background color
        if (slideOffset > BottomSheetBehavior.from(fragment.binding.bottomSheet.root).halfExpandedRatio) {

            // change statusbarcolor
            fragment.activity.window.statusBarColor = Color.argb(
                calculateAlphaForStatusBar(slideOffset), Color.red(colorFavoritesBarBg),
                Color.green(colorFavoritesBarBg), Color.blue(colorFavoritesBarBg)
            )

            // change bottom sheet/action bar (favorites bar) background colors
            fragment.binding.bottomSheet.favoritesBarScrollView.setBackgroundColor(
                getIntFromColor(
                    mColorFavoritesBarRedTone,
                    mColorFavoritesBarGreenTone,
                    mColorFavoritesBarBlueTone
                )
            )
            // Order matters: the opaque color is set first, then its alpha follows the slide
            // offset.
            fragment.binding.bottomSheet.favoritesBarScrollView.background.alpha =
                calculateAlphaForOffset(slideOffset, mColorFavoritesBarAlphaTone)

            // calculate bottom padding for map view
        } else {
            // Screen height minus the sheet top, the favorites bar and the nav bar space, less 18
            // px. Example: 2000 - 1500 - 150 - 100 - 18 = 232.
            var padding =
                fragment.resources.displayMetrics.heightPixels - fragment.binding.bottomSheet.root.top -
                        fragment.binding.bottomSheet.favoritesBarScrollView.height -
                        fragment.activity.binding.navBarSpace.height - 18
            if (padding < 0) padding =
                0 // negative padding is clamped to 0
            fragment.googleMapsFragment.refreshPadding(
                padding
            )

            // Restores the configured color with its own alpha, replacing the faded color set
            // above.
            fragment.binding.bottomSheet.favoritesBarScrollView.setBackgroundColor(
                colorFavoritesBarBg
            )
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFavoritesBarBg)
        colorAnimation.duration = 50
        colorAnimation.repeatCount = 0
        colorAnimation.addUpdateListener { fragment.binding.bottomSheet.favoritesBarScrollView.setBackgroundColor(it.animatedValue as Int) }
    }
}
