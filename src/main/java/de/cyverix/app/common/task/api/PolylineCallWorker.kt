/*
 * Fetches encoded geo polylines for a meeting's participants from the API and merges them into the
 * local polyline store. doWork reads the meeting id and participant ids from the input data and
 * requests only data after the application's stored next date-time. It then walks the returned
 * data array entry by entry. For each entry it either inserts or overwrites a row (when none
 * exists or no limit was sent) or appends to the single stored row. The participant's next
 * date-time is recorded in the application's map for each non-blank entry.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.util.Log

import androidx.work.WorkerParameters

import com.google.maps.android.PolyUtil

import de.cyverix.app.common.data.PolylineData
import de.cyverix.app.common.util.InjectorUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class PolylineCallWorker(context: Context, workerParameters: WorkerParameters)
    : ApiHubWorker(context, workerParameters) {

    /**
     * Decodes both polylines, puts the new points first and the stored ones after, then
     * re-encodes. For new [C, D] and old [A, B] the result encodes [C, D, A, B]. With no old
     * polyline the new string is returned untouched.
     */
    private fun generateEncodedPolyline(oldEncodedPolyline: String?, newEncodedPolyline: String): String {
        var result = newEncodedPolyline

        if (oldEncodedPolyline != null) {
            // old polyline was existing

            val oldPolylinePoints = PolyUtil.decode(oldEncodedPolyline)
            val newPolylinePoints = PolyUtil.decode(newEncodedPolyline)

            // new points first, followed by the already stored ones
            newPolylinePoints.addAll(oldPolylinePoints)

            result = PolyUtil.encode(newPolylinePoints)
        }

        return result
    }

    override fun doWork(): Result {
        // Both input keys are required; a missing meeting id or participant array fails the work
        // before any request is made.
        val meetingId = inputData.getString("ID_MEETING") ?: return Result.failure()

        val idParticipants = inputData.getStringArray("ID_PARTICIPANTS")
                ?: return Result.failure()

        val limitDateTime = mikaApplication.getGeoPositionNextDateTime(idParticipants)
        Log.d(tag, "Using limitDateTime for single: $limitDateTime")

        Log.d(tag, "Loading GeoPositions from apihub for ${idParticipants.toList()}")

        // Participant ids are sent comma-joined, so [p1, p2] becomes "p1,p2"; no count limit is
        // sent and the polylines come in the encoded format.
        val call : Call<ResponseBody>? = apiClient.getGeoJsonForParticipants(
                meetingId = meetingId,
                idParticipants = idParticipants.joinToString(","),
                limit = null,
                nextDateTimeFrom = limitDateTime,
                format = "googlemaps_encoded")
        call?.execute()?.also { response ->
            if (response.isSuccessful) {
                (response.body() as? ResponseBody)?.also { body ->
                    val jsonData = body.string() ?: ""
                    // The JSONObject constructor throws on text that is not a JSON object, so such
                    // a body ends doWork with an exception rather than a failure result.
                    val jsonObject = JSONObject(jsonData)
                    // An empty object or an empty data array falls through to the failure result,
                    // so a response with no new data counts as failure.
                    if (jsonObject.length() != 0) {
                        // parse polyline list
                        val polylineList = jsonObject.getJSONArray("data")
                        if (polylineList.length() != 0) {
                            for (i in 0 until polylineList.length()) {
                                val polyline = polylineList.getJSONObject(i)

                                val idParticipant = polyline.getString("idParticipant")
                                val fileStartTime = polyline.getString("fileStartTime")
                                val newEncodedPolyline = polyline.getString("encodedPolyline")
                                val newNextDateTime = polyline.getString("nextDateTime")

                                Log.d(tag, "Processing polyline with idParticipant: $idParticipant, idMeeting: $meetingId, fileStartTime: $fileStartTime")
                                // getString throws when a key is absent, so all four keys must be
                                // present; only a blank polyline is skipped.
                                if (newEncodedPolyline == null || newEncodedPolyline.isBlank()) {
                                    Log.d(tag, "nothing to do")
                                    continue
                                }

                                // The next date-time is stored before any database write, so it
                                // advances even if the insert below hits a constraint error.
                                val latestPolylineNextDateTime = mikaApplication.geoPositionNextDateTime
                                // after fetching, set limit datetime
                                latestPolylineNextDateTime[idParticipant] = newNextDateTime

                                val polylineRepository = InjectorUtils.getPolylineRepository(applicationContext)
                                val numPolylinesForSingle = polylineRepository.countBy(idParticipant, meetingId, fileStartTime)
                                // Takes the insert path when no row exists for this participant,
                                // meeting and start time, or when no limit was sent; otherwise the
                                // new segment is appended to the stored one.
                                if (numPolylinesForSingle == 0 || limitDateTime == null || limitDateTime.isBlank()) {
                                    Log.d(tag, "Inserting polyline (already in DB: $numPolylinesForSingle, limitDateTime = $limitDateTime)")

                                    val newEncodedPolylineUrlEncoded = polyline.getString("nextDateTimeUrlEncoded")
                                    val lastDateTime = polyline.getString("lastDateTime")
                                    // prepare new data row
                                    val polylineData = PolylineData(
                                            idParticipant, meetingId, fileStartTime, newNextDateTime,
                                            newEncodedPolylineUrlEncoded, lastDateTime, newEncodedPolyline)
                                    try {
                                        // The write runs on the IO dispatcher and doWork waits
                                        // for it to finish before going on.
                                        runBlocking(Dispatchers.IO) {
                                            // The earlier count picks the operation: zero rows
                                            // means insert, while an existing row with no limit is
                                            // overwritten with the full response.
                                            if (numPolylinesForSingle == 0) {
                                                polylineRepository.insert(polylineData)
                                            }
                                            else {
                                                polylineRepository.update(polylineData)
                                            }
                                        }
                                    } catch (ex: SQLiteConstraintException) {
                                        // rows already existing
                                        Log.d(tag, "Cannot insert geodata for idParticipant, idMeeting, fileStartTime (Already exists): $idParticipant, $meetingId, $fileStartTime")
                                    }
                                }
                                else {
                                    // A duplicate key stops the whole run with failure; entries
                                    // already handled in this loop stay written.
                                    if (numPolylinesForSingle > 1) {
                                        Log.e(tag, "Multiple polylines existing with the same key!")
                                        return Result.failure()
                                    }
                                    Log.d(tag, "Polyline already existing, updating")
                                    // A null row here leaves this entry unchanged and the loop
                                    // goes on.
                                    val existingPolyline = polylineRepository.getByBlocked(idParticipant, meetingId, fileStartTime)

                                    if (existingPolyline != null)
                                        // The new segment is prepended to the stored points, and
                                        // the three date-time fields are replaced by the response
                                        // values.
                                        existingPolyline.encodedPolyline = generateEncodedPolyline(existingPolyline.encodedPolyline, newEncodedPolyline)
                                    if (existingPolyline != null)
                                        existingPolyline.lastDateTime = polyline.getString("lastDateTime")
                                    if (existingPolyline != null)
                                        existingPolyline.nextDateTime = polyline.getString("nextDateTime")
                                    if (existingPolyline != null)
                                        existingPolyline.nextDateTimeUrlEncoded = polyline.getString("nextDateTimeUrlEncoded")

                                    if (existingPolyline != null) {
                                        runBlocking(Dispatchers.IO) {
                                            polylineRepository.update(existingPolyline)
                                        }
                                    }
                                }
                            }

                            // Success is returned once every entry is processed, including skipped
                            // blanks and caught constraint errors.
                            return Result.success()
                        }
                    }
                }
            }
        }

        return Result.failure()
    }
}
