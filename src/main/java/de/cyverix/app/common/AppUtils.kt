/*
 * Collects stateless helpers that the app's screens call directly. They turn race seconds,
 * distances, byte counts and dates into display strings, parse hex and CSS colours, build label
 * and round background drawables, choose density-specific image URLs and prefetch them, apply the
 * bundled font, and show snackbars and tooltips. The object's own values are read-only and come
 * from system properties and display metrics when it is first used. getImageUrl feeds
 * fetchAssetsforPicasso, convertDpToPixel feeds the drawable builders and convertToAndroidColor
 * feeds extractColor. showTooltip keeps a view tag on the owner's parent to track the one tooltip
 * shown there.
 */
package de.cyverix.app.common

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Debug
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.squareup.picasso.Picasso
import de.cyverix.app.R
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.widget.MikaTextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import coil.imageLoader
import coil.request.ImageRequest
import com.github.florent37.viewtooltip.ViewTooltip
import org.joda.time.DateTime
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.CharacterIterator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.text.StringCharacterIterator
import java.util.Collections
import java.util.Date
import java.util.Locale

object AppUtils {
    private val tag: String = "RACEAPP-VCM-1823-" + javaClass.simpleName

    private const val KEY_REQUESTING_LOCATION_UPDATES = "requesting_locaction_updates"

    @JvmField
    val LINE_SEPARATOR: String? = System.getProperty("line.separator")
    /**
     * Taken from Resources.getSystem(), so it reflects the device display rather than any
     * per-context configuration, and it is read once when the object initialises.
     */
    @JvmField
    val DENSITY: Float = Resources.getSystem().displayMetrics.density
    /**
     * Kept as a float for the bucket comparisons in iconWidthPixels and getImageUrl, which test it
     * against 160, 240, 320 and 480.
     */
    private val DENSITY_DPI: Float = Resources.getSystem().displayMetrics.densityDpi.toFloat()

    /**
     * The first %s takes the title, rendered as an HTML h5 heading, and the second takes the
     * content; showTooltip passes both through convertLineBreak first.
     */
    private const val TOOLTIP_TEMPLATE = "<h5>%s</h5>%s"
    private const val TOOLTIP_TEMPLATE_NO_TITLE = "%s"

    @JvmStatic
    fun areAppNotificationsEnabled(context: Context, channelId: String): Boolean {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var notificationChannel: NotificationChannel? = null
        notificationChannel = notificationManager.getNotificationChannel(channelId)

        return NotificationManagerCompat.from(context).areNotificationsEnabled() && !(notificationChannel != null && notificationChannel.importance == NotificationManager.IMPORTANCE_NONE)
    }

    /**
     * Subtracts the parsed ISO start instant from the current time and truncates to whole seconds,
     * so a start 2.9 s ago gives 2 and a start in the future gives a negative value.
     */
    fun calcCurrentRaceTimeInSeconds(startDateTimeString: String?): Long {
        val startLocalDateTime = DateTime.parse(startDateTimeString)
        val nowInstant = DateTime()

        val diffMillis: Long = nowInstant.millis - startLocalDateTime.millis
        val diffSeconds: Long = diffMillis / 1000

        return diffSeconds
    }

    /**
     * Divides the input by 1000 and formats two decimals with Locale.US, so the separator is
     * always a dot: 12345.0 gives "12.35", while null or exactly 0.0 gives "-".
     */
    fun calculateEstimatedMeters(estimatedMetersH: Double?): String {
        var estimatedSpeedK = "-"
        if (estimatedMetersH != null && estimatedMetersH.compareTo(0.0) != 0) {
            val estimatedMeters = estimatedMetersH / 1000.0
            estimatedSpeedK = String.format(Locale.US, "%.2f", estimatedMeters)
        }
        return estimatedSpeedK
    }

    /**
     * Same steps as calculateEstimatedMeters plus a division by 1.609344, so 1609.344 gives
     * "1.00".
     */
    fun calculateEstimatedMiles(estimatedMetersH: Double?): String {
        var estimatedSpeedK = "-"
        if (estimatedMetersH != null && estimatedMetersH.compareTo(0.0) != 0) {
            val estimatedMiles = estimatedMetersH / 1000.0 / 1.609344
            estimatedSpeedK = String.format(Locale.US, "%.2f", estimatedMiles)
        }
        return estimatedSpeedK
    }

    @JvmStatic
    fun calculateTrackLengthKM(splitResult: SplitResult?): Double? {
        val trackLengthKM = if (splitResult == null || splitResult.splits.isNullOrEmpty()) {
            Log.w(tag, "Could not calculateTrackLengthKM because no split data was found")
            null
        } else {
            val lastSplit = splitResult.splits!![splitResult.splits!!.size - 1]
            lastSplit.component3()
        }
        return trackLengthKM
    }

    @JvmStatic
    fun convertCSSToAndroidColor(cssColorValue: String, defaultValue: Int): Int {
        var default = defaultValue
        try {
            default = Color.parseColor(cssColorValue)
        } catch (ex: RuntimeException) {
            Log.w(tag, "Cannot parse color: $cssColorValue")
        }
        return default
    }

    @JvmStatic
    fun convertDpToPixel(dp: Int): Int {
        return convertDpToPixel(dp.toFloat()).toInt()
    }

    @JvmStatic
    fun convertDpToPixel(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, Resources.getSystem().displayMetrics
        )
    }

    /**
     * Replaces both the escaped two-character backslash-n sequence and real newlines with HTML
     * breaks, because tooltip text is rendered as HTML.
     */
    private fun convertLineBreak(input: String): String {
        return input.replace("\\n", "<br />").replace("\n", "<br />")
    }

    @JvmStatic
    fun convertSecondsToTimeString(seconds: Long): String {
        if (seconds <= 60) {
            return "" + seconds;
        } else if (seconds < 3600) {
            return String.format("%02d:%02d", (seconds % 3600) / 60, (seconds % 60));
        } else {
            return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60));
        }
    }

    /**
     * Accepts hex without a leading hash in 3, 4, 6 or 8 digits, with alpha last in the 4- and
     * 8-digit forms, and returns an ARGB int; any other length, a non-hex character or an empty
     * string returns defaultValue.
     */
    @JvmStatic
    fun convertToAndroidColor(inputString: String, defaultValue: Int): Int {
        // Check input for invalid characters
        for (i in inputString.indices) {
            if ("0123456789abcdefABCDEF".indexOf(inputString.get(i)) == -1) {
                // Hex number contains invalid character
                return defaultValue;
            }
        }
        // After the character check, toLongOrNull can only fail on an empty string or a number too
        // large for a Long.
        val color = inputString.toLongOrNull(16) ?: return defaultValue;
        val androidColor: Number = when (inputString.length) {
            // Example: "f80" gives red 0xf*17=255, green 8*17=136 and blue 0, so the result is
            // 0xFFFF8800.
            3 -> {
                // 3-digit pattern RGB: opaque alpha, each digit scaled by 0x11
                (color and 0xfL) * 17 +
                        (-16777216 + ((((color and 0xf00L) shr 8) * 17) shl 16) +
                                ((((color and 0xf0L) shr 4) * 17) shl 8))
            }

            4 -> {
                // 4-digit pattern RGBA, each digit scaled by 0x11, moved to ARGB
                ((color and 0xf0L) shr 4) * 17 +
                        ((((color and 0xfL) * 17) shl 24) +
                                ((((color and 0xf000L) shr 12) * 17) shl 16) +
                                ((((color and 0xf00L) shr 8) * 17) shl 8))
            }

            6 -> {
                // 6-digit pattern RGB with opaque alpha
                -16777216 + color
            }

            // Example: "11223344" moves the trailing 0x44 to the top byte, giving 0x44112233; when
            // alpha is 0x80 or more the Long exceeds Int range, and toInt keeps the low 32 bits,
            // which is the signed ARGB int Android uses.
            8 -> {
                // 8-digit pattern RGBA, moved to ARGB
                ((0xffL and color) shl 24) + ((color and 0xffffff00L) shr 8)
            }

            else -> {
                //invalid format
                defaultValue;
            }
        }
        return androidColor.toInt();
    }


    /**
     * A BitmapDrawable's bitmap is returned directly; any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size, with bounds set to fill the canvas so the whole
     * drawable is drawn.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        } else if (drawable is BitmapDrawable) {
            return (drawable as BitmapDrawable).bitmap
        }

        val bitmap: Bitmap
        bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Returns defaultValue when the list is null, the index is out of range or the entry is null;
     * a null entry becomes an empty string, which convertToAndroidColor rejects.
     */
    fun extractColor(colors: List<String?>?, colorIndex: Int, defaultValue: Int): Int {
        var appColor = defaultValue
        if (colors != null && colorIndex < colors.size && colorIndex >= 0) {
            val apiColorString = colors.get(colorIndex)
            appColor = convertToAndroidColor(apiColorString ?: "", appColor)
        }
        return appColor
    }

    /**
     * Each value is resolved to a density-specific URL and warmed into both the Picasso and Coil
     * caches, the Coil request going through the application context's image loader; blank URLs
     * are skipped.
     */
    @JvmStatic
    fun fetchAssetsforPicasso(context: Context, assets: Map<String, String>?) {
        assets?.let {
            // The asset URLs are the map's values.
            for (value in it.values) {
                // A failure on one asset is logged and the loop continues with the next.
                try {
                    val url = getImageUrl(value)
                    if (url.isNotBlank()) {
                        Picasso
                            .with(context)
                            .load(url)
                            .fetch()

                        val requestBuilder = ImageRequest.Builder(context)
                        requestBuilder.data(url)
                        val request = requestBuilder.build()
                        context.applicationContext.imageLoader.enqueue(request)
                    }
                } catch (e: Exception) {
                    Log.w(tag, "Could not fetch asset $value; ExceptionMsg: $e", e)
                }
            }
        }
    }

    /**
     * Splits the input into days, hours, minutes and seconds: 90061 gives "1d 01:01:01", and 3661
     * gives "01:01:01".
     */
    @JvmStatic
    fun formatRaceTime(seconds: Long): String {
        var days = seconds / 86400
        var hours = (seconds % 86400) / 3600
        var minutes = ((seconds % 86400) % 3600) / 60
        var sec = ((seconds % 86400) % 3600) % 60
        val raceTime = if (days > 0) {
            String.format(
                Locale.US, "%dd %02d:%02d:%02d",
                days, hours, minutes, sec
            )
        } else {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, sec)
        }
        // Negative input would show a broken time
        if (raceTime.contains("-")) {
            // For example, -5 formats as "00:00:-5" and is replaced by zeros.
            Log.w(tag, String.format("Prevent display broken RaceTime '%s' on input (%s)", raceTime, seconds))
            return "00:00:00"
        }
        return raceTime
    }

    /**
     * Fills the string parameters only, for callers with no integer to fill in. A null input gives
     * an empty string.
     */
    @JvmStatic
    @JvmName("formatStringArgs")
    fun formatString(input: String?, vararg stringParameters: String?): String =
        formatString(input ?: "", intParameter = null, stringParameters = *stringParameters)

    /**
     * Replacements run in order: escaped backslash-n becomes the system line separator, every %d
     * becomes intParameter, then each string parameter fills its positional %n$@ placeholder
     * everywhere or, if that is absent, the first remaining %@. "%2$@ by %1$@" with "A", "B" gives
     * "B by A"; "%@ and %@" with "x", "y" gives "x and y". A null string parameter throws
     * NullPointerException.
     */
    @JvmStatic
    @JvmOverloads
    fun formatString(
        input: String,
        intParameter: Int? = null,
        vararg stringParameters: String?
    ): String {
        var input = input
        input = input.replace("\\n", LINE_SEPARATOR!!)


        if (intParameter != null) {
            input = input.replace("%d", intParameter.toString())
        }
        if (stringParameters.isNotEmpty()) {
            for ((pos, value) in stringParameters.withIndex()) {
                if (input.contains("%" + (pos + 1) + "$@")) {
                    input = input.replace("%" + (pos + 1) + "$@", value!!)
                } else {
                    input = input.replaceFirst("%@", value!!)
                }
            }
        }

        return input
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it meets an Activity; it returns
     * null when the chain ends first, e.g. for a view whose context is the application context.
     */
    @JvmStatic
    fun getContextAsActivity(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * cornerRadius is used as raw pixels with a default of 8, while borderWidth is treated as dp
     * with a default of 2 and converted.
     */
    @JvmStatic
    fun getEventLabelBackground(
        color: Int,
        cornerRadius: Int?,
        borderColor: Int,
        borderWidth: Int?
    ): Drawable {

        val shape = GradientDrawable()

        shape.setColor(color)
        shape.setStroke(convertDpToPixel(borderWidth ?: 2), borderColor)
        shape.cornerRadius = cornerRadius?.toFloat() ?: 8.0f

        return shape
    }

    /**
     * Maps the density bucket to a 24 dp icon width: 160 dpi or less gives 24, up to 240 gives 36,
     * up to 320 gives 48, up to 480 gives 72 and anything higher gives 96.
     */
    @JvmStatic
    val iconWidthPixels: Int
        get() {
            val desiredWidthDP = 24
            var desiredWidthPixels = 48 // 2x default
            if (DENSITY_DPI <= 160) {
                desiredWidthPixels = desiredWidthDP
            } else if (DENSITY_DPI <= 240) {
                desiredWidthPixels = desiredWidthDP * 3 / 2
            } else if (DENSITY_DPI <= 320) {
                desiredWidthPixels = desiredWidthDP * 2
            } else if (DENSITY_DPI <= 480) {
                desiredWidthPixels = desiredWidthDP * 3
            } else {
                desiredWidthPixels = desiredWidthDP * 4
            }
            return desiredWidthPixels
        }

    @JvmStatic
    fun getImageUrl(baseUrl: String?): String {
        var url: String = baseUrl ?: ""
        if (baseUrl != null && !baseUrl.isBlank() && !baseUrl.endsWith(".png") && !baseUrl.endsWith(".jpg")) {
            if (DENSITY_DPI <= 160) {
                url = baseUrl + ".png"
            } else if (DENSITY_DPI <= 240) {
                url = baseUrl + "@1,5x.png"
            } else if (DENSITY_DPI <= 320) {
                url = baseUrl + "@2x.png"
            } else if (DENSITY_DPI <= 480) {
                url = baseUrl + "@3x.png"
            } else {
                url = baseUrl + "@4x.png"
            }
        }
        return url
    }

    /**
     * Fixed 8-pixel corners and no border; getEventLabelBackground builds the bordered variant.
     */
    @JvmStatic
    fun getLabelBackground(color: Int): Drawable {

        val shape = GradientDrawable()

        shape.setColor(color)
        shape.setCornerRadius(8.0f)

        return shape;
    }

    /**
     * Reads the indeterminate drawable from the platform ProgressBar style; the TypedArray is
     * recycled in finally, so it is released even when getDrawable fails.
     */
    fun getProgressBarIndeterminate(context: Context): Drawable? {
        val typedArray = context.obtainStyledAttributes(
            android.R.style.Widget_ProgressBar,
            intArrayOf(android.R.attr.indeterminateDrawable)
        )
        try {
            return typedArray.getDrawable(0)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The 2 dp border and 100-pixel corner radius round the ends of small views into a pill or
     * circle.
     */
    fun getRoundBackground(color: Int, borderColor: Int): Drawable {

        val shape = GradientDrawable()

        shape.setColor(color)
        shape.setStroke(convertDpToPixel(2), borderColor)
        shape.setCornerRadius(100.0f)

        return shape
    }

    /**
     * baseURL is joined without a separator, so it needs a trailing slash. The parts are inserted
     * as given, with no URL encoding, and sharingHash is added only for a non-empty privacyHash.
     */
    @JvmStatic
    fun getSharingLink(
        baseURL: String,
        meetingId: String,
        participantId: String,
        privacyHash: String?
    ): String {
        return if (privacyHash != null && !privacyHash.isEmpty()) {
            String.format(
                "%smeetinginfo/meeting/%s/participation/%s/resultpage?lang=%s&sharingHash=%s",
                baseURL, meetingId, participantId, AppConstants.PARAM_USER_LANG, privacyHash
            )
        } else {
            String.format(
                "%smeetinginfo/meeting/%s/participation/%s/resultpage?lang=%s",
                baseURL, meetingId, participantId, AppConstants.PARAM_USER_LANG
            )
        }
    }

    /**
     * Picks the largest string by plain lexicographic comparison, which matches the latest time
     * only when all entries share one fixed-width format in the same zone. Blank entries are
     * passed over, but if every entry is blank the last one is returned; an empty list gives null.
     */
    fun getYoungestDateTime(dateTimes: List<String>): String? {
        if (dateTimes.isNullOrEmpty()) return null

        var youngest: String? = dateTimes[0]

        for (current in dateTimes.subList(1, dateTimes.size)) {
            if (youngest.isNullOrBlank()) {
                youngest = current
            } else if (!current.isNullOrBlank() && current > youngest) {
                youngest = current
            }
        }

        return youngest
    }

    /**
     * Below 1024 the signed input is returned in bytes, e.g. 500 gives "500 B" and -500 gives
     * "-500 B". Otherwise each loop pass shifts the value right by 10 and advances the unit
     * letter; the final division by 1024.0 supplies the last step and the one decimal, and signum
     * restores the sign.
     */
    fun humanReadableByteCountBin(bytes: Long): String? {
        // Math.abs(Long.MIN_VALUE) stays negative, so that input is mapped to Long.MAX_VALUE
        // first.
        val absBytes = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
        if (absBytes < 1024) {
            return "$bytes B"
        }
        var value = absBytes
        val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
        var i = 40
        while (i >= 0 && absBytes > 0xfffccccccccccccL shr i) {
            value = value shr 10
            ci.next()
            i -= 10
        }
        value *= java.lang.Long.signum(bytes).toLong()
        return java.lang.String.format("%.1f %cB", value / 1024.0, ci.current())
    }

    /**
     * The bold and italic flags are read before the bundled font replaces the typeface that
     * carried them; they are then reapplied, and subpixel text positioning is switched on.
     */
    @JvmStatic
    fun initEditTextFont(context: Context, textView: EditText) {
        val bold = textView.typeface.isBold()
        val italic = textView.typeface.isItalic()

        textView.setTypeface(ResourcesCompat.getFont(context, R.font.akkurat))
        if (bold) {
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }
        if (italic) {
            textView.setTypeface(textView.typeface, Typeface.ITALIC)
        }
        textView.setPaintFlags(
            textView.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        )

    }

    /**
     * Same steps as initEditTextFont, for any TextView.
     */
    @JvmStatic
    fun initTextViewFont(context: Context, textView: TextView) {
        val bold = textView.typeface.isBold()
        val italic = textView.typeface.isItalic()

        textView.setTypeface(ResourcesCompat.getFont(context, R.font.akkurat))
        if (bold) {
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }
        if (italic) {
            textView.setTypeface(textView.typeface, Typeface.ITALIC)
        }
        textView.setPaintFlags(
            textView.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        )

    }

    /**
     * Logs heap and native memory in KB; the value labelled allocatedMemory is total minus free
     * heap, i.e. heap in use. Locale.GERMANY groups thousands with dots, so 123456 prints as
     * "123.456", padded to eight characters.
     */
    @JvmStatic
    fun logMemoryStatistics() {
        val byteToKByte = 1024L

        var heapAllocatedMemory = Runtime.getRuntime().totalMemory() / byteToKByte
        var heapFreeMemory =
            (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / byteToKByte
        var heapMaxMemory = Runtime.getRuntime().maxMemory() / byteToKByte
        var nativeMemory = Debug.getNativeHeapAllocatedSize() / byteToKByte
        var text = "Memory Statistics in KB"
        text = text + String.format(Locale.GERMANY, "\ntotalMemory:      %,8d", heapAllocatedMemory)
        text =
            text + String.format(Locale.GERMANY, "\nallocatedMemory:  %,8d", heapFreeMemory)
        text = text + String.format(Locale.GERMANY, "\nmaxMemory:        %,8d", heapMaxMemory)
        text = text + String.format(Locale.GERMANY, "\nallocNativeMemory:%,8d", nativeMemory)
        Log.d(tag, text)
    }

    /**
     * Returns the digest as lowercase hex, zero-padded to two characters per byte so leading zero
     * bytes are kept; BigInteger(1, ...) treats the bytes as a positive number. An empty string is
     * returned if the runtime has no MD5.
     */
    @JvmStatic
    fun md5(input: String): String {

        try {
            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")

            // Feed the ASCII bytes of the input into the digest
            digest.update(input.toByteArray(Charset.forName("US-ASCII")), 0, input.length)

            //Get the hash's bytes
            val bytes = digest.digest()

            // Convert the hash bytes to a zero-padded hexadecimal string
            val s = String.format("%0" + (bytes.size shl 1) + "x", BigInteger(1, bytes))
            return s
        } catch (ex: NoSuchAlgorithmException) {
            Log.e(
                tag, String.format(
                    "Cannot create md5 for: \"%s\"; ExceptionMsg: %s",
                    input, ex
                ), ex
            )
        }

        return "";
    }

    /**
     * Forwards only the first value delivered to this observer and then unregisters; the flag
     * drops any further callback that arrives before removal takes effect. Like observe, it must
     * be called on the main thread, and if the owner is destroyed first, the observer is removed
     * without firing.
     */
    fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        observe(lifecycleOwner, object : Observer<T> {
            private var hasChanged = false
            override fun onChanged(t: T) {
                if (!hasChanged) {
                    hasChanged = true

                    observer.onChanged(t)
                    this@observeOnce.removeObserver(this)
                }
            }
        })
    }

    /**
     * Parses with the fixed pattern yyyy-MM-dd'T'HH:mm:ssZ in Locale.US; null input returns null,
     * and text that does not match returns null with a warning.
     */
    @JvmStatic
    fun parseDate(dateAsString: String?): Date? {
        var date: Date? = null
        try {
            if (dateAsString != null) {
                date = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZ",
                    Locale.US
                ).parse(dateAsString)
            }
        } catch (e: ParseException) {
            Log.w(tag, "Could not parse date: $dateAsString")
        }
        return date
    }

    /**
     * Returns a copy of rawFilter. If it contained the "_allfromapi" marker, one occurrence is
     * removed, and the second component of every event, in Event's natural sort order, is
     * appended, skipping nulls. Entries are not deduplicated.
     */
    @JvmStatic
    fun prepareEventFilter(
        rawFilter: List<String>,
        eventCollection: Collection<Event>
    ): List<String> {
        val preparedFilter = ArrayList<String>(rawFilter)
        if (preparedFilter.remove("_allfromapi")) {
            val eventList = ArrayList(eventCollection)
            Collections.sort(eventList)
            for (event in eventList) {
                event.component2()?.let { preparedFilter.add(it) }
            }
        }
        return preparedFilter
    }

    /**
     * Uses reflection to overwrite the static Typeface fields named by the caller, such as DEFAULT
     * or SANS_SERIF, with the bundled font. The try encloses the whole loop, so the first missing
     * or inaccessible field stops the remaining names; a null name throws NullPointerException.
     */
    @JvmStatic
    fun setDefaultFonts(context: Context, vararg staticTypefaceFieldNames: String?) {
        val customFontTypeface = ResourcesCompat.getFont(context, R.font.akkurat)
        try {
            for (fontName in staticTypefaceFieldNames) {
                val staticField = Typeface::class.java
                    .getDeclaredField(fontName!!)
                staticField.isAccessible = true
                staticField.set(null, customFontTypeface)
            }
        } catch (e: IllegalAccessException) {
            Log.e(tag, "Could not setDefaultFonts; ExceptionMsg: $e", e)
        } catch (e: NoSuchFieldException) {
            Log.e(tag, "Could not setDefaultFonts; ExceptionMsg: $e", e)
        }
    }

    @JvmStatic
    fun showSnackBar(parentView: View, text: String) {
        // Climbs the view tree. A CoordinatorLayout is taken at once; each FrameLayout passed is
        // remembered, and the climb stops at the content frame, otherwise the topmost FrameLayout
        // reached is used. If nothing matches, IllegalArgumentException is thrown.
        var suitableParent: ViewGroup? = null
        var currentView = parentView
        while (true) {
            if (currentView is CoordinatorLayout) {
                suitableParent = currentView
                break
            }
            if (currentView is FrameLayout) {
                suitableParent = currentView
                if (currentView.getId() == android.R.id.content) {
                    break
                }
            }
            if (currentView.parent is View) {
                currentView = currentView.parent as View
            } else break
        }

        if (suitableParent == null) {
            throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
        }

        // Short duration and white text are fixed for every call.
        val sc = Snackbar.make(suitableParent, text, Snackbar.LENGTH_SHORT)
        sc.setTextColor(Color.WHITE)

        // Hand the snackbar to its manager to be shown
        sc.show()
    }

    /**
     * Displays a ToolTip view.
     * @param toolTipOwner View which the ToolTip displays next to.
     * @param content Content displayed as message in ToolTip.
     * @param title Optional title displayed in ToolTip.
     * If this is null or blank, only the content is displayed.
     */
    @JvmStatic
    @JvmOverloads
    fun showTooltip(toolTipOwner: View, content: String, title: String?, duration: Int = 4000) {
        // The parent's tooltip_showing tag holds a Pair of the shown TooltipView and its owner. A
        // second call for the same owner removes the tooltip and returns, so repeated calls toggle
        // it; a call for another child of the same parent replaces the old tooltip.
        val parent: ViewGroup = toolTipOwner.getParent() as ViewGroup
        // This local shadows the object's log tag for the rest of the method.
        val tag: Any? = parent.getTag(R.id.tooltip_showing)

        if (tag != null) {
            val tooltip: Pair<*, *> = parent.getTag(R.id.tooltip_showing) as Pair<*, *>
            val view: ViewTooltip.TooltipView = tooltip.first as ViewTooltip.TooltipView
            val viewGroup = view.getParent() as ViewGroup?
            viewGroup?.removeView(view)

            if (tooltip.second === toolTipOwner) {
                parent.setTag(R.id.tooltip_showing, null)
                return
            }
        }
        val text: String = if (title != null && title.isNotBlank()) {
            String.format(
                TOOLTIP_TEMPLATE,
                convertLineBreak(title),
                convertLineBreak(content)
            )
        } else {
            String.format(TOOLTIP_TEMPLATE_NO_TITLE, convertLineBreak(content))
        }

        val textView = MikaTextView(toolTipOwner.getContext())
        // Caps the text at 75% of the screen width, so a 1080-pixel-wide display gives 810.
        textView.setMaxWidth((Resources.getSystem().displayMetrics.widthPixels * 0.75).toInt())
        textView.setPadding(
            AppConstants.UI.SIMPLE_TEXT_PADDING, AppConstants.UI.SIMPLE_TEXT_PADDING,
            AppConstants.UI.SIMPLE_TEXT_PADDING, AppConstants.UI.SIMPLE_TEXT_PADDING
        )
        var activity: Activity? = null
        var context: Context? = toolTipOwner.getContext()
        // Same unwrapping as getContextAsActivity.
        while (context is ContextWrapper) {
            if (context is Activity) {
                activity = context
                break
            }
            context = context.getBaseContext()
        }
        val tooltip = ViewTooltip.on(activity, toolTipOwner)
        val tooltipView = tooltip.tooltipView
        tooltipView.setAutoHide(true)
        tooltipView.setDuration(duration)
        tooltipView.setClickToHide(true)
        tooltipView.setCustomView(textView)
        tooltipView.setCorner(30)
        tooltipView.setArrowWidth(40)
        tooltipView.setArrowHeight(80)
        tooltipView.setPosition(ViewTooltip.Position.TOP)
        tooltipView.setText(text)
        tooltipView.setColor(-0x20000000)
        tooltipView.setTextColor(Color.WHITE)
        val childView = tooltipView.childView
        if (childView is TextView) {
            childView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        tooltipView.postInvalidate()

        // Clears the parent's tag when the tooltip hides, so the next call for that parent starts
        // fresh.
        tooltipView.setListenerHide { view -> parent.setTag(R.id.tooltip_showing, null) }
        val tooltipContext = tooltipView.getContext()
        if (tooltipContext is Activity) {
            val rootView = tooltipContext.getWindow().getDecorView()
                    as ViewGroup
            // The show is posted 100 ms later into the activity's decor view, and only when the
            // tooltip's context is an Activity.
            toolTipOwner.postDelayed({ tooltip.show(rootView) }, 100L)
        }
        // The tag is set right away, before the delayed show runs, so a quick second tap already
        // finds and removes this tooltip.
        parent.setTag(R.id.tooltip_showing, Pair(tooltipView, toolTipOwner))

    }
}
