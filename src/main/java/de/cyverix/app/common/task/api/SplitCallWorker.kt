/*
 * Polls split results for the application's current meeting, stores them in the database and in
 * the application, refreshes matching favorites in the background, then schedules itself again.
 * Participant ids and the meeting id come from the application object, not from the input data.
 * The input data itself is passed unchanged to the next run. Only a successful response with a
 * body reschedules; any other outcome ends the polling chain.
 */
package de.cyverix.app.common.task.api

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.SplitResultList
import de.cyverix.app.common.util.InjectorUtils

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

class SplitCallWorker(context: Context, workerParameters: WorkerParameters)
    : ApiHubWorker(context, workerParameters) {
    /**
     * These are the keys for input and output data, plus the unique work name that keeps a single
     * pending split request.
     */
    companion object {
        const val INPUT_DATA_MEETING_ID = "meetingId"
        const val INPUT_DATA_FLAG = "flag"
        const val INPUT_DATA_PARTICIPANT_ID_STRING = "participantIdString"
        const val WORK_REQUEST_SPLIT_CALLS = "splitCallRequest"
    }

    override fun doWork(): Result {
        val mikaApplication = context.applicationContext as MikaApplication
        // Ids are joined comma-separated, so [a, b] is sent as "a,b".
        val participantsIds = mikaApplication.splitCallIds.joinToString(",")
        val meetingId = mikaApplication.meetingId ?: return Result.failure()
        val call = apiClient.getSplits(meetingId,
                participantsIds,
                AppConstants.PARAM_USER_LANG)

        call?.execute()?.let { response ->
            if (response.isSuccessful) {
                (response.body() as? ResponseBody)?.also { body ->
                    val splitResultList : SplitResultList? = gson.fromJson(body.string(),
                            SplitResultList::class.java)

                    // Results are written only when the parsed list and its results are non-null,
                    // but the next run is scheduled either way.
                    splitResultList?.results?.also { results ->
                        // Store this new, latest call's results inside DB
                        val latestResults = results.map { current -> current.toSplitResultData() }
                        val splitResultRepository = InjectorUtils.getSplitResultRepository(context)
                        splitResultRepository.insertAll(latestResults)
                        // Keep the latest result in our application global list of splits
                        mikaApplication.latestSplitResults = latestResults.associateBy { it.idParticipant }

                        // The favorites refresh is launched without waiting, so doWork reschedules
                        // and returns while these reads and writes may still run.
                        CoroutineScope(Dispatchers.IO).launch {
                            // Also check, if one of those registered idParticipants is a favorite (with meetingId)
                            // so we can update the details, used for the list there

                            val favoritesRepository = InjectorUtils.getFavoritesRepository(context)
                            val allIdParticipants = favoritesRepository.getAllIdsStatic(meetingId)
                            results.forEach { result ->
                                if (allIdParticipants.contains(result.idParticipant)) {
                                    // update field content from result
                                    var favoriteData = favoritesRepository.getFavoriteData(meetingId, result.idParticipant ?: "")
                                    favoriteData?.let {
                                        // Each non-null result field replaces the stored one; a
                                        // null club, for example, keeps the favorite's stored
                                        // club.
                                        val updatedFavoriteData = FavoriteData(
                                                it.participantId, meetingId,
                                                result.displayName ?: it.displayName,
                                                result.displayNameShort ?: it.displayNameShort,
                                                result.club ?: it.club,
                                                result.eventKey ?: it.eventKey)

                                        // The favorite is written only when the rebuilt value
                                        // differs from the loaded one, so unchanged data causes no
                                        // write.
                                        if (it != updatedFavoriteData) {
                                            favoritesRepository.storeFavorite(updatedFavoriteData)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // now, setup a scheduled job for the next run (default 30 seconds)
                    val updateInterval = mikaApplication.globalConfig?.global?.updateIntervalFavorites ?: 30
                    // The interval is in seconds, so the default of 30 delays the next run by 30
                    // seconds; the same input data is reused.
                    val callWork = OneTimeWorkRequestBuilder<SplitCallWorker>()
                            .setInputData(inputData)
                            .setInitialDelay(updateInterval.toLong(), TimeUnit.SECONDS)
                            .build()
                    // REPLACE cancels any pending request under this name and enqueues the new
                    // one, so repeated runs leave one follow-up.
                    WorkManager.getInstance(applicationContext).enqueueUniqueWork(WORK_REQUEST_SPLIT_CALLS, ExistingWorkPolicy.REPLACE, callWork)

                    val flag = inputData.getString(SplitCallWorker.INPUT_DATA_FLAG)
                    val uiIndication = Pair(SplitCallWorker.INPUT_DATA_FLAG, flag)

                    // The output echoes the input flag under the same key, or null if none was
                    // given.
                    return Result.success(workDataOf(uiIndication))
                }
            }
        }

        return Result.failure()
    }
}
