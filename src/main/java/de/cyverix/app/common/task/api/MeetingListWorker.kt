/*
 * Runs as a background work request that fetches the meeting list from the API, parses the JSON
 * body into Meetings, stamps it with the next reload time and hands it to the application. A null
 * call, a body that is not a ResponseBody, or an unsuccessful response all end in failure.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.dom.Meetings

import okhttp3.ResponseBody

class MeetingListWorker(context: Context,
                        workerParameters: WorkerParameters)
    : ApiHubWorker(context, workerParameters) {

    override fun doWork(): Result {
        Log.d(tag, "Work request enqueued $id")

        val call = apiClient.getMeetingList(null, null, null)
        call?.execute()?.also { response ->
            (response.body() as? ResponseBody)?.also { body ->
                if (response.isSuccessful) {
                    val meetingList = gson.fromJson(body.string(), Meetings::class.java)
                    Log.d(tag, "${meetingList?.meetings?.size} meetings found")
                    // The update interval is taken as seconds, so 60 gives 60000 ms; a missing
                    // config gives 0, so the reload time is simply now.
                    val nextReloadTimeDeltaInMsec =
                            (((context.applicationContext as MikaApplication).globalConfig?.global?.updateInterval ?: 0).toLong() * 1000)
                    meetingList.nextReloadTime = System.currentTimeMillis() + nextReloadTimeDeltaInMsec

                    // store result
                    mikaApplication.setMeetingList(meetingList)

                    return Result.success()
                }
            }
        }

        return Result.failure()
    }
}
