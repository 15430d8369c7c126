/*
 * Sets the bottom sheet's peek height to the measured height of the favorites bar scroll view
 * after layout, so the collapsed sheet shows exactly that bar.
 */
package de.cyverix.app.map.widget

import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class FavoritesBarLayoutListener constructor(
    private val fragment: AthleteDetailFragment,
    private val behavior: BottomSheetBehavior<CoordinatorLayout>,
) : ViewTreeObserver.OnGlobalLayoutListener {
    // Runs once, after the favorites bar has been laid out.
    override fun onGlobalLayout() {
        // Unregistered first, so this runs only on the first layout pass.
        fragment.binding.bottomSheet.favoritesBarScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        behavior.peekHeight = fragment.binding.bottomSheet.favoritesBarScrollView.height
    }
}
