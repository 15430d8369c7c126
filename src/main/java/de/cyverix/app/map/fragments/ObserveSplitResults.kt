/*
 * While the fragment is started, updates or creates event markers for each split-results emission,
 * keeping only participants listed in the map view model.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.flow.collectLatest

internal suspend inline fun GoogleMapsFragment.observeSplitResults() {
    whenStarted {
        // collectLatest cancels work on an older list once a newer one arrives.
        viewModel.splitResultsFlow.collectLatest { splitResults ->
            Log.d(tag, "new splitResults: updating or generating event markers")
            splitResults.filter {
                mapViewModel.participantIds.contains(it.idParticipant)
            }.forEach { splitResultData ->
                updateOrGenerateEventMarker(splitResultData)
            }
        }
    }
}
