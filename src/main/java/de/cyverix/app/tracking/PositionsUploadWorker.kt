/*
 * Uploads locally stored positions as a WorkManager job that re-enqueues itself. It first groups
 * pending positions by file start time into one Movement each and posts them to the MovementApi,
 * where a failure is only logged. It then posts a batch as one GPSUploadData to the ApiHub and
 * marks the sent positions through processUploaded. Each run chains the next one as unique work
 * "positionUpload", delayed by the batch's interval and carrying the next batch limit in its input
 * data. A failed ApiHub post halves that limit and a successful one multiplies it by four, and
 * every return reports success.
 */
package de.cyverix.app.tracking

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.PositionRepository
import de.cyverix.app.common.dom.PositionData
import de.cyverix.app.common.task.api.ApiHubWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.tracking.dom.GPSUploadData
import de.cyverix.app.tracking.dom.GeoData
import de.cyverix.results.movement.client.kotlin.apis.MovementApi
import de.cyverix.results.movement.client.kotlin.infrastructure.ApiClient
import de.cyverix.results.movement.client.kotlin.models.Device
import de.cyverix.results.movement.client.kotlin.models.Distance
import de.cyverix.results.movement.client.kotlin.models.FileMarker
import de.cyverix.results.movement.client.kotlin.models.GeoPoint
import de.cyverix.results.movement.client.kotlin.models.Movement
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PositionsUploadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : ApiHubWorker(context, workerParameters) {

    /**
     * Input-data keys that carry the batch limits from one run to the next; enqueueNextUpload
     * writes them and the getters below read them.
     */
    companion object {
        const val LIMIT_API_HUB_DATA = "limitApiHub"
        const val LIMIT_MOVEMENT_API = "limitMovementApi"
    }

    /**
     * Delay in seconds before the next run, taken from the first entry of the most recent upload
     * list; the ApiHub list, read last, wins.
     */
    private var interval: Int = 60

    /**
     * The defaults of -1 mean a run enqueued without an explicit limit passes -1 on to
     * getUploadListForApiHub.
     */
    private fun enqueueNextUpload(
        limitApiHub: Int = -1,
        limitMovementApi: Int = -1
    ) {
        val request: OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<PositionsUploadWorker>()
            .setInputData(
                workDataOf(
                    LIMIT_API_HUB_DATA to limitApiHub,
                    LIMIT_MOVEMENT_API to limitMovementApi
                )
            )
                .setInitialDelay(interval.toLong(), TimeUnit.SECONDS)
                .build()

        // APPEND_OR_REPLACE queues the request behind any pending "positionUpload" work, so runs
        // never overlap, and starts a new chain if the previous work failed or was cancelled.
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork("positionUpload", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }

    /**
     * -1 when the run was enqueued without this key, e.g. the first run of a chain.
     */
    private val limitApiHub: Int
        get() = inputData.getInt(LIMIT_API_HUB_DATA, -1)

    private val limitMovementApi: Int
        get() = inputData.getInt(LIMIT_MOVEMENT_API, -1)

    private val positionRepository: PositionRepository
        get() = InjectorUtils.getPositionRepository(applicationContext)

    override fun doWork(): Result {

        // Nothing pending ends the chain here with no rescheduling, even if tracking is still
        // active.
        if (!positionRepository.containsDataNotUploaded()) {
            Log.i(tag, "No positions found to upload")
            return Result.success()
        }

        Log.d(tag, "Initializing upload...")

        // A null list skips the MovementApi step entirely and goes straight to the ApiHub.
        positionRepository.getUploadListForMovementApi()?.let { dataList ->
            interval = dataList.first().interval

            // Pair.first enables geoPoints and Pair.second enables distances. Any unlisted mode
            // sends geoPoints only.
            val uploadTypes = when (dataList.first().uploadDataMode) {
                "all" -> Pair(first = true, second = true)
                "distance" -> Pair(first = false, second = true)
                else -> Pair(first = true, second = false)
            }

            val movements = arrayListOf<Movement>()

            // One Movement per distinct fileStartTime, each holding every entry with that start
            // time; ids are taken from the first entry of the group.
            dataList.distinctBy { positionData ->
                positionData.fileStartTime
            }.forEach { it ->
                val filteredDataList: List<PositionData> = dataList.filter { positionData ->
                    positionData.fileStartTime == it.fileStartTime
                }
                val meetingId = it.meetingId
                val participantId = it.participantId
                val personId = it.personId
                val fileStartTime = it.fileStartTime

                val fileMarkers = arrayListOf<FileMarker>()
                // A disabled kind stays null rather than empty, so the Movement carries no list
                // for it at all.
                val geoPoints = if (uploadTypes.first) arrayListOf<GeoPoint>() else null
                val distances = if (uploadTypes.second) arrayListOf<Distance>() else null

                // Entries that do not convert (null result) are skipped, so a list can end up
                // empty.
                filteredDataList.forEach { positionData ->
                    positionData.asFileMarker()?.let { fileMarker ->
                        fileMarkers.add(fileMarker)
                    }
                }

                geoPoints?.let {
                    filteredDataList.forEach { positionData ->
                        positionData.asGeoPoint()?.let { geoPoint ->
                            it.add(geoPoint)
                        }
                    }
                }

                distances?.let {
                    filteredDataList.forEach { positionData ->
                        positionData.asDistance()?.let { distance ->
                            it.add(distance)
                        }
                    }
                }

                val device = Device(
                    android.os.Build.MANUFACTURER,
                    android.os.Build.MODEL,
                    platform = "Android"
                )

                val movement = Movement(
                    meetingId,
                    participantId,
                    personId,
                    fileStartTime,
                    fileMarkers,
                    geoPoints = geoPoints,
                    distances = distances,
                    version = device
                )

                movements.add(movement)
            }     // dataList.distinctBy

            // The key is stored in the client library's shared ApiClient.apiKey map, so it is set
            // before each call rather than passed to it.
            ApiClient.apiKey["x-api-key"] = mikaApplication.apiKeyMovement
            try {
                MovementApi(mikaApplication.baseURLMovement).movementPost(movements)
                Log.i(tag, "Successfully uploaded via MovementApi.")
            } catch (e: Exception) {
                // The positions then go to the ApiHub's postPosition below, which reschedules (and
                // halves its batch when that fails too).
                Log.w(tag, "Upload failed via MovementApi. Falling back to the ApiHub...\n$e")
            }

        }       // positionRepository.getUploadListForMovementApi()?.let


        // This step runs whether or not the MovementApi upload succeeded; limitApiHub caps the
        // batch size.
        positionRepository.getUploadListForApiHub(limitApiHub)?.let { dataList ->
            interval = dataList.first().interval

            // Collected only to pick the batch's single marker below and to detect a start/stop
            // pair.
            val fileMarkers = arrayListOf<String?>()
            dataList.forEach { positionData ->
                positionData.fileMarker?.let { fileMarker ->
                    fileMarkers.add(fileMarker)
                }
            }

            val idMeeting = dataList.first().meetingId
            val idParticipant = dataList.first().participantId
            val idPerson = dataList.first().personId

            // Upload time in US-locale digits; Z writes the zone offset without a colon, e.g.
            // +0100.
            val currentDateTime = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.US
            ).format(Date())

            val geoDataList = arrayListOf<GeoData>()
            dataList.forEach { positionData ->
                positionData.asGeoData()?.let { geoData ->
                    geoDataList.add(geoData)
                }
            }

            val gpsUploadData = GPSUploadData(
                idMeeting,
                idParticipant,
                idPerson,
                currentDateTime,
                geoDataList,
                "com.example.eventapp",
                "YOUR_APP_ID",
                Locale.getDefault().country,
                Locale.getDefault().language,
                android.os.Build.MODEL,
                android.os.Build.MANUFACTURER,
                "Android",
                "${android.os.Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
                dataList.first().fileStartTime,
                fileMarker = when {
                    // tracking_start wins when both markers are in the batch; the stop is then
                    // sent in a second post after the start succeeds.
                    fileMarkers.contains("tracking_start") ->
                        "tracking_start"
                    fileMarkers.contains("tracking_stop") ->
                        "tracking_stop"
                    else -> null
                },
                null
            )

            val responseCall = apiClient.postPosition(
                gpsUploadData.idMeeting, gpsUploadData.idParticipant,
                gpsUploadData, AppConstants.PARAM_USER_LANG
            )
            // Only IOException is caught; a null call or a send error both leave response null and
            // take the retry branch.
            val response = try {
                responseCall?.execute()
            } catch (e: IOException) {
                Log.w(tag, "Upload via the ApiHub could not be sent.\n$e")
                null
            }


            // Success needs both a 2xx status and a non-null body.
            if (response?.body() != null && response.isSuccessful) {

                // keepLocation goes to processUploaded: "never" gives true, "untildns" keeps
                // locations only while the tracking service runs, any other mode gives false.
                val keepLocation =
                    when (dataList.first().storeUserLocationMode) {
                        "never" -> true
                        "untildns" -> TrackingGpsService.isActive()
                        else -> false
                    }

                if ((gpsUploadData.fileMarker == "tracking_start")
                    && (fileMarkers.contains("tracking_stop"))
                ) {
                    // Creation times of every entry except the stop marker, so if the stop post
                    // fails, only the stop entry is left pending for the retry.
                    val startStopCreationTimeMap =
                        dataList.filter { positionData ->
                                positionData.fileMarker != "tracking_stop"
                        }.map { positionData ->
                            positionData.creationTimeMillis
                        }

                    // The same object is reused for the stop post with a fresh timestamp, no geo
                    // data and the stop marker.
                    gpsUploadData.dateTime = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US
                    ).format(Date())
                    gpsUploadData.geoData = null
                    gpsUploadData.fileMarker = "tracking_stop"

                    val responseCall2 = apiClient.postPosition(
                        gpsUploadData.idMeeting, gpsUploadData.idParticipant,
                        gpsUploadData, AppConstants.PARAM_USER_LANG
                    )
                    val response2 = try {
                        responseCall2?.execute()
                    } catch (e: IOException) {
                        Log.w(tag, "Upload of 'tracking_stop' via the ApiHub could not be sent.\n$e")
                        null
                    }
                    if (response2?.body() != null && response2.isSuccessful) {
                        // no further actions
                    } else {
                        positionRepository.processUploaded(
                            startStopCreationTimeMap,
                            keepLocation = keepLocation
                        )

                        // Integer halving of the batch just sent: 50 positions give a next limit
                        // of 25, and 1 gives 0.
                        val nextLimit = dataList.size / 2
                        Log.w(
                            tag, "Could not upload 'tracking_stop'. " +
                                    "Next try with max $nextLimit positions in ${interval}s..."
                        )
                        enqueueNextUpload(
                            limitApiHub = nextLimit
                        )
                        // Success: the retry is chained after this run, and a failed run would
                        // fail its dependent retry too.
                        return Result.success()
                    }

                }     // gpsUploadData.fileMarker == "tracking_start"

                // All entries of the batch, stop marker included, are marked once every needed
                // post has succeeded.
                positionRepository.processUploaded(
                    dataList.map { positionData ->
                        positionData.creationTimeMillis
                    }, keepLocation = keepLocation
                )

            } else {    // no or unsuccessful response

                // Nothing is marked uploaded here, so the whole batch stays pending and the next
                // run fetches at most half as many.
                val nextLimit = dataList.size / 2
                Log.w(
                    tag, "Upload failed. " +
                            "Next try with max $nextLimit positions in ${interval}s..."
                )
                enqueueNextUpload(
                    limitApiHub = nextLimit
                )
                // Success: the retry is chained after this run, and a failed run would fail its
                // dependent retry too.
                return Result.success()
            }

        }       // positionRepository.getUploadListForApiHub(limitApiHub)?.let


        // Reschedules while data is pending or tracking continues, so an active session keeps the
        // chain alive even when the queue is empty.
        if ( positionRepository.containsDataNotUploaded() || TrackingGpsService.isActive() ) {
            // After a success the limit grows again: 25 becomes 100, while any negative limit is
            // passed on as -1.
            val nextLimit = if (limitApiHub < 0) -1 else (limitApiHub * 4)
            Log.i(tag, "Successfully uploaded. Next try with max $nextLimit positions in ${interval}s...")
            enqueueNextUpload(
                limitApiHub = nextLimit
            )
        }

        return Result.success()

    }
}
