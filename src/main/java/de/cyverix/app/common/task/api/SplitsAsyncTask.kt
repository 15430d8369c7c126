/*
 * Loads one participant's split results for the application's current meeting on a background
 * thread and hands them to callbacks on the main thread. The constructors inject apiClient and
 * gson through the application component, so a task is ready to run as soon as it is built.
 * doInBackground fetches the response body as a string and parses it with Gson into a
 * SplitResultList. onPostExecute stores the list through SplitResultRepository in a coroutine,
 * then passes it to whichever loader kind the constructor set. Single loaders receive only the
 * first result; the multi loader receives the whole list, optionally with repeated participants
 * removed.
 */
package de.cyverix.app.common.task.api

import android.app.Activity
import android.util.Log
import android.os.AsyncTask

import com.google.gson.Gson

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.ApiClient
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultList

import java.util.Arrays

import javax.inject.Inject

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Async Task to do a GetSplits request
 */
class SplitsAsyncTask : AsyncTask<String, Any, List<SplitResult>?> {
    private val tag = "MIKA-VCM-1823-SplitsAsyncTask"

    /**
     * Each constructor sets exactly one of this field or multiResultsLoader and nulls the other,
     * and onPostExecute picks its branch from that; prepareResponse is read only in the
     * multi-loader branch.
     */
    private val singleResultLoaders: List<SingleSplitResultLoader>?
    private val multiResultsLoader: MultiSplitResultsLoader?
    private val prepareResponse: Boolean // for Relay participants


    /**
     * Filled by the component in every constructor; a null here makes the !! in doInBackground
     * throw inside its try, so the task ends with a null result.
     */
    @JvmField
    @Inject
    var apiClient: ApiClient? = null

    @JvmField
    @Inject
    var gson: Gson? = null

    /**
     * Supplies the meeting id, the injection component and the context for the database.
     */
    private val mikaApplication: MikaApplication

    interface SingleSplitResultLoader {
        fun onSplitResultLoaded(result: SplitResult)
    }

    interface MultiSplitResultsLoader {
        fun onSplitResultsLoaded(result: List<SplitResult>)
    }

    /**
     * The two multi-loader factories differ only in the prepareResponse flag they pass to the
     * constructor.
     */
    companion object {
        // removes duplicate participant results (Relay case) before passing them on
        @JvmStatic
        fun createForMultiLoader(activity: Activity, multiSplitResultsLoader: MultiSplitResultsLoader): SplitsAsyncTask {
            return SplitsAsyncTask(activity, multiSplitResultsLoader, true)
        }

        // passes all results on unfiltered
        @JvmStatic
        fun createForMultiLoaderWithNoFilter(activity: Activity, multiSplitResultsLoader: MultiSplitResultsLoader): SplitsAsyncTask {
            return SplitsAsyncTask(activity, multiSplitResultsLoader, false)
        }

        @JvmStatic
        fun createForSingleLoader(activity: MikaApplication, vararg singleResultLoaders: SingleSplitResultLoader): SplitsAsyncTask {
            return SplitsAsyncTask(activity, *singleResultLoaders)
        }

        // if just one splitResultLoaded impl has to be supported
        @JvmStatic
        fun createForSingleLoader(activity: Activity, singleResultLoader: SingleSplitResultLoader): SplitsAsyncTask {
            return SplitsAsyncTask(activity, singleResultLoader)
        }

        /**
         * A null activity fails here with a NullPointerException before any constructor runs.
         */
        @JvmStatic
        fun createForSingleLoader(activity: Activity?, vararg singleResultLoaders: SingleSplitResultLoader): SplitsAsyncTask {
            return SplitsAsyncTask(activity!!, *singleResultLoaders)
        }

    }

    constructor(activity: Activity, vararg singleResultLoaders: SingleSplitResultLoader) {
        this.singleResultLoaders = Arrays.asList(*singleResultLoaders)
        this.multiResultsLoader = null
        this.prepareResponse = true
        // Throws ClassCastException if the activity's application is not a MikaApplication.
        mikaApplication = activity.application as MikaApplication
        mikaApplication.component.inject(this)
    }

    constructor(activity: MikaApplication, vararg singleResultLoaders: SingleSplitResultLoader) {
        this.singleResultLoaders = Arrays.asList(*singleResultLoaders)
        this.multiResultsLoader = null
        this.prepareResponse = true
        mikaApplication = activity
        mikaApplication.component.inject(this)
    }

    constructor(activity: Activity, multiResultsLoader: MultiSplitResultsLoader, prepareResponse: Boolean) {
        this.singleResultLoaders = null
        this.multiResultsLoader = multiResultsLoader
        this.prepareResponse = prepareResponse
        mikaApplication = activity.application as MikaApplication
        mikaApplication.component.inject(this)
    }

    /**
     * Removes, in place, every entry whose idParticipant was already seen, so the first entry per
     * participant wins. For example, [A1, B, A2] becomes [A1, B]. Entries with a null
     * idParticipant also count as one key, so only the first of them stays.
     */
    private fun prepareResponse(splitResults: MutableList<SplitResult>) {
        val participantsWithoutSplits = HashSet<String?>()
        val iterator = splitResults.iterator()
        while (iterator.hasNext()) {
            val splitResult = iterator.next()
            if (participantsWithoutSplits.contains(splitResult.idParticipant)) {
                // Removing through the iterator keeps the loop from failing with a
                // ConcurrentModificationException.
                iterator.remove()
                Log.v(
                    tag, String.format("Relay case: ignoring split data for participantId '%s' with event key '%s' : %s",
                        splitResult.idParticipant, splitResult.eventKey, splitResult.getDisplayName())
                )
            } else {
                participantsWithoutSplits.add(splitResult.idParticipant)
            }
        }
    }

    /**
     * The three outcomes differ. Without a participant id or meeting id it returns an empty list,
     * which onPostExecute still processes. A successful parse returns the parsed results. Any
     * other failure returns null, and onPostExecute then does nothing.
     */
    override fun doInBackground(vararg params: String): List<SplitResult>? {
        val participantId = params[0]
        val meetingId = mikaApplication.meetingId

        if (participantId.isNullOrEmpty() || meetingId.isNullOrEmpty()) {
            return emptyList()
        }

        Log.d(tag, String.format("Load Splits for participantId: %s", participantId))

        try {
            val splitsCall = apiClient!!.getSplits(meetingId, participantId, AppConstants.PARAM_USER_LANG)

            // Runs the call on this background thread and blocks until the response arrives.
            val response = splitsCall?.execute()
            val errorResponse = response?.body()
            if (response != null && errorResponse != null && response.isSuccessful) {
                val responseEntity = errorResponse
                val splitsString = responseEntity.string()
                val splitResultList = gson!!.fromJson(splitsString, SplitResultList::class.java)
                if (splitResultList != null) {
                    return splitResultList.results
                } else {
                    Log.i(tag, "Splits Response contains no split data")
                }
            } else {
                // Logs "null" as the status when no response object was obtained.
                val status = if (response != null) "" + response.code() else "null"
                Log.w(
                    tag,
                    String.format(
                        "Could not process Get-Splits for participantId: %s and meetingId: %s ; Response code: %s",
                        participantId, meetingId, status)
                )
            }
        } catch (e: Exception) {
            Log.e(
                tag, String.format(
                    "Could not process Get-Splits for participantId: %s and meetingId: %s; ExceptionMsg: %s",
                    participantId, meetingId, e
                ), e
            )
        }

        // Reached for an unsuccessful response, an unparseable or empty body, or any exception.
        return null
    }

    override fun onPostExecute(splitResults: List<SplitResult>?) {
        if (splitResults != null) {
            // insert into DB
            val context = mikaApplication.applicationContext
            val resultsRepos = SplitResultRepository.getInstance(
                AppDatabase.getInstance(context).splitResultDao()
            )
            // The write is not awaited, so the loaders below may be called before the rows are
            // stored.
            MainScope().launch {
                resultsRepos.createSplitResultsData(splitResults)
            }

            if (singleResultLoaders != null) {
                // With an empty list, single loaders are never called, while the multi-loader
                // branch still calls its loader with the empty list.
                if (!splitResults.isEmpty()) {
                    if (splitResults.size != 1) {
                        Log.w(tag, "Splits Response contains unexpected number of split results: " + splitResults.size)
                    }
                    for (singleResultLoader in singleResultLoaders) {
                        // Every single loader gets the same first element; any further results are
                        // dropped after the warning.
                        singleResultLoader.onSplitResultLoaded(splitResults.get(0))
                    }
                }
            } else if (multiResultsLoader != null) {
                var loadedResults = splitResults
                if (prepareResponse) {
                    // The list is copied because prepareResponse removes items, which leaves the
                    // list already handed to the repository unfiltered.
                    val preparedResults = splitResults.toMutableList()
                    prepareResponse(preparedResults)
                    loadedResults = preparedResults
                }
                multiResultsLoader.onSplitResultsLoaded(loadedResults)
            } else {
                Log.e(tag, "onPostExecute: Could not pass results to callback interface")
            }
        }
    }

}
