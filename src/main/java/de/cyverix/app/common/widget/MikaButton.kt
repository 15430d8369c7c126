/*
 * A MaterialButton with a fixed app look: stroke width and equal padding on all sides from
 * dimension resources, mixed-case text, no state animator, the custom font, and uniform auto-sized
 * text. Every constructor calls init after super, so these settings override what XML attributes
 * set.
 */
package de.cyverix.app.common.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.google.android.material.button.MaterialButton

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils

class MikaButton : MaterialButton, CustomFontAwareView {
    /**
     * Runs after the superclass constructor, so the padding and stroke set here replace any values
     * from the layout or style.
     */
    override fun init(context: Context) {

        setStrokeWidth(resources.getDimensionPixelSize(R.dimen.button_stroke_width))

        val padding = resources.getDimensionPixelSize(R.dimen.button_padding)
        setPadding(padding, padding, padding, padding)

        isAllCaps = false

        // Clearing the state list animator stops press and enable changes from animating the
        // view's properties, such as elevation.
        stateListAnimator = null

        AppUtils.initTextViewFont(context, this)

        // Both branches request uniform auto-sizing; from O_MR1 the call goes through
        // TextViewCompat, before that through the button's own setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } else {
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }
}
