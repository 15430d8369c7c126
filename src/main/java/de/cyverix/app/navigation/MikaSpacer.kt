/*
 * A full-width View that serves as a vertical gap. Each constructor sets MATCH_PARENT width layout
 * params. The height comes from the explicit height argument, or from the spacer_height dimension
 * when it is negative, as with the -1 that the other three constructors pass.
 */
package de.cyverix.app.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import de.cyverix.app.R

class MikaSpacer : View {
    constructor(context: Context) : super(context) {
        init(context, -1)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, -1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, -1)
    }

    constructor(context: Context, height: Int) : super(context) {
        init(context, height)
    }

    private fun init(context: Context, height: Int) {
        var height = height
        // Only negative values fall back to the dimension, so a height of 0 is kept and gives a
        // zero-height spacer.
        if (height < 0) {
            height = context.resources.getDimensionPixelSize(R.dimen.spacer_height)
        }
        setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        )
    }
}
