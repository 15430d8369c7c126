/*
 * Loads the global app configuration for the current API key in a background work request, using a
 * cached copy when one is still valid and otherwise fetching it from the API. A stored
 * next-request timestamp decides the path. While that timestamp lies in the future, the stored
 * config is published. Otherwise the raw JSON is downloaded, its @lang@ placeholders are filled
 * with a language code, and the result is parsed, stored with a new timestamp and published.
 * Publishing means setting nextReloadTime and assigning the config to the application's
 * globalConfig.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.GlobalConfigData
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.util.InjectorUtils

import java.util.Date
import java.util.Locale

class GlobalConfigWorker(context: Context, workerParameters: WorkerParameters) :
        ApiHubWorker(context, workerParameters) {

    private fun replaceLangTemplate(languagesAvailable: List<String>, jsonRaw: String): String {

        var json = jsonRaw

        if (!languagesAvailable.isNullOrEmpty()){

            for (avLang in languagesAvailable){
                // Replace only if the device language is in the available list
                val availableLang = Locale(avLang).language
                val deviceLang = Locale.getDefault().language
                if (deviceLang == availableLang){
                    json = json.replace("@lang@", avLang)
                }
            }
            // try fallback
            json = json.replace("@lang@", languagesAvailable[0])

        } else {
            Log.w(tag, "languagesAvailable does not contain any language")
        }
        return json
    }

    override fun doWork(): Result {

        Log.d(tag, "Work request enqueued $id")

        val repository = InjectorUtils.getGlobalConfigRepository(context)

        val nextRequest = repository.getNextRequest(mikaApplication.apiKey)

        // Is valid time given by cache ?
        if (nextRequest > System.currentTimeMillis()) {

            val globalConfigData = repository.getByApiKey(mikaApplication.apiKey)
            // If no row exists despite a future timestamp, control falls through to the network
            // fetch.
            globalConfigData?.let{

                val config = globalConfigData.globalConfig
                Log.d(tag, "Found valid GlobalConfig in DB. Next request on ${Date(nextRequest)}")

                //Add reload time
                config.nextReloadTime = nextRequest

                //Published !
                mikaApplication.globalConfig = config

                return Result.success()
            }
        }

        val responseCall = apiClient.getGlobalConfig("mtappConfigGlobal",
                AppConstants.PARAM_USER_LANG)?.execute()
        if (responseCall?.body() != null && responseCall.isSuccessful) {

            // The response body can be read only once, so the raw text is kept for both the
            // language substitution and the second parse.
            val rawJsonValue = responseCall.body()!!.string()
            // This first parse only reads the language list; the text is parsed again after
            // substitution.
            val configCheckLang = gson.fromJson(rawJsonValue, GlobalConfig::class.java)

            // GlobalConfig valid
            if (configCheckLang != null) {

                // Try to replace languages asset @lang@ with default supported:
                // 1. In device list ?
                // 2. In available language list
                var assetLangKey = configCheckLang.global.languagesAvailable

                val rawJsonValueLangFixed = replaceLangTemplate(assetLangKey, rawJsonValue)
                if (rawJsonValueLangFixed.contains("@lang@")){
                    //TODO: Deliver in main activity a warning that urls to assets might not work
                    Log.w(tag, "@lang@ in config remaining... Some URL's (Assets / Feeds) might not work!")
                }

                val config = gson.fromJson(rawJsonValueLangFixed, GlobalConfig::class.java)
                // updateInterval is multiplied by 1000 to match the millisecond clock, so a value
                // of 300 schedules the next request 300000 ms from now.
                val configInterval = config.global.updateInterval * 1000

                val nextRequest = System.currentTimeMillis() + configInterval

                // Persist response in DB
                repository.insert(GlobalConfigData(mikaApplication.apiKey, nextRequest, rawJsonValueLangFixed))

                // Next next_request object for cache purpose
                Log.d(tag, "Stored GlobalConfig in DB. Next request on ${Date(nextRequest)}")

                config.nextReloadTime = nextRequest

                //Published !
                mikaApplication.globalConfig = config

                return Result.success()
            }

            // Reached when the body parses to null; an unsuccessful or empty response ends at the
            // last return instead.
            return Result.failure()
        }

        return Result.failure()
    }
}
