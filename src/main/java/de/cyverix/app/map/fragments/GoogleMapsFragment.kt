/*
 * Places a meeting's participants on a Google map inside an athlete detail screen. Each
 * participant gets an event-location marker, placed by projecting its split result onto a track
 * polyline, and a user-location marker, placed from a location flow. onCreateView inflates the
 * view and initializes the map, and subscribeUi wires listeners and observers once getMapAsync
 * delivers the map. onResume starts the periodic jobs and onPause cancels them. participantMarkers
 * keeps both markers per participant, and MapViewModel.userLocationModeActive decides which of the
 * two the camera follows. Track distance tables, polyline options and POI data live in
 * MapViewModel, and split results come from MeetingViewModel; the premium lock hides other
 * participants' markers and non-fixed POIs.
 */
package de.cyverix.app.map.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.graphics.alpha
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import de.cyverix.app.BuildConfig
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.GeoPositionDataTuple
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.data.TrackData
import de.cyverix.app.common.dom.ScreenAthleteDetail
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.task.api.PolylineCallWorker
import de.cyverix.app.databinding.FragmentGoogleMapsBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.MeetingViewModel
import de.cyverix.app.map.MapViewModel
import de.cyverix.app.map.widget.AthleteDetailFragment
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoogleMapsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; between those points the binding getter
     * throws a NullPointerException, which refreshPadding catches on purpose.
     */
    private var _binding: FragmentGoogleMapsBinding? = null
    /**
     * Assigned in the getMapAsync callback and nulled in onDestroyView; most map calls go through
     * ?. so they do nothing until the map is ready or after the view is gone.
     */
    internal var googleMap: GoogleMap? = null
    private lateinit var locationProviderClient: FusedLocationProviderClient
    /**
     * Becomes true after the first automatic zoom to the selected participant when one of its
     * markers is created, so later marker creations leave the camera where the user put it.
     */
    internal var initialZoomPerformed = false
    /**
     * Blocks zoomTo from starting a new camera animation while one is running; zoomToBounds sets
     * it unconditionally, and both animation callbacks clear it on finish or cancel.
     */
    private var inCameraAnimation = false
    internal val tag = "MIKA-VCM-1823-GoogleMapsFragment"
    internal val mikaApplication: MikaApplication by lazy { activity.mikaApplication }
    /**
     * Lazy cast of the host context; the first access must come after the fragment is attached,
     * and the cast throws if the host is not a MeetingActivity.
     */
    internal val activity: MeetingActivity by lazy { context as MeetingActivity }
    /**
     * The parent fragment receives marker clicks through selectParticipant, so this fragment must
     * be nested inside an AthleteDetailFragment.
     */
    private val athleteDetailFragment: AthleteDetailFragment by lazy { parentFragment as AthleteDetailFragment }
    internal val viewModel: MeetingViewModel by activityViewModels()
    internal val mapViewModel: MapViewModel by activityViewModels()
    /**
     * Collects the jobs started in startWorker; stopWorker cancels every job in the list.
     */
    private val jobList: MutableList<Job> = mutableListOf()
    /**
     * Ground overlays from the last setGroundOverlay call; each call removes and clears them
     * before adding new ones.
     */
    private var overlays: MutableList<GroundOverlay?> = mutableListOf()
    /**
     * Maps an event key to asset name and image path; filled in initTheme, with an empty string
     * stored for every asset the event does not define.
     */
    private val eventAssetsMap: MutableMap<String, Map<String, String>> = mutableMapOf()
    /**
     * Keyed by participant id: first is the event-location marker, second is the user-location
     * marker. Either side may be null when only one kind exists.
     */
    private val participantMarkers: MutableMap<String, Pair<Marker?, Marker?>> = mutableMapOf()

    private val binding: FragmentGoogleMapsBinding
        get() = _binding!!

    /**
     * The track's distance list holds cumulative metres per polyline point (see
     * generateTrackDistance), so the estimated km is multiplied by 1000 and located by binary
     * search. An empty or missing list, or a distance at or before the first point, gives index 0.
     */
    private fun calculateCurrentPositionIndex(splitResultData: SplitResultData, amountTrackPoints: Int): Int {
        val estimatedKmSplit = splitResultData.calculateCurrentEstimatedKm()
        var index = if (mapViewModel.trackPointToDistanceMap[splitResultData.idTrack].isNullOrEmpty() || estimatedKmSplit <= mapViewModel.trackPointToDistanceMap[splitResultData.idTrack]!![0]) {
            0
        } else {
            // Kotlin's binarySearch returns the index on an exact hit and -(insertionPoint) - 1 on
            // a miss; a missing list falls back to 0.
            val trackIndex = (mapViewModel.trackPointToDistanceMap[splitResultData.idTrack])?.binarySearch((estimatedKmSplit) * 1000) ?: 0
            // Example with distances [0, 100, 250, 400] and 4 points: 0.3 km searches 300, misses
            // with insertion point 3, returns -4, and abs(-4) - 2 = 2, the point at 250 m. 0.5 km
            // returns -5, and 5 > 4 clamps to the last index 3.
            if (abs(trackIndex) > amountTrackPoints) amountTrackPoints - 1 else if (trackIndex < 0) abs(trackIndex) - 2 else trackIndex
        }
        return index
    }

    /**
     * Chooses the event-marker position from the status code and the participant's track. "A"
     * interpolates between track points, "S" uses the first point, and "F" and "a" use the last
     * and first point unless setFinishMarkerToTrackLength is false. Any other status, or a track
     * without points, falls back to DEFAULT_LAT_LNG and logs.
     */
    private fun calculateFavoriteEventLocation(splitResultData: SplitResultData): LatLng {
        if (mapViewModel.polylineOptionsMap.containsKey(splitResultData.idTrack)) {
            val polylineOptions = mapViewModel.polylineOptionsMap[splitResultData.idTrack]
            val pointList = polylineOptions?.points
            if (polylineOptions != null && !pointList.isNullOrEmpty()) {
                when (splitResultData.status) {
                    "A" -> {
                        val currentPostIndex =
                            calculateCurrentPositionIndex(splitResultData = splitResultData, amountTrackPoints = polylineOptions.points.size)

                        return interpolatePosition(currentPostIndex, splitResultData, polylineOptions.points)
                    }

                    "S" -> {
                        return polylineOptions.points[0] ?: DEFAULT_LAT_LNG
                    }

                    "F" -> {
                        // The comparison with != false makes a missing config behave like true, so
                        // the finish marker sits on the last track point unless the flag is
                        // explicitly false.
                        return (if (activity.meetingConfig?.global?.screenAthleteDetail?.setFinishMarkerToTrackLength != false) {
                            polylineOptions.points[polylineOptions.points.size - 1]
                        } else {
                            polylineOptions.points[calculateCurrentPositionIndex(splitResultData, polylineOptions.points.size)]
                        }) ?: DEFAULT_LAT_LNG
                    }

                    "a" -> {
                        // Same rule as for "F", but the default position is the first track point
                        // instead of the last.
                        return (if (activity.meetingConfig?.global?.screenAthleteDetail?.setFinishMarkerToTrackLength != false) {
                            polylineOptions.points[0]
                        } else {
                            polylineOptions.points[calculateCurrentPositionIndex(splitResultData, polylineOptions.points.size)]
                        }) ?: DEFAULT_LAT_LNG
                    }
                }
            }
        }
        Log.d(tag, "Did not find track with idTrack: ${splitResultData.idTrack}")

        return DEFAULT_LAT_LNG
    }

    /**
     * Builds bounds around every participant's event marker. If any participant has no event
     * marker, it gives up and returns the bounds of all tracks instead; with no participants it
     * also returns the track bounds.
     */
    private fun calculateZoomForAllFavorites(): LatLngBounds {
        val boundsBuilder = LatLngBounds.Builder()
        if (participantMarkers.isNotEmpty()) {
            participantMarkers.forEach { (key, favoriteMarker) ->
                if (favoriteMarker.first != null) {
                    boundsBuilder.include(favoriteMarker.first!!.position)
                } else {
                    Log.w(tag, "eventLocationMarker missing ($key)")
                    FirebaseCrashlytics.getInstance().log("favoriteMarker $key does not have an eventLocationMarker")
                    return getTrackBounds()
                }
            }
            return boundsBuilder.build()
        }

        return getTrackBounds()
    }

    /**
     * Called with no argument it keeps the current mode and only zooms; called from the switch
     * button it asks for the opposite mode. The mode change is checked against the config and the
     * selected participant's event, so a request can be refused.
     */
    private fun checkAndUpdateLocationMode(targetUserLocationMode: Boolean = mapViewModel.userLocationModeActive) {
        if (targetUserLocationMode == mapViewModel.userLocationModeActive) {
            tryZoomToParticipant(mapViewModel.selectedParticipantId)
            return
        }

        // Without the athlete detail config nothing changes, not even the zoom.
        val screenAthleteDetail = activity.meetingConfig?.global?.screenAthleteDetail ?: return

        CoroutineScope(Dispatchers.Main).launch {
            // The !! calls rest on the check above, since screenAthleteDetail could only be
            // non-null if meetingConfig and global were non-null.
            val global = activity.meetingConfig!!.global!!
            // The split result is read on the IO dispatcher only to find the event key; the event
            // decides whether user locations are allowed for it.
            val event = global.getEvent(withContext(Dispatchers.IO) { viewModel.getSplitResultStatic(mapViewModel.selectedParticipantId) }?.eventKey)
            // Switches to event mode when event location is enabled, the map is in user mode, and
            // any of these holds: event mode was asked for, user location is disabled, it is
            // logged-in-only and the selected participant is not the logged-in user, or the event
            // disables user location. The button stays visible only if user mode could be chosen
            // again.
            if (screenAthleteDetail.eventLocation.enabled && mapViewModel.userLocationModeActive && (!targetUserLocationMode || !screenAthleteDetail.userLocation.enabled || (screenAthleteDetail.userLocation.loggedInOnly && mapViewModel.selectedParticipantId != viewModel.loginId) || event.userLocationEnabled == false)) {
                Log.d(tag, "Change map mode to EVENT location mode")
                mapViewModel.userLocationModeActive = false
                binding.switchLocationMode.visibility =
                    if (screenAthleteDetail.userLocation.enabled && !(screenAthleteDetail.userLocation.loggedInOnly && mapViewModel.selectedParticipantId != viewModel.loginId) && event.userLocationEnabled != false) View.VISIBLE else View.GONE
            } else if (screenAthleteDetail.userLocation.enabled && !mapViewModel.userLocationModeActive && targetUserLocationMode && !(screenAthleteDetail.userLocation.loggedInOnly && mapViewModel.selectedParticipantId != viewModel.loginId) && event.userLocationEnabled != false) {
                Log.d(tag, "Change map mode to USER location mode")
                mapViewModel.userLocationModeActive = true
                binding.switchLocationMode.visibility = if (screenAthleteDetail.eventLocation.enabled) View.VISIBLE else View.GONE
            } else {
                // A refused change returns before the overlay, button image and zoom are touched.
                Log.w(tag, "Cannot change location mode to ${if (targetUserLocationMode) "USER" else "EVENT"}")
                return@launch
            }
            // Index 0 with default colour 0 is fully transparent, so a mode without a configured
            // colour gets no overlay, because setGroundOverlay only draws when alpha > 0.
            setGroundOverlay(if (mapViewModel.userLocationModeActive) screenAthleteDetail.userLocation.getColor(0, 0) else screenAthleteDetail.eventLocation.getColor(0, 0))
            (binding.switchLocationMode as ImageButton).let {
                val assetUrl = if (mapViewModel.userLocationModeActive) {
                    AppUtils.getImageUrl(eventAssetsMap[event.eventKey]?.get("imgSwitchMapUser"))
                } else {
                    AppUtils.getImageUrl(eventAssetsMap[event.eventKey]?.get("imgSwitchMapEvent"))
                }

                val loader = Coil.imageLoader(it.context)
                val request = ImageRequest.Builder(it.context)
                    .data(assetUrl)
                    .target(it)
                    .build()
                loader.enqueue(request)
            }
            // After a mode change the camera moves to the marker that belongs to the new mode.
            tryZoomToParticipant(mapViewModel.selectedParticipantId)
        }
    }

    /**
     * Turns a loaded marker image into a mutable ARGB_8888 copy and draws the upper-cased short
     * name centred on it in the event colour, which is index 25 with white as default. Null names
     * draw an empty string.
     */
    internal fun createBitmapWithInitials(result: Drawable, displayNameShort: String?, eventKey: String?): Bitmap {
        var participantMarkerColor = eventKey?.let {
            activity.meetingConfig?.global?.events?.get(
                it
            )?.getColor(25, Color.WHITE)
        } ?: Color.WHITE
        var bitmap = result
            .toBitmap()
            .copy(Bitmap.Config.ARGB_8888, true)

        var canvas = Canvas(bitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        var initialsPaint = Paint()
        initialsPaint.color = participantMarkerColor
        initialsPaint.setTextSize(MARKER_TEXT_SIZE_INITIALS_PX.toFloat())
        initialsPaint.setTypeface(Typeface.create(initialsPaint.typeface, Typeface.BOLD))
        initialsPaint.setAntiAlias(true)
        val textWidth = initialsPaint.measureText(displayNameShort?.uppercase() ?: "")
        // The text box height is the font height plus 4 density units of padding, used only to
        // centre the text vertically.
        val textHeight = initialsPaint.descent() - initialsPaint.ascent() + 4 * AppUtils.DENSITY
        val startX = (bitmap.width - textWidth) / 2
        // ascent is negative, so subtracting it moves the baseline down from the box top. Example:
        // height 100, ascent -30, descent 8, density 2 gives textHeight 46 and startY 27 + 30 =
        // 57, and the draw call adds a further 2 dp.
        val startY = (bitmap.height - textHeight) / 2 - initialsPaint.ascent()
        canvas.drawText(displayNameShort?.uppercase() ?: "", startX, startY + AppUtils.convertDpToPixel(2), initialsPaint)

        return bitmap
    }

    /**
     * Same drawing as createBitmapWithInitials, but for the label image: the initials move 23 dp
     * left of centre and a distance text goes 25 dp right of centre, both in the event colour.
     */
    private fun createBitmapWithInitialsAndLabel(result: Drawable, estimatedKm: Double, displayNameShort: String?, eventKey: String?): Bitmap {
        var participantMarkerColor = eventKey?.let {
            activity.meetingConfig?.global?.events?.get(
                it
            )?.getColor(25, Color.WHITE)
        } ?: Color.WHITE
        var bitmap = result
            .toBitmap()
            .copy(Bitmap.Config.ARGB_8888, true)

        var canvas = Canvas(bitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        var initialsPaint = Paint()
        initialsPaint.color = participantMarkerColor
        initialsPaint.setTextSize(MARKER_TEXT_SIZE_INITIALS_PX.toFloat())
        initialsPaint.setTypeface(Typeface.create(initialsPaint.typeface, Typeface.BOLD))
        initialsPaint.setAntiAlias(true)
        val textWidth = initialsPaint.measureText(displayNameShort?.uppercase() ?: "")
        val textHeight = initialsPaint.descent() - initialsPaint.ascent() + 4 * AppUtils.DENSITY
        val startX = (bitmap.width - textWidth) / 2
        val startY = (bitmap.height - textHeight) / 2 - initialsPaint.ascent()
        canvas.drawText(
            displayNameShort?.uppercase() ?: "", startX - AppUtils.convertDpToPixel(23),
            startY + AppUtils.convertDpToPixel(2), initialsPaint
        )

        // Metric units are used unless the stored preference is false. The default for a missing
        // preference is true for every application id except the one compared here.
        val distanceString = if (SharedPrefsManager.get(
                requireContext(),
                SharedPrefsManager.Key.METRIC_UNITS,
                BuildConfig.APPLICATION_ID != "org.example.cycling"
            ) != false
        ) {
            // Kilometres are truncated, not rounded, via BigDecimal on the decimal string: 12.349
            // gives "12.34 km". Miles go through %.2f on a double, which rounds: 10 km / 1.609344
            // = 6.2137 gives "6.21 mi".
            java.lang.String.format(Locale.US, "%.2f km", BigDecimal(estimatedKm.toString()).setScale(2, RoundingMode.DOWN))
        } else {
            java.lang.String.format(Locale.US, "%.2f mi", estimatedKm / 1.609344)
        }
        var distancePaint = Paint()
        distancePaint.color = participantMarkerColor
        distancePaint.setTextSize(MARKER_TEXT_SIZE_DISTANCE_PX.toFloat())
        distancePaint.setTypeface(Typeface.create(distancePaint.typeface, Typeface.BOLD))
        distancePaint.setAntiAlias(true)
        val distanceTextWidth = distancePaint.measureText(distanceString)
        val distanceTextHeight = distancePaint.descent() - distancePaint.ascent() + 4 * AppUtils.DENSITY
        // The distance text is centred like the initials, but in its smaller font, then pushed 25
        // dp to the right.
        val distanceStartX = (bitmap.width - distanceTextWidth) / 2
        val distanceStartY = (bitmap.height - distanceTextHeight) / 2 - distancePaint.ascent()
        canvas.drawText(
            distanceString, distanceStartX + AppUtils.convertDpToPixel(25),
            distanceStartY + AppUtils.convertDpToPixel(2), distancePaint
        )

        return bitmap
    }

    /**
     * Adds an event marker titled with the participant id; the marker click listener relies on
     * that title to find the participant. The icon arrives asynchronously, an older event marker
     * is removed, and the user marker in the pair is kept. Callers need a ready map: with
     * googleMap null, the final !! throws.
     */
    private fun createEventMarker(splitResultData: SplitResultData, location: LatLng): Marker {
        val markerOptions = MarkerOptions().position(location).title(splitResultData.idParticipant)
        googleMap?.addMarker(markerOptions)?.also { newEventMarker ->
            createMarkerIcon(splitResultData, newEventMarker)
            val existingMarkerPair = participantMarkers[splitResultData.idParticipant]
            existingMarkerPair?.first?.remove()
            participantMarkers[splitResultData.idParticipant] =
                Pair(newEventMarker, participantMarkers[splitResultData.idParticipant]?.second)

            // The first automatic zoom happens only for the selected participant, without the
            // premium lock, and when event location is the default mode.
            if (!initialZoomPerformed && !mapViewModel.needPremiumLock(splitResultData.idParticipant)) {
                if (splitResultData.idParticipant == mapViewModel.selectedParticipantId) {
                    activity.meetingConfig?.global?.screenAthleteDetail?.apply {
                        if (eventLocation.default) {
                            tryZoomToParticipant(splitResultData.idParticipant)
                            initialZoomPerformed = true
                        }
                    }
                }
            }
            return newEventMarker
        }

        // If addMarker yields no marker, a fallback marker at DEFAULT_LAT_LNG is added, hidden
        // under the premium lock, and not stored in participantMarkers.
        return googleMap?.run {
            val dummyMarkerOptions = MarkerOptions().position(LatLng(DEFAULT_LAT_LNG.latitude, DEFAULT_LAT_LNG.longitude))
                .visible(!mapViewModel.needPremiumLock(splitResultData.idParticipant))
            addMarker(dummyMarkerOptions)
        }!!
    }

    /**
     * Loads the icon with Coil and applies it in onSuccess. The selected participant gets the
     * label image with initials and distance, anchored near its top. Everyone else gets the circle
     * image with initials, anchored at its centre. On load errors the marker keeps its default
     * icon.
     */
    private fun createMarkerIcon(splitResultData: SplitResultData, marker: Marker) {
        if (mapViewModel.selectedParticipantId == splitResultData.idParticipant) {
            // Create marker for selected participant
            var request = ImageRequest.Builder(requireContext())
                .data(eventAssetsMap[splitResultData.eventKey]?.get("imgLabelMap")?.let { AppUtils.getImageUrl(it) })
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}
                    override fun onError(error: Drawable?) {}

                    override fun onSuccess(result: Drawable) {
                        var bitmap = createBitmapWithInitialsAndLabel(
                            result,
                            splitResultData.estimatedKm,
                            splitResultData.displayNameShort,
                            splitResultData.eventKey
                        )
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        marker.setAnchor(0.5f, 0.25f)
                    }
                })
                .build()
            Coil.imageLoader(requireContext()).enqueue(request)
        } else {
            // Create generic marker for all participants
            var request = ImageRequest.Builder(requireContext())
                .data(eventAssetsMap[splitResultData.eventKey]?.get("imgCircleMap")?.let { AppUtils.getImageUrl(it) })
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}

                    override fun onError(error: Drawable?) {}

                    override fun onSuccess(result: Drawable) {
                        var bitmap = createBitmapWithInitials(
                            result,
                            splitResultData.displayNameShort,
                            splitResultData.eventKey
                        )
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        marker.setAnchor(0.5f, 0.5f)
                    }
                })
                .build()
            Coil.imageLoader(requireContext()).enqueue(request)
        }
    }

    /**
     * Adds a user-location marker without a title, so the click listener does not treat it as a
     * participant. Its icon is built from the current split result value if one exists. An older
     * user marker is removed and the event marker in the pair is kept.
     */
    private fun createUserLocationMarker(idParticipant: String, location: LatLng): Marker {
        Log.d(tag, "createUserLocationMarker with: $idParticipant, $location")
        val markerOptions = MarkerOptions().position(location)
        googleMap?.addMarker(markerOptions)?.also { newUserLocationMarker ->
            viewModel.getSplitResultLiveData(idParticipant).value?.also {
                createMarkerIcon(it, newUserLocationMarker)
            }
            val existingMarkerPair = participantMarkers[idParticipant]
            existingMarkerPair?.second?.remove()
            participantMarkers[idParticipant] = Pair(
                participantMarkers[idParticipant]?.first,
                newUserLocationMarker
            )

            if (!initialZoomPerformed && !mapViewModel.needPremiumLock(idParticipant)) {
                if (idParticipant == mapViewModel.selectedParticipantId) {
                    activity.meetingConfig?.global?.screenAthleteDetail?.apply {
                        if (userLocation.default) {
                            // The != false makes a missing loggedInOnly setting count as true, so
                            // the first zoom to another participant's user marker happens only
                            // when loggedInOnly is explicitly false.
                            if (idParticipant != viewModel.loginId && activity.meetingConfig?.global?.screenAthleteDetail?.userLocation?.loggedInOnly != false) {
                                return newUserLocationMarker
                            }
                            tryZoomToParticipant(idParticipant)
                            initialZoomPerformed = true
                        }
                    }
                }
            }
            return newUserLocationMarker
        }

        // Same fallback as in createEventMarker: a marker at DEFAULT_LAT_LNG that is not stored;
        // with googleMap null the !! throws.
        return googleMap?.run {
            val dummyMarkerOptions = MarkerOptions().position(LatLng(DEFAULT_LAT_LNG.latitude, DEFAULT_LAT_LNG.longitude))
            addMarker(dummyMarkerOptions)
        }!!
    }

    /**
     * Hides the markers of every POI category not listed in poiFixedActive, leaving fixed
     * categories visible under the premium lock.
     */
    private fun disableActivePoiMarkerExceptFixed() {
        mapViewModel.poiMarkerMap.forEach { (key, value) ->
            if (key !in mapViewModel.poiFixedActive) {
                value.forEach {
                    it.isVisible = false
                }
            }
        }
    }

    /**
     * Acts only for the selected participant. Statuses "A" and "a", and "F" when
     * setFinishMarkerToTrackLength is false, show the live estimated km; any other status shows
     * the stored estimatedKm. The label icon is rebuilt on every call and anchored at 0.238 of its
     * height.
     */
    internal fun drawSelectedFavoriteMarker(eventMarker: Marker, splitResultData: SplitResultData) {
        if (mapViewModel.selectedParticipantId == splitResultData.idParticipant) {
            var estimatedKm = splitResultData.estimatedKm
            // The status is taken through getStatusConsideringTracking with the logged-in id, so
            // it may differ from the raw status that calculateFavoriteEventLocation switches on.
            when (splitResultData.getStatusConsideringTracking(viewModel.loginId)) {
                "A" -> estimatedKm = splitResultData.calculateCurrentEstimatedKm()
                "F" -> if (activity.meetingConfig?.global?.screenAthleteDetail?.setFinishMarkerToTrackLength == false) estimatedKm =
                    splitResultData.calculateCurrentEstimatedKm()

                "a" -> estimatedKm = splitResultData.calculateCurrentEstimatedKm()
            }
            var request = ImageRequest.Builder(requireContext())
                .data(eventAssetsMap[splitResultData.eventKey]?.get("imgLabelMap")?.let { AppUtils.getImageUrl(it) })
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}
                    override fun onError(error: Drawable?) {}

                    override fun onSuccess(result: Drawable) {
                        var bitmap = createBitmapWithInitialsAndLabel(
                            result,
                            estimatedKm,
                            splitResultData.displayNameShort,
                            splitResultData.eventKey
                        )
                        eventMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        eventMarker.setAnchor(0.5f, 0.238f)
                    }
                })
                .build()
            Coil.imageLoader(requireContext()).enqueue(request)

            this.lifecycleScope.launch(Dispatchers.Main) {
            }
        }
    }

    /**
     * Makes the markers of the default-active POI categories visible again, undoing
     * disableActivePoiMarkerExceptFixed after the lock is lifted.
     */
    private fun enableDefaultActivePoiMarker() {
        mapViewModel.poiDefaultActive.forEach {
            mapViewModel.poiMarkerMap[it]?.forEach { marker ->
                marker.isVisible = true
            }
        }
    }

    /**
     * Applies the premium lock: no my-location button, camera on the whole course, other
     * participants' markers hidden, and non-fixed POIs hidden.
     */
    private fun enforcePremiumLock() {
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        zoomToBounds(getTrackBounds())
        hideAllFavoriteMarkerExceptPersonal()
        disableActivePoiMarkerExceptFixed()
    }

    /**
     * Returns the image URL of the first icon keyed "marker", with everything from the first '.'
     * dropped before getImageUrl, so "pin.png" becomes "pin". A null url passes an empty string,
     * and with no marker icon the result is "".
     */
    internal fun extractPoiMarkerIconUrl(overlayData: OverlayData): String {
        overlayData.icons.forEach {
            val indexOfPoint = it.url?.indexOf('.')
            if (it.key == "marker") {
                return AppUtils.getImageUrl(it.url?.substring(0, indexOfPoint ?: 0) ?: "")
            }
        }

        return ""
    }

    /**
     * Decodes the tuple's encoded polyline with PolyUtil and builds options coloured by
     * userLocation colour index 1, with yellow as default. An empty decode does nothing, and
     * without a map nothing is drawn or cached.
     */
    internal fun generateAndCachePolyline(tuple: GeoPositionDataTuple, polyHash: Int, polyline: Polyline? = null) {
        Log.d(tag, "generateAndCachePolyline")
        val decodedPositions = PolyUtil.decode(tuple.encodedPolyline)
        if (decodedPositions.size > 0) {
            val polylineOptions = PolylineOptions()
            activity.meetingConfig?.global?.screenAthleteDetail?.userLocation?.run {
                polylineOptions.color(
                    this.getColor(1, Color.YELLOW)
                )
            }
            decodedPositions.forEach {
                polylineOptions.add(it)
            }
            googleMap?.run {
                lifecycleScope.launch(Dispatchers.Main) {
                    // The drawn line replaces the cached one and is cached under polyHash.
                    cachePolyline(polyline, decodedPositions, tuple, polyHash, polylineOptions)
                }
            }
        }
    }

    /**
     * Stores, per track id, the cumulative great-circle distance in metres at each polyline point.
     * Example: segments of 100 m and 150 m give [0, 100, 250]. calculateCurrentPositionIndex and
     * interpolatePosition read this list by the split result's idTrack, so the two ids must match.
     */
    internal fun generateTrackDistance(data: TrackData, polylineOptions: PolylineOptions) {
        var distance = 0.0
        val distanceList: MutableList<Double> = mutableListOf()
        polylineOptions.points.forEachIndexed { index, latLng ->
            when (index) {
                0 -> distanceList.add(index, 0.0)
                else -> {
                    distance += SphericalUtil.computeDistanceBetween(latLng, polylineOptions.points[index - 1])
                    distanceList.add(index, distance)
                }
            }
        }
        Log.d(tag, "total calculated distance for track ${data.trackId} is $distance")
        mapViewModel.trackPointToDistanceMap[data.trackId] = distanceList
    }

    /**
     * Reads the Triple written by initOrUpdatePoiIconUrlMap in the order (settings_active,
     * settings, marker). An unknown key or an unregistered category returns "" and logs.
     */
    internal fun getPoiIconUrl(id: String, keyMarker: String = "marker"): String {
        var iconUrl = ""
        mapViewModel.poiIconUrlMap[id]?.run {
            iconUrl = when (keyMarker) {
                "settings_active" -> this.first
                "marker" -> this.third
                "settings" -> this.second
                else -> {
                    Log.d(tag, "POI icon key $keyMarker not defined")
                    ""
                }
            }
        } ?: run {
            Log.d(tag, "POI category $id not initialized")
        }

        return iconUrl
    }

    /**
     * Includes every point of every cached track polyline. With no tracks at all, the bounds
     * shrink to the single point DEFAULT_LAT_LNG.
     */
    internal fun getTrackBounds(): LatLngBounds {
        val polylineOptions: List<PolylineOptions> = mapViewModel.polylineOptionsMap.values.toList()

        val boundsBuilder = LatLngBounds.Builder()
        val allPoints: List<List<LatLng>> = polylineOptions.map { polylineOption -> polylineOption.points }
        if (allPoints.isEmpty()) {
            Log.d(tag, "No points on any map, cannot get track bounds!")
            boundsBuilder.include(DEFAULT_LAT_LNG)
        } else {
            allPoints.forEach { pointList -> pointList.forEach { point -> boundsBuilder.include(point) } }
        }

        return boundsBuilder.build()
    }

    /**
     * Hides both markers of every participant except the logged-in user and those whose
     * split-result idParticipant is in listOfIapDisabledEvents; it runs in a main-thread
     * coroutine.
     */
    private fun hideAllFavoriteMarkerExceptPersonal() {
        lifecycleScope.launch(Dispatchers.Main) {
            participantMarkers
                .filter { it.key != viewModel.loginId && !(mapViewModel.listOfIapDisabledEvents.contains(viewModel.getSplitResultLiveData(it.key).value?.idParticipant)) }
                .forEach { it.value.first?.isVisible = false; it.value.second?.isVisible = false }
        }
    }


    /**
     * Icons without a url are skipped, and extensions are cut at the first '.'. Keys not present
     * stay "", and the result replaces any earlier Triple stored for the category id.
     */
    internal fun initOrUpdatePoiIconUrlMap(data: OverlayCategoryData) {
        var defaultIcon = ""
        var activeIcon = ""
        var markerIcon = ""
        data.icons.forEach {
            val url = it.url ?: return@forEach
            val indexOfPoint = url.indexOf('.')
            when (it.key) {
                "settings_active" -> activeIcon = AppUtils.getImageUrl(url.substring(0, indexOfPoint))
                "settings" -> defaultIcon = AppUtils.getImageUrl(url.substring(0, indexOfPoint))
                "marker" -> markerIcon = AppUtils.getImageUrl(url.substring(0, indexOfPoint))
            }
        }

        mapViewModel.poiIconUrlMap[data.id] = Triple(activeIcon, defaultIcon, markerIcon)
    }

    private fun initTheme() {
        val mapVisibility = activity.meetingConfig?.global?.screenAthleteDetail?.mapVisibility
        // The map shows when visibility is PUBLIC, or LOGGED_IN with a non-blank login id. In
        // every other case it is hidden, and the lateinit location client is never created.
        if (mapVisibility != ScreenAthleteDetail.MapVisibilityState.PUBLIC && (viewModel.loginId.isNullOrBlank() || activity.meetingConfig?.global?.screenAthleteDetail?.mapVisibility != ScreenAthleteDetail.MapVisibilityState.LOGGED_IN)) {
            Log.d(tag, "Map not Public")
            binding.map.visibility = View.GONE
        } else {
            locationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext())
        }

        // Fills eventAssetsMap for every configured event before any marker icon is requested,
        // since all icon loads look their image paths up here.
        activity.meetingConfig?.global?.events?.let{
            it.forEach(action = {
                this.eventAssetsMap[it.key] = (
                        mapOf(Pair<String, String>("imgSwitchMapEvent", it.value.getAssetUrl("imgSwitchMapEvent") ?: ""),
                            Pair<String, String>("imgSwitchMapUser", it.value.getAssetUrl("imgSwitchMapUser") ?: ""),
                            Pair<String, String>("imgCircleList", it.value.getAssetUrl("imgCircleList") ?: ""),
                            Pair<String, String>("imgCircleMap", it.value.getAssetUrl("imgCircleMap") ?: ""),
                            Pair<String, String>("imgCircleMapActive", it.value.getAssetUrl("imgCircleMapActive") ?: ""),
                            Pair<String, String>("imgLabelMap", it.value.getAssetUrl("imgLabelMap") ?: ""))
                        )
            })
        }

    }

    /**
     * Places a participant between track point currentPostIndex and the next one. Any index at or
     * past the last point returns the last point.
     */
    private fun interpolatePosition(currentPostIndex: Int, splitResultData: SplitResultData, points: List<LatLng>): LatLng {
        if (currentPostIndex >= points.size - 1) {
            return points.last()
        } else {
            val nextPoint = points[currentPostIndex + 1]
            val currentPoint = points[currentPostIndex]
            // Cumulative distance in metres of the current point; gap is how far past it the
            // estimate lies.
            val nextPointToBeDriven = mapViewModel.trackPointToDistanceMap[splitResultData.idTrack]?.get(currentPostIndex) ?: 0.0
            val gap = (splitResultData.calculateCurrentEstimatedKm()) * 1000 - nextPointToBeDriven
            val lenToDrive = SphericalUtil.computeDistanceBetween(currentPoint, nextPoint)
            // This reduces to gap / lenToDrive. Example: current point at 250 m, next point 150 m
            // further, estimate 0.31 km, so gap = 60 and fraction = 0.4.
            val fraction = 100 / lenToDrive * gap * 0.01

            val lat1 = Math.toRadians(currentPoint.latitude)
            val lon1 = Math.toRadians(currentPoint.longitude)
            val lat2 = Math.toRadians(nextPoint.latitude)
            val lon2 = Math.toRadians(nextPoint.longitude)

            // Calculate angular distance between points (radians)
            val d = SphericalUtil.computeDistanceBetween(currentPoint, nextPoint) / 6371009.0
            val sin_d = sin(d)

            // Handle case where points are very close together
            if (sin_d < 1e-6) {
                val newLat = currentPoint.latitude + fraction * (nextPoint.latitude - currentPoint.latitude)
                val newLon = currentPoint.longitude + fraction * (nextPoint.longitude - currentPoint.longitude)
                return LatLng(newLat, newLon)
            }

            // Spherical linear interpolation (SLERP)
            val A = sin((1 - fraction) * d) / sin_d
            val B = sin(fraction * d) / sin_d

            // Both points as unit vectors, blended by the weights.
            val x = A * cos(lat1) * cos(lon1) + B * cos(lat2) * cos(lon2)
            val y = A * cos(lat1) * sin(lon1) + B * cos(lat2) * sin(lon2)
            val z = A * sin(lat1) + B * sin(lat2)

            // Convert back to latitude and longitude
            val newLat = atan2(z, sqrt(x * x + y * y))
            val newLon = atan2(y, x)

            return LatLng(Math.toDegrees(newLat), Math.toDegrees(newLon))
        }
    }

    /**
     * A participant counts as temporary when it is neither a favourite nor the logged-in user;
     * onDestroyView stops its split calls and drops it.
     */
    private fun isTemporaryParticipant(participantId: String): Boolean = participantId !in viewModel.favoriteIds && viewModel.loginId != participantId

    /**
     * The delay runs after each participant, not after each sweep. With 3 participants and 1000
     * ms, each marker is revisited about every 3 s. Without participants a sweep waits one
     * interval, so the loop never holds the main thread.
     */
    private fun mapUpdateTimer(interval: Long): Job {
        // The job runs in its own Main scope, not in the fragment's lifecycle, so it only stops
        // when stopWorker cancels it. For each participant with a split result, the event marker
        // is moved and redrawn. The user marker gets drawSelectedFavoriteMarker, which only acts
        // for the selected participant.
        return CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                if (mapViewModel.participantIds.isEmpty()) delay(interval)
                mapViewModel.participantIds.forEach {
                    viewModel.latestSplitResults[it]?.also { splitResult ->
                        participantMarkers[it]?.first?.also { eventLocationMarker ->
                            updateEventMarker(splitResult, eventLocationMarker, calculateFavoriteEventLocation(splitResult))

                            // Following re-centres the camera on each pass; a user gesture clears
                            // followParticipant, and zoomToBounds clears it too.
                            if (it == mapViewModel.selectedParticipantId && mapViewModel.followParticipant) {
                                tryZoomToParticipant(it)
                            }
                        }

                        participantMarkers[it]?.second?.also { userLocationMarker ->
                            drawSelectedFavoriteMarker(userLocationMarker, splitResult)
                        }
                    }
                    delay(interval)
                }
            }
        }
    }

    /**
     * LatLng equality compares coordinates, so an unchanged position skips the update.
     */
    private fun needMarkerUpdate(marker: Marker?, location: LatLng): Boolean {
        Log.d(tag, "needMarkerUpdate with $marker, $location")
        return marker == null || marker.position != location
    }

    //#region lifecycle methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // initTheme needs the binding, and it must fill eventAssetsMap and decide the map's
        // visibility before the map starts.
        _binding = FragmentGoogleMapsBinding.inflate(layoutInflater)

        initTheme()

        try {
            // MapView needs its lifecycle calls forwarded; the overrides below pass on resume,
            // pause, low memory and destroy.
            binding.map.onCreate(savedInstanceState)
            // subscribeUi runs only after the renderer is chosen. If initialization throws, the
            // error is logged and the map stays without listeners.
            MapsInitializer.initialize(requireContext(), MapsInitializer.Renderer.LATEST) {
                subscribeUi()
            }
        } catch (e: Exception) {
            Log.e(tag, "Could not initialize map\n" + e.stackTraceToString())
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point the binding throws, and googleMap is null, so the pending coroutines
        // find no map to draw on.
        binding.map.onDestroy()
        _binding = null
        googleMap = null

        // Temporary participants get their split calls stopped and are removed from
        // participantIds, and the split-call id set is cleared, all on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            mapViewModel.participantIds.filter { isTemporaryParticipant(it) }.forEach { viewModel.stopSplitCalls(it) }
            mapViewModel.participantIds.removeIf { isTemporaryParticipant(it) }
            mapViewModel.splitCallParticipantIds.clear()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        // Periodic jobs run only while the fragment is resumed; onResume starts fresh ones through
        // startWorker.
        binding.map.onPause()
        stopWorker()
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
        startWorker()
    }

    // endregion

    fun refreshPadding(newMapPadding: Int, topPadding: Int = 0) {
        // When the view is gone the binding getter throws; the padding is then kept in
        // initialMapPadding.
        try {
            binding.map.setPadding(0, topPadding, 0, newMapPadding)
        } catch (e: NullPointerException) {
            mapViewModel.initialMapPadding = newMapPadding
        }
    }

    fun selectParticipant(participantId: String) {
        // Without a map nothing happens; subscribeUi calls this again for the stored
        // selectedParticipantId once the map is ready.
        if(googleMap == null){
            Log.d(tag, "Map not initialized, cannot select participant $participantId")
            return
        }
        // A locked participant gets the lock view. Otherwise the button comes back, icons are
        // redrawn for the selection, and the camera zooms in the current mode.
        if (mapViewModel.needPremiumLock(participantId)) {
            hideAllFavoriteMarkerExceptPersonal()
            enforcePremiumLock()
        } else {
            googleMap!!.uiSettings?.isMyLocationButtonEnabled = true
            updateFavoriteSelection(participantId)
            checkAndUpdateLocationMode()
        }
    }

    /**
     * Tints the world with a 1x1 bitmap stretched over two overlays at 50% transparency. The first
     * spans longitude -27 east across the antimeridian to -172, which is 215 degrees; the second
     * spans -172 to -27, which is 145 degrees. Together they cover 360 degrees between latitudes
     * -89 and 89.9. A colour with alpha 0 only removes the old overlays.
     */
    private fun setGroundOverlay(color: Int) {
        overlays.forEach { it?.remove() }
        overlays.clear()
        if (color.alpha > 0) {
            val northWestOverlayOptions = GroundOverlayOptions()
            val northWestCoords = LatLngBounds(LatLng(-89.0, -27.0), LatLng(89.9, -172.0))
            northWestOverlayOptions.image(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(intArrayOf(color), 1, 1, Bitmap.Config.ARGB_8888)))
            northWestOverlayOptions.positionFromBounds(northWestCoords)
            northWestOverlayOptions.transparency(0.5f)
            overlays.add(googleMap?.addGroundOverlay(northWestOverlayOptions))

            val southEastOverlayOptions = GroundOverlayOptions()
            val southEastCoords = LatLngBounds(LatLng(-89.0, -172.0), LatLng(89.9, -27.0))
            southEastOverlayOptions.image(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(intArrayOf(color), 1, 1, Bitmap.Config.ARGB_8888)))
            southEastOverlayOptions.positionFromBounds(southEastCoords)
            southEastOverlayOptions.transparency(0.5f)
            overlays.add(googleMap?.addGroundOverlay(southEastOverlayOptions))
        }
    }

    internal fun showPolylines(participantId: String) {
        // distinctUntilChanged skips repeated equal values, and collectLatest cancels the handling
        // of a value once a newer one arrives. meetingId must be set, or the !! throws.
        lifecycleScope.launch(Dispatchers.IO) {
            mapViewModel.getGeoPosition(
                viewModel.meetingId!!,
                participantId
            ).distinctUntilChanged().collectLatest {
                showPolylines(it)
            }
        }

    }

    private fun startRealPolylineWorker(interval: Long): Job {
        Log.d(tag, "Starting User Location Worker with interval $interval")
        // Each interval enqueues one PolylineCallWorker with the meeting id and participant ids.
        // If user location is not logged-in-only, every tracked participant is included, plus the
        // logged-in user; the set removes duplicates. Nothing is enqueued without ids or a
        // meeting.
        return lifecycleScope.launch(Dispatchers.Default) {
            while (isActive) {
                val workManager = WorkManager.getInstance(requireContext())
                val participantIds = mutableSetOf<String>()
                activity.meetingConfig?.global?.screenAthleteDetail?.userLocation?.run {
                    if (!this.loggedInOnly) {
                        participantIds.addAll(mapViewModel.participantIds)
                    }
                }
                if (!viewModel.loginId.isNullOrBlank()) {
                    participantIds.add(viewModel.loginId!!)
                }

                if (participantIds.isNotEmpty() && viewModel.meetingId != null) {
                    val whereString = (viewModel.meetingId)
                    val data = Data.Builder().putString("ID_MEETING", whereString)
                        .putStringArray("ID_PARTICIPANTS", participantIds.toTypedArray()).build()

                    val realPolylineWorker = OneTimeWorkRequestBuilder<PolylineCallWorker>().setInputData(data).build()

                    workManager.enqueue(realPolylineWorker)
                }
                delay(interval)
            }
        }
    }

    private fun startWorker() {
        // Intervals come from the athlete detail config, in milliseconds. Without that config no
        // job starts; the location worker starts only when user location is enabled.
        val workerIntervals = activity.meetingConfig?.global?.screenAthleteDetail ?: return
        if (workerIntervals.userLocation.enabled) {
            jobList.add(startRealPolylineWorker(workerIntervals.intervals.updateUserLocationMs.toLong()))
        }
        jobList.add(mapUpdateTimer(workerIntervals.intervals.updateRaceMapAndroid.toLong()))
    }

    private fun stopWorker() {
        jobList.forEach { it.cancel() }
    }

    private fun subscribeUi() {
        // The callback runs on the main thread. With missingConfig the map is kept but gets no
        // listeners, observers or data.
        binding.map.getMapAsync { googleMap ->
            this.googleMap = googleMap
            if (activity.missingConfig) {
                return@getMapAsync
            }

            // A gesture by the user stops following the selected participant
            googleMap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    mapViewModel.followParticipant = false
                }
            }

            // The initial premium state hides the my-location button before any marker exists.
            if (mapViewModel.needPremiumLock(mapViewModel.selectedParticipantId)) {
                googleMap.uiSettings?.isMyLocationButtonEnabled = false
            }
            googleMap.uiSettings?.isMapToolbarEnabled = false

            // Returning true consumes every marker click, so the map's default centring and info
            // window do not happen. Only titles that are participant ids select a participant;
            // user markers carry no title.
            googleMap.setOnMarkerClickListener { marker ->
                if (participantMarkers.containsKey(marker.title)) {
                    athleteDetailFragment.selectParticipant(marker.title!!)
                    marker.showInfoWindow()
                } else {
                    if (!marker.title.isNullOrBlank()) {
                        marker.hideInfoWindow()
                    }
                }
                true
            }

            activity.meetingConfig?.global?.screenAthleteDetail?.apply {
                // User mode starts active only when user location is both enabled and the default.
                if (userLocation.enabled && userLocation.default) {
                    mapViewModel.userLocationModeActive = true
                }

                (binding.switchLocationMode as ImageButton).let {
                    it.setOnClickListener {
                        checkAndUpdateLocationMode(!mapViewModel.userLocationModeActive)
                    }
                }

                // Location updates are collected for the fragment's lifecycle. Coordinates outside
                // the valid latitude and longitude ranges are logged and skipped, and a null
                // idParticipant makes the !! throw.
                this@GoogleMapsFragment.lifecycleScope.launch(Dispatchers.Main) {
                    mapViewModel.lastParticipantLocationFlow.collect {
                        if (it.lng in -180.0..+180.0 && it.lat in -90.0..+90.0) {
                            updateOrGenerateUserLocationMarker(
                                it.idParticipant!!,
                                LatLng(it.lat, it.lng)
                            )
                        } else {
                            Log.w(tag, "Invalid participant location from flow: id: ${it.idParticipant} lng: ${it.lng} lat: ${it.lat}")
                        }
                    }
                }

                // POI icon URLs are registered before loadSubscribedData, so getPoiIconUrl can
                // find them when markers are created.
                mikaApplication.overlayCategories.forEach {
                    initOrUpdatePoiIconUrlMap(it)
                }

                // Tracks, POI markers and the participants' polylines are put on the map.
                loadSubscribedData(this, googleMap)
            }

            // The event markers follow the split results, and the map type follows the choice in
            // the map options menu, as long as this view lives.
            viewLifecycleOwner.lifecycleScope.launch {
                observeSplitResults()
            }
            viewLifecycleOwner.lifecycleScope.launch {
                awaitMapUpdates(googleMap)
            }

            // When enabled, the camera moves to the fused provider's last location and the blue
            // dot is shown. The GPS lastKnownLocation is read but only logged. A missing location
            // permission ends in the SecurityException branch.
            mapViewModel.myLocationEnabled.observe(viewLifecycleOwner) {
                if (it) {
                    try {
                        val locationManager = (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                        val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        locationProviderClient.lastLocation.addOnSuccessListener { currentLocation ->
                            if (currentLocation == null) {
                                Log.d(tag, "Could not get current location, tries to use lastKnownLocation: $lastKnownLocation")
                            }

                            currentLocation
                                ?.let { location ->
                                    googleMap.uiSettings.isCompassEnabled = true
                                    googleMap.isMyLocationEnabled = true
                                    val latlng = LatLng(location.latitude, location.longitude)
                                    Log.v(tag, "CAMERA ZOOM TO MY LOCATION ($latlng)")
                                    zoomTo(latlng)
                                } ?: run {
                                Log.w(tag, "Could not get current location")
                            }
                        }
                    } catch (securityException: SecurityException) {
                        Log.w(tag, "Access location is not allowed")
                    }
                } else {
                    try {
                        googleMap.isMyLocationEnabled = false
                    } catch (securityException: SecurityException) {
                        Log.e(tag, securityException.stackTraceToString())
                    }
                }
            }

            // Every trigger value zooms out to all tracks, whatever the value is.
            mapViewModel.triggerMapOverviewZoom.observe(viewLifecycleOwner) {
                zoomToBounds(getTrackBounds())
            }

            // A change in premium status either applies the lock or lifts it. Lifting shows every
            // non-login marker that needs no lock, restores the default POIs and zooms to the
            // selection.
            mapViewModel.premiumStatus.distinctUntilChanged().observe(viewLifecycleOwner) {
                Log.d(tag, "PremiumStatus: $it")
                if (mapViewModel.needPremiumLock(mapViewModel.selectedParticipantId)) {
                    enforcePremiumLock()
                } else {
                    googleMap.uiSettings?.isMyLocationButtonEnabled = true
                    participantMarkers
                        .filter { it.key != viewModel.loginId }
                        .forEach { it.value.first?.isVisible = !mapViewModel.needPremiumLock(it.key); it.value.second?.isVisible = !mapViewModel.needPremiumLock(it.key) }

                    enableDefaultActivePoiMarker()
                    tryZoomToParticipant(mapViewModel.selectedParticipantId)
                }
            }

            // Applies the selection kept in the view model once the map exists.
            mapViewModel.selectedParticipantId?.run {
                selectParticipant(this)
            }

        }
    }

    /**
     * Targets the user marker in user mode and the event marker otherwise. A null id, an unknown
     * participant, or a missing marker of that kind zooms to the track bounds instead.
     */
    private fun tryZoomToParticipant(participantId: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            participantMarkers[participantId]?.let { markerPair ->
                (if (mapViewModel.userLocationModeActive) markerPair.second else markerPair.first)?.also { marker ->
                    Log.v(tag, "ZOOM TO PARTICIPANT: $participantId (${marker.position})")
                    zoomTo(marker.position)
                } ?: zoomToBounds(getTrackBounds())
            } ?: zoomToBounds(getTrackBounds())
        }
    }

    /**
     * Returns null and does nothing for a null marker. The new position is applied in a later
     * main-thread dispatch, so the icon request from drawSelectedFavoriteMarker is enqueued first.
     */
    private fun updateEventMarker(splitResultData: SplitResultData, marker: Marker?, location: LatLng): Marker? {
        return marker?.also {
            this.lifecycleScope.launch(Dispatchers.Main) {
                it.position = location
            }
            drawSelectedFavoriteMarker(it, splitResultData)
        }
    }

    /**
     * All other participants get the generic circle icon and are made visible unless the premium
     * lock hides them. Then the selected participant's marker is moved and redrawn with the label.
     */
    private fun updateFavoriteSelection(idParticipant: String) {
        this.lifecycleScope.launch(Dispatchers.Main) {
            participantMarkers.forEach { it ->
                if (it.key != idParticipant) {
                    val data = viewModel.latestSplitResults[it.key]

                    it.value.first?.also { eventLocationMarker ->
                        // Create generic marker for all participants
                        data?.also { splitResultData ->
                            var request = ImageRequest.Builder(requireContext())
                                .data(eventAssetsMap[splitResultData.eventKey]?.get("imgCircleMap")?.let { url -> AppUtils.getImageUrl(url) })
                                .target(object : Target {
                                    override fun onStart(placeholder: Drawable?) {}
                                    override fun onError(error: Drawable?) {}

                                    override fun onSuccess(result: Drawable) {
                                        var bitmap = createBitmapWithInitials(
                                            result,
                                            splitResultData.displayNameShort,
                                            splitResultData.eventKey
                                        )
                                        eventLocationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                        eventLocationMarker.setAnchor(0.5f, 0.5f)
                                    }
                                })
                                .build()
                            // Each request here uses a newly built ImageLoader, not Coil's shared
                            // one.
                            ImageLoader.Builder(requireContext()).build().enqueue(request)
                        }

                        lifecycleScope.launch {
                            eventLocationMarker.isVisible = !mapViewModel.needPremiumLock(it.key)
                        }
                    }
                }
            }

            // Without a split result the selected participant is left unchanged; a result without
            // a marker pair is only logged.
            viewModel.latestSplitResults[idParticipant]?.also { splitResultData ->
                if (participantMarkers.containsKey(idParticipant)) {
                    val marker = participantMarkers[idParticipant]!!
                    Log.d(tag, "MarkerPair for participant $idParticipant is $marker")
                    this@GoogleMapsFragment.lifecycleScope.launch {
                        updateEventMarker(splitResultData, marker.first, calculateFavoriteEventLocation(splitResultData))
                    }
                } else {
                    Log.d(tag, "No marker found in markerMap for participant: $idParticipant")
                    Log.d(tag, "Current markerMap keys: ${participantMarkers.keys}")
                }
            }
        }
    }

    /**
     * Creates or moves a participant's event marker from a split result, then sets its visibility
     * from the premium lock.
     */
    fun updateOrGenerateEventMarker(data: SplitResultData) {
        // A participant no longer in participantIds that still has a pair loses its event marker,
        // and the call ends. Without a pair, the code goes on as for a tracked participant.
        if (data.idParticipant !in mapViewModel.participantIds) {
            participantMarkers[data.idParticipant]?.let {
                it.first?.remove()
                return
            }
        }

        (if (participantMarkers.containsKey(data.idParticipant)) {
            updateEventMarker(data, participantMarkers[data.idParticipant]?.first, calculateFavoriteEventLocation(data))
        } else {
            // A new marker needs event location enabled (a missing setting counts as enabled), and
            // with LOGGED_IN visibility it must be the logged-in user's own marker.
            if (activity.meetingConfig?.global?.screenAthleteDetail?.eventLocation?.enabled != false
                && (activity.meetingConfig?.global?.screenAthleteDetail?.mapVisibility != ScreenAthleteDetail.MapVisibilityState.LOGGED_IN || data.idParticipant == viewModel.loginId)
            ) {
                // If event location is enabled but the user is not logged in, user should only be able to see his own marker
                createEventMarker(data, calculateFavoriteEventLocation(data))
            } else {
                null
            }
        })?.also {
            it.isVisible = !mapViewModel.needPremiumLock(data.idParticipant)
        }
    }

    /**
     * Moves an existing user marker only when the position changed, and follows it in user mode.
     * An unknown participant gets a new marker if the config allows it.
     */
    internal fun updateOrGenerateUserLocationMarker(idParticipant: String, latlng: LatLng) {
        Log.d(tag, "updateOrGenerateUserLocationMarker with $idParticipant, $latlng")
        if (participantMarkers.containsKey(idParticipant)) {
            val userMarker = participantMarkers[idParticipant]?.second
            if (needMarkerUpdate(userMarker, latlng)) {
                updateUserLocationMarker(userMarker, idParticipant, latlng)

                if (mapViewModel.userLocationModeActive && mapViewModel.followParticipant) {
                    Log.v(tag, "CAMERA ZOOM TO MARKER: $idParticipant ($latlng)")
                    zoomTo(latlng)
                }
            }
        } else {
            // A missing enabled setting counts as enabled. Only an explicit loggedInOnly false
            // allows markers for other participants.
            val userLocationGeneratable = activity.meetingConfig?.global?.screenAthleteDetail?.userLocation?.enabled != false &&
                    (viewModel.loginId == idParticipant || activity.meetingConfig?.global?.screenAthleteDetail?.userLocation?.loggedInOnly == false)
            if (userLocationGeneratable) { // With loggedInOnly user locations, only the logged-in user's own marker is placed
                this.lifecycleScope.launch(Dispatchers.Main) {
                    createUserLocationMarker(idParticipant, latlng)
                }
            }
        }
    }

    /**
     * A pair without a user marker gets one created in a main-thread coroutine; an existing marker
     * is moved at once.
     */
    private fun updateUserLocationMarker(marker: Marker?, idParticipant: String, latlng: LatLng) {
        Log.d(tag, "updateUserLocationMarker with $marker, $idParticipant, $latlng")
        if (marker != null) {
            marker.position = latlng
        } else {
            this.lifecycleScope.launch(Dispatchers.Main) {
                createUserLocationMarker(idParticipant, latlng)
            }
        }
    }

    /**
     * Pans at the current zoom level. It is skipped when the camera is already centred there or
     * another animation is running.
     */
    private fun zoomTo(latLng: LatLng) {
        if (googleMap?.cameraPosition?.target != latLng && !inCameraAnimation) {
            inCameraAnimation = true
            googleMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng), object : GoogleMap.CancelableCallback {
                override fun onCancel() {
                    inCameraAnimation = false
                }

                override fun onFinish() {
                    inCameraAnimation = false
                }
            })
        }
    }

    /**
     * Always starts, cancels following, and uses the full screen width and the height minus 220
     * dp, with 32 dp padding. Example at density 3 on a 1080x2340 px screen: a 1080x1680 area with
     * 96 px padding.
     */
    internal fun zoomToBounds(bounds: LatLngBounds) {
        Log.v(tag, "ZOOM TO BOUNDS")
        inCameraAnimation = true
        mapViewModel.followParticipant = false
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels.minus(MAP_ZOOM_PADDING_TOP_BOTTOM_PX),
                MAP_ZOOM_PADDING_PX
            ), object : GoogleMap.CancelableCallback {
                override fun onCancel() {
                    inCameraAnimation = false
                }

                override fun onFinish() {
                    inCameraAnimation = false
                }
            })
    }

    companion object {
        /**
         * The dp values are converted to pixels once, when the companion is initialized, using
         * AppUtils' conversion.
         */
        val MARKER_TEXT_SIZE_INITIALS_PX = AppUtils.convertDpToPixel(16)
        val MARKER_TEXT_SIZE_DISTANCE_PX = AppUtils.convertDpToPixel(10)
        val MAP_ZOOM_PADDING_PX = AppUtils.convertDpToPixel(32)
        val MAP_ZOOM_PADDING_TOP_BOTTOM_PX = AppUtils.convertDpToPixel(220)
        /**
         * Fallback position used whenever no track point or marker location is available.
         */
        val DEFAULT_LAT_LNG = LatLng(50.0, 7.0)
    }
}
