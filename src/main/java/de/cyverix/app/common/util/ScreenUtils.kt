/*
 * Reads pixel dimensions of the default display and converts density-independent units to pixels.
 * All helpers sit in the companion object, so they are called without an instance.
 */
package de.cyverix.app.common.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class ScreenUtils {

    companion object {

        /**
         * Fills a fresh DisplayMetrics from the WindowManager's default display and returns its
         * height in pixels. getScreenWidth works the same way and returns the width.
         */
        fun getScreenHeight(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            @Suppress("DEPRECATION")
            return displayMetrics.heightPixels
        }

        fun getScreenWidth(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            @Suppress("DEPRECATION")
            return displayMetrics.widthPixels
        }

        /**
         * Scales by the resources' display density. For example, 16 dp at density 2.0 gives 32 px.
         * toInt truncates, so 1.5 px becomes 1.
         */
        fun dpToPx(context: Context, value: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        }
    }

}
