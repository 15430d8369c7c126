package de.cyverix.app.selfie

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * The horizontal overlay carousel: items snap to the centre, shrink with their distance from it,
 * and the item that comes to rest in the centre is reported to callback.
 */
class SliderLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    var callback: OnItemSelectedListener? = null

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // Snapping brings an item to the centre when a scroll ends.
        if (view.onFlingListener == null) {
            LinearSnapHelper().attachToRecyclerView(view)
        }
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        scaleDownView()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (orientation == HORIZONTAL) {
            scaleDownView()
        }
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            callback?.onItemSelected(centerItemPosition())
        }
    }

    /**
     * The adapter position of the child nearest the centre, or -1 without children.
     */
    private fun centerItemPosition(): Int {
        val view = recyclerView ?: return -1
        val center = view.width / 2
        var minDistance = Int.MAX_VALUE
        var position = -1
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
            val distance = abs(childCenter - center)
            if (distance < minDistance) {
                minDistance = distance
                position = view.getChildLayoutPosition(child)
            }
        }
        return position
    }

    private fun scaleDownView() {
        val mid = width / 2.0f
        if (mid <= 0f) {
            return
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
            val distanceFromCenter = abs(mid - childMid)
            // 1.0 in the centre down to 0.7 at the edge
            val scale = 1 - 0.3f * (distanceFromCenter / mid).coerceAtMost(1f)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }
}
