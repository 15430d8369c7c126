/*
 * Writes each emitted package name into both unlock views, the map overlay's and the bottom
 * sheet's, through _binding, so emissions after the view is destroyed change nothing.
 */
package de.cyverix.app.map.widget

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sets package name text in unlock views.
 */
class PackageNameCollector(
    private val fragment: AthleteDetailFragment
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        fragment._binding?.mapUnlock?.unlockViewPackageName?.text = value
        fragment._binding?.bottomSheet?.bottomSheetUnlock?.unlockViewPackageName?.text = value
    }
}
