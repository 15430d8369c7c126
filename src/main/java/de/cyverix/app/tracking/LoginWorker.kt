/*
 * Checks a record locator id and last name against the API in the background and, on a match for
 * the current meeting, either stores the login or hands a relay team's ids back for member
 * selection. Each failure carries a cause string in its output data. A relay match returns the
 * team's ids as success data. A single login writes the login prefs, subscribes to push when
 * enabled and returns success with no data.
 */
package de.cyverix.app.tracking

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters
import androidx.work.workDataOf

import de.cyverix.app.common.task.api.ApiHubWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.tracking.dom.RecordLocator

import okhttp3.ResponseBody

import java.util.regex.Pattern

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
        val response = apiClient.getRecordLocator(rlID!!)?.execute()
        val data = response?.body()
        // The type check also rejects a null body.
        if (response == null || (data !is ResponseBody) || !response.isSuccessful) {
            return Result.Failure(workDataOf("cause" to "bad response"))
        }

        // string() consumes the body, so it is read only once here.
        val recordLocator = gson.fromJson(data.string(), RecordLocator::class.java)

        val p = Pattern.compile("'''")
        // Each run of three apostrophes becomes a right single quote, so an input a'''b also
        // matches a stored a’b.
        val altLastname = p.matcher(lastName!!).replaceAll("\u2019")

        // The locator must belong to the meeting currently open in the app, and its last name must
        // equal either spelling, ignoring case.
        if (recordLocator == null ||
            recordLocator.meetingId.isNullOrBlank() ||
            recordLocator.meetingId != mikaApplication.meetingId ||
            !(recordLocator.lastName.equals(lastName, ignoreCase = true) ||
                    recordLocator.lastName.equals(altLastname, ignoreCase = true))
        ) {
            return Result.Failure(workDataOf("cause" to "no match"))
        }

        // A relay team's record locator names the team: the runner is picked from its members
        // in LoginRelayActivity, which stores the login itself.
        if (recordLocator.relay == true) {
            Log.i(tag, "Relay RecordLocator: " + recordLocator.recordLocatorId)
            // No login prefs are written on this path.
            return Result.success(
                workDataOf(
                    OUTPUT_DATA_RELAY to true,
                    OUTPUT_DATA_PARTICIPANT_ID to recordLocator.participantId,
                    OUTPUT_DATA_PERSON_ID to recordLocator.personId
                )
            )
        }

        // set login prefs for given participant
        InjectorUtils.getMeetingPrefsRepository(context)
            .setLogin(
                recordLocator.meetingId,
                recordLocator.participantId,
                recordLocator.personId,
                recordLocator.recordLocatorId
            )

        // The push subscription happens only after the login is stored and only when push is
        // enabled in the global config.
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
        const val OUTPUT_DATA_RELAY = "relay" // boolean: the login continues in LoginRelayActivity
        const val OUTPUT_DATA_PARTICIPANT_ID = "participantId" // string, relay only
        const val OUTPUT_DATA_PERSON_ID = "personId" // string, relay only
    }
}
