/*
 * Square tile with title, subtitle, overlay text, favorites badge, colour bar and image, its side
 * the screen width divided by 2.5. Every constructor inflates the binding and applies size,
 * margins and padding. setFavoritesCircle shows a round count badge. setButtonStyle swaps text
 * colours and drawables by active state. setOnClickListener passes one listener to the tile, its
 * image, title and subtitle.
 */
package de.cyverix.app.map.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.TrackVisibilityButtonBinding
import com.google.android.material.shape.MaterialShapeDrawable
import kotlin.math.ceil

class TrackVisibilityButton : ConstraintLayout {
    /**
     * Assigned in every constructor, so the !! accessors below hold once construction ends.
     */
    private var binding: TrackVisibilityButtonBinding? = null

    val poiButtonTitle: MikaTextView get() = binding!!.mapPoiButtonTitle
    val poiButtonSubtitle: MikaTextView get() = binding!!.mapPoiButtonSubtitle
    val poiButtonOverlay: MikaTextView get() = binding!!.mapPoiButtonOverlay
    private val poiButtonFavorites: MikaTextView get() = binding!!.mapPoiButtonFavorites
    val poiButtonBar: View get() = binding!!.mapPoiButtonTrackColor
    val poiButtonImage: ShapeableImageView get() = binding!!.mapPoiButtonImage

    constructor(context: Context) : super(context) {
        this.initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.initializeViews(context)
    }

    private fun initializeViews(context: Context) {
        this.binding = TrackVisibilityButtonBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val margin = this.resources.getDimension(R.dimen.default_content_padding_small).toInt()
        // Example: 1080 / 2.5 = 432 px; 1081 / 2.5 = 432.4 rounds up to 433 px.
        val buttonLength = ceil(screenWidth.toFloat() / 2.5).toInt()
        val layoutParams = ConstraintLayout.LayoutParams(
            buttonLength,
            buttonLength
        )
        layoutParams.setMargins(margin, margin, margin, margin)
        this.setLayoutParams(layoutParams)
        this.setPadding(margin, margin, margin, margin)
    }

    @SuppressLint("SetTextI18n")
    fun setFavoritesCircle(text: Int, background: Int = Color.BLACK, foreground: Int = Color.WHITE) {
        poiButtonFavorites.visibility = View.VISIBLE
        poiButtonFavorites.setBackgroundColor(background)
        poiButtonFavorites.setTextColor(foreground)
        poiButtonFavorites.text = "$text"
        // Width and height both become line height plus 24 px, so the oval is a circle around the
        // number; lineHeight 40 gives 64 × 64.
        poiButtonFavorites.layoutParams = poiButtonFavorites.layoutParams.apply {
            height = poiButtonFavorites.lineHeight + 24
            width = poiButtonFavorites.lineHeight + 24
        }
        // Replaces the flat colour set above with an oval of the same colour, so the badge draws
        // as a circle.
        poiButtonFavorites.background = ShapeDrawable(OvalShape()).apply { paint.color = background }
    }

    fun setButtonStyle(shapes: Map<String, MaterialShapeDrawable>, active: Boolean, colorList: List<String>?) {
        if (active) {
            // Active state caps the title just under one line; the inactive branch leaves
            // maxHeight unchanged, so the cap stays after switching back.
            poiButtonTitle.maxHeight = poiButtonTitle.lineHeight - 2
            poiButtonTitle.setTextColor(AppUtils.extractColor(colorList, 3, Color.WHITE))
            // The subtitle's fallback is the title colour set just before, so the title must be
            // coloured first.
            poiButtonSubtitle.setTextColor(AppUtils.extractColor(colorList, 7, poiButtonTitle.textColors.defaultColor))
            this.background = shapes["activeBg"]
            this.foreground = shapes["activeFg"]
        } else {
            // Inactive text uses positions 2 and 6 of colorList; active uses 3 and 7.
            poiButtonTitle.setTextColor(AppUtils.extractColor(colorList, 2, Color.WHITE))
            poiButtonSubtitle.setTextColor(AppUtils.extractColor(colorList, 6, poiButtonTitle.textColors.defaultColor))
            this.background = shapes["inactiveBg"]
            this.foreground = shapes["inactiveFg"]
        }
    }

    /**
     * The overlay, favorites badge and colour bar do not receive the listener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        binding!!.mapPoiButtonImage.setOnClickListener(listener)
        binding!!.mapPoiButtonTitle.setOnClickListener(listener)
        binding!!.mapPoiButtonSubtitle.setOnClickListener(listener)
    }
}
