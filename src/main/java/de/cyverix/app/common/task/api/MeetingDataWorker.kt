/*
 * Loads one meeting's configuration, map overlays and tracks, taking each from the local
 * repositories or from the API. It stores the results back in the repositories and publishes them
 * on the application object. doWork compares the stored next-request time with the clock to choose
 * the source, then runs initMeetingConfig, initModules, setMeetingConfig, initOverlays and
 * initTracks in that order, and stops with a failure cause at the first step that yields nothing.
 * The getXFromApi helpers make blocking calls and return null on any unsuccessful or bodiless
 * response; the init helpers fall back to them when local data is missing or empty.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.MeetingData
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.data.TrackData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.EventDefinitionList
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.ImageModule
import de.cyverix.app.common.dom.LeaderboardModule
import de.cyverix.app.common.dom.MapModule
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.SelfieModule
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.dom.TextModule
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.WebViewModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.map.dom.OverlayCategoryList
import de.cyverix.app.map.dom.OverlayList
import de.cyverix.app.map.dom.TrackList
import java.util.Locale

/**
 * Relies on apiClient, gson, mikaApplication and tag, which are not declared here and so come from
 * ApiHubWorker.
 */
class MeetingDataWorker(context: Context, workerParameters: WorkerParameters) :
    ApiHubWorker(context, workerParameters) {

    private fun getMeetingConfigFromApi(meetingId: String): MeetingData? {
        /* Load MeetingConfig */
        val metaResponse = apiClient.getMeetingConfig(
            meetingId,
            "mtappConfigMeeting",
            AppConstants.PARAM_USER_LANG
        )?.execute()
        // if failed return null
        if (metaResponse?.body() == null || !metaResponse.isSuccessful) {
            return null
        }
        // deserialize config according to locale
        val localeMetaConfigRaw = metaResponse.body()!!.string()
        // Despite the name, defaultLang holds the whole list of available languages. If global or
        // that list is null, the method logs and gives up.
        val defaultLang = gson.fromJson(localeMetaConfigRaw, MeetingConfig::class.java)
            .global?.languagesAvailable ?: run {
            Log.d(tag, "no available languages found")
            return null
        }
        // The device language wins when the config offers it; otherwise the first listed language
        // is used. For example, a device set to "fr" with languages ["de","en"] selects "de".
        val selectedLang =
            if (defaultLang.contains(Locale.getDefault().language)) Locale.getDefault().language
            else defaultLang[0]
        // The placeholder is replaced in the raw JSON text before parsing, so every localized
        // field resolves to the selected language in one pass.
        val localeMetaConfig =
            localeMetaConfigRaw.replace("@lang@", selectedLang)
                .let { gson.fromJson(it, MeetingConfig::class.java) }

        // if failed return null
        if (localeMetaConfig?.global == null) {
            return null
        }

        /* Load i18n strings */
        val i18nStringsResponse = apiClient.getInternationalStrings(
            meetingId,
            "mtapp",
            AppConstants.PARAM_USER_LANG
        )?.execute()
        // if failed return null
        if (i18nStringsResponse?.body() == null || !i18nStringsResponse.isSuccessful) {
            return null
        }
        /* Load Event Definition */
        val eventDefinitionResponse = apiClient.getEventDefinition(meetingId)?.execute()
        // if failed return null
        if (eventDefinitionResponse?.body() == null || !eventDefinitionResponse.isSuccessful) {
            return null
        }

        /*
         * Override/extend "_default" Event settings from MeetingConfig
         * Resolve missing event definitions with settings from "_default" event
         */
        // current default event policy
        val defaultEvent = localeMetaConfig.global!!
            .events.toMutableMap()["_default"] ?: Event()
        // Rebuilds the events map as a mutable copy. Each event key in the definition list that
        // already exists keeps its own settings and has only its null or empty fields filled from
        // the "_default" event. Keys that are missing get a copy of the default. The "_default"
        // entry itself stays in the map.
        localeMetaConfig.global!!.events = localeMetaConfig
            .global!!
            .events
            .toMutableMap()
            .apply {
                // A response body can be read with string() only once, so the definitions are
                // parsed straight from this single read.
                gson.fromJson(
                    eventDefinitionResponse.body()!!.string(),
                    EventDefinitionList::class.java
                ).events.forEach { definitionEvent ->
                    if (containsKey(definitionEvent.key)) {
                        get(definitionEvent.key)!!.apply {
                            if (this.eventLabelBorderWidth == null) {
                                // Fixed fallbacks apply when the default event also lacks a value.
                                // For example, a null border width on both the event and
                                // "_default" ends as 0, and a null corner radius ends as 6.
                                eventLabelBorderWidth = defaultEvent.eventLabelBorderWidth ?: 0
                            }
                            if (this.eventLabelCornerRadius == null) {
                                eventLabelCornerRadius = defaultEvent.eventLabelCornerRadius ?: 6
                            }
                            if (this.userLocationEnabled == null) {
                                userLocationEnabled = defaultEvent.userLocationEnabled ?: true
                            }
                            if (this.myRaceFeedbackCountdownSec == null) {
                                // This field has no fixed fallback, so it stays null when
                                // "_default" lacks it too.
                                myRaceFeedbackCountdownSec = defaultEvent.myRaceFeedbackCountdownSec
                            }
                            if (this.myRaceStartStopRaceTime == null) {
                                myRaceStartStopRaceTime =
                                    defaultEvent.myRaceStartStopRaceTime ?: true
                            }
                            // Sponsor links and colors are replaced as a whole when null or empty,
                            // not merged item by item.
                            if (this.sponsorLinks.isNullOrEmpty()) {
                                sponsorLinks = defaultEvent.sponsorLinks
                            }
                            if (this.iapEnabled == null) {
                                iapEnabled = defaultEvent.iapEnabled ?: true
                            }
                            if (this.gpsTrackingStartEnabled == null) {
                                gpsTrackingStartEnabled = defaultEvent.gpsTrackingStartEnabled ?: true
                            }
                            if (this.colors.isNullOrEmpty()) {
                                colors = defaultEvent.colors
                            }
                            // Assets are merged per key, and only keys the event lacks are copied
                            // in, so event-specific images win. For example, default {logo:a,
                            // bg:b} and event {logo:c} give {logo:c, bg:b}.
                            defaultEvent.assets.filterKeys {
                                it !in this.assets
                            }.forEach { (assetKey, imageUrl) ->
                                this.assets[assetKey] = imageUrl
                            }
                        }
                    } else {
                        // copy() gives the new entry its own object, so the name assignment below
                        // changes only this entry and not defaultEvent.
                        put(definitionEvent.key, defaultEvent.copy())
                    }

                    // override event name if not set
                    if (get(definitionEvent.key)!!.name == null) {
                        get(definitionEvent.key)!!.apply {
                            // A name on "_default" takes priority over the definition's nameText,
                            // so every unnamed event receives that same default name when one is
                            // set.
                            name = defaultEvent.name ?: definitionEvent.nameText
                        }
                    }
                }
            }

        /* Calc next update as unix timestamp and setup to MeetingData object */
        localeMetaConfig.run { this.nextReloadTime = System.currentTimeMillis() + this.global!!.updateInterval * 1000 }

        // The result carries the API key, the meeting id, the reload time set just above, the
        // localized config with merged events re-serialized to JSON, and the raw i18n body. The
        // reload time is now plus updateInterval seconds in milliseconds, so 900 gives 900000 ms
        // ahead.
        return MeetingData(
            mikaApplication.apiKey,
            meetingId,
            localeMetaConfig.nextReloadTime,
            gson.toJson(localeMetaConfig),
            i18nStringsResponse.body()!!.string()
        )
    }

    /**
     * Returns the parsed overlay category list, or null when the request fails or has no body.
     */
    private fun getOverlayCategoriesFromApi(meetingId: String): List<OverlayCategoryData>? {
        /* Load Overlay Categories */
        val overlayCategoryResponse = apiClient.getMapOverlayCategories(
            meetingId,
            AppConstants.PARAM_USER_LANG
        )?.execute()

        if (overlayCategoryResponse?.body() == null || !overlayCategoryResponse.isSuccessful) {
            return null
        }
        return gson.fromJson(
            overlayCategoryResponse.body()!!.string(),
            OverlayCategoryList::class.java
        ).run {
            this.overlayCategories
        }
    }

    /**
     * Fetches the overlays of one category; any failed or bodiless response yields null.
     */
    private fun getOverlaysFromApi(meetingId: String, categoryId: String): List<OverlayData>? {
        val overlayResponse = apiClient.getMapOverlays(
            meetingId,
            categoryId,
            AppConstants.PARAM_USER_LANG
        )?.execute()

        if (overlayResponse?.body() == null || !overlayResponse.isSuccessful) {
            return null
        }
        return gson.fromJson(overlayResponse.body()!!.string(), OverlayList::class.java).run {
            this.overlays
        }
    }

    /**
     * Sends the literal string "null" as the second argument to getTracks, and returns null on any
     * failed or bodiless response.
     */
    private fun getTracksFromApi(meetingId: String): List<TrackData>? {
        /* Load Tracks */
        val trackResponse = apiClient.getTracks(
            meetingId,
            "null",
            AppConstants.PARAM_USER_LANG
        )?.execute()

        if (trackResponse?.body() == null || !trackResponse.isSuccessful) {
            return null
        }
        return gson.fromJson(trackResponse.body()!!.string(), TrackList::class.java).run {
            this.tracks
        }
    }

    /**
     * When useRoomData is true, the stored MeetingData is used unless its config or its i18n
     * strings are missing, in which case the method falls back to the API. When it is false, the
     * API is always asked.
     */
    private fun initMeetingConfig(meetingId: String, useRoomData: Boolean): MeetingConfig? {
        val meetingRepository = InjectorUtils.getMeetingConfigRepository(context)

        val localMeetingData =
            if (useRoomData) {
                meetingRepository.getByIdMeeting(
                    mikaApplication.apiKey,
                    meetingId
                ).run {
                    if (this?.meetingConfig == null || this.i18nStrings == null) {
                        getMeetingConfigFromApi(meetingId)
                    } else
                        this
                }
            } else {
                getMeetingConfigFromApi(meetingId)
            }

        // On success the data is inserted again even when it came from the repository, and only
        // then are the i18n strings handed to the application.
        return if (localMeetingData?.meetingConfig == null) {
            null
        } else {
            meetingRepository.insert(localMeetingData)
            // The Elvis return leaves the whole method with null when the strings are missing,
            // after the insert above has already run.
            mikaApplication.setI18nStrings(
                meetingId,
                localMeetingData.i18nStrings ?: return null
            )
            localMeetingData.meetingConfig
        }
    }

    /**
     * Each module value arrives as a generic map. It is serialized back to JSON and parsed into
     * the class matching its "type" field, then registered on the config under its key. An unknown
     * type is logged and skipped.
     */
    private fun initModules(config: MeetingConfig) {
        // init Meeting modules
        config.modules!!.forEach { m ->
            val moduleMap = m.value as Map<*, *>
            val type = moduleMap["type"] as String?
            try {
                // Going through JSON lets gson map the loose map onto the typed module classes
                // without manual field copying.
                val jsonString = gson.toJson(moduleMap)
                when (type) {
                    "leaderboard" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, LeaderboardModule::class.java)!!
                    )
                    "webview" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, WebViewModule::class.java)!!
                    )
                    "news" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, NewsModule::class.java)!!
                    )
                    "text" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, TextModule::class.java)!!
                    )
                    "image" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, ImageModule::class.java)!!
                    )
                    "map" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, MapModule::class.java)!!
                    )
                    "social" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, SocialModule::class.java)!!
                    )
                    "tracking" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, TrackingModule::class.java)!!
                    )
                    "favorites" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, FavoritesModule::class.java)!!
                    )
                    "photosharing" -> config.registerModule(
                        m.key,
                        gson.fromJson(jsonString, SelfieModule::class.java)!!
                    )
                    else -> Log.w(
                        tag,
                        "'$id': Could not deserialize module with type: $type"
                    )
                }
            } catch (exception: RuntimeException) {
                // Catching RuntimeException here means one malformed module is logged while the
                // remaining modules still register.
                Log.e(
                    tag,
                    "'$id': Could not init JSON module: ${m.key}; ExceptionMsg: $exception"
                )
            }
        }
    }

    /**
     * Returns false as soon as the categories, or the overlays of any single category, cannot be
     * obtained. Categories and overlays saved before that point stay in the repositories.
     */
    private fun initOverlays(meetingId: String, useRoomData: Boolean): Boolean {
        val overlayCategoryRepository = InjectorUtils.getOverlayCategoryRepository(context)
        // Stored categories are used only when the list is non-empty; an empty list falls back to
        // the API.
        val localCategories = if (useRoomData) overlayCategoryRepository.getOverlayCategoryList(
            meetingId
        ).overlayCategories.ifEmpty {
            getOverlayCategoriesFromApi(meetingId)
        } else {
            getOverlayCategoriesFromApi(meetingId)
        }
        // Null means the API call failed, which aborts the overlay step.
        localCategories ?: return false
        // The meeting id is stamped on each category before insert, because the API response is
        // stored under this meeting.
        localCategories.forEach { it.meetingId = meetingId }
        overlayCategoryRepository.insertAll(localCategories)
        // The published category list is replaced outright, unlike overlays, which are prepended
        // below.
        mikaApplication.overlayCategories = localCategories

        val overlayRepository = InjectorUtils.getOverlayRepository(context)
        // Categories are processed one at a time, and any null result returns false for the whole
        // step.
        localCategories.forEach { category ->
            val localOverlays = if (useRoomData) overlayRepository.getOverlayList(category.id)
                .overlays.ifEmpty {
                    getOverlaysFromApi(meetingId, category.id)
                }
            else getOverlaysFromApi(meetingId, category.id)
            // Categories handled earlier have already been inserted and published when this return
            // happens.
            localOverlays ?: return false
            localOverlays.forEach {
                // The category id is set from the loop variable, so each overlay is linked to the
                // category it was fetched for.
                it.meetingId = meetingId
                it.categoryId = category.id
            }
            overlayRepository.insertAll(localOverlays)
            mikaApplication.apply {
                // Each category's overlays go in front of the list the application already holds.
                // Categories A then B give [B…, A…, earlier…].
                overlays = localOverlays + this.overlays
            }
        }
        return true
    }

    /**
     * Follows the same pattern as initOverlays: stored tracks are used unless empty, the API is
     * the fallback, and null gives false. The published list is replaced.
     */
    private fun initTracks(meetingId: String, useRoomData: Boolean): Boolean {
        val trackRepository = InjectorUtils.getTrackRepository(context)
        val localTracks = if (useRoomData) trackRepository.getTrackList(meetingId).tracks
            .ifEmpty {
                getTracksFromApi(meetingId)
            } else getTracksFromApi(meetingId)
        localTracks ?: return false
        localTracks.forEach { it.meetingId = meetingId }
        trackRepository.insertAll(localTracks)
        mikaApplication.tracks = localTracks
        return true
    }

    /**
     * The init flag chooses between initMeetingId for a first load and setMeetingConfig for a
     * refresh.
     */
    private fun setMeetingConfig(meetingId: String, meetingConfig: MeetingConfig, init: Boolean = false) {
        if (init) {
            mikaApplication.initMeetingId(meetingId, meetingConfig)
        } else {
            mikaApplication.setMeetingConfig(meetingId, meetingConfig)
        }
    }

    override fun doWork(): Result {
        Log.d(tag, "'$id': work request enqueued")
        // Fails only when both keys are blank or missing, so a non-blank string under either one
        // is enough to proceed.
        if (inputData.getString("meetingId").isNullOrBlank() && inputData.getString("initMeeting").isNullOrBlank()) {
            Log.d(tag, "'$id': Missing inputData")
            return Result.failure(workDataOf("cause" to "input"))
        }

        val meetingId = inputData.getString("meetingId")!!
        // Read as a boolean and defaulting to false, so a refresh is assumed unless the flag is
        // set.
        val initial = inputData.getBoolean("initMeeting", false)
        Log.d(tag, "'$id': loading MeetingConfig for $meetingId. Initializing = $initial")

        val meetingRepository = InjectorUtils.getMeetingConfigRepository(context)
        val nextReload = meetingRepository.getNextRequest(mikaApplication.apiKey, meetingId)
        // Local data is trusted only while the stored next-request time lies in the future.
        val useRoomData = nextReload > System.currentTimeMillis()

        // init MeetingConfig
        val meetingConfig = initMeetingConfig(meetingId, useRoomData)
        // The failure cause gets a "_room" suffix on the local path, for example "config_room",
        // and plain "config" otherwise. The overlay and track failures below use the same scheme.
        meetingConfig ?: return Result.failure(
            workDataOf(
                "cause" to "config" + if (useRoomData) {
                        "_room"
                    } else ""
            )
        )

        /* initialize modules */
        initModules(meetingConfig)

        // The config is published before overlays and tracks load, so it stays set even if a later
        // step fails.
        setMeetingConfig(meetingId, meetingConfig, initial)

        /* initialize overlay categories and overlays */
        if (!initOverlays(meetingId, useRoomData)) {
            return Result.failure(
                workDataOf(
                    "cause" to "overlays" + if (useRoomData) {
                        "_room"
                    } else ""
                )
            )
        }

        /* initialize tracks */
        if (!initTracks(meetingId, useRoomData)) {
            return Result.failure(
                workDataOf(
                    "cause" to "tracks" + if (useRoomData) {
                        "_room"
                    } else ""
                )
            )
        }

        // Success reports the meeting id as output data.
        return Result.success(workDataOf("meetingId" to meetingId))
    }
}
