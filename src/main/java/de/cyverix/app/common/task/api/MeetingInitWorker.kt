/*
 * Background worker that runs initAssetCache and then reports success; it keeps the application
 * context cast to MikaApplication as a property.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.cyverix.app.MikaApplication

class MeetingInitWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    val mikaApplication: MikaApplication = (context.applicationContext as MikaApplication)

    private fun initAssetCache() {
    }

    override fun doWork(): Result {
        initAssetCache()
        return Result.success()
    }
}
