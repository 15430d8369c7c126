package de.cyverix.app.tracking

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters
import androidx.work.workDataOf

import de.cyverix.app.common.task.api.ApiHubWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.tracking.dom.RecordLocator

import nd.n_2

import sd.f0_2

import java.util.regex.Pattern

/**
 * Logs in with a record locator id and a last name. Failures carry a "cause" entry in their output
 * data.
 */
class LoginWorker(context: Context, workerParameters: WorkerParameters) :
    ApiHubWorker(context, workerParameters) {
    override fun doWork(): Result {
        val rlID = inputData.getString(INPUT_DATA_RL)
        val lastName = inputData.getString(INPUT_DATA_LAST_NAME)

        // check for valid data
        if (rlID.isNullOrBlank() || lastName.isNullOrBlank()) {
            return Result.Failure(workDataOf("cause" to "rlID | lastName blank"))
        }

        // get Participant data by make API request with RecordLocator ID
        val response = apiClient.getRecordLocator(rlID!!)?.d()
        val data = response?.b
        // Any of these conditions fails the same way, so callers cannot tell them apart.
        if (response == null || (data !is f0_2) || !response.a()) {
            return Result.Failure(workDataOf("cause" to "bad response"))
        }

        val recordLocator = gson.fromJson(data.f(), RecordLocator::class.java)

        // Each run of three apostrophes becomes U+2019, e.g. O'''Neil gives O’Neil. Either
        // spelling may then match the stored name.
        val p = Pattern.compile("'''")
        val altLastname = p.matcher(lastName!!).replaceAll("\u2019")

        // The record must belong to the meeting currently open in the app; a locator from another
        // meeting is rejected.
        if (recordLocator == null ||
            recordLocator.meetingId.isNullOrBlank() ||
            recordLocator.meetingId != mikaApplication.meetingId ||
            !(n_2.A1(recordLocator.lastName, lastName) ||
                    n_2.A1(recordLocator.lastName, altLastname))
        ) {
            return Result.Failure(workDataOf("cause" to "no match"))
        }

        // set login prefs for given participant
        InjectorUtils.getMeetingPrefsRepository(context)
            .setLogin(
                recordLocator.meetingId,
                recordLocator.participantId,
                recordLocator.personId,
                recordLocator.recordLocatorId
            )

        // A null config or flag skips the push subscription, but the login is already stored.
        if (mikaApplication.globalConfig?.global?.pushEnabled == true) {
            // subscribe also login to push notifications
            InjectorUtils.getNotificationsRepository(context)
                .subscribeLogin(recordLocator.meetingId)
        }
        Log.i(
            tag,
            "Logged in RecordLocator: " + recordLocator.recordLocatorId +
                    " ; Participant: " + recordLocator.participantId
        )

        return Result.Success()
    }

    companion object {
        const val INPUT_DATA_RL = "RL" // string
        const val INPUT_DATA_LAST_NAME = "lastName" // string
    }
}
