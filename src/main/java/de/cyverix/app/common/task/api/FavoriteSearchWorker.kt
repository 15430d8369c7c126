/*
 * Runs one page of a participant search for a meeting and hands the rows to whichever screen is in
 * front. Input data carries MEETING_ID, which is required, along with PAGE_START, QUERY and an
 * optional FILTER. The filter picks which getParticipants parameter carries the query, and the
 * global config sets the page size. The response body is parsed with the inherited Gson into
 * FavoriteData rows. These are pushed on the main thread into the current activity's view model,
 * and pageStart decides there whether they replace or extend the list. The work fails on a blank
 * meeting id or on a missing, empty or unsuccessful response.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.WorkerParameters
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Participants
import de.cyverix.app.favorites.FavoritesActivity
import de.cyverix.app.home.MeetingActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FavoriteSearchWorker(context: Context, workerParameters: WorkerParameters) :
    ApiHubWorker(context, workerParameters) {

    override fun doWork(): Result {

        // Get Input Data
        val meetingId = this.inputData.getString("MEETING_ID")
        // A missing PAGE_START means 0, the first page, which also makes the merge below replace
        // the list.
        val pageStart = this.inputData.getInt("PAGE_START", 0)

        // Null, empty or whitespace-only ids fail before any request is made or event is sent.
        if (meetingId.isNullOrBlank()) {
            return Result.failure()
        }

        // Falls back to 25 rows when the config, its global section or the count is null.
        val pageSize = mikaApplication.globalConfig?.global?.defaultPageMaxCount ?: 25

        // A missing query becomes an empty string, which is still logged to Firebase and sent to
        // the server.
        val query = this.inputData.getString("QUERY") ?: ""
        mikaApplication.sendFirebaseEvent("favorite_search", "query" to query)
        // For _persons, "123" and "A123" both parse as numbers (the second after dropping its
        // first character), so they go to startNumber. "Smith" goes as free text. A decimal such
        // as "1.5" also counts as numeric. The chosen call runs synchronously on the worker thread
        // through execute(), and the result is null only when getParticipants returns null.
        val filter = this.inputData.getString("FILTER") // Optional

        // Free text query is the default for missing or unknown filters
        val call =
            when (filter) {
                // Numeric queries, also behind a leading character, search by start number
                "_persons" -> if (query.isNotBlank() &&
                    (query.toDoubleOrNull() != null || query.substring(1).toDoubleOrNull() != null)
                ) apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    startNumber = query
                ) else apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    query
                )
                "firstname" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    firstname = query
                )
                "lastname" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    lastname = query
                )
                "club" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    club = query
                )
                "idPerson" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    idPerson = query
                )
                "ageGroup" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    ageGroup = query
                )
                "company" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    company = query
                )
                "team" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    team = query
                )
                "nationality" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    nationality = query
                )
                "sex" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    sex = query
                )
                "idParticipants" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    idParticipants = query
                )
                "externalRecordKey" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    externalRecordKey = query
                )
                "recordNo" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    recordNo = query
                )
                "relayName" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    relayName = query
                )
                "city" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    city = query
                )
                "clubOrCity" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    clubOrCity = query
                )
                "startNos", "startNumber" -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    startNumber = query
                )
                else -> apiClient.getParticipants(
                    meetingId, pageStart.toString(), pageSize.toString(),
                    query
                )
            }?.execute()

        // A missing call, a missing body or a non-2xx status all end the work with failure, which
        // WorkManager does not retry.
        if (call == null || call.body() == null || !call.isSuccessful) {
            return Result.failure()
        }

        // The body is read as a raw string and parsed by hand with the same Gson rules. string()
        // reads the body to its end, so it can be read only once.
        val participants = gson.fromJson(call.body()!!.string(), Participants::class.java)

        // Results reach the screen through the view model of the current activity: the
        // MeetingActivity's (its favorites tab) or the FavoritesActivity's FavoritesViewModel. With
        // any other activity in front they are dropped and the work still succeeds.
        val favoriteList = arrayListOf<FavoriteData>()
        // A null participants list gives an empty page. Each entry must have participantId and
        // meetingId, because !! throws on null.
        participants.participants?.forEach {
            favoriteList.add(
                FavoriteData(
                    it.participantId!!, it.meetingId!!, it.displayName,
                    it.displayNameShort, it.club, it.eventKey
                )
            )
        }

        // Page 0 replaces the list. Later pages are added behind the rows already shown, so
        // [A, B] plus page [C] gives [A, B, C]. A null current list becomes just the page.
        fun merge(current: List<FavoriteData>?): List<FavoriteData> =
            if (pageStart != 0) current?.plus(favoriteList) ?: favoriteList else favoriteList

        // The worker returns without waiting for this coroutine, which runs on the main thread.
        // A search replaced by a newer one in the meantime shows nothing.
        MainScope().launch {
            // isStopped is checked once, when the coroutine starts on the main thread, and not
            // before each assignment.
            if (isStopped) return@launch
            // currentActivity is read when the coroutine runs, so it may differ from the screen
            // that started the search.
            when (val activity = mikaApplication.currentActivity) {
                is MeetingActivity -> activity.viewModel.apply {
                    // This is the server's total match count, or 0 if the response has none.
                    countParticipants = participants.count ?: 0
                    // Grows by this page's row count, so a page of 25 followed by a page of 10
                    // adds 35 in all.
                    nextResultIndex += favoriteList.size
                    searchResult.value = merge(searchResult.value)
                }
                is FavoritesActivity -> activity.viewModel.apply {
                    // Same update as the branch above, but this view model keeps the total in
                    // countParticipations.
                    countParticipations = participants.count ?: 0
                    nextResultIndex += favoriteList.size
                    searchResult.value = merge(searchResult.value)
                }
            }
        }
        // Success is returned once the coroutine is scheduled, before any view model has changed.
        return Result.success()
    }
}
