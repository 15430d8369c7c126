/*
 * Background job that downloads each RSS feed of a news module, parses it into NewsItem lists and
 * hands them to the application, then schedules its own next run. doWork resolves the module from
 * the input data and fetches and parses every category in order, storing each category's items
 * under its index. Because forEachIndexed and use are inline, a Result returned inside them leaves
 * doWork at once, which skips later categories and the reschedule. Only a fully successful pass
 * enqueues the follow-up run.
 */
package de.cyverix.app.common.task

import android.content.Context
import android.util.Log
import android.util.Xml
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.task.api.ApiHubWorker
import de.cyverix.app.news.dom.NewsItem
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class RssFeedWorker(appContext: Context,
                    workerParameters: WorkerParameters)
    : ApiHubWorker(appContext, workerParameters) {

    /**
     * Returns the text directly inside the current start tag and leaves the parser on its matching
     * end tag: <title>Hi</title> gives "Hi", <title/> gives null, and <link><b>x</b></link> gives
     * null because the first event after the start tag is a tag, not text.
     */
    private fun readContents (parser:XmlPullParser, xmlTag:String) : String? {
        var result:String? = null
        parser.require(XmlPullParser.START_TAG, null, xmlTag)
        val depth = parser.depth
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.next()
        }
        // Skips any nested elements by stopping only at an end tag back at the starting depth.
        while (parser.eventType != XmlPullParser.END_TAG || parser.depth != depth) parser.next()
        parser.require(XmlPullParser.END_TAG, null, xmlTag)
        if (xmlTag == "description") {
        }

        return result
    }

    override fun doWork(): Result {
        val meetingId = inputData.getString(INPUT_KEY_MEETING_ID)
        val moduleName = inputData.getString(INPUT_KEY_MODULE_NAME)
        // Missing input cannot be fixed by retrying, so the worker fails outright.
        if (meetingId.isNullOrBlank() || moduleName.isNullOrBlank()) return Result.Failure()
        val appContext = context.applicationContext as MikaApplication

        // The reserved name _about reads the about screen from the global config, while other
        // names come from the meeting config; anything that is not a NewsModule fails.
        val meetingModule = if (moduleName == "_about") {
            appContext.globalConfig?.global?.screenAbout
        } else {
            appContext.meetingConfig?.getModuleByName(moduleName)
        } as? NewsModule ?: return Result.Failure()
        // The index ties items to their category, because it is stored on each NewsItem and passed
        // to setRssFeeds. A null category list skips straight to the reschedule.
        meetingModule.newsCategories?.forEachIndexed { index, newsCategory ->
            try {
                val response = apiClient.getResponse(newsCategory.url)
                val rawResponse = response?.execute()
                val body = rawResponse?.body()
                // A missing or unsuccessful HTTP response ends the whole run with Failure, so no
                // next run is enqueued.
                if (rawResponse == null || body == null || !rawResponse.isSuccessful) {
                    return Result.Failure()
                }

                body.string().byteInputStream().use {byteInputStream ->
                    try {
                        val parser = Xml.newPullParser()
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                        parser.setInput(byteInputStream, null)
                        // The document must open with rss and then channel; otherwise require
                        // throws and the catch below returns Failure.
                        parser.nextTag()
                        parser.require(XmlPullParser.START_TAG, null, "rss")
                        parser.nextTag()
                        parser.require(XmlPullParser.START_TAG, null, "channel")
                        val newsItems = arrayListOf<NewsItem>()
                        // Reads the children of channel until its end tag. Title and pubDate set
                        // the category fields, each item becomes a NewsItem, and readContents
                        // consumes any other element whole.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.eventType != XmlPullParser.START_TAG) continue

                            when (parser.name) {
                                "title" -> newsCategory.title = readContents(parser, "title")
                                // RSS 2.0 writes pubDate; the lower-case form is read as well.
                                "pubdate", "pubDate" -> newsCategory.pubDate = readContents(parser, parser.name)
                                "item" -> {
                                    val newsItem = NewsItem(categoryIndex = index)
                                    while (parser.next() != XmlPullParser.END_TAG) {
                                        if (parser.eventType != XmlPullParser.START_TAG) continue
                                        when (parser.name) {
                                            "title" -> newsItem.title = readContents(parser, "title")
                                            "description" -> newsItem.description = readContents(parser, "description")
                                            "link" -> newsItem.link = readContents(parser, "link")
                                            "pubdate", "pubDate" -> newsItem.pubdate = readContents(parser, parser.name)
                                            "guid" -> newsItem.guId = readContents(parser, "guid")
                                            "image" -> newsItem.imageUrl = readContents(parser, "image")
                                            "media" -> {
                                                // skip everything up to the closing media tag
                                                while (parser.next() != XmlPullParser.END_TAG || parser.name != "media") continue
                                            }
                                            else -> readContents(parser, parser.name)
                                        }
                                    }
                                    newsItems.add(newsItem)
                                }
                                else -> readContents(parser, parser.name)
                            }
                        }
                        appContext.setRssFeeds(meetingId, moduleName, index, newsItems)
                        // Only the current category's lambda ends here, and the loop moves on to
                        // the next index.
                        return@forEachIndexed
                    } catch (xmlPullXmlParserException: XmlPullParserException) {
                        Log.e(tag, "XmlPullParserException: could not parse xml:\n${xmlPullXmlParserException.stackTraceToString()}")
                        return Result.Failure()
                    }
                }
            } catch (e: IOException) {
                Log.e(tag, "IOException: restarting worker\n${e.stackTraceToString()}")
                // An IOException from the request or the body read yields Retry, so WorkManager
                // runs this worker again later.
                return Result.Retry()
            }
        }

        // The delay is in seconds, so an updateNews of 300 starts the next fetch five minutes
        // after this one.
        val request = OneTimeWorkRequest.Builder(RssFeedWorker::class.java)
                .setInputData(inputData)
                .addTag("rss$moduleName")
                .setInitialDelay(meetingModule.intervals.updateNews.toLong(), TimeUnit.SECONDS)
                .build()
        // Runs are chained under one name per module, and APPEND queues behind any run already
        // there. NewsDetailsActivity observes the same name (uniqueWorkName).
        WorkManager.getInstance(context).enqueueUniqueWork(uniqueWorkName(moduleName), ExistingWorkPolicy.APPEND, request)

        return Result.Success()
    }

    companion object {
        const val INPUT_KEY_MEETING_ID = "meetingId"
        const val INPUT_KEY_MODULE_NAME = "moduleName"

        /** The unique work name of a module's feed runs. */
        @JvmStatic
        fun uniqueWorkName(moduleName: String) = "rss#$moduleName"
    }
}
