/*
 * Writes each emitted price string into both unlock views, the map overlay's and the bottom
 * sheet's, going through binding rather than the nullable _binding.
 */
package de.cyverix.app.map.widget

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sets price text in unlock views.
 */
class UnlockPriceCollector(
    private val fragment: AthleteDetailFragment
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        fragment.binding.mapUnlock.unlockViewPrice.text = value
        fragment.binding.bottomSheet.bottomSheetUnlock.unlockViewPrice.text = value

    }
}
