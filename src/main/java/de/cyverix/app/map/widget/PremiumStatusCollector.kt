package de.cyverix.app.map.widget

import de.cyverix.app.map.MapViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Watches for premium purchase state changes.
 * A purchase disables the premium lock, otherwise the lock is enabled
 * where the selected participant needs it.
 */
class PremiumStatusCollector(
    private val fragment: AthleteDetailFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            // The purchased status is recorded before the lock is removed.
            fragment.mapViewModel.premiumStatus.value =
                MapViewModel.Companion.PremiumStatus.PURCHASED
            fragment.disablePremiumLock()
        } else {
            // Without a purchase, the lock is enabled only when the selected participant needs it,
            // and the status is recorded afterwards.
            if (fragment.mapViewModel.needPremiumLock(
                    fragment.mapViewModel.selectedParticipantId
                )
            ) {
                fragment.enablePremiumLock()
            }
            fragment.mapViewModel.premiumStatus.value =
                MapViewModel.Companion.PremiumStatus.UNPURCHASED
        }
    }
}
