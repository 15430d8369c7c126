/*
 * Runs the tracking screen of a meeting: a pager of race pages taken from the tracking module
 * config, a status line that starts or stops GPS tracking, and a logout action. onCreateView
 * inflates the binding, and onViewCreated runs initTheme, which loads the module, builds the pager
 * and its tab labels, wires the click listeners and registers a split-result observer. onStart
 * binds to TrackingGpsService and onStop unbinds it. A tap on the status line goes through
 * onTrackingButtonClick to activateGpsTracking, which checks the time frame, the permission and
 * the GPS provider, picks a start flow by race status and ends in startTrackingService, sometimes
 * after a countdown dialog. The static TrackingGpsService.trackingMeetingId decides whether this
 * meeting is the one being tracked, and progress goes out to other components as EventBus string
 * posts.
 */
package de.cyverix.app.tracking

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import coil.load

import com.google.android.material.tabs.TabLayoutMediator

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentTrackingBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.tracking.fragment.TrackingBaseFragment
import de.cyverix.app.tracking.widget.CountdownDialogFragment

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

/**
 * viewModel, logTag, moduleName, initToolbar and updateToolbar's siblings in the base come from
 * MeetingBaseFragment; this class only adds the tracking flow on top of them.
 */
class TrackingFragment : MeetingBaseFragment() {

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created. A grant re-enters activateGpsTracking; a denial shows an
     * info dialog and sends a Firebase event.
     */
    private val permissionResultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            if (result) {
                // A grant runs the whole check chain again, so the time frame and the GPS provider
                // are checked anew rather than jumping straight to the start flows.
                activateGpsTracking()
            } else {
                Log.w(logTag, "GPS permissions are not granted")
                AlertDialog.Builder(this.requireContext(), R.style.AlertDialogTheme)
                    .apply {
                        setTitle(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_GPS_DISABLED_ANDROID))
                        setMessage(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID))
                        setPositiveButton(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_GPS_DISABLED)) { _, _ ->
                            // nothing
                        }
                        show().apply {
                            // Set the text color of the buttons
                            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                        }
                    }
                // The participant value is the login id from meeting prefs, or null when
                // meetingPrefs is null because of the safe call.
                activity.mikaApplication.sendFirebaseEvent(
                    "tracking_start_denied",
                    "participant" to activity.mikaApplication.meetingPrefs?.loginId
                )
            }
        }
    /**
     * The hosting MeetingActivity (the fragment lives only there).
     */
    private val activity: MeetingActivity by lazy { requireActivity() as MeetingActivity }
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws
     * outside that window.
     */
    private var _binding: FragmentTrackingBinding? = null
    /**
     * True from onServiceConnected until onStop unbinds or the service disconnects; onStop unbinds
     * only while it is true.
     */
    private var mBound: Boolean = false
    /**
     * Filled from the LocalBinder on connection. Every call on it uses ?., so a start, stop or
     * logout step issued while it is null is skipped without error.
     */
    var mService: TrackingGpsService? = null
    /**
     * Assigned in initTheme only when the meeting config holds a tracking module; setTrackingMode
     * checks isInitialized, the other readers assume it is set.
     */
    private lateinit var module: TrackingModule


    /**
     * Builds a new drawable on each read, so every tab label gets its own instance rather than
     * sharing one. Stroke is 1 dp, the fill and stroke come from module colour slots with
     * fallbacks, and the corner radius is 50 px. It reads module, so it is valid only after
     * initTheme has set it.
     */
    private val activeBackground: GradientDrawable
        get() {
            return GradientDrawable().apply {
                mutate()
                val strokeWidth = AppUtils.convertDpToPixel(1)
                setStroke(strokeWidth, module.getColor(34, Color.BLACK))
                setColor(module.getColor(32, Color.WHITE))
                setCornerRadius(50f)
            }
        }
    /**
     * Throws once the view is destroyed; the IO coroutine in setTrackingMode reads _binding
     * instead for that reason.
     */
    private val binding
        get() = _binding!!
    /**
     * Status letter of the logged-in participant, computed with the tracked meeting id; "S" when
     * there is no split result. The flows below compare it against "F", "a" and "A", and it is
     * recomputed on every read.
     */
    private val currentRaceStatus: String
        get() {
            return splitResultData?.getStatusConsideringTracking(TrackingGpsService.trackingMeetingId)
                ?: "S"
        }
    /**
     * Same shape as activeBackground but with the inactive colour slots, also created fresh on
     * every read.
     */
    private val inactiveBackground: GradientDrawable
        get() {
            return GradientDrawable().apply {
                val strokeWidth = AppUtils.convertDpToPixel(1)
                setStroke(strokeWidth, module.getColor(35, Color.WHITE))
                setColor(module.getColor(33, Color.LTGRAY))
                setCornerRadius(50f)
            }
        }
    /**
     * Looks up the latest split result for the current loginId; null when the map has no entry for
     * it, which also covers a null loginId without a null key.
     */
    private val splitResultData: SplitResultData?
        get() {
            val loginId = viewModel.loginId
            return if (viewModel.latestSplitResults.containsKey(loginId))
                viewModel.latestSplitResults[loginId] else null
        }
    /**
     * Binding is asynchronous: mService and mBound change only when these callbacks arrive, after
     * bindService in onStart has returned.
     */
    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as TrackingGpsService.LocalBinder
            mService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // On a disconnect the service is sent the same setDoSplitCall(true) that onStop sends,
            // before the reference is dropped.
            mService?.setDoSplitCall(true)
            mService = null
            mBound = false
        }
    }

    /**
     * Observer registered in initTheme and removed in onDestroyView. It turns estimatedKm into
     * whole metres and posts that number as a string; for example 12.3456 km gives 12345.6, which
     * toInt truncates to 12345 and posts as "12345". A null result is ignored.
     */
    private fun onSplitResultChanged(splitResultData: SplitResultData?) {

        if (splitResultData == null) {
            return
        }

        val metres = (splitResultData.estimatedKm * 1000).toInt()

        Log.i(
            logTag,
            "EventBus -- send: '$metres' (status: '${splitResultData.status}')"
        )

        // Posted as a plain String on the default bus, the same channel as the "_onNetStart" and
        // "_onManualAbort" posts in this file.
        EventBus.getDefault().post(metres.toString())

        // A finished status only adds a log line here; nothing else changes.
        if (splitResultData.status == "F") {
            Log.i(logTag, "-- FinishTimeNet: ${splitResultData.finishTimeNet} --")
        }
    }

    /**
     * Three cases by the tracked meeting id: this meeting means stop (directly or after a dialog),
     * none means start through activateGpsTracking, and another meeting shows an info dialog only.
     */
    private val onTrackingButtonClick = View.OnClickListener {
        val isActive = TrackingGpsService.trackingMeetingId ?: false

        Log.d(logTag, "isActive: $isActive")

        val trackingMeetingId = TrackingGpsService.trackingMeetingId

        // For the tracked meeting: status "F" stops directly unless confirmStopIfAudioPlaying is
        // set and the service reports audio playing; any other status always asks first, with
        // wording chosen by confirmStopNotFinished.
        if (trackingMeetingId == viewModel.meetingId) {

            if (currentRaceStatus == "F") {

                // With no bound service the audio check reads false, so a finished participant
                // stops without a dialog.
                val needsMediaButtonThatHandlesBackground = module.confirmStopIfAudioPlaying &&
                        mService?.isPlayingAudio() ?: false

                if (needsMediaButtonThatHandlesBackground) {
                    showTrackingStopDialog(
                        I18N.Key.TRACKING_MESSAGE_HEADLINE_STOP_BOUND_TO_AUDIO,
                        I18N.Key.TRACKING_MESSAGE_CONTENT_STOP_BOUND_TO_AUDIO,
                        I18N.Key.TRACKING_MESSAGE_CONFIRM_STOP_BOUND_TO_AUDIO,
                        I18N.Key.TRACKING_MESSAGE_ABORT_STOP_BOUND_TO_AUDIO
                    )
                } else {
                    stopTrackingService()
                }

            } else {
                if (module.confirmStopNotFinished) {
                    showTrackingStopDialog(
                        I18N.Key.TRACKING_MESSAGE_HEADLINE_STOP_NOT_FINISHED,
                        I18N.Key.TRACKING_MESSAGE_CONTENT_STOP_NOT_FINISHED,
                        I18N.Key.TRACKING_MESSAGE_CONFIRM_STOP_NOT_FINISHED,
                        I18N.Key.TRACKING_MESSAGE_ABORT_STOP_NOT_FINISHED
                    )
                } else {
                    showTrackingStopDialog(
                        I18N.Key.TRACKING_MESSAGE_HEADLINE_STOP,
                        I18N.Key.TRACKING_MESSAGE_CONTENT_STOP,
                        I18N.Key.TRACKING_MESSAGE_CONFIRM_STOP,
                        I18N.Key.TRACKING_MESSAGE_ABORT_STOP
                    )
                }
            }
        } else if (trackingMeetingId == null) {
            activateGpsTracking()
        } else {
            // Tracking runs for another meeting; the positive button has a null listener and only
            // dismisses the dialog.
            AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .apply {
                    setTitle(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_IN_PROCESS_TITLE))
                    setMessage(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_IN_PROCESS_CONTENT))
                    setPositiveButton(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_IN_PROCESS_CONFIRM), null)
                    show().apply {
                        // Set the text color of the buttons
                        getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrackingBinding.inflate(inflater, container, false)
        // Set before onViewCreated, where initTheme looks the module up by this name.
        moduleName = "tracking"
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTheme()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding here keeps the view tree from outliving the view; the observer
        // removal stops onSplitResultChanged callbacks until initTheme adds a fresh one for the
        // next view.
        _binding = null
        viewModel.removeSplitResultObservers()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        // With no login there is nothing to track, so neither the status line is refreshed nor the
        // service bound.
        if (viewModel.loginId.isNullOrBlank()) {
            return
        }

        // onStart runs after onViewCreated, so module is set here whenever the config held it;
        // this overwrites the plain grey colours initTheme gave the status line.
        setTrackingMode(TrackingGpsService.trackingMeetingId == activity.meetingId)

        // Binds only when no meeting is tracked or this one is, so the fragment never attaches to
        // a service tracking another meeting. BIND_AUTO_CREATE creates the service if it is not
        // running.
        if (TrackingGpsService.trackingMeetingId == null || TrackingGpsService.trackingMeetingId == viewModel.meetingId) {
            activity.bindService(
                Intent(
                    requireContext(),
                    TrackingGpsService::class.java
                ), mServiceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
        // bindService delivers the connection later, so this reaches only an mService kept from an
        // earlier connection; on the first start it is null and nothing happens.
        mService?.setDoSplitCall(false)
    }

    override fun onStop() {
        super.onStop()

        // unbindService throws IllegalArgumentException for a connection that is not registered,
        // hence the mBound guard.
        if (mBound) {
            activity.unbindService(mServiceConnection)
            mBound = false
        }

        // Unbinding does not clear mService, so the stored reference still receives this call.
        mService?.setDoSplitCall(true)

        // Each child page that is a TrackingBaseFragment gets cleanUp on every stop, not only when
        // the fragment is destroyed.
        childFragmentManager.fragments.forEach {
            if (it is TrackingBaseFragment) {
                it.cleanUp()
            }
        }
    }

    /**
     * Shared by both start dialogs; only the positive button starts, with the countdown not
     * skipped.
     */
    private fun onStartConfirmed(_dialog: DialogInterface, which: Int) {

        when (which) {
            DialogInterface.BUTTON_POSITIVE -> startTrackingService(false)
            DialogInterface.BUTTON_NEGATIVE -> {
                // nothing
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                // nothing
            }
        }
    }

    /**
     * Order on confirm: stop the GPS service, post "_stopAudioExperience", log out through the
     * bound service (skipped when unbound), clear the login and navigate to "tracking" so the
     * screen is rebuilt without a login.
     */
    private fun onLogoutConfirmed(_dialog: DialogInterface, which: Int) {

        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                TrackingGpsService.stopGpsServiceIfRunning(activity)
                EventBus.getDefault().post("_stopAudioExperience")
                mService?.performLogout()
                viewModel.clearLogin()
                activity.navigateTo("tracking")
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                // nothing
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                // nothing
            }
        }
    }

    /**
     * Called to activate the Tracking manually
     */
    private fun activateGpsTracking() {

        //**********************************************
        // Tracking may only be activated within a defined timeframe.
        // If the tracking is not allowed outside of the given timer range,
        // an info message will be displayed.

        val trackingBegin =
            splitResultData?.raceScheduledStartDateTime ?: module.startConditions?.trackingBegin
        val trackingEnd =
            splitResultData?.raceScheduledEndDateTime ?: module.startConditions?.trackingEnd

        // Checked first, so outside the window neither the permission prompt nor the GPS check
        // happens.
        if (module.isTrackingTimeFrameOpen(trackingBegin, trackingEnd).not()) {
            AppUtils.showSnackBar(
                binding.root,
                viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_NOTACTIVE)
            )
            Log.d(logTag, "Tracking is disallowed")
            return
        }

        //**********************************************
        // 1. check location permission
        //  -> if not granted, request it
        // 2. check if GPS is activated
        //  -> if not activated, deny

        val permissionState = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        if (permissionState == PackageManager.PERMISSION_GRANTED) {

            val locationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // "gps" is the LocationManager.GPS_PROVIDER name; only enabled providers are listed,
            // so a device with GPS switched off is stopped here.
            if (!locationManager.getProviders(true).contains("gps")) {
                AppUtils.showSnackBar(
                    activity.binding.root,
                    viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID)
                )
                return
            }

        } else {
            // Returns at once; the result callback at the top of the class re-runs this method
            // after a grant.
            permissionResultLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            return
        }


        //**********************************************
        // start flows: startDNF, raceStart, disabledFinished

        when {

            // Branch order matters: first status "F" or "a"; then any status other than "A", or
            // "A" with a position source other than "gps_mtta"; the last branch is status "A" with
            // source "gps_mtta", the startDNF restart.
            currentRaceStatus == "F"
                    || currentRaceStatus == "a" -> {

                // With race sessions enabled a finished or "a" participant may start again, with
                // or without a confirm dialog; without them only an info dialog appears and
                // nothing starts.
                if (module.raceSessionsEnabled) {

                    if (module.confirmStart) {
                        val listener = DialogInterface.OnClickListener(::onStartConfirmed)
                        AlertDialog.Builder(activity, R.style.AlertDialogTheme).apply {
                            setTitle(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_HEADLINE_START))
                            setMessage(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_START))
                            setPositiveButton(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONFIRM_START), listener)
                            setNegativeButton(
                                viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_ABORT_START), listener)
                            show().apply {
                                // Set the text color of the buttons
                                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                            }
                        }

                    } else {
                        startTrackingService(false)
                    }


                } else {

                    // The listener does nothing
                    val listener = DialogInterface.OnClickListener { _, _ -> }

                    // Both dialogs share the no-op listener, so their button only closes the
                    // dialog.
                    when (currentRaceStatus) {
                        "a" -> {
                            AlertDialog.Builder(this.requireContext(), R.style.AlertDialogTheme)
                                .apply {
                                    setTitle(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_HEADLINE_STARTFORCEDNF))
                                    setMessage(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_STARTFORCEDNF))
                                    setPositiveButton(
                                        viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONFIRM_STARTFORCEDNF),
                                        listener
                                    )
                                    show().apply {
                                        // Set the text color of the buttons
                                        getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                                        getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                                    }
                                }
                        }
                        "F" -> {
                            AlertDialog.Builder(this.requireContext(), R.style.AlertDialogTheme)
                                .apply {
                                    setTitle(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_HEADLINE_STARTFINISHED))
                                    setMessage(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_STARTFINISHED))
                                    setPositiveButton(
                                        viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONFIRM_STARTFINISHED),
                                        listener
                                    )
                                    show().apply {
                                        // Set the text color of the buttons
                                        getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                                        getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                                    }
                                }
                        }
                    }
                }

            }

            // When splitResultData is null the status reads "S", so the first test is already true
            // and the !! is reached only when a split result exists.
            currentRaceStatus != "A"
                    || splitResultData!!.estimatedPosSource != "gps_mtta" -> {

                if (module.confirmStart) {
                    val listener = DialogInterface.OnClickListener(::onStartConfirmed)
                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
                        setTitle(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_HEADLINE_START))
                        setMessage(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_START))
                        setPositiveButton(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONFIRM_START), listener)
                        setNegativeButton(
                            viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_ABORT_START), listener)
                        show().apply {
                            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                        }
                    }

                } else {
                    startTrackingService(false)
                }
            }

            // startDNF
            else -> {

                // Reached only with status "A", which needs a split result, so the !! holds here.
                val start = splitResultData!!.estimatedPosDateTimeLastChange
                val lastDataTime = DateTime(start)
                val now = DateTime()
                // Example: allowRestart value 300, now 12:10:00, limit 12:05:00; a last change at
                // 12:07:00 restarts at once, one at 12:04:00 gets the deny dialog.
                val allowStartSeconds =
                    module.allowRestartTrackingAfterLastPosChange
                val allowStartLimit = DateTimeUtils.getInstantMillis(now.minusSeconds(allowStartSeconds))

                // Only a last position change later than now minus
                // allowRestartTrackingAfterLastPosChange seconds restarts at once, with the
                // countdown skipped. Any other value shows the deny dialog with a no-op button.
                if (lastDataTime.millis > allowStartLimit) {
                    startTrackingService(true)
                } else {
                    // The listener does nothing
                    val listener = DialogInterface.OnClickListener { _, _ -> }

                    AlertDialog.Builder(this.requireContext(), R.style.AlertDialogTheme).apply {
                        setTitle(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_HEADLINE_STARTDNF_DENY))
                        setMessage(viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_STARTDNF_DENY))
                        setPositiveButton(
                            viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONFIRM_STARTDNF_DENY),
                            listener
                        )
                        show().apply {
                            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                        }
                    }
                }
            }
        }
    }

    /**
     * Recolours and relabels the status line for active or inactive tracking, then checks in the
     * background whether the trigger must be hidden for the logged-in event.
     */
    fun setTrackingMode(active: Boolean) {

        // Make sure module exists
        if (::module.isInitialized.not()) {
            // Without a tracking module in the config initTheme never set module, so there is
            // nothing to colour.
            return
        }

        // "all" and "location" share the same label and "distance" uses the local one; any other
        // mode leaves the current text unchanged.
        when (module.uploadDataMode) {
            "all" -> binding.trackingActiveText.text =
                viewModel.getI18nString(I18N.Key.TRACKING_STATUS_GPS_ACTIVE)
            "distance" -> binding.trackingActiveText.text =
                viewModel.getI18nString(I18N.Key.TRACKING_STATUS_LOCAL_GPS_ACTIVE)
            "location" -> binding.trackingActiveText.text =
                viewModel.getI18nString(I18N.Key.TRACKING_STATUS_GPS_ACTIVE)
        }

        // Active shows the stop label and the active line; inactive hides that line and shows the
        // start label, each with its own colour slots and icon assets.
        if (active) {
            binding.trackingStatusLine.setBackgroundColor(module.getColor(17, Color.LTGRAY))
            binding.trackingActiveLine.visibility = View.VISIBLE
            binding.trackingActiveLine.setBackgroundColor(module.getColor(45, Color.BLUE))
            binding.trackingActiveText.setTextColor(module.getColor(46, Color.WHITE))
            binding.trackingStatusLineTrackingTriggerText.text =
                viewModel.getI18nString(I18N.Key.TRACKING_STOP)
            binding.trackingStatusLineTrackingTriggerText.setTextColor(
                module.getColor(18, Color.WHITE)
            )
            binding.trackingStatusLineMapText.setTextColor(module.getColor(18, Color.WHITE))
            binding.trackingStatusLineLogoutText.setTextColor(module.getColor(18, Color.WHITE))
            binding.trackingStatusLineTrackingTriggerButton.apply {
                val urlIcon = AppUtils.getImageUrl(module.getAssetUrl("imgButtonTrackingActive"))
                load(urlIcon)
            }
            binding.trackingStatusLineLogoutButton.apply {
                val urlIcon = AppUtils.getImageUrl(module.getAssetUrl("imgButtonLogoutActive"))
                load(urlIcon)
            }
        } else {
            binding.trackingStatusLine.setBackgroundColor(module.getColor(19, Color.BLUE))
            binding.trackingActiveLine.visibility = View.GONE
            binding.trackingStatusLineTrackingTriggerText.text =
                viewModel.getI18nString(I18N.Key.TRACKING_START)
            binding.trackingStatusLineTrackingTriggerText.setTextColor(
                module.getColor(
                    20,
                    Color.BLACK
                )
            )
            binding.trackingStatusLineMapText.setTextColor(module.getColor(20, Color.BLACK))
            binding.trackingStatusLineLogoutText.setTextColor(module.getColor(20, Color.BLACK))
            binding.trackingStatusLineTrackingTriggerButton.apply {
                val urlIcon = AppUtils.getImageUrl(module.getAssetUrl("imgButtonTracking"))
                load(urlIcon)
            }
            binding.trackingStatusLineLogoutButton.apply {
                val urlIcon = AppUtils.getImageUrl(module.getAssetUrl("imgButtonLogout"))
                load(urlIcon)
            }
        }

        // The prefs lookup runs on the IO dispatcher; the view change is handed back to
        // lifecycleScope, which runs on the main thread, and reads _binding because the view may
        // be gone by then.
        CoroutineScope(Dispatchers.IO).launch {

            // Hide tracking button if this event has tracking turned off
            val repository = InjectorUtils.getMeetingPrefsRepository(activity)
            val eventKey = repository.getLoginEventKey(activity.meetingId!!)

            // True only when the events map has an entry for the login event key whose
            // gpsTrackingStartEnabled is false; a missing map, key or entry gives false and leaves
            // the trigger visible.
            val trackingEnabled = activity.meetingConfig?.global?.events
                ?.let {
                    it[eventKey]?.gpsTrackingStartEnabled == false
                } ?: false

            if (trackingEnabled) {
                lifecycleScope.launch {
                    val currentBinding = _binding ?: return@launch
                    currentBinding.trackingStatusLineTrackingTriggerButton.visibility = View.GONE
                    currentBinding.trackingStatusLineTrackingTriggerText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Picks the first race flagged as start page: defaultTrackingActive while tracking is active
     * for this meeting, default otherwise. Example: flags default = [false, true, true] with
     * tracking off gives page 1. When no race is flagged or content is null the pager stays where
     * it is.
     */
    fun moveToStartPage() {

        var newPage = -1
        module.content?.myRaces
            ?.let { races ->
                for (i in races.indices) {

                    val active = when (TrackingGpsService.isActiveForMeeting(viewModel.meetingId)) {
                        true -> races[i].defaultTrackingActive
                        false -> races[i].default
                    }

                    if (active) {
                        newPage = i
                        break
                    }
                }
            }

        if (newPage >= 0) {
            // Posting defers the change until the pager has handled its pending work, such as the
            // adapter just set in initTheme; the resulting page change then fires onPageSelected.
            binding.trackingPager.post {
                binding.trackingPager.currentItem = newPage
            }
        }
    }

    /**
     * Starts location updates on the bound service, sets the file start marker and switches the UI
     * to active, either at once or after a countdown dialog.
     */
    private fun startTrackingService(ignoreCountdown: Boolean) {

        val countdown = module.content
            ?.myRaceFeedback
            ?.countdown

        if (countdown != null) {

            // Seconds come from the meeting's event entry for the split result's eventKey, else
            // countdown.startSeconds, else 0. Example: an event value of 10 gives 10 even when
            // startSeconds is 30; without a split result the let yields null and 30 is used.
            val countdownSec = activity.meetingConfig
                ?.global
                ?.events
                ?.let {
                    // When the config has an events map but there is no split result or eventKey,
                    // the let yields null and the fallbacks below apply.
                    val eventKey = splitResultData?.eventKey ?: return@let null

                    it[eventKey]?.myRaceFeedbackCountdownSec
                }
                ?: countdown.startSeconds
                ?: 0

            val countdownSeconds = countdownSec

            Log.d(logTag, "Starting countdown of $countdownSeconds seconds")

            // The startDNF restart passes ignoreCountdown true, and 0 seconds means no countdown,
            // so both start tracking immediately.
            if (ignoreCountdown || countdownSeconds == 0) {
                mService?.requestLocationUpdates()
                mService?.setFileMarkerStart()
                Log.d(logTag, "GPS Tracking started (skipped countdown)")
                setTrackingMode(true)
                moveToStartPage()
            } else {

                // Location updates begin as the countdown starts; the file start marker is set
                // only when it finishes.
                mService?.requestLocationUpdates()

                // Writes the chosen value back into the module's countdown object, which the
                // dialog receives, so a later start without an event value falls back to this
                // number.
                countdown.startSeconds = countdownSeconds
                val dialog = CountdownDialogFragment.newInstance(countdown).apply {
                    isCancelable = false
                }

                // One extra second is added; for 10 seconds this gives 11000 ms in 1000 ms ticks,
                // and onTick floors the remaining millis to whole seconds, so 10999 ms shows as
                // 10.
                val millisInFuture = TimeUnit.SECONDS.toMillis(countdownSeconds.toLong() + 1)
                val countdownInterval = TimeUnit.SECONDS.toMillis(1)

                val timer = object : CountDownTimer(millisInFuture, countdownInterval) {

                    override fun onTick(millisUntilFinished: Long) {
                        dialog.binding.countdownDuration.text = AppUtils.convertSecondsToTimeString(
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        )
                    }

                    // At zero the UI turns active before the dialog closes, then the file marker
                    // is set, the start page is chosen and "_onNetStart" is posted.
                    override fun onFinish() {
                        setTrackingMode(true)
                        dialog.dismissAllowingStateLoss()
                        mService?.setFileMarkerStart()
                        moveToStartPage()
                        EventBus.getDefault().post("_onNetStart")
                    }
                }

                // This method hands the timer to the dialog and does not call start on it itself.
                dialog.timer = timer
                dialog.show(activity.supportFragmentManager, "countdown_dialog_fragment")
                EventBus.getDefault().post("_onCountdownStart")
                Log.d(logTag, "GPS Tracking started")
            }

        } else {
            // With no countdown config at all the start is immediate, same as the
            // skipped-countdown path.
            mService?.requestLocationUpdates()
            mService?.setFileMarkerStart()
            Log.d(logTag, "GPS Tracking started")
            setTrackingMode(true)
            moveToStartPage()
        }
    }

    /**
     * Posts "_onManualAbort" on the bus, switches the status line to inactive and shows a
     * snackbar; the GPS service is not called in this method.
     */
    private fun stopTrackingService() {
        Log.d(logTag, "GPS Tracking stopped")
        EventBus.getDefault().post("_onManualAbort")
        setTrackingMode(false)
        AppUtils.showSnackBar(
            activity.binding.root,
            viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_STOP_ANDROID)
        )
    }

    /**
     * Shared confirm dialog for every stop variant; only the positive button stops, and the
     * negative one has a null listener that just dismisses.
     */
    private fun showTrackingStopDialog(
        headline: I18N.Key,
        text: I18N.Key,
        confirm: I18N.Key,
        abort: I18N.Key
    ) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle(viewModel.getI18nString(headline))
            setMessage(viewModel.getI18nString(text))
            setPositiveButton(viewModel.getI18nString(confirm)) { _, _ ->
                stopTrackingService()
            }
            setNegativeButton(viewModel.getI18nString(abort), null)
            show().apply {
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            }
        }
    }

    private fun initTheme() {

        // The cast to TrackingModule? yields null when the config or the named module is missing,
        // and then the whole themed block is skipped.
        val newModule = activity.meetingConfig
            ?.getModuleByName(moduleName) as TrackingModule?

        if (newModule != null) {
            module = newModule

            binding.root.setBackgroundColor(module.getColor(9, Color.LTGRAY))

            binding.toolbar.let {
                initToolbar(it, module.getColor(28, Color.WHITE), module.lightStatusBar)
            }

            module.getColor(29, Color.BLACK)
                .let { color ->
                    binding.toolbar.overflowIcon?.setTint(color)
                    binding.toolbarTitle.setTextColor(color)
                    binding.toolbarSubtitle.setTextColor(color)
                }

            // Tab labels are built only with the "tabs" style; the lambda captures each index i,
            // so a tap scrolls the pager to that race. Other styles hide the scroll list instead.
            if (module.catNavBarStyle == "tabs") {
                binding.trackingPagerButtons.setBackgroundColor(module.getColor(31, Color.LTGRAY))

                // In tabs mode both content and myRaces must be present, or the !! throws.
                for (i in module.content!!.myRaces!!.indices) {

                    val tabLabel = MikaTextView(requireContext()).apply {
                        text = viewModel.getI18nString(module.content!!.myRaces!![i].subtitle)
                        setTextColor(module.getColor(29, Color.LTGRAY))
                        setBackgroundDrawable(activeBackground)
                        setOnClickListener {
                            binding.trackingPager.setCurrentItem(i, true)
                        }
                        minWidth = resources.getDimension(R.dimen.tracking_nav_tab_min_size).toInt()
                        resources.getDimension(R.dimen.search_label_padding).toInt().also { margin ->
                            setPadding(margin, margin, margin, margin)
                        }
                        gravity = Gravity.CENTER

                        layoutParams = LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                        ).apply {
                            resources.getDimension(R.dimen.search_label_padding).toInt()
                                .also { margin ->
                                    setMargins(
                                        margin,
                                        margin,
                                        0,
                                        0
                                    )
                                }
                        }
                    }

                    binding.trackingPagerButtons.addView(tabLabel)
                }
            } else {
                binding.trackingScrollList.visibility = View.GONE
            }

            val pagerAdapter = module.let {
                TrackingPagerAdapter(this, it)
            }

            binding.trackingPager.setBackgroundColor(module.getColor(12, Color.LTGRAY))
            binding.trackingPager.adapter = pagerAdapter

            // Queued with post, so it runs after the updates below and after the callback is
            // registered.
            moveToStartPage()

            // ViewPager2 keeps up to three pages on each side of the current one alive.
            binding.trackingPager.offscreenPageLimit = 3

            // These show the state for the current item, which is still 0 here; the posted page
            // change later fires onPageSelected and repeats all three.
            updateToolbar(binding.trackingPager.currentItem)
            updateTrackingStatusLine(binding.trackingPager.currentItem)
            updatePagerButtons(binding.trackingPager.currentItem)

            binding.trackingPager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {

                    override fun onPageSelected(position: Int) {
                        viewModel.sendFirebaseScreenViewEvent("${moduleName}.raceinfo.${position}")
                        updateTrackingStatusLine(position)
                        updatePagerButtons(position)
                        updateToolbar(position)
                    }
                }
            )

            // Tabs
            TabLayoutMediator(
                binding.trackingTabDots,
                binding.trackingPager
            ) { tab, position ->
                tab.text = "OBJECT" + (position + 1)
            }.attach()
        }

        // Plain grey when another meeting or none is tracked, light grey when this one is;
        // setTrackingMode in onStart later replaces this with module colours.
        binding.trackingStatusLine
            .setBackgroundColor(
                if (TrackingGpsService.trackingMeetingId != activity.meetingId) {
                    Color.GRAY
                } else {
                    Color.LTGRAY
                }
            )

        binding.trackingStatusLineLogoutButton.setOnClickListener(onLogoutClick)
        binding.trackingStatusLineLogoutText.setOnClickListener(onLogoutClick)

        binding.trackingStatusLine.setOnClickListener(onTrackingButtonClick)

        binding.trackingStatusLineLogoutText.text =
            viewModel.getI18nString(I18N.Key.TRACKING_LOGOUT)

        binding.trackingStatusLineMapText.text = viewModel.getI18nString(I18N.Key.TRACKING_MAP)

        val prefs = viewModel.meetingPrefs

        // The push dialog appears only while favoritesPush is still unset, or prefs are missing,
        // and the module asks for it.
        if (prefs?.favoritesPush == null) {
            if (module.askForFavoritePush) {
                activity.showParticipantPushDialog(true)
            }
        }

        // Without a login no split-result observer is registered, so onSplitResultChanged never
        // runs.
        val loginId = viewModel.loginId ?: return

        viewModel.addSplitResultObserver(loginId, this::onSplitResultChanged)
    }

    /**
     * Both buttons share onLogoutConfirmed, which acts only on the positive one.
     */
    private val onLogoutClick: View.OnClickListener = View.OnClickListener {
        val listener = DialogInterface.OnClickListener(::onLogoutConfirmed)
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle(viewModel.getI18nString(I18N.Key.TRACKING_HEADLINE_LOGOUT))
            setMessage(viewModel.getI18nString(I18N.Key.TRACKING_CONTENT_LOGOUT))
            setPositiveButton(viewModel.getI18nString(I18N.Key.TRACKING_CONFIRM_LOGOUT), listener)
            setNegativeButton(viewModel.getI18nString(I18N.Key.TRACKING_ABORT_LOGOUT), listener)
            show().apply {
                // Set the text color of the buttons
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * Child i of trackingPagerButtons is the tab label for page i, as added in initTheme (only
     * with catNavBarStyle "tabs"; otherwise there are none). Every label but the selected one gets
     * the inactive look.
     */
    private fun updatePagerButtons(position: Int) {

        (binding.trackingPagerButtons.getChildAt(position) as MikaTextView?)?.apply {
            setTextColor(module.getColor(36, Color.LTGRAY))
            background = activeBackground
        }

        // With no tab labels childCount is 0 and the loop does nothing.
        for (b in 0 until binding.trackingPagerButtons.childCount) {

            if (position != b) {
                (binding.trackingPagerButtons.getChildAt(b) as MikaTextView).apply {
                    setTextColor(module.getColor(37, Color.LTGRAY))
                    background = inactiveBackground
                }
            }
        }
    }

    /**
     * Shows the subtitle of the race at position; a null content or race list passes null to
     * getI18nString.
     */
    private fun updateToolbar(position: Int) {
        binding.toolbarSubtitle.text = viewModel.getI18nString(
            module.content?.myRaces
                ?.get(position)
                ?.subtitle
        )
    }

    /**
     * The race entry's fifth component selects the controls: "logout" shows the logout button and
     * text, any other value shows the start/stop trigger instead.
     */
    private fun updateTrackingStatusLine(position: Int) {

        val action = module.content!!
            .myRaces!![position]
            .component5()

        if (action == "logout") {
            binding.trackingStatusLineTrackingTriggerButton.visibility = View.GONE
            binding.trackingStatusLineTrackingTriggerText.visibility = View.GONE
            binding.trackingStatusLineLogoutButton.visibility = View.VISIBLE
            binding.trackingStatusLineLogoutText.visibility = View.VISIBLE

        } else {
            binding.trackingStatusLineLogoutButton.visibility = View.GONE
            binding.trackingStatusLineLogoutText.visibility = View.GONE
            binding.trackingStatusLineTrackingTriggerButton.visibility = View.VISIBLE
            binding.trackingStatusLineTrackingTriggerText.visibility = View.VISIBLE
        }
    }
}
