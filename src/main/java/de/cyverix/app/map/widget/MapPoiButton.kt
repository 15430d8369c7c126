/*
 * Square button with an image above a text label, sized to a quarter of the screen width. Every
 * constructor calls initializeViews, which inflates the binding, fixes size, margins and padding,
 * and shrinks the image to leave room for two text lines. setButtonStyle swaps the text colour and
 * the background and foreground drawables by active state. setOnClickListener passes one listener
 * to the button and both children.
 */
package de.cyverix.app.map.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.databinding.MapPoiButtonBinding
import com.google.android.material.shape.MaterialShapeDrawable
import kotlin.math.ceil

class MapPoiButton : LinearLayoutCompat {
    /**
     * Assigned in every constructor, so the !! accessors hold once construction ends.
     */
    private var binding: MapPoiButtonBinding? = null
    val poiButtonText: TextView get() = binding!!.mapPoiButtonText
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
        binding = MapPoiButtonBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        // System display metrics give the full screen width, not the parent's width.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val margin = this.resources.getDimension(R.dimen.default_content_padding_small).toInt()
        // Example: a 1080 px wide screen gives a 270 px square.
        val buttonLength = ceil(screenWidth / 4f).toInt()
        val layoutParams = ConstraintLayout.LayoutParams(
            buttonLength,
            buttonLength
        )
        layoutParams.setMargins(margin, margin, margin, margin)
        this.setLayoutParams(layoutParams)
        this.setPadding(margin, margin, margin, margin)
        // Image side is the button length minus two text lines and three margins; with lineHeight
        // 40 and margin 16: 270 - 80 - 48 = 142.
        val smallerLength = buttonLength - (this.poiButtonText.lineHeight * 2) - (margin * 3)
        this.poiButtonImage.layoutParams = LayoutParams(smallerLength, smallerLength)
        this.gravity = Gravity.CENTER
    }

    fun setButtonStyle(shapes: Map<String, MaterialShapeDrawable>, active: Boolean, colorList: List<String>?) {
        if (active) {
            // Active text uses extractColor with position 3 and white as fallback; inactive uses
            // position 2 and light gray.
            poiButtonText.setTextColor(AppUtils.extractColor(colorList, 3, Color.WHITE))
            // A key missing from shapes yields null and clears that drawable.
            this.background = shapes["activeBg"]
            this.foreground = shapes["activeFg"]
        } else {
            poiButtonText.setTextColor(AppUtils.extractColor(colorList, 2, Color.LTGRAY))
            this.background = shapes["inactiveBg"]
            this.foreground = shapes["inactiveFg"]
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // The same listener goes on the image and the text, so a tap on either child fires it.
        binding!!.mapPoiButtonImage.setOnClickListener(listener)
        binding!!.mapPoiButtonText.setOnClickListener(listener)
    }
}
