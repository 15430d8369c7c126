/*
 * Opens meeting lake26's map tab in MeetingActivity against a backend serving a temporary copy of
 * the stub data, with the event starts rewritten so the race is under way. The tests check what
 * the map fragment put on the GoogleMap: athlete markers, track polylines, overlays and camera,
 * plus the detail sheet, premium lock and stored preferences. Each test calls startBackend, with
 * an optional edit of the JSON files, and then openMap. openMap runs the global and meeting config
 * work, sets an optional login, builds the activity, adds favorites and waits for their split
 * results before it opens the map. idleUntil moves the main looper's clock on in 500 ms steps so
 * delayed work comes due. The last tests post positions to the backend and run the polyline worker
 * directly.
 */
package de.cyverix.app.map

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import com.sun.net.httpserver.HttpServer
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.map.MapDetailsButtonItem
import de.cyverix.app.map.fragments.PoiMenuFragment
import de.cyverix.app.map.widget.AthleteDetailFragment
import de.cyverix.app.map.widget.MapDetailsRow
import de.cyverix.app.map.widget.MapPoiButton
import de.cyverix.app.map.widget.TrackVisibilityButton
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import de.cyverix.app.test.MeetingScreen.texts
import de.cyverix.app.test.MeetingScreen.db
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Backend
import stubs.host.Host
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The live race map as a user opens it: meeting lake26, its map tab, the
 * logged-in athlete l3005 and the favorite l3006 (both running the 10 km). What the app put on the
 * map is read back from the GoogleMap stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RaceMapTest {

    /**
     * Stays null until startBackend binds the port; the retry loop ends once it is set.
     */
    private var backend: HttpServer? = null
    /**
     * Kept so tearDown, and the test that builds a second screen, can take the activity through
     * pause, stop and destroy.
     */
    private var screen: org.robolectric.android.controller.ActivityController<MeetingActivity>? = null

    @Before
    fun setUp() {
        AppTestSupport.resetSingletons()
        Host.installProviders()
    }

    @After
    fun tearDown() {
        // the map's timers stop when the screen goes, as they would on the device
        screen?.pause()?.stop()?.destroy()
        backend?.stop(0)
    }

    /**
     * The backend on the app's port with a copy of the stub data where lake26's frozen race clock
     * (45 min) is now, edited by [edit] (file name to JSON object). Other test runs on this
     * machine may hold the port for a while.
     */
    private fun startBackend(edit: (String, JsonObject) -> Unit = { _, _ -> }) {
        // A fresh temporary directory per test, so the edits never reach the stub data itself.
        val dir = Files.createTempDirectory("stubdata")
        val src = Backend.dataDir()
        // Files.walk yields the source root first and each directory before its contents, so
        // targets are created before files are copied in; the root maps to dir itself.
        Files.walk(src).forEach { p ->
            val to = dir.resolve(src.relativize(p).toString())
            if (Files.isDirectory(p)) Files.createDirectories(to) else Files.copy(p, to)
        }
        // Z writes the offset as +0000, and the pattern holds whole seconds only, hence the nanos
        // are dropped below.
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
        val now = OffsetDateTime.now(ZoneOffset.UTC).withNano(0)
        for (name in listOf("lake26/race.json", "lake26/config.json", "global.json")) {
            val file = dir.resolve(name)
            val json = JsonParser.parseString(Files.readString(file)).asJsonObject
            if (name == "lake26/race.json") {
                val clock = json.get("clock").asLong
                // Event i started clock minus 900 times i seconds ago: with a 45 min clock of 2700
                // s, event 0 began 2700 s ago, event 1 1800 s ago and event 2 900 s ago.
                json.getAsJsonArray("events").forEachIndexed { i, e ->
                    e.asJsonObject.addProperty("start", now.minusSeconds(clock - 900L * i).format(fmt))
                }
            }
            // the map is unlocked unless a test sells it
            if (name == "global.json") json.getAsJsonObject("global").addProperty("iapEnabled", false)
            // The test's edit runs after the defaults, so it can turn iapEnabled back on.
            edit(name, json)
            // All three files are written back, changed or not.
            Files.writeString(file, json.toString())
        }
        // The backend must use port 8089, the one the app calls, so binding is retried for up to
        // five minutes.
        val end = System.currentTimeMillis() + 300000
        while (backend == null) {
            try {
                backend = Backend.start(8089, dir)
            } catch (e: java.net.BindException) {
                // After the deadline the BindException is thrown and fails the test.
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(100)
            }
        }
    }

    /**
     * Runs the main looper, its clock going 500 ms a turn (so that work put off, such as the next
     * split call, comes due), until done or the time is up.
     */
    private fun idleUntil(millis: Long = 60000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Unlike idle, idleFor moves the paused looper's clock on by 500 ms and runs whatever
            // came due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            // runCatching turns an exception in done, such as a !! on a marker not drawn yet, into
            // false, so polling goes on.
            if (runCatching(done).getOrDefault(false)) return true
            Thread.sleep(20)
        }
        // false on timeout; callers wrap the call in assertTrue.
        return false
    }

    /** Meeting lake26 opened with a login and favorites, then its map tab. */
    private fun openMap(loginId: String?, favorites: List<String>): MeetingActivity {
        app.startGlobalConfigWorker()
        awaitWork("globalConfigRequest")
        app.initMeetingId("lake26")
        assertTrue(idleUntil { app.isMeetingInitialized.value == true })
        // The meeting data worker can take long here, hence the 60 s limit.
        awaitWork("meetingConfigRequestlake26", 60000)     // the meeting data worker ends with the tracks and overlays
        loginId?.let {
            // as LoginFragment does once the login worker succeeded
            InjectorUtils.getMeetingPrefsRepository(app).setLogin("lake26", it)
            // The login is stored first, then split calls are requested for it, so its results
            // arrive with the favorites'.
            app.requestSplitCalls(it)
        }
        screen = Robolectric.buildActivity(MeetingActivity::class.java).setup()
        val activity = screen!!.get()
        // Favorites are added through the activity before the map opens.
        favorites.forEach { activity.addFavorite(FavoriteData(it, "lake26")) }
        // Waits until every favorite and the login, if any, have split results, so markers have
        // data when the map tab opens.
        assertTrue(idleUntil { app.latestSplitResults.keys.containsAll(favorites + listOfNotNull(loginId)) })
        activity.navigateTo("_map")
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun detail(activity: MeetingActivity): AthleteDetailFragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .first { it is AthleteDetailFragment } as AthleteDetailFragment

    private fun map(activity: MeetingActivity): GoogleMap = detail(activity).googleMapsFragment.googleMap!!

    /**
     * Markers carry the participant id as title; null until the map has drawn one.
     */
    private fun marker(activity: MeetingActivity, id: String): Marker? = map(activity).markers.firstOrNull { it.title == id }

    /** Where the split data puts the athlete now: estimatedKm plus the distance run since its last change, along the track. */
    private fun expectedPosition(result: SplitResultData): LatLng {
        // Seconds since the estimate last changed; the !! fails if the date cannot be parsed.
        val since = (System.currentTimeMillis() - AppUtils.parseDate(result.estimatedPosDateTimeLastChange)!!.time) / 1000.0
        // Kilometres are estimatedKm plus distance at estimatedMetersH, capped at
        // estimatedValidUntilKm, then turned into metres: 5 km plus 360 s at 10000 m/h gives 6 km,
        // 6000 m if the cap allows.
        val meters = minOf(result.estimatedKm + since * result.estimatedMetersH!! / 3600.0 / 1000.0, result.estimatedValidUntilKm!!) * 1000
        val track = PolyUtil.decode(app.tracks.first { it.trackId == result.idTrack }.encodedPolyline)
        var left = meters
        // Walks the track leg by leg, subtracting each leg's length until the metres left fall
        // within one leg, then interpolates at left divided by leg along it.
        for (i in 0 until track.size - 1) {
            val leg = SphericalUtil.computeDistanceBetween(track[i], track[i + 1])
            if (left <= leg) return SphericalUtil.interpolate(track[i], track[i + 1], left / leg)
            left -= leg
        }
        // A distance beyond the whole track gives its last point.
        return track.last()
    }

    @Test
    fun favoritesAndTheLoggedInAthleteAreFollowedOnTheMap() {
        startBackend()
        val activity = openMap("l3005", listOf("l3006"))
        // the markers move along the track as the time since the last split estimate goes on
        for (id in listOf("l3005", "l3006")) {
            // Each athlete must have status A, a visible marker and a position within 15 m of
            // expectedPosition; the message shows the markers and the expected point.
            assertTrue("$id: ${map(activity).markers.filter { it.title == id }.map { "${it.position} ${it.isVisible}" }} " +
                "${app.latestSplitResults[id]?.let { "${it.status} ${expectedPosition(it)}" }}",
                idleUntil { app.latestSplitResults[id]!!.status == "A" && marker(activity, id)!!.isVisible &&
                SphericalUtil.computeDistanceBetween(marker(activity, id)!!.position, expectedPosition(app.latestSplitResults[id]!!)) < 15 })
        }
        // the logged-in athlete is selected first and the camera follows it
        assertEquals("l3005", detail(activity).mapViewModel.selectedParticipantId)
        // The camera target must lie within 15 m of the logged-in athlete's marker.
        assertTrue(SphericalUtil.computeDistanceBetween(marker(activity, "l3005")!!.position, map(activity).cameraPosition.target) < 15)

        // overview zoom: the whole track, following stops
        detail(activity).binding.mapOverviewButtonZoom.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Overview zoom centres the camera exactly on the track bounds' centre.
        assertEquals(detail(activity).googleMapsFragment.getTrackBounds().center, map(activity).cameraPosition.target)
        assertFalse(detail(activity).mapViewModel.followParticipant)
    }

    @Test
    fun tappingAMarkerOpensTheFilledDetailSheet() {
        startBackend()
        val activity = openMap("l3005", listOf("l3006"))
        assertTrue(idleUntil { marker(activity, "l3006") != null })

        // performMarkerClick must report the click as handled.
        assertTrue(map(activity).performMarkerClick(marker(activity, "l3006")!!))
        val sheet = detail(activity).binding.bottomSheet
        // The sheet fills asynchronously: the test waits for the athlete's name and four rows in
        // the details info section.
        assertTrue(idleUntil { "Ida Lund" in texts(sheet.bottomSheetInfoSectionTop) && sheet.bottomSheetDetailsInfoSection.childCount == 4 })
        assertTrue(texts(sheet.bottomSheetInfoSectionTop).contains("10 km"))
        // No shown text may start with the prefix mtapp.
        assertTrue(texts(sheet.root).toString(), texts(sheet.root).none { it.startsWith("mtapp.") })
        assertEquals("l3006", detail(activity).mapViewModel.selectedParticipantId)
        val rows = (0 until sheet.bottomSheetDetailsSplitView.childCount).map { sheet.bottomSheetDetailsSplitView.getChildAt(it) as MapDetailsRow }
        // The split labels of l3006's 10 km track, ending with Finish.
        assertEquals(listOf("2.5 km", "5 km", "7.5 km", "Finish"), rows.map { it.leftText.text.toString() })
        // The first row's time is the timeStr of the first split in the latest results.
        assertEquals(app.latestSplitResults["l3006"]!!.splits!![0].timeStr, rows[0].rightText.text.toString())
        assertTrue(texts(sheet.bottomSheetDetailsInfoSection).toString(), texts(sheet.bottomSheetDetailsInfoSection).isNotEmpty())
        assertTrue(sheet.bottomSheetDetailsRaceTime.text.isNotBlank())
        assertEquals(View.VISIBLE, sheet.bottomSheetSetFavoriteButton.visibility)
        // the configured button opens its link
        views(sheet.bottomSheetDetailsInfoSection, MapDetailsButtonItem::class.java).single().button.performClick()
        // The button's configured link is the data of the intent it starts.
        assertEquals("https://results.example.org/lake26", shadowOf(activity).nextStartedActivity.dataString)
    }

    private fun storedMapPreferences(): Map<String, Any> =
        db { InjectorUtils.getMeetingPrefsRepository(app).getPrefsByMeetingId("lake26")!!.mapPreferences }

    /**
     * Collects depth-first every view of the type under root, root included; the children of a
     * matching view are not searched.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root))
        root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun overlaysTrackGroupsAndMapStyleToggleAndPersist() {
        startBackend()
        val activity = openMap("l3005", listOf("l3006"))
        // Waits for the Water 5 km overlay marker and both track polylines.
        assertTrue(idleUntil { map(activity).markers.any { it.title == "Water 5 km" } && map(activity).polylines.size == 2 })
        val water = map(activity).markers.first { it.title == "Water 5 km" }
        // The second half of the pair is the polyline drawn for track lake26-2, the 5 km track.
        val shortTrack = detail(activity).mapViewModel.polylineMap["lake26-2"]!!.second
        assertTrue(water.isVisible && shortTrack.isVisible)

        detail(activity).binding.mapOverviewButtonPOI.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.supportFragmentManager.findFragmentByTag("PoiMenuFragment") as PoiMenuFragment
        val root = menu.requireView()
        assertTrue(texts(root).toString(), texts(root).none { it.startsWith("mtapp.") })
        // Three toggles: the refreshments overlay off, the 5 km track group off and the satellite
        // style on.
        views(root, MapPoiButton::class.java).first { it.poiButtonText.text.toString() == "Refreshments" }.performClick()
        views(root, TrackVisibilityButton::class.java).first { it.poiButtonTitle.text.toString() == "5 km" }.performClick()
        views(root, MapPoiButton::class.java).first { it.tag == "satellite" }.performClick()
        assertTrue(idleUntil { map(activity).mapType == GoogleMap.MAP_TYPE_SATELLITE && !shortTrack.isVisible })
        assertFalse(water.isVisible)

        assertTrue(idleUntil {
            // Exact map equality, so exactly these three choices are stored and no others.
            storedMapPreferences() == mapOf("_overlaysrefresh" to false, "_trackgroupsshort" to false, "_mapstyle" to "satellite")
        })

        // the choices stay on leaving the map and opening it again, and in a new screen (as after a restart)
        fun waterHidden(a: MeetingActivity) = idleUntil(5000) { map(a).markers.filter { it.title == "Water 5 km" }.run { isNotEmpty() && none { it.isVisible } } }
        activity.navigateTo("_home")
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigateTo("_map")
        assertTrue(waterHidden(activity))
        // The new MeetingActivity must read the choices back from the stored preferences.
        screen!!.pause().stop().destroy()
        screen = Robolectric.buildActivity(MeetingActivity::class.java).setup()
        screen!!.get().navigateTo("_map")
        assertTrue(waterHidden(screen!!.get()))
        // The safe calls keep polling while the lake26-2 polyline is not drawn yet.
        assertTrue(idleUntil { map(screen!!.get()).mapType == GoogleMap.MAP_TYPE_SATELLITE &&
            detail(screen!!.get()).mapViewModel.polylineMap["lake26-2"]?.second?.isVisible == false })
    }

    @Test
    fun trailsAreDrawnFromUploadedPositions() {
        startBackend()
        val trail = listOf(LatLng(50.301, 7.201), LatLng(50.302, 7.203), LatLng(50.304, 7.204))
        val time = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val start = OffsetDateTime.now(ZoneOffset.UTC).minusMinutes(3)
        // The upload body holds fileStartTime and the points, each 10 s after the one before,
        // starting three minutes ago.
        val body = JsonObject().apply {
            addProperty("fileStartTime", start.format(time))
            add("geoData", com.google.gson.JsonArray().apply {
                trail.forEachIndexed { i, p ->
                    add(JsonObject().apply {
                        addProperty("lat", p.latitude); addProperty("lng", p.longitude)
                        addProperty("timestamp", start.plusSeconds(10L * i).format(time))
                    })
                }
            })
        }
        (URL("http://127.0.0.1:8089/meetings/lake26/participants/l3005/positions").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write(body.toString().toByteArray()) }
            assertEquals(200, responseCode)
        }

        val activity = openMap("l3005", listOf("l3006"))
        fun samePoints(a: List<LatLng>, b: List<LatLng>) = a.size == b.size && a.zip(b).all { (x, y) -> SphericalUtil.computeDistanceBetween(x, y) < 1 }
        // The trail is drawn newest first, so it must match the reversed upload point by point
        // within 1 m.
        assertTrue(idleUntil { map(activity).polylines.any { samePoints(it.points, trail.reversed()) } })
        // the athlete's own position from the newest upload gets a marker of its own
        assertTrue(map(activity).markers.any { it.title == null && SphericalUtil.computeDistanceBetween(it.position, trail.last()) < 1 })
    }

    @Test
    fun thePremiumLockHidesOtherAthletesUntilBought() {
        // Runs after startBackend's default, so the map is sold in this test.
        startBackend { name, json ->
            if (name == "global.json") json.getAsJsonObject("global").addProperty("iapEnabled", true)
        }
        val activity = openMap("l3005", listOf("l3006"))
        val fragment = detail(activity)
        assertTrue(idleUntil { marker(activity, "l3005")?.isVisible == true && marker(activity, "l3006") != null })
        assertEquals(MapViewModel.Companion.PremiumStatus.UNPURCHASED, fragment.mapViewModel.premiumStatus.value)
        // The favorite's marker exists but stays hidden while the map is unpaid.
        assertFalse(marker(activity, "l3006")!!.isVisible)

        views(fragment.binding.bottomSheet.favoritesBar, InitialsButton::class.java).first { it.participantId == "l3006" }.performClick()
        assertTrue(idleUntil { fragment.binding.mapPremiumView.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, fragment.binding.bottomSheet.mapPremiumView.visibility)
        // Tapping the locked favorite shows both premium panels and keeps its marker hidden.
        assertTrue(idleUntil(5000) { !marker(activity, "l3006")!!.isVisible })
        // the panel offers the product at its price; Buy leaves it locked (billing answers unpaid), FAQ opens its page
        val panel = fragment.binding.mapUnlock
        assertEquals(listOf("Live map", "2.99 EUR", "Buy", "FAQ"), listOf(panel.unlockViewTitle, panel.unlockViewPrice, panel.unlockViewButtonBuy, panel.unlockViewButtonFAQ).map { it.text.toString() })
        panel.unlockViewButtonBuy.performClick()
        // Two seconds of looper time let the billing answer come back before the status is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(MapViewModel.Companion.PremiumStatus.UNPURCHASED, fragment.mapViewModel.premiumStatus.value)
        panel.unlockViewButtonFAQ.performClick()
        assertEquals("https://help.example.org/en/faq", shadowOf(activity).nextStartedActivity.dataString)

        // Marking map_unlock as bought must unlock the favorite's marker without another tap.
        app.billingDataSource!!.setPurchasedForTest("map_unlock")
        assertTrue(idleUntil { marker(activity, "l3006")!!.isVisible })
        assertEquals(MapViewModel.Companion.PremiumStatus.PURCHASED, fragment.mapViewModel.premiumStatus.value)
        // both panels go with the purchase itself, not with the sheet's next refresh
        assertEquals(listOf(View.GONE, View.GONE), listOf(fragment.binding.mapPremiumView, fragment.binding.bottomSheet.mapPremiumView).map { it.visibility })
    }

    // --- the rules the jobs rest on

    private fun postPositions(participantId: String, fileStartTime: OffsetDateTime, points: List<Pair<LatLng, OffsetDateTime>>) {
        // Builds the same upload body as the trail test, with a timestamp from the caller for each
        // point, and fails unless the backend answers 200.
        val time = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val body = JsonObject().apply {
            addProperty("fileStartTime", fileStartTime.format(time))
            add("geoData", com.google.gson.JsonArray().apply {
                points.forEach { (p, t) ->
                    add(JsonObject().apply {
                        addProperty("lat", p.latitude); addProperty("lng", p.longitude); addProperty("timestamp", t.format(time))
                    })
                }
            })
        }
        (URL("http://127.0.0.1:8089/meetings/lake26/participants/$participantId/positions").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write(body.toString().toByteArray()) }
            assertEquals(200, responseCode)
        }
    }

    @Test
    fun aFinishedAthleteStandsAtTheEndOfTheTrack() {
        startBackend()
        val activity = openMap(null, listOf("l3001"))
        // l3001 has status F, finished.
        assertEquals("F", app.latestSplitResults["l3001"]!!.status)
        val track = PolyUtil.decode(app.tracks.first { it.trackId == "lake26-1" }.encodedPolyline)
        // A finished athlete's marker sits exactly on the last point of track lake26-1.
        assertTrue(idleUntil { marker(activity, "l3001")!!.position == track.last() })
    }

    @Test
    fun aMapForLoggedInUsersIsHiddenFromOthers() {
        // The meeting config limits the map to logged-in users.
        startBackend { name, json ->
            if (name == "lake26/config.json") json.getAsJsonObject("global").add("screenAthleteDetail",
                JsonParser.parseString("""{"mapVisibility": "LOGGED_IN"}"""))
        }
        val activity = openMap(null, listOf("l3006"))
        // With no login the map container is gone and the sheet is left expanded instead.
        assertTrue(idleUntil { detail(activity).binding.googleMapsFragmentContainerView.visibility == View.GONE })
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED,
            com.google.android.material.bottomsheet.BottomSheetBehavior.from(detail(activity).binding.bottomSheet.root).state)
    }

    @Test
    fun aMapForLoggedInUsersShowsTheirOwnMarkerOnly() {
        startBackend { name, json ->
            if (name == "lake26/config.json") json.getAsJsonObject("global").add("screenAthleteDetail",
                JsonParser.parseString("""{"mapVisibility": "LOGGED_IN"}"""))
        }
        // With a login the map shows, but only the logged-in athlete's own marker.
        val activity = openMap("l3005", listOf("l3006"))
        assertTrue(idleUntil { marker(activity, "l3005") != null })
        assertEquals(View.VISIBLE, detail(activity).binding.googleMapsFragmentContainerView.visibility)
        views(detail(activity).binding.bottomSheet.favoritesBar, InitialsButton::class.java).first { it.participantId == "l3006" }.performClick()
        assertTrue(idleUntil { detail(activity).binding.favoriteVisibilityTextView.visibility == View.VISIBLE })
        // The favorite gets no marker at all, not even a hidden one, and a text shows instead.
        assertEquals(null, marker(activity, "l3006"))
    }

    @Test
    fun aProductWithoutTheMapFeatureLocksNothing() {
        startBackend { name, json ->
            if (name == "global.json") {
                json.getAsJsonObject("global").addProperty("iapEnabled", true)
                // The only product lists just favoritepush among its features, so the map stays
                // unlocked with status DISABLED.
                json.getAsJsonObject("global").add("iapContent", JsonParser.parseString(
                    """[{"productID_android": "push_unlock", "features": ["favoritepush"]}]"""))
            }
        }
        val activity = openMap("l3005", listOf("l3006"))
        assertTrue(idleUntil { marker(activity, "l3006")?.isVisible == true })
        assertEquals(MapViewModel.Companion.PremiumStatus.DISABLED, detail(activity).mapViewModel.premiumStatus.value)
        assertEquals(View.GONE, detail(activity).binding.mapPremiumView.visibility)
    }

    @Test
    fun newPositionsAreFetchedFromTheLastOneOnAndMergedNewestFirst() {
        startBackend()
        // No openMap here: only the global config runs, then the polyline worker is run directly.
        app.startGlobalConfigWorker()
        awaitWork("globalConfigRequest")
        val start = OffsetDateTime.now(ZoneOffset.UTC).minusMinutes(10)
        // Four points 0.001 degrees of latitude and 30 s apart, starting ten minutes ago.
        val points = (0 until 4).map { LatLng(50.30 + it * 0.001, 7.20) to start.plusSeconds(30L * it) }
        fun fetch() {
            val request = androidx.work.OneTimeWorkRequestBuilder<de.cyverix.app.common.task.api.PolylineCallWorker>()
                .setInputData(androidx.work.Data.Builder().putString("ID_MEETING", "lake26")
                    .putStringArray("ID_PARTICIPANTS", arrayOf("l3005")).build()).build()
            // REPLACE lets the second fetch run under the same unique name after the first has
            // finished.
            androidx.work.WorkManager.getInstance(app).enqueueUniqueWork("polylines", androidx.work.ExistingWorkPolicy.REPLACE, request)
            assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, awaitWork("polylines"))
        }
        // The stored polyline is keyed by the file start in the same format as the uploaded
        // fileStartTime.
        val file = start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
        fun stored() = db { InjectorUtils.getPolylineRepository(app).getByBlocked("l3005", "lake26", file) }

        postPositions("l3005", start, points.take(2))
        fetch()
        // runCatching keeps polling while nothing is stored yet.
        assertTrue(idleUntil { runCatching { PolyUtil.decode(stored().encodedPolyline).size == 2 }.getOrDefault(false) })
        // The app's next-fetch cursor for l3005 must equal the nextDateTime stored with the
        // polyline.
        val cursor = app.geoPositionNextDateTime["l3005"]!!
        assertEquals(stored().nextDateTime, cursor)

        // Same file start, the next two points.
        postPositions("l3005", start, points.drop(2))
        fetch()
        // only the points after the cursor came, put before the stored ones
        assertTrue(idleUntil { stored().nextDateTime != cursor })
        val merged = PolyUtil.decode(stored().encodedPolyline)
        // Latitudes to five places must run newest first: 50.30300, 50.30200, 50.30100, 50.30000.
        assertEquals(points.map { it.first }.reversed().map { "%.5f".format(it.latitude) }, merged.map { "%.5f".format(it.latitude) })
    }
}
