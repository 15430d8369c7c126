/*
 * Background job that prefetches image assets and reports the app version to Google Analytics.
 * doWork calls initAssetCache and then initGoogleAnalytics, and both read state from the
 * MikaApplication taken from the context, so that application's global config must already be
 * loaded. Analytics errors are logged and swallowed, so only a cache failure can stop the worker
 * from reporting success.
 */
package de.cyverix.app.common.task

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.analytics.HitBuilders
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppUtils

class AppInitWorker(context: Context,
                    workerParameters: WorkerParameters) :
        Worker (context, workerParameters) {
     private val tag = "MIKA-VCM-1823-AppInitWorker"
    val mikaApplication:MikaApplication

    init {
        mikaApplication = context.applicationContext as MikaApplication
    }

    private fun initAssetCache() {
        // The !! throws if no global config is set yet, which fails the whole worker before
        // analytics runs.
        val globalConfig = mikaApplication.globalConfig!!
        val global = globalConfig.global
        AppUtils.fetchAssetsforPicasso(mikaApplication, global.assets)
        // Menu and settings screens are optional, so their assets are prefetched only when they
        // are present.
        if (global.screenMenu != null) AppUtils.fetchAssetsforPicasso(mikaApplication, global.screenMenu.assets)
        if (global.screenSettings != null) AppUtils.fetchAssetsforPicasso(mikaApplication, global.screenSettings.assets)

    }
    private fun initGoogleAnalytics() {
        try {
            // Stays empty if the package lookup fails or names no version, and the version event is
            // still sent with an empty label.
            var appVersion = ""
            val packageManager = mikaApplication.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(mikaApplication.packageName, 0)
                appVersion = packageInfo.versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(tag, e.message!!)
            }
            Log.d(tag, "Init GA for $appVersion")

            // Comparing with true treats a null flag as off.
            if (mikaApplication.useGA == true) {
                val _defaultTracker = mikaApplication.defaultTracker
                val _builder = HitBuilders.EventBuilder()
                _builder.set("&ec", "Action")
                _builder.set("&ea", "Version")
                _builder.set("&el", appVersion)
                _defaultTracker.send(_builder.build())
            }
        } catch (e: Exception) {
            // Any failure here, including the tracker send, is caught, so doWork still returns
            // success.
            Log.e(tag, "Seems we have no internet connection: $e")
        }
    }

    override fun doWork(): Result {
        initAssetCache()
        initGoogleAnalytics()
        return Result.Success()
    }


}
