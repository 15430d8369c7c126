package de.cyverix.app.common

import de.cyverix.app.tracking.dom.GPSUploadData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit interface of the app's backend ("ApiHub"), created in ApiHubWorker with
 * `Retrofit.create(ApiClient::class.java)`.
 *
 * Every path is relative, so it is resolved against the base URL from the app's settings
 * (for example `http://127.0.0.1:8089/`). Every call hands back the raw body; the callers parse it
 * themselves (Gson for JSON, XmlPullParser or XPath for RSS). A `null` query argument leaves that
 * query parameter out of the request.
 *
 * The stand-in server under `stubs/` serves exactly these paths.
 */
interface ApiClient {

    /** Global app config, `name` is `"mtappConfigGlobal"`. The body may hold `@lang@` placeholders. */
    @GET("config/{name}")
    fun getGlobalConfig(
        @Path("name") name: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** List of meetings; all three filters are optional (the app passes `null` for each). */
    @GET("meetings")
    fun getMeetingList(
        @Query("query") query: String?,
        @Query("dateFrom") dateFrom: String?,
        @Query("dateTo") dateTo: String?
    ): Call<ResponseBody>

    /** Config of one meeting, `name` is `"mtappConfigMeeting"`. The body may hold `@lang@` placeholders. */
    @GET("meetings/{meetingId}/config/{name}")
    fun getMeetingConfig(
        @Path("meetingId") meetingId: String,
        @Path("name") name: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** i18n strings (`{"strings": {key: text}}`) of one meeting for one app, `app` is `"mtapp"`. */
    @GET("meetings/{meetingId}/i18n/{app}")
    fun getInternationalStrings(
        @Path("meetingId") meetingId: String,
        @Path("app") app: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** Event definitions (`{"events": [...]}`) of one meeting. */
    @GET("meetings/{meetingId}/events")
    fun getEventDefinition(
        @Path("meetingId") meetingId: String
    ): Call<ResponseBody>

    /** Map overlay (POI) categories of one meeting. */
    @GET("meetings/{meetingId}/overlaycategories")
    fun getMapOverlayCategories(
        @Path("meetingId") meetingId: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** Map overlays (POIs) of one overlay category. */
    @GET("meetings/{meetingId}/overlaycategories/{categoryId}/overlays")
    fun getMapOverlays(
        @Path("meetingId") meetingId: String,
        @Path("categoryId") categoryId: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** Tracks of one meeting. The app sends the text `"null"` as `idTrack`, which means all tracks. */
    @GET("meetings/{meetingId}/tracks")
    fun getTracks(
        @Path("meetingId") meetingId: String,
        @Query("idTrack") idTrack: String?,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** Split results of the participants whose ids are given comma-separated. */
    @GET("meetings/{meetingId}/splits")
    fun getSplits(
        @Path("meetingId") meetingId: String,
        @Query("idParticipants") idParticipants: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /**
     * Participant search, paged by `pageStart` and `pageSize`. `name` is a free-text query; each
     * other argument filters on the field of the same name. FavoriteSearchWorker passes them as
     * named arguments, so the parameter names are part of the interface.
     */
    @GET("meetings/{meetingId}/participants")
    fun getParticipants(
        @Path("meetingId") meetingId: String,
        @Query("pageStart") pageStart: String,
        @Query("pageSize") pageSize: String,
        @Query("name") name: String? = null,
        @Query("startNumber") startNumber: String? = null,
        @Query("firstname") firstname: String? = null,
        @Query("lastname") lastname: String? = null,
        @Query("club") club: String? = null,
        @Query("idPerson") idPerson: String? = null,
        @Query("ageGroup") ageGroup: String? = null,
        @Query("company") company: String? = null,
        @Query("team") team: String? = null,
        @Query("nationality") nationality: String? = null,
        @Query("sex") sex: String? = null,
        @Query("idParticipants") idParticipants: String? = null,
        @Query("externalRecordKey") externalRecordKey: String? = null,
        @Query("recordNo") recordNo: String? = null,
        @Query("relayName") relayName: String? = null,
        @Query("city") city: String? = null,
        @Query("clubOrCity") clubOrCity: String? = null
    ): Call<ResponseBody>

    /**
     * Recorded positions of participants as one polyline per participant and tracking file.
     * PolylineCallWorker passes these as named arguments; `format` is `"googlemaps_encoded"`.
     */
    @GET("meetings/{meetingId}/geodata")
    fun getGeoJsonForParticipants(
        @Path("meetingId") meetingId: String,
        @Query("idParticipants") idParticipants: String,
        @Query("limit") limit: Int? = null,
        @Query("nextDateTimeFrom") nextDateTimeFrom: String? = null,
        @Query("format") format: String = "googlemaps_encoded"
    ): Call<ResponseBody>

    /** Record locator (login code); the record names its meeting and participant. */
    @GET("recordlocators/{recordLocator}")
    fun getRecordLocator(
        @Path("recordLocator") recordLocator: String
    ): Call<ResponseBody>

    /** Uploads GPS positions of one participant. */
    @POST("meetings/{idMeeting}/participants/{idParticipant}/positions")
    fun postPosition(
        @Path("idMeeting") idMeeting: String?,
        @Path("idParticipant") idParticipant: String?,
        @Body body: GPSUploadData,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** Any URL, absolute or relative to the base URL (used for the news RSS feeds). */
    @GET
    fun getResponse(@Url url: String): Call<ResponseBody>

    /** Leaderboard of one event at one split, filtered by sex and age group, paged by offset/limit. */
    @GET("meetings/{meetingId}/events/{eventKey}/leaders")
    fun getLeader(
        @Path("meetingId") meetingId: String,
        @Path("eventKey") eventKey: String,
        @Query("splitKey") splitKey: String?,
        @Query("sex") sex: String?,
        @Query("ageGroup") ageGroupKey: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** Age groups of one event (`{"event": {"key", "nameText", "ageGroups": [...]}}`). */
    @GET("meetings/{meetingId}/events/{eventKey}/agegroups")
    fun getEventAgeGroups(
        @Path("meetingId") meetingId: String,
        @Path("eventKey") eventKey: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /** Split points of one event; `hasData` tells whether a time exists for the given filter. */
    @GET("meetings/{meetingId}/events/{eventKey}/splits")
    fun getEventSplits(
        @Path("meetingId") meetingId: String,
        @Path("eventKey") eventKey: String,
        @Query("sex") sex: String?,
        @Query("ageGroup") ageGroupKey: String?,
        @Query("lang") lang: String
    ): Call<ResponseBody>
}
