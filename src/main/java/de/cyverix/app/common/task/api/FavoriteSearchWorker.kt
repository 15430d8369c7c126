package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.WorkerParameters
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Participants
import de.cyverix.app.home.MeetingActivity
import kotlinx.coroutines.launch

class FavoriteSearchWorker(context: Context, workerParameters: WorkerParameters) :
    ApiHubWorker(context, workerParameters) {

    override fun doWork(): Result {

        // Get Input Data
        val meetingId = this.inputData.getString("MEETING_ID")
        val pageStart = this.inputData.getInt("PAGE_START", 0)

        // A missing or blank meeting id fails before any request or analytics event.
        if (meetingId.isNullOrBlank()) {
            return Result.failure()
        }

        // Falls back to 25 when the global config or its page count is absent.
        val pageSize = mikaApplication.globalConfig?.global?.defaultPageMaxCount ?: 25

        // A missing query becomes an empty string, so it is still logged and sent.
        val query = this.inputData.getString("QUERY") ?: ""
        mikaApplication.sendFirebaseEvent("favorite_search", "query" to query)
        // Under "_persons", a query that parses as a number, whole or after dropping its first
        // character, searches by startNumber. "1234" and "A1234" do, "Smith" does not. isNotBlank
        // guarantees substring(1) has a character to drop.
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

        // call is null when getParticipants returns null. A missing body or a non-2xx status fails
        // the work.
        if (call == null || call.body() == null || !call.isSuccessful) {
            return Result.failure()
        }

        val participants = gson.fromJson(call.body()!!.string(), Participants::class.java)

        // Results reach the screen only when the current activity is a MeetingActivity. Otherwise
        // they are dropped and the work still succeeds.
        if (context is MikaApplication &&
            (context as MikaApplication).currentActivity is MeetingActivity
        ) {
            val favoriteList = arrayListOf<FavoriteData>()
            participants.participants?.forEach {
                // participantId and meetingId must be present. A null one throws and ends the
                // work.
                favoriteList.add(
                    FavoriteData(
                        it.participantId!!, it.meetingId!!, it.displayName,
                        it.displayNameShort, it.club, it.eventKey
                    )
                )
            }

            // The worker returns without waiting for this coroutine.
            q8.b_2.f().launch {
                (context as MikaApplication).let {
                    val viewModel = it.currentActivity as MeetingActivity
                    viewModel.viewModel.countParticipants = participants.count ?: 0
                    // Advances by the rows received, e.g. from 25 to 50 after a second full page
                    // of 25.
                    viewModel.viewModel.nextResultIndex += favoriteList.size
                    // Page 0 replaces the list. Later pages put new rows ahead of existing ones,
                    // so [A, B] plus page [C] gives [C, A, B]. A null current list becomes just
                    // the page.
                    viewModel.viewModel.searchResult.l(
                        if (pageStart != 0) viewModel.viewModel.searchResult.value
                            ?.let { participantsList ->
                                favoriteList.plus(
                                    participantsList
                                )
                            } ?: favoriteList else favoriteList
                    )
                }
            }
        }
        return Result.success()
    }
}
