/*
 * Tests My Race tracking end to end under Robolectric. Each test opens a meeting through
 * openMyRace, which hosts the tracking service, stores a login, turns the tutorial off and waits
 * for the runner's split result; the test then drives the tracking screen. Locations are simulated
 * through the shadow LocationManager with advancing times, and stored positions are read from the
 * Room database. Uploads are forced with uploadNow and checked by asking the stub backend on port
 * 8089 how many points it holds. setUp grants fine location and enables GPS; tearDown logs the
 * service out, if one was hosted, before stopping work and the backend.
 */
package de.cyverix.app.tracking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import de.cyverix.app.R
import de.cyverix.app.audioexperience.AudioExperienceDialogFragment
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.PositionRepository
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.PositionData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.MeetingScreen.db
import de.cyverix.app.tracking.MyRaceTestSupport.idleUntil
import de.cyverix.app.tracking.MyRaceTestSupport.openMeeting
import de.cyverix.app.tracking.MyRaceTestSupport.shown
import de.cyverix.app.tracking.MyRaceTestSupport.storedPrefs
import de.cyverix.app.tracking.MyRaceTestSupport.texts
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.Backend
import stubs.host.Host
import java.io.File
import java.time.Duration

/**
 * My Race tracking as a logged-in runner uses it in lake26, whose tracking
 * window is open; the device's part (location fixes, the TTS engine, binding) comes from Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    private lateinit var backend: HttpServer
    /**
     * Set only by openMyRace; tearDown checks isInitialized because some tests never host the
     * service.
     */
    private lateinit var service: TrackingGpsService
    /**
     * Used to query the stub directly, apart from the app's own network calls.
     */
    private val http = OkHttpClient()

    @Before
    fun setUp() {
        AppTestSupport.resetSingletons()
        Host.installProviders()
        backend = Backend.start(8089)
        // Granted and enabled up front so tracking can start; the permission test switches both
        // off itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() {
        // The logout comes first, so tracking has stopped before work is cancelled and the stub
        // goes down.
        if (::service.isInitialized) service.performLogout()
        MyRaceTestSupport.stopWork()
        backend.stop(0)
    }

    private fun locationManager() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** lake26 with l3005 logged in (tutorial done), on the My Race screen once his split result is there. */
    private fun openMyRace(meetingId: String = "lake26", loginId: String = "l3005"): MeetingActivity {
        // Hosted before the meeting opens, so the screens find the service when they bind it.
        service = MyRaceTestSupport.hostTrackingService()
        val activity = openMeeting(meetingId)
        // The login is written straight to the repository, bypassing the login screen, with the
        // same id pattern the login test stores.
        InjectorUtils.getMeetingPrefsRepository(app).setLogin(meetingId, loginId, "P$loginId", "LAKE5")
        activity.viewModel.disableTutorial()
        // Split polling fills latestSplitResults, which the wait below needs.
        activity.viewModel.requestSplitCalls(loginId)
        activity.navigateTo("tracking")
        // Both conditions are needed: the fragment can appear before the split result does.
        assertTrue(idleUntil { shown(activity) is TrackingFragment && activity.viewModel.latestSplitResults.containsKey(loginId) })
        return activity
    }

    private fun statusLine(activity: MeetingActivity): View = shown(activity)!!.requireView().findViewById(R.id.trackingStatusLine)

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps the status line, confirms the start and lets the countdown run out. */
    private fun startTracking(activity: MeetingActivity) {
        // The first tap asks for confirmation; the 300 ms run lets the dialog appear.
        statusLine(activity).performClick()
        idleUntil(300) { false }
        assertEquals(activity.viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_HEADLINE_START), dialogTitle(latestDialog()))
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The Cancel button's text shows that the countdown dialog is now the latest dialog.
        assertEquals("Cancel", ShadowDialog.getLatestDialog().findViewById<android.widget.Button>(R.id.countdownCancelButton).text.toString())
        // Advancing the main looper's clock by 5 s lets the countdown expire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(idleUntil { TrackingGpsService.isActiveForMeeting("lake26") })
        // Waiting here keeps later locations out of the batch that carries the start marker.
        awaitFirstUpload()
    }

    /** The upload the start kicks off has taken the start marker (so that the fixes go in the next one). */
    private fun awaitFirstUpload() {
        assertTrue(idleUntil { storedPositions().any { it.fileMarker == "tracking_start" && it.uploadFlag == PositionRepository.UPLOAD_FLAG_DONE } })
    }

    private fun dialogTitle(dialog: AlertDialog): String? =
        dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    /**
     * Starts at the current time so the simulated locations look recent; each call adds 6 s.
     */
    private var fixTime = System.currentTimeMillis()

    /** A GPS fix, 6 s after the one before. */
    private fun fix(lat: Double, lng: Double, accuracy: Float = 5f) {
        fixTime += 6000
        shadowOf(locationManager()).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; this.accuracy = accuracy; time = fixTime
            // Both clocks of the location come from the same value: fixTime ms × 1,000,000 gives
            // nanoseconds.
            elapsedRealtimeNanos = fixTime * 1_000_000
        })
        // Idling delivers the location to the listeners before the next one is simulated.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Gathers every stored position: first the distinct file start times from the raw table, then
     * each file's rows through the DAO, all run off the main thread via db.
     */
    private fun storedPositions(): List<PositionData> = db {
        val dao = AppDatabase.getInstance(app).positionDao()
        val files = mutableListOf<String>()
        AppDatabase.getInstance(app).openHelper.readableDatabase.query("SELECT DISTINCT fileStartTime FROM positions").use {
            while (it.moveToNext()) files.add(it.getString(0))
        }
        // A file without rows yields null from getFile; orEmpty turns that into nothing.
        files.flatMap { dao.getFile(it).orEmpty() }
    }

    /** Runs the positions upload now (the pending run waits for the upload interval). */
    private fun uploadNow() {
        val workManager = WorkManager.getInstance(app)
        // Waits until no upload is running, so the cancel below does not cut one off midway.
        assertTrue(idleUntil { workManager.getWorkInfosForUniqueWork("positionUpload").get().none { it.state == WorkInfo.State.RUNNING } })
        workManager.cancelUniqueWork("positionUpload").result.get()
        // Cancelling and pruning clear the old runs, so the isFinished check below can only match
        // the new run.
        workManager.pruneWork().result.get()
        app.uploadPositions()
        // isFinished covers success, failure and cancellation alike; the callers judge the outcome
        // at the stub.
        assertTrue(idleUntil { workManager.getWorkInfosForUniqueWork("positionUpload").get().any { it.state.isFinished } })
    }

    /**
     * A blocking request to the stub; use closes the response after the body is parsed.
     */
    private fun get(path: String): JsonObject =
        http.newCall(Request.Builder().url("http://127.0.0.1:8089/$path").build()).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject
        }

    /** The number of positions the stub holds for the participant (all files). */
    private fun positionsAtStub(participantId: String): Int =
        get("meetings/lake26/geodata?idParticipants=$participantId").getAsJsonArray("data")
            .sumOf { decodedPoints(it.asJsonObject.get("encodedPolyline").asString) }

    /**
     * Counts points in an encoded polyline. Each value is a run of characters; every character
     * except the last of a run has 0x20 set after subtracting 63. Two values (latitude and
     * longitude) make one point: "??" is two one-character values, so one point.
     */
    private fun decodedPoints(encoded: String): Int {
        var values = 0
        var i = 0
        while (i < encoded.length) {
            // Advances i past one whole value; the loop ends just after the character without the
            // continuation bit.
            while (encoded[i++].code - 63 >= 0x20) { }
            values++
        }
        // Integer division, so an odd value count drops the unmatched half.
        return values / 2
    }

    @Test
    fun startingTrackingRecordsTheFilteredFixesUploadsThemAndStopsWithAMarker() {
        val activity = openMyRace()
        startTracking(activity)
        val binding = shown(activity)!!.requireView()
        assertEquals(View.VISIBLE, binding.findViewById<View>(R.id.trackingActiveLine).visibility)
        assertEquals(activity.viewModel.getI18nString(I18N.Key.TRACKING_STATUS_GPS_ACTIVE),
            binding.findViewById<android.widget.TextView>(R.id.trackingActiveText).text.toString())

        fix(47.0000, 8.0000)
        fix(47.0002, 8.0000)
        fix(47.0004, 8.0001, accuracy = 80f)     // too inaccurate: rejected
        fix(47.0500, 8.0000)                     // a jump of 5 km: rejected
        fix(47.0004, 8.0000)
        // Four rows: the start marker plus the three accepted locations.
        assertTrue(storedPositions().toString(), idleUntil { storedPositions().size == 4 })
        val rows = storedPositions().sortedBy { it.creationTimeMillis }
        assertEquals("tracking_start", rows[0].fileMarker)
        // The marker row has no latitude, so the rows with one are exactly the accepted locations.
        assertEquals(3, rows.count { it.lat != null })
        assertTrue(rows.last().distance!! > 30f)

        uploadNow()
        // the movement endpoint and postPosition each store the three fixes
        assertTrue(idleUntil { positionsAtStub("l3005") == 6 })
        // After the upload, no row is left waiting.
        assertTrue(idleUntil { storedPositions().none { it.uploadFlag == PositionRepository.UPLOAD_FLAG_PENDING } })

        // A second tap on the status line asks to stop; confirming writes the stop marker.
        statusLine(activity).performClick()
        idleUntil(300) { false }
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { storedPositions().maxByOrNull { it.creationTimeMillis }!!.fileMarker == "tracking_stop" })
        assertFalse(TrackingGpsService.isActive())
        assertEquals(View.GONE, binding.findViewById<View>(R.id.trackingActiveLine).visibility)
        assertTrue(texts(activity).contains(activity.viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_STOP_ANDROID)))
    }

    @Test
    fun withTheMovementEndpointDownThePositionsReachTheStubThroughPostPosition() {
        // The movement endpoint answers 503 here, so only postPosition can deliver the points.
        backend.createContext("/movement") { x -> x.sendResponseHeaders(503, -1); x.close() }
        openMyRace()
        // Location updates and the start marker are started on the service directly, skipping the
        // dialog and the countdown.
        service.requestLocationUpdates()
        service.setFileMarkerStart()
        awaitFirstUpload()
        fix(47.0000, 8.0000)
        fix(47.0002, 8.0000)
        // The marker plus the two locations.
        assertTrue(idleUntil { storedPositions().size == 3 })

        uploadNow()
        // Two points only, because postPosition alone stored them; with both routes working, the
        // first test sees twice the count.
        assertTrue(idleUntil { positionsAtStub("l3005") == 2 })
        assertTrue(idleUntil { storedPositions().none { it.uploadFlag == PositionRepository.UPLOAD_FLAG_PENDING } })
    }

    @Test
    fun inDistanceModeTheMovementCarriesTheDistancesAndNoGeoPoints() {
        var movement: JsonObject? = null
        // Keeps the first element of the posted JSON array for the checks after the upload.
        backend.createContext("/movement") { x ->
            movement = JsonParser.parseString(x.requestBody.reader().readText()).asJsonArray[0].asJsonObject
            x.sendResponseHeaders(201, -1); x.close()
        }
        // Only the meeting is opened, with no login or service; the single pending row is inserted
        // directly.
        openMeeting("lake26")
        db {
            // The row is in distance mode with storeUserLocationMode "never", so the request must
            // carry its one distance and no geoPoints.
            AppDatabase.getInstance(app).positionDao().insert(PositionData(1L, "2026-05-01T08:00:00.000Z", "lake26", "l3005", "Pl3005",
                "2026-05-01T08:00:06.000Z", "47.0", "8.0", distance = 22f, uploadFlag = PositionRepository.UPLOAD_FLAG_PENDING,
                uploadDataMode = "distance", storeUserLocationMode = "never", interval = 30))
        }

        uploadNow()
        assertTrue(idleUntil { movement != null })
        assertEquals(1, movement!!.getAsJsonArray("distances").size())
        assertFalse(movement!!.has("geoPoints"))
    }

    @Test
    fun aFailedUploadKeepsThePositionsAndHalvesTheNextBatch() {
        backend.createContext("/movement") { x -> x.sendResponseHeaders(503, -1); x.close() }
        // Both upload routes answer 503, so the upload fails.
        backend.createContext("/meetings/lake26/participants") { x -> x.sendResponseHeaders(503, -1); x.close() }
        openMyRace()
        service.requestLocationUpdates()
        service.setFileMarkerStart()
        for (i in 1..6) fix(47.0 + i * 0.0002, 8.0)
        // Six locations 0.0002° apart (about 22 m each) plus the start marker make seven rows.
        assertTrue(idleUntil { storedPositions().size == 7 })

        uploadNow()
        lateinit var next: androidx.work.impl.model.WorkSpec
        // The implementation class is needed to read the follow-up run's WorkSpec from
        // WorkManager's own database.
        val workManager = WorkManager.getInstance(app) as WorkManagerImpl
        assertTrue(idleUntil {
            workManager.getWorkInfosForUniqueWork("positionUpload").get().firstOrNull { it.state == androidx.work.WorkInfo.State.ENQUEUED }
                ?.let { info -> db { workManager.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) } }
                ?.also { next = it } != null
        })
        // The follow-up run's limit is 3, half of the seven failed rows in integer division, and
        // it starts 30 s later.
        assertEquals(3, next.input.getInt(PositionsUploadWorker.LIMIT_API_HUB_DATA, -1))
        assertEquals(30_000L, next.initialDelay)
        assertEquals(7, storedPositions().count { it.uploadFlag == PositionRepository.UPLOAD_FLAG_PENDING })
        // the next run takes at most that many; a limit of 0 (half of one) still takes one
        val repository = InjectorUtils.getPositionRepository(app)
        assertEquals(3, db { repository.getUploadListForApiHub(3) }!!.size)
        assertEquals(1, db { repository.getUploadListForApiHub(0) }!!.size)
    }

    @Test
    fun theRacePagesShowSplitsAndPredictedTimesFromTheStub() {
        val activity = openMyRace()
        // The splits are read from the stub itself to know which names and times the pages must
        // show.
        val result = get("meetings/lake26/splits?idParticipants=l3005").getAsJsonArray("results")[0].asJsonObject
        val splits = result.getAsJsonArray("splits").map { it.asJsonObject }
        // The last split with real timing and the first predicted one; each is looked for on its
        // own page below.
        val lastTimed = splits.last { !it.get("estimated").asBoolean }
        val firstPredicted = splits.first { it.get("estimated").asBoolean }
        val pager = shown(activity)!!.requireView().findViewById<ViewPager2>(R.id.trackingPager)

        // Page 1 must show the last timed split and page 3 the first predicted one.
        pager.currentItem = 1
        assertTrue(idleUntil { texts(activity).containsAll(listOf(lastTimed.get("name").asString, lastTimed.get("timeStr").asString)) })
        pager.currentItem = 3
        assertTrue(idleUntil { texts(activity).containsAll(listOf(firstPredicted.get("name").asString, firstPredicted.get("timeStr").asString)) })
    }

    /** As run from the meeting screen: miles chosen in the settings show on the My Race overview. */
    @Test
    fun theUnitChosenInTheSettingsShowsOnTheOverview() {
        val activity = openMyRace()
        assertTrue(idleUntil { "Distance (km)" in texts(activity) })
        // Texts starting with "mtapp." or equal to "key_null" would be unresolved keys.
        assertTrue(texts(activity).toString(), texts(activity).none { it.startsWith("mtapp.") || it == "key_null" })
        activity.navigateTo("_settings")
        assertTrue(idleUntil { activity.findViewById<android.widget.RadioButton>(R.id.settings_units_miles) != null })
        activity.findViewById<android.widget.RadioButton>(R.id.settings_units_miles).performClick()
        activity.navigateTo("tracking")
        // Both conditions are needed: the new unit must appear and the old one must be gone.
        assertTrue(idleUntil { "Distance (mi)" in texts(activity) && "Distance (km)" !in texts(activity) })
    }

    @Test
    fun theAudioFeedbackSwitchPersistsAndTheServiceSpeaksAtTheNetStart() {
        val activity = openMyRace()
        val switch = shown(activity)!!.requireView().findViewById<CompoundButton>(R.id.infoSectionSwitch)
        // Audio feedback starts off for a fresh login.
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(idleUntil { storedPrefs("lake26")?.audioFeedbackEnabled == true })
        // The switch reaches the hosted service as well as the stored prefs.
        assertTrue(service.audioFeedbackEnabled)

        // This is the last TextToSpeech created before tracking starts.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)     // the device's TTS engine is ready
        startTracking(activity)
        assertTrue(idleUntil { tts.lastSpokenText == "Have a good race" })
    }

    @Test
    fun theAudioExperienceFilesDownloadAndAreDeletedWhenSwitchedOff() {
        val activity = openMyRace()
        val content = shown(activity)!!.requireView()
        // The entry is found by the localised text of its key rather than by id.
        MyRaceTestSupport.viewWithText(content, activity.viewModel.getI18nString("mtapp.tracking.audio_experience"))!!.performClick()
        lateinit var dialog: AudioExperienceDialogFragment
        assertTrue(idleUntil {
            (activity.supportFragmentManager.findFragmentByTag("audioexperience_dialog_fragment") as AudioExperienceDialogFragment?)?.also { dialog = it } != null
        })
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "lake26")
        val switch = dialog.requireView().findViewById<CompoundButton>(R.id.switchAudioExperience)
        val download = dialog.requireView().findViewById<View>(R.id.downloadButton)
        // The download stays disabled until the audio experience is switched on.
        assertFalse(download.isEnabled)
        switch.performClick()
        assertTrue(idleUntil { storedPrefs("lake26")?.audioExperienceEnabled == true })
        assertTrue(download.isEnabled)
        download.performClick()
        // The stub's files are checked for their exact lengths, so a partial download fails the
        // test.
        assertTrue(idleUntil { File(folder, "lake26-start-2048.mp3").length() == 2048L && File(folder, "lake26-finish-4096.mp3").length() == 4096L })
        assertTrue(idleUntil { dialog.requireView().findViewById<android.widget.TextView>(R.id.downloadProgressText).text.toString() == "100 %" })

        switch.performClick()
        // Switching off deletes the files; a missing folder and an empty one both count.
        assertTrue(idleUntil { !folder.exists() || folder.listFiles()!!.isEmpty() })
        assertTrue(idleUntil { storedPrefs("lake26")?.audioExperienceEnabled == false })
    }

    @Test
    fun loggingOutStopsTrackingAndForgetsTheLogin() {
        val activity = openMyRace()
        // A favourite is added, so the check at the end can see the logout clear it.
        activity.addFavorite(de.cyverix.app.common.data.FavoriteData("l3005", "lake26"))
        startTracking(activity)
        // The logout text sits on page 3, and its visibility is asserted next.
        shown(activity)!!.requireView().findViewById<ViewPager2>(R.id.trackingPager).currentItem = 3
        idleUntil(500) { false }
        val logout = shown(activity)!!.requireView().findViewById<View>(R.id.trackingStatusLineLogoutText)
        assertEquals(View.VISIBLE, logout.visibility)
        logout.performClick()
        idleUntil(300) { false }
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(idleUntil { shown(activity) is LoginFragment })
        assertFalse(TrackingGpsService.isActive())
        // After the logout, no meeting is tracked, the service stop is recorded, the login is
        // cleared and the tutorial armed again.
        assertNull(TrackingGpsService.trackingMeetingId)
        assertTrue(shadowOf(app).nextStoppedService?.component?.className == TrackingGpsService::class.java.name)
        assertTrue(idleUntil { storedPrefs("lake26")!!.let { it.loginId == null && it.showTutorial } })
        // No split call work may be left unfinished after the logout.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork(de.cyverix.app.common.task.api.SplitCallWorker.WORK_REQUEST_SPLIT_CALLS).get().none { !it.state.isFinished })
        assertTrue(idleUntil { db { AppDatabase.getInstance(app).favoritesDao().getAllIdsStatic("lake26") }.isEmpty() })
    }

    @Test
    fun outsideTheWindowWithoutPermissionOrWithoutGpsTheCodesMessagesShow() {
        val activity = openMyRace()
        val vm = activity.viewModel

        // GPS is switched off first, so the tap shows the GPS-disabled message.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        statusLine(activity).performClick()
        assertTrue(idleUntil { texts(activity).contains(vm.getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID)) })

        // Then the permission is revoked: the tap requests it, and the denial is answered by hand,
        // since Robolectric shows no system dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        statusLine(activity).performClick()
        idleUntil(300) { false }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idleUntil(300) { false }
        // After the denial, a dialog with the GPS-disabled headline appears and tracking stays
        // off.
        assertEquals(vm.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_GPS_DISABLED_ANDROID), dialogTitle(latestDialog()))
        assertFalse(TrackingGpsService.isActive())
    }

    @Test
    fun outsideTheTrackingWindowTrackingIsRefused() {
        // city25 with its own login, whose tracking window is closed, unlike lake26's.
        val activity = openMyRace("city25", "c1001")
        statusLine(activity).performClick()
        assertTrue(idleUntil { texts(activity).contains(activity.viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_NOTACTIVE)) })
        assertFalse(TrackingGpsService.isActive())
    }
}
