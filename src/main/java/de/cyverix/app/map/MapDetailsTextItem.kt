/*
 * Builds one row of an athlete detail panel in code: a bold caption, an optional tooltip icon
 * loaded from a URL, and a content line beneath them. The constructor creates the three child
 * views once from an info section and lays them out. updateData is then called with split result
 * data and fills the content with the value it reads from that data under the section's key. That
 * value may be replaced by a translated value, or shown as a colored event label for the
 * "eventTitle" key. The same value picks an icon and the tooltip texts, and the row hides itself
 * by the section's rule when the content stays "-".
 */
package de.cyverix.app.map

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import coil.ImageLoader
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.AthleteDetailInfoSection
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.map.widget.AthleteDetailFragment

/**
 * Details Text Item:
 * <Title> <Tooltip> <Content>
 *                    - mit Icon
 *                    - mit values
 */
class MapDetailsTextItem : ConstraintLayout {

    /**
     * The three children are created with the view's context and only attached and positioned in
     * the fragment constructor, so the plain Context constructor leaves an empty layout.
     */
    private val tvHeader = MikaTextView(context)
    private val ivTooltip = ImageView(context)
    private val tvContent = MikaTextView(context)

    constructor(context: Context) : super(context)
    constructor(athleteDetailFragment: AthleteDetailFragment, infoSection: AthleteDetailInfoSection) : super(athleteDetailFragment.activity) {

        rootView.setPadding(
            AppUtils.convertDpToPixel(8),
            0,
            AppUtils.convertDpToPixel(8),
            0
        )

        tvHeader.id = View.generateViewId()
        ivTooltip.id = View.generateViewId()
        tvContent.id = View.generateViewId()

        addView(tvHeader)
        addView(ivTooltip)
        addView(tvContent)

        tvHeader.setTextColor(athleteDetailFragment.colorPrimaryText)
        tvHeader.textSize = 16F
        tvHeader.setTypeface(tvHeader.typeface, Typeface.BOLD)
        tvHeader.text = athleteDetailFragment.viewModel.getI18nString(infoSection.caption)

        tvContent.setTextColor(athleteDetailFragment.colorPrimaryText)
        tvContent.textSize = 16F
        // The event title row gets horizontal padding for its label background instead of the "-"
        // placeholder, so its initially empty text is not treated as an empty value later.
        if (infoSection.key == "eventTitle") {
            tvContent.setPadding(AppConstants.UI.EVENT_LABEL_PADDING, 0, AppConstants.UI.EVENT_LABEL_PADDING, 0)
        } else {
            tvContent.setText("-")
        }

        // With no callout image the icon is set to GONE, and updateData checks that visibility to
        // decide whether a tooltip click handler is installed at all.
        if (infoSection.callOutImg != null)
        {
            val imgUrl = AppUtils.getImageUrl(infoSection.callOutImg)
            ivTooltip.context.imageLoader.enqueue(
                ImageRequest.Builder(ivTooltip.context)
                    .data(imgUrl)
                    .target(ivTooltip)
                    .build()
            )
        }
        else
        {
            ivTooltip.visibility = View.GONE
        }

        // The set is cloned after addView so the generated ids are known. The header sits
        // top-start, the tooltip is vertically aligned with the header to its right, and the
        // content is below the header and above the parent's bottom margin.
        val set = ConstraintSet()
        val marginSides = resources.getDimension(R.dimen.default_content_margin).toInt()

        set.clone(this)

        set.connect(tvHeader.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginSides)
        set.connect(tvHeader.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(ivTooltip.id, ConstraintSet.TOP, tvHeader.id, ConstraintSet.TOP)
        set.connect(ivTooltip.id, ConstraintSet.BOTTOM, tvHeader.id, ConstraintSet.BOTTOM)
        set.connect(ivTooltip.id, ConstraintSet.START, tvHeader.id, ConstraintSet.END, marginSides)

        set.connect(tvContent.id, ConstraintSet.TOP, tvHeader.id, ConstraintSet.BOTTOM)
        set.connect(tvContent.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginSides)
        set.connect(tvContent.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        set.applyTo(this)
    }

    fun updateData(athleteDetailFragment: AthleteDetailFragment, infoSection: AthleteDetailInfoSection, splitResultData: SplitResultData) {

        // A tooltip needs a non-blank callout image and an icon that the constructor left visible.
        val showLstToolTip = (infoSection.callOutImg != null) && (infoSection.callOutImg.isNotBlank() && ivTooltip.visibility == View.VISIBLE)
        if (showLstToolTip) {
            val headlineTypified = splitResultData.extractStringByReflection(infoSection.key, "")
            // With no value translations the "_default" entry is used. Otherwise the text is
            // looked up by the extracted value, e.g. value "A" uses callOutHeadline["A"], and a
            // missing entry gives an empty string.
            val headlineRaw = if (infoSection.values.isEmpty()) infoSection.callOutHeadline["_default"] ?: "" else infoSection.callOutHeadline[headlineTypified] ?: ""

            val contentTypified = splitResultData.extractStringByReflection(infoSection.key, "")
            val contentRaw = if (infoSection.values.isEmpty()) infoSection.callOutContent["_default"] ?: "" else infoSection.callOutContent[contentTypified] ?: ""

            // Zeige Tooltip nur an, wenn es sinnvoll ist.
            if (contentRaw.isNotBlank() || headlineRaw.isNotBlank()) {
                // The i18n fallback prefixes "*** " to the raw key, so an untranslated key shows
                // up visibly in the tooltip.
                ivTooltip.setOnClickListener { v ->
                    AppUtils.showTooltip(
                        v,
                        athleteDetailFragment.viewModel.getI18nString(contentRaw, "*** $contentRaw"),
                        athleteDetailFragment.viewModel.getI18nString(headlineRaw, "*** $headlineRaw")
                    )
                }
            }
        }

        // The row is made visible again on every update, so a row hidden by an earlier empty value
        // reappears once data arrives.
        this.visibility = View.VISIBLE

        // If the meeting config has no event for eventKey, the apply block is skipped and the
        // content keeps whatever text it had before.
        if (infoSection.key == "eventTitle") {
            val event = athleteDetailFragment.activity.meetingConfig?.global?.events?.get(splitResultData.eventKey)

            event?.apply {
                tvContent.text = event.name
                tvContent.setTextColor(event.getColor(14, Color.WHITE))
                tvContent.background = AppUtils.getEventLabelBackground(
                    event.getColor(12, Color.BLUE),
                    event.eventLabelCornerRadius,
                    event.getColor(13, Color.DKGRAY),
                    event.eventLabelBorderWidth
                )
            }
        } else {
            tvContent.text = splitResultData.extractStringByReflection(infoSection.key, "-")
        }

        // This check runs before the value translation below, so hiding depends on the raw
        // extracted value, not on the translated text. Unknown visibilityIfEmpty values leave the
        // row visible.
        if (tvContent.text.toString() == "-") {
            when (infoSection.visibilityIfEmpty) {
                "invisible" -> this.visibility = View.GONE  // invisible: nimm den Raum (GONE) aber mache das View unsichtbar
                "hidden" -> this.visibility = View.INVISIBLE // hidden: zeige das View nicht. Der Raum wird dabei reserviert (INVISIBLE)
            }
        }

        // On success the icon is placed at the start of the content text. Errors are ignored, so a
        // drawable set by an earlier update stays.
        val iconKey = splitResultData.extractStringByReflection(infoSection.key, "-")
        if (infoSection.icons.containsKey(iconKey)) {
            val request = ImageRequest.Builder(athleteDetailFragment.requireContext())
                .data(AppUtils.getImageUrl(infoSection.icons[iconKey] ?: ""))
                .target(object : Target {
                    override fun onSuccess(result: Drawable) {
                        tvContent.setCompoundDrawablesWithIntrinsicBounds(result, null, null, null)
                    }
                    override fun onError(error: Drawable?) {}
                    override fun onStart(placeholder: Drawable?) {}
                })
                .build()
            // A fresh ImageLoader is built for each request here, unlike the context's shared
            // loader used for the tooltip.
            ImageLoader.Builder(athleteDetailFragment.requireContext()).build().enqueue(request)
        }

        val valKey = splitResultData.extractStringByReflection(infoSection.key, "-")
        // A value found in the values map is shown as its translated string, e.g. raw "1" mapped
        // to an i18n key shows that key's translation, or "-" if there is no translation.
        if (infoSection.values.containsKey(valKey)) {
            tvContent.text = athleteDetailFragment.viewModel.getI18nString(infoSection.values[valKey] as String, "-")
            tvContent.gravity = Gravity.CENTER_VERTICAL
        }
    }
}
