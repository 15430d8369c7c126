/*
 * Draws a tracking status bar for a meeting screen, with logout, map and tracking-trigger buttons
 * whose labels come from the view model's I18N strings. Every constructor funnels into
 * initializeViews. It resolves the owning MeetingActivity, loads the login event key on an IO
 * coroutine, inflates the binding and wires the click listeners. Logout goes through a
 * confirmation dialog and, on confirm, stops GPS tracking, logs out and pops the back stack.
 * setTrackingMode restyles the bar from the tracking module's colors and asset images, and reads
 * the event key loaded earlier.
 */
package de.cyverix.app.tracking.widget

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Color
import android.location.LocationManager
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.databinding.TrackingStatusLineBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.tracking.TrackingFragment
import de.cyverix.app.tracking.TrackingGpsService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import org.joda.time.DateTime

class TrackingStatusLine: LinearLayout {
    private val tag = "MIKA-VCM-1823-TrackingStatusLine"

    /**
     * Recomputed on every access, searching the context chain first and the fragment only as a
     * fallback. During construction the view has no parent yet, so the fragment fallback throws,
     * and the context must wrap a MeetingActivity.
     */
    private val activity: MeetingActivity get() = findMeetingActivity(context) ?: fragment.meetingActivity

    /**
     * Unwraps ContextWrapper layers one by one, for instance a theme wrapper around the activity,
     * until it meets a MeetingActivity. It returns null once it reaches a context that is not a
     * wrapper.
     */
    private fun findMeetingActivity(ctx: Context): MeetingActivity? {
        var c: Context? = ctx
        while (c is ContextWrapper) {
            if (c is MeetingActivity) return c
            c = c.baseContext
        }
        return null
    }

    /**
     * Evaluated when the view is created, before any constructor body runs. It is null when the
     * config or a "tracking" module is missing, and a module of another type fails the cast with
     * ClassCastException.
     */
    private var module = activity.meetingConfig?.getModuleByName("tracking") as TrackingModule?

    private var saved = false

    private var _binding : TrackingStatusLineBinding? = null
    /**
     * Throws NullPointerException if read before inflation, including when initializeViews
     * returned early because the config is missing.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only after the missing-config check, so it stays uninitialized when that check
     * returns early.
     */
    private lateinit var locationManager : LocationManager

    private var splitResultData: SplitResultData? = null

    private var raceScheduledStartDateTime: DateTime? = null
    private var raceScheduledEndDateTime: DateTime? = null

    /**
     * Written from the IO coroutine started in initializeViews and read by setTrackingMode; it is
     * null until that coroutine finishes.
     */
    private var eventKey: String? = null

    constructor(context: Context): super(context) {
        initializeViews(context)
    }

    constructor (context: Context, attrs: AttributeSet?) : super (context, attrs) {
        initializeViews(context)
    }

    constructor (context: Context, attrs: AttributeSet?, defStyle: Int) : super (context, attrs, defStyle) {
        initializeViews(context)
    }

    override fun onSaveInstanceState(): Parcelable? {
        saved = true
        return super.onSaveInstanceState()
    }

    private fun initializeViews(context : Context) {
        // With no config, nothing is inflated and no listener is set, so the view stays empty.
        if (activity.missingConfig) {
            return
        }

        // Runs off the main thread because the prefs repository is read there. The meetingId!!
        // throws inside the coroutine if the activity has no meeting id.
        CoroutineScope(Dispatchers.IO).launch {
            val meetingPrefsRepository = InjectorUtils.getMeetingPrefsRepository(activity)
            eventKey = meetingPrefsRepository.getLoginEventKey(activity.meetingId!!)
        }

        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Inflates the layout with this view as its parent, so the children end up inside this
        // LinearLayout.
        _binding = TrackingStatusLineBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)

        // Light gray when the running GPS service tracks this very meeting, plain gray otherwise;
        // setTrackingMode later overrides this color.
        binding.root.setBackgroundColor(if (TrackingGpsService.trackingMeetingId == activity.meetingId) Color.LTGRAY else Color.GRAY)

        registerMapListener()

        registerLogoutListener()

        binding.trackingStatusLineLogoutText.text = viewModel.getI18nString(I18N.Key.TRACKING_LOGOUT)
        binding.trackingStatusLineMapText.text = viewModel.getI18nString(I18N.Key.TRACKING_MAP)
    }

    private val viewModel get() = activity.viewModel

    private fun registerLogoutListener() {
        // One listener serves both the icon and its label, so tapping either opens the same
        // confirmation.
        val onClickListener = View.OnClickListener { onLogoutClicked(it) }
        binding.trackingStatusLineLogoutButton.setOnClickListener(onClickListener)
        binding.trackingStatusLineLogoutText.setOnClickListener(onClickListener)
    }

    private fun onLogoutClicked(view: View) {
        // Shared by both dialog buttons; onLogoutConfirmed tells them apart by the which argument.
        val dialogListener = DialogInterface.OnClickListener { dialog, which -> onLogoutConfirmed(dialog, which) }
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(viewModel.getI18nString(I18N.Key.TRACKING_HEADLINE_LOGOUT))
        builder.setMessage(viewModel.getI18nString(I18N.Key.TRACKING_CONTENT_LOGOUT))
        builder.setPositiveButton(viewModel.getI18nString(I18N.Key.TRACKING_CONFIRM_LOGOUT), dialogListener)
        builder.setNegativeButton(viewModel.getI18nString(I18N.Key.TRACKING_ABORT_LOGOUT), dialogListener)
        val alertDialog = builder.create()
        alertDialog.show()

        // The dialog buttons exist only after show(), so their text colors can be set only from
        // here on.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)

    }

    private fun onLogoutConfirmed(dialog: DialogInterface, which: Int) {
        // Only the positive button acts; the negative one just lets the dialog close.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // Order matters here. GPS is stopped and the audio event posted before the session
                // is logged out and cleared, and the back stack is popped last so the screen
                // closes only after the logout.
                TrackingGpsService.stopGpsServiceIfRunning(activity)

                EventBus.getDefault().post("_stopAudioExperience")

                // Skipped when the fragment has no service. Reaching fragment itself throws if no
                // ancestor view is tagged with one.
                fragment.mService?.performLogout()
                viewModel.clearLogin()

                activity.supportFragmentManager.popBackStack()
            }
        }
    }

    /** private registerMapListener()
     *
     * Map-Button: derzeit ohne Aktion
     */
    private fun registerMapListener() {
        val onClickListener = View.OnClickListener {
        }
        binding.trackingStatusLineMapButton.setOnClickListener(onClickListener)
        binding.trackingStatusLineMapText.setOnClickListener(onClickListener)
    }

    private val currentRaceStatus: String get() {

        // Falls back to "S" both when no split data is set and when the status lookup returns
        // null.
        splitResultData?.let { return it.getStatusConsideringTracking(TrackingGpsService.trackingMeetingId) ?: "S" }

        return "S"
    }

    /** private setTrackingMode(trackingActive)
     *
     * Mit setTrackingMode(trackingActive) wird das
     * Icon in der Oberfläche für den Tracking-Button und
     * die Statuszeile (Logout, Map, Tracking) zwischen Start-
     * und (Stopp-)Button umgeschaltet
     *
     * @param trackingActive - Ein- bzw. Ausschalten des (Stopp-) Buttons
     */
    private fun setTrackingMode(trackingActive: Boolean) {
        // Returning here leaves the bar untouched when the meeting has no tracking module.
        if (module == null) return

        // Each color comes from the module by index, with a fallback. Active mode uses background
        // 17 (default light gray) and text 18 (default white); inactive mode uses 19 (blue) and 20
        // (black).
        val bgColor = if (trackingActive)
            (module as MeetingModule).getColor(17, Color.LTGRAY)
        else
            (module as MeetingModule).getColor(19, Color.BLUE)

        val textColor = if (trackingActive)
            (module as MeetingModule).getColor(18, Color.WHITE)
        else
            (module as MeetingModule).getColor(20, Color.BLACK)

        binding.root.setBackgroundColor(bgColor)
        binding.trackingStatusLineTrackingTriggerText.setTextColor(textColor)
        binding.trackingStatusLineMapText.setTextColor(textColor)
        binding.trackingStatusLineLogoutText.setTextColor(textColor)

        binding.trackingActiveLine.setBackgroundColor((module as MeetingModule).getColor(45, Color.BLUE))
        binding.trackingActiveText.setTextColor((module as MeetingModule).getColor(46, Color.WHITE))

        // "all" and "location" show the same GPS-active text, while "distance" shows the local
        // variant. Any other mode leaves the text as it was.
        when (module?.uploadDataMode) {
            "all" -> binding.trackingActiveText.text = viewModel.getI18nString(I18N.Key.TRACKING_STATUS_GPS_ACTIVE)
            "location" -> binding.trackingActiveText.text = viewModel.getI18nString(I18N.Key.TRACKING_STATUS_GPS_ACTIVE)
            "distance" -> binding.trackingActiveText.text = viewModel.getI18nString(I18N.Key.TRACKING_STATUS_LOCAL_GPS_ACTIVE)
        }

        if (trackingActive) {
            binding.trackingActiveLine.visibility = View.VISIBLE

            // Each image loads only if the module supplies a non-blank URL. noPlaceholder keeps
            // the current image shown while Picasso loads the new one.
            binding.trackingStatusLineTrackingTriggerButton.apply {
                val imageUrl = AppUtils.getImageUrl((module as MeetingModule).getAssetUrl("imgButtonTrackingActive"))
                if (imageUrl.isNotBlank()) {
                    val requestCreator = Picasso.with(activity).load(imageUrl)
                    requestCreator.noPlaceholder()
                    requestCreator.into(this)
                }
            }

            binding.trackingStatusLineMapButton.apply {
                val imageUrl = AppUtils.getImageUrl((module as MeetingModule).getAssetUrl("imgButtonMapActive"))
                if (imageUrl.isNotBlank()) {
                    val requestCreator = Picasso.with(activity).load(imageUrl)
                    requestCreator.noPlaceholder()
                    requestCreator.into(this)
                }
            }

            binding.trackingStatusLineLogoutButton.apply {
                val imageUrl = AppUtils.getImageUrl((module as MeetingModule).getAssetUrl("imgButtonLogoutActive"))
                if (imageUrl.isNotBlank()) {
                    val requestCreator = Picasso.with(activity).load(imageUrl)
                    requestCreator.noPlaceholder()
                    requestCreator.into(this)
                }
            }

            binding.trackingStatusLineTrackingTriggerText.text = viewModel.getI18nString(I18N.Key.TRACKING_STOP)
        }
        else {
            // Inactive mode hides the active line and swaps in the plain asset images, mirroring
            // the active branch image for image.
            binding.trackingActiveLine.visibility = View.GONE

            binding.trackingStatusLineMapButton.apply {
                val imageUrl = AppUtils.getImageUrl((module as MeetingModule).getAssetUrl("imgButtonMap"))
                if (imageUrl.isNotBlank()) {
                    val requestCreator = Picasso.with(activity).load(imageUrl)
                    requestCreator.noPlaceholder()
                    requestCreator.into(this)
                }
            }

            binding.trackingStatusLineTrackingTriggerButton.apply {
                val imageUrl = AppUtils.getImageUrl((module as MeetingModule).getAssetUrl("imgButtonTracking"))
                if (imageUrl.isNotBlank()) {
                    val requestCreator = Picasso.with(activity).load(imageUrl)
                    requestCreator.noPlaceholder()
                    requestCreator.into(this)
                }
            }

            binding.trackingStatusLineLogoutButton.apply {
                val imageUrl = AppUtils.getImageUrl((module as MeetingModule).getAssetUrl("imgButtonLogout"))
                if (imageUrl.isNotBlank()) {
                    val requestCreator = Picasso.with(activity).load(imageUrl)
                    requestCreator.noPlaceholder()
                    requestCreator.into(this)
                }
            }

            binding.trackingStatusLineTrackingTriggerText.text = viewModel.getI18nString(I18N.Key.TRACKING_START)
        }

        // Looks up the event under the key loaded at init; if that key has not arrived yet, the
        // lookup uses null.
        val event = activity.meetingConfig?.global?.events?.get(eventKey)
        // Only an explicit false hides the trigger; a null flag or a missing event keeps it.
        // Nothing here makes the trigger visible again once it is hidden.
        if (event != null && event.gpsTrackingStartEnabled == false) {
            binding.trackingStatusLineTrackingTriggerButton.visibility = View.GONE
            binding.trackingStatusLineTrackingTriggerText.visibility = View.GONE
        }
    }

    /**
     * Walks up from this view to the first ancestor tagged with a Fragment. Throws
     * IllegalStateException when no ancestor has one, and ClassCastException when the one found is
     * not a TrackingFragment. It is recomputed on every access, and activity and viewModel fall
     * back on it when the context holds no MeetingActivity.
     */
    private val fragment: TrackingFragment
        get() {
        var curView: View? = this
        var frag: Fragment? = null
        while (frag == null && curView != null) {
            // Reads the tag the fragment library stores on a fragment's root view; the loop stops
            // at the first ancestor that carries one.
            frag = curView.getTag(R.id.fragment_container_view_tag) as? Fragment
            curView = curView.parent as? View
        }
        check(!(frag == null)) { "View $this does not have a Fragment set" }
        // Besides failing for other fragment types, the cast smart-casts frag so it can be
        // returned as TrackingFragment.
        frag as TrackingFragment
        return frag
    }
}
