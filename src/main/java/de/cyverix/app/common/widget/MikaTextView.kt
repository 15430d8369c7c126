/*
 * A MaterialTextView that applies the custom font in every constructor through
 * AppUtils.initTextViewFont. The companion holds text sizes in sp for callers; this class does not
 * use them itself.
 */
package de.cyverix.app.common.widget

import android.content.Context
import android.util.AttributeSet

import de.cyverix.app.common.AppUtils

import com.google.android.material.textview.MaterialTextView

/**
 * Text view that applies the app's custom font.
 */
open class MikaTextView : MaterialTextView, CustomFontAwareView {

    companion object {
        const val SIZE_SP_LARGE = 22
        const val SIZE_SP_MEDIUM = 18
        const val SIZE_SP_SMALL = 14
        const val SIZE_SP_MICRO = 12
    }

    /**
     * context!! throws NullPointerException for a null context before init runs.
     */
    constructor(context: Context?) : super(context!!) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * Final, so a subclass cannot change the font setup that the constructors trigger.
     */
    final override fun init(context: Context) {
        AppUtils.initTextViewFont(context, this)
    }
}
