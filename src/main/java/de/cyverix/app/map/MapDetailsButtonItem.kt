/*
 * Builds a full-width, styled button for one athlete-detail info section and opens a web page when
 * it is tapped. The second constructor reads colours, corner radius and an optional left icon from
 * the section's button options. Where an option is missing, it falls back to fixed defaults or the
 * meeting's global corner radius, then adds the button as this layout's child. The click handler
 * in the companion turns the section key into an http address, either directly or through an i18n
 * lookup, and starts a view intent only for such addresses.
 */
package de.cyverix.app.map

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.AthleteDetailInfoSection
import de.cyverix.app.common.widget.MikaButton
import de.cyverix.app.map.widget.AthleteDetailFragment

import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target

class MapDetailsButtonItem : ConstraintLayout {

    /**
     * This constructor creates the button but applies no styling or listener and never adds it, so
     * nothing is shown.
     */
    constructor(context: android.content.Context) : super(context) {
        button = MikaButton(context)
    }

    constructor(fragment: AthleteDetailFragment, infoSection: AthleteDetailInfoSection) : super(fragment.meetingActivity) {

        button = MikaButton(context)

        // Innenabstand links und rechts setzen
        val margin = AppUtils.convertDpToPixel(16)
        rootView.setPadding(margin, 0, margin, 0)
        button.setId(View.generateViewId())
        button.setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Colours are picked from the section's colour options using the COLOR_* constants,
        // falling back to a black background with white border and text.
        button.setBackgroundColor(AppUtils.extractColor(infoSection.buttonOptions?.colors, COLOR_BACKGROUND, Color.BLACK))

        // Festlegen des Rundungsradius
        val cornerRadius: Int = infoSection.buttonOptions?.cornerRadius ?: (fragment.meetingActivity.meetingConfig?.global?.buttonCornerRadius ?: 1000)
        // Radius is taken from the section's option first, then the global buttonCornerRadius, and
        // finally 1000. The chosen dp value is converted to pixels here.
        button.setCornerRadius(AppUtils.convertDpToPixel(cornerRadius))
        button.setStrokeColor(ColorStateList.valueOf(AppUtils.extractColor(infoSection.buttonOptions?.colors, COLOR_BORDER, Color.WHITE)))
        button.setTextColor(AppUtils.extractColor(infoSection.buttonOptions?.colors, COLOR_TEXT, Color.WHITE))
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.button_text_size_small))
        // An untranslated caption shows its raw key in asterisks, e.g. caption "x" becomes
        // "***x***".
        button.text = fragment.viewModel.getI18nString(infoSection.caption, "***" + infoSection.caption + "***")

        // wenn optionales Icon existiert und URL gesetzt ist
        val url = infoSection.buttonOptions?.getAssetUrl("imgButtonIconLeft")
        // The icon loads asynchronously after the button is already built. It is set only in
        // onSuccess, so a failed load leaves the button without an icon.
        if (!url.isNullOrBlank()) {

            val builder = ImageRequest.Builder(fragment.requireContext())
            builder.data(AppUtils.getImageUrl(url))
            builder.target(object : Target {
                override fun onStart(placeholder: Drawable?) {}

                override fun onSuccess(result: Drawable) {
                    button.setIcon(result)
                }

                override fun onError(error: Drawable?) {}

            })
            val request = builder.build()

            // A new ImageLoader is built for every button that has an icon URL.
            ImageLoader.Builder(fragment.requireContext()).build().enqueue(request)
        }

        button.setOnClickListener { view -> onDetailsButtonClick(infoSection, fragment, view) }

        addView(button)
    }

    val button: MikaButton

    companion object {

        const val COLOR_BACKGROUND = 0
        const val COLOR_BORDER = 1
        const val COLOR_TEXT = 2

        private fun onDetailsButtonClick(infoSection: AthleteDetailInfoSection, fragment: AthleteDetailFragment, view: View) {

            // A key starting with "http" is used as is. A key under "mtapp.screenAthleteDetail."
            // is translated and may yield an address, and any other key becomes empty. An
            // untranslated key gives "***key***", which does not start with "http", so nothing
            // opens.
            var uri = infoSection.key

            if (!uri.startsWith("http")) {
                if (uri.startsWith("mtapp.screenAthleteDetail.")) {
                    uri = fragment.viewModel.getI18nString(uri, "***" + uri + "***")
                } else {
                    // only a key supposed
                    uri = ""
                }
            }

            // The check also matches "https", and anything else is ignored silently.
            if (uri.startsWith("http")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                fragment.startActivity(intent)
            }
        }

    }

}
