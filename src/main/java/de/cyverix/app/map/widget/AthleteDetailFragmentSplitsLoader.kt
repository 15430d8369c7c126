package de.cyverix.app.map.widget

import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the split results of the participant shown in the sheet coming. Favorites and the
 * logged-in athlete are polled by the meeting screen already; for anyone else split calls are
 * requested once while the map is shown (GoogleMapsFragment stops them when its view goes).
 * Runs off the main thread, because reading the favorite ids queries the database.
 */
class AthleteDetailFragmentSplitsLoader(
    private val fragment: AthleteDetailFragment,
    private val result: SplitResultData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val participantId = result.idParticipant
        if (participantId == fragment.viewModel.loginId || participantId in fragment.viewModel.favoriteIds) {
            return
        }
        if (fragment.mapViewModel.splitCallParticipantIds.add(participantId)) {
            fragment.viewModel.requestSplitCalls(participantId)
        }
    }
}
