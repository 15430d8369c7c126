/*
 * Builds a race info panel from the race's info-section list and fills each entry with live
 * values. initTheme inflates one view per section. Section 0 goes into trackingInfoSection0 and
 * section k into trackingRaceInfoSectionList at position k-1, and both update paths find each
 * section's view by that position. Split results arrive from the loggedInSplitResultData observer,
 * or from the repository on resume and on two EventBus messages, and updateRaceInfoLayout then
 * shows, hides and fills each view. When the meeting config sets useLocalDataForRaceInfo, speed,
 * pace and distance come from the raceInfoData observer instead of server estimates.
 */
package de.cyverix.app.tracking.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import coil.load

import de.cyverix.app.R.id.infoSectionButton
import de.cyverix.app.R.id.infoSectionContent
import de.cyverix.app.R.id.infoSectionHeader
import de.cyverix.app.R.id.infoSectionImageButton
import de.cyverix.app.R.id.infoSectionRaceTimeTextView
import de.cyverix.app.audioexperience.AudioExperienceDialogFragment
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.SharedPrefsManager.areMetricUnitsEnabled
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_COUNTDOWN_AFTER
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_COUNTDOWN_BEFORE
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_COUNTDOWN_DURING
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_FINISHTIME
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_KM_H
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_MILES_H
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_MINKM
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_MINMILE
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CAPTION_RACETIME
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CONTENT_AUDIOFEEDBACK
import de.cyverix.app.common.dom.I18N.Key.TRACKING_CONTENT_RACEOVER
import de.cyverix.app.common.dom.I18N.Key.TRACKING_HEADLINE_AUDIOFEEDBACK
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.widget.MikaButton
import de.cyverix.app.common.widget.RaceTimeTextView
import de.cyverix.app.databinding.FragmentTrackingInfoBinding
import de.cyverix.app.databinding.InfoSectionButtonBinding
import de.cyverix.app.databinding.InfoSectionDefaultBinding
import de.cyverix.app.databinding.InfoSectionImageBinding
import de.cyverix.app.databinding.InfoSectionRaceTimeBinding
import de.cyverix.app.databinding.InfoSectionSwitchBinding
import de.cyverix.app.databinding.InfoSectionTextBinding
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.TrackingFragment
import de.cyverix.app.tracking.TrackingGpsService

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.joda.time.DateTime

/**
 * Info tab of the tracking screen; module and myRace are assigned in onCreate and must be set
 * before onCreateView builds the sections.
 */
class TrackingInfoFragment : TrackingBaseFragment() {
    /**
     * Assigned in onCreateView; cleanUp and both update paths read it, so calling them before the
     * view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTrackingInfoBinding

    companion object {
        /**
         * Stores module and race as Serializable arguments so they survive fragment recreation;
         * onCreate reads them back under the same two keys.
         */
        @JvmStatic
        fun newInstance(
            module: TrackingModule,
            myRace: MyRace,
        ): TrackingInfoFragment {
            val fragment = TrackingInfoFragment()
            val args = Bundle()
            args.putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
            args.putSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG, myRace)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The casts throw ClassCastException if a value of another type was stored under these
            // keys.
            module = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule
            myRace = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG) as MyRace
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTrackingInfoBinding.inflate(inflater, container, false)

        // With no config or no login id the empty root is returned: no sections are inflated, no
        // observers are attached and nothing is registered on EventBus. A later
        // updateRaceInfoLayout call then finds no child at position 0 and stops at once.
        if (meetingActivity.missingConfig || viewModel.loginId.isNullOrBlank()) {
            return binding.root
        }

        // Must run before subscribeUi, because the observers locate each section's view by child
        // position and need the views to exist.
        initTheme()

        subscribeUi()

        // onCreateView can run again for the same fragment instance, and EventBus refuses to
        // register a subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus
                .getDefault()
                .register(this)
        }

        return binding.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives every String posted on the default bus, on the main thread; only the two messages
     * below trigger a reload from the repository.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: String) {
        when (message) {
            "_onNetStart", "_onManualAbort" -> {
                updateRaceInfoLayout()
            }
        }
    }

    /**
     * Reloads on every resume so visibility and values catch up with results stored while the
     * screen was away.
     */
    override fun onResume() {
        super.onResume()
        updateRaceInfoLayout()
    }

    /**
     * Inflates one view per section and applies colors. module.getColor takes a number and a
     * fallback color. The views are only built here; their values are written later by
     * updateRaceInfoLayout and the raceInfoData observer.
     */
    private fun initTheme() {
        binding.trackingInfoMain.setBackgroundColor(module.getColor(12, Color.WHITE))
        binding.trackingInfoSection0.setBackgroundColor(module.getColor(9, Color.LTGRAY))
        // the first section goes into the header area, all others into the list below it
        for ((i, section) in myRace.infoSection!!.withIndex()) {
            if (i == 0) {
                // The header area supports a race-time view, a countdown view (both using the
                // race-time layout), or a default caption and text view limited to two lines.
                when (section.key) {
                    "_raceTime" -> {
                        val itemBinding = InfoSectionRaceTimeBinding.inflate(layoutInflater)

                        itemBinding.infoSectionHeader.setTextColor(module.getColor(11, Color.DKGRAY))
                        itemBinding.infoSectionRaceTimeTextView.setTextColor(module.getColor(10, Color.BLACK))

                        // The header area holds a single item, so no divider is shown.
                        itemBinding.divider.visibility = View.GONE
                        binding.trackingInfoSection0.addView(itemBinding.root)
                    }
                    "_raceCountdown" -> {
                        val itemBinding = InfoSectionRaceTimeBinding.inflate(layoutInflater)

                        itemBinding.infoSectionHeader.setTextColor(module.getColor(11, Color.DKGRAY))
                        itemBinding.infoSectionRaceTimeTextView.setTextColor(module.getColor(10, Color.BLACK))

                        // Sets the countdown from the module's start conditions. With begin 10:00,
                        // end 12:00 and now 09:00, the caption is "before" and the count runs to
                        // 10:00, and the end block is skipped. At 11:00 it counts to 12:00, and at
                        // 13:00 it shows the race-over text. Without start conditions the header
                        // stays as inflated until updateRaceInfoLayout fills it.
                        val now = DateTime()
                        val startConditions = module.startConditions
                        if (startConditions != null) {
                            startConditions.trackingBegin?.let { trackingBegin ->
                                val begin = DateTime(trackingBegin)
                                if (now < begin) {
                                    itemBinding.infoSectionHeader.text = viewModel.getI18nString(TRACKING_CAPTION_COUNTDOWN_BEFORE)
                                    itemBinding.infoSectionRaceTimeTextView.startCountdown(begin)
                                }
                            }

                            // This check applies only when no begin is set or the begin has been
                            // reached, so the countdown to the start is kept before it.
                            startConditions.trackingEnd?.takeIf { startConditions.trackingBegin == null || now >= DateTime(startConditions.trackingBegin) }?.let { trackingEnd ->
                                val end = DateTime(trackingEnd)
                                if (now < end) {
                                    itemBinding.infoSectionHeader.text = viewModel.getI18nString(TRACKING_CAPTION_COUNTDOWN_DURING)
                                    itemBinding.infoSectionRaceTimeTextView.startCountdown(end)
                                } else {
                                    itemBinding.infoSectionHeader.text = viewModel.getI18nString(TRACKING_CAPTION_COUNTDOWN_AFTER)
                                    itemBinding.infoSectionRaceTimeTextView.text = viewModel.getI18nString(TRACKING_CONTENT_RACEOVER)
                                }
                            }
                        }

                        itemBinding.divider.visibility = View.GONE
                        binding.trackingInfoSection0.addView(itemBinding.root)
                    }
                    else -> {
                        val itemBinding = InfoSectionDefaultBinding.inflate(layoutInflater)

                        itemBinding.infoSectionHeader.setTextColor(module.getColor(11, Color.DKGRAY))
                        itemBinding.infoSectionHeader.text = viewModel.getI18nString(section.caption)

                        itemBinding.infoSectionContent.setTextColor(module.getColor(10, Color.BLACK))
                        itemBinding.infoSectionContent.maxLines = 2
                        itemBinding.infoSectionContent.text = viewModel.getI18nString(section.text, "")

                        itemBinding.divider.visibility = View.GONE

                        binding.trackingInfoSection0.addView(itemBinding.root)
                    }
                }
            } else {
                // List entries are added at index i-1, so list child k belongs to section k+1;
                // both update paths depend on this mapping.
                when (section.key) {
                    "_image" -> {
                        val itemBinding = InfoSectionImageBinding.inflate(layoutInflater)

                        // Coil loads the image from the URL built by AppUtils.getImageUrl;
                        // updateRaceInfoLayout may reload it when img names a split-result field.
                        itemBinding.infoSectionImageButton.load(AppUtils.getImageUrl(section.img))

                        // A listener is attached only when a static-URL listener exists for the
                        // action; updateRaceInfoLayout may replace it for actions that name a
                        // split-result field.
                        meetingActivity
                            .getStaticUrlOnClickListener(section.action)
                            ?.let { itemBinding.infoSectionImageButton.setOnClickListener(it) }

                        // set divider color conditionally
                        if (i >= (myRace.infoSection?.size ?: 0) - 1) {
                            // Only the last section hides its divider. With four sections, i = 3
                            // hides it, while entries 1 and 2 get a colored divider.
                            itemBinding.divider.visibility = View.GONE
                        } else {
                            itemBinding.divider.setBackgroundColor(module.getColor(14, Color.RED))
                        }

                        binding.trackingRaceInfoSectionList.addView(itemBinding.root, i - 1)
                    }
                    "_text" -> {
                        val itemBinding = InfoSectionTextBinding.inflate(layoutInflater)
                        // The caption, not section.text, is shown, passed through
                        // AppUtils.formatString without arguments.
                        itemBinding.infoSectionContent.text =
                            AppUtils.formatString(
                                viewModel.getI18nString(section.caption),
                            )
                        itemBinding.infoSectionContent.setTextColor(module.getColor(14, Color.RED))

                        // set divider color conditionally
                        if (i >= (myRace.infoSection?.size ?: 0) - 1) {
                            itemBinding.divider.visibility = View.GONE
                        } else {
                            itemBinding.divider.setBackgroundColor(module.getColor(14, Color.RED))
                        }
                        binding.trackingRaceInfoSectionList.addView(itemBinding.root, i - 1)
                    }
                    "_button" -> {
                        val itemBinding = InfoSectionButtonBinding.inflate(layoutInflater)

                        itemBinding.infoSectionHeader.text = viewModel.getI18nString(section.caption)
                        itemBinding.infoSectionHeader.setTextColor(module.getColor(13, Color.WHITE))

                        itemBinding.infoSectionContent.text = viewModel.getI18nString(section.text)
                        itemBinding.infoSectionContent.setTextColor(module.getColor(14, Color.WHITE))

                        itemBinding.infoSectionButton.text = viewModel.getI18nString(section.buttonText)
                        itemBinding.infoSectionButton.setTextColor(module.getColor(13, Color.WHITE))
                        itemBinding.infoSectionButton.strokeColor = ColorStateList.valueOf(module.getColor(13, Color.WHITE))

                        // Button options, when present, override the colors and stroke set just
                        // above and also set the corner radius.
                        section.buttonOptions?.let {
                            itemBinding.infoSectionButton.setBackgroundColor(it.getColor(0, Color.WHITE))
                            itemBinding.infoSectionButton.strokeColor = ColorStateList.valueOf(it.getColor(1, Color.YELLOW))
                            itemBinding.infoSectionButton.setTextColor(it.getColor(2, Color.YELLOW))
                            itemBinding.infoSectionButton.cornerRadius = it.cornerRadius
                        }

                        itemBinding.infoSectionButton.setOnClickListener {
                            // Three fixed actions open the selfie screen, the audio dialog or the
                            // results link, and a null action does nothing. Any other action is
                            // used as a format template filled from linkTemplates below.
                            when (section.action) {
                                "_photosharing" -> {
                                    val mContext = meetingActivity
                                    val intent = Intent(mContext, SelfieActivity::class.java)
                                    intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "selfie")
                                    startActivity(intent)
                                    return@setOnClickListener
                                }
                                "_audioExperience" -> {
                                    val audioExperienceDialogFragment = AudioExperienceDialogFragment()
                                    audioExperienceDialogFragment.show(
                                        meetingActivity.supportFragmentManager,
                                        "audioexperience_dialog_fragment",
                                    )
                                    return@setOnClickListener
                                }
                                "_resultslink" -> {
                                    val baseUrl =
                                        meetingActivity.mikaApplication.baseURL
                                    // Both !! throw NullPointerException on click if meeting id or
                                    // login id is null.
                                    val meetingId = meetingActivity.meetingId!!
                                    val loginId = viewModel.loginId!!
                                    val url =
                                        AppUtils.getSharingLink(
                                            baseUrl,
                                            meetingId,
                                            loginId,
                                            "",
                                        )
                                    val launchBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                                    startActivity(launchBrowserIntent)
                                    return@setOnClickListener
                                }
                                null -> return@setOnClickListener
                            }
                            // Entries starting with "_" are placeholders. "_recordlocator" comes
                            // from the meeting prefs, and other names are read from the current
                            // user's latest split result by reflection. Plain entries are used as
                            // written, and a missing value stays null in the list.
                            val listenerReplacedStrings: MutableList<String?> = arrayListOf()
                            for (s in section.linkTemplates) {
                                listenerReplacedStrings.add(
                                    if (s.startsWith("_")) {
                                        if (s == "_recordlocator") {
                                            viewModel.meetingPrefs?.recordLocator
                                        } else {
                                            viewModel.latestSplitResults[viewModel.loginId]?.extractStringByReflection(
                                                s,
                                                s,
                                            )
                                        }
                                    } else {
                                        s
                                    },
                                )
                            }
                            // The filled action is looked up as a static URL, and its listener is
                            // invoked directly with the clicked view; if none exists, the click
                            // has no effect.
                            meetingActivity.getStaticUrlOnClickListener(AppUtils.formatString(section.action, *listenerReplacedStrings.toTypedArray()))?.onClick(it)
                        }

                        // set divider color conditionally
                        if (i >= (myRace.infoSection?.size ?: 0) - 1) {
                            itemBinding.divider.visibility = View.GONE
                        } else {
                            itemBinding.divider.setBackgroundColor(module.getColor(14, Color.RED))
                        }
                        binding.trackingRaceInfoSectionList.addView(itemBinding.root, i - 1)
                    }
                    "_switch" -> {
                        val itemBinding = InfoSectionSwitchBinding.inflate(layoutInflater)

                        itemBinding.infoSectionSwitch.text = viewModel.getI18nString(TRACKING_HEADLINE_AUDIOFEEDBACK)
                        itemBinding.infoSectionSwitch.setTextColor(module.getColor(13, Color.WHITE))
                        itemBinding.infoSectionContent.text = viewModel.getI18nString(TRACKING_CONTENT_AUDIOFEEDBACK)
                        itemBinding.infoSectionContent.setTextColor(module.getColor(14, Color.LTGRAY))

                        itemBinding.divider.setBackgroundColor(module.getColor(13, Color.WHITE))

                        // Only the "_audioFeedback" action wires the switch. Any other action
                        // leaves it unchecked and without a listener.
                        if (section.action == "_audioFeedback") {
                            itemBinding.infoSectionSwitch.isChecked =
                                mikaApplication.meetingPrefs?.audioFeedbackEnabled == true
                            // The choice is persisted for the meeting and pushed to the bound
                            // tracking service if there is one. The cast throws if the parent is
                            // not a TrackingFragment.
                            itemBinding.infoSectionSwitch.setOnCheckedChangeListener { _, isChecked ->
                                meetingActivity.meetingPrefsRepository.setAudioFeedback(
                                    meetingActivity.meetingId!!,
                                    isChecked,
                                )
                                val trackingService = (parentFragment as TrackingFragment).mService
                                if (trackingService != null) {
                                    trackingService.audioFeedbackEnabled = isChecked
                                }
                            }
                        }
                        // set divider color conditionally
                        if (i >= (myRace.infoSection?.size ?: 0) - 1) {
                            itemBinding.divider.visibility = View.GONE
                        } else {
                            itemBinding.divider.setBackgroundColor(module.getColor(14, Color.RED))
                        }
                        binding.trackingRaceInfoSectionList.addView(itemBinding.root, i - 1)
                    }
                    else -> {
                        // Default list entries show a caption and a "-" placeholder that the
                        // update paths overwrite. caption!! throws on a null caption.
                        val itemBinding = InfoSectionDefaultBinding.inflate(layoutInflater)

                        itemBinding.infoSectionContent.setTextColor(
                            module.getColor(
                                13,
                                Color.WHITE,
                            ),
                        )
                        itemBinding.infoSectionHeader.setTextColor(module.getColor(14, Color.LTGRAY))

                        // A comma in the caption splits it into metric and imperial keys: with
                        // "A,B", A shows when metric units are on, B otherwise. A single key
                        // serves both, with "***" as fallback text.
                        val headerTokens = section.caption!!.split(",".toRegex()).toTypedArray()
                        itemBinding.infoSectionHeader.text =
                            if (headerTokens.size > 1) {
                                if (areMetricUnitsEnabled(requireContext())) {
                                    viewModel.getI18nString(headerTokens[0], "***")
                                } else {
                                    viewModel.getI18nString(headerTokens[1], "***")
                                }
                            } else {
                                viewModel.getI18nString(section.caption, "***")
                            }

                        itemBinding.infoSectionContent.text = "-"
                        // set divider color conditionally
                        if (i >= (myRace.infoSection?.size ?: 0) - 1) {
                            itemBinding.divider.visibility = View.GONE
                        } else {
                            itemBinding.divider.setBackgroundColor(module.getColor(14, Color.RED))
                        }
                        binding.trackingRaceInfoSectionList.addView(itemBinding.root, i - 1)
                    }
                }
            }
        }
    }

    /**
     * Split results for the logged-in user drive updateRaceInfoLayout; null emissions are ignored.
     */
    private fun subscribeUi() {
        loggedInSplitResultData.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                updateRaceInfoLayout(data)
            }
        }

        // The local-data observer is attached only when the flag is exactly true; with no meeting
        // config it is not attached, and the server branches below also skip speed, pace and
        // distance.
        if (meetingActivity.meetingConfig?.global?.useLocalDataForRaceInfo == true) {
            raceInfoData.observe(viewLifecycleOwner) { data ->
                if (data == null) {
                    return@observe
                }
                // Walks sections with the same position mapping as initTheme and stops at the
                // first missing view, leaving later sections untouched.
                for ((i, section) in myRace.infoSection!!.withIndex()) {
                    val itemView =
                        if (i == 0) {
                            binding.trackingInfoSection0.getChildAt(0)
                        } else {
                            binding.trackingRaceInfoSectionList.getChildAt(i - 1)
                        }
                    if (itemView == null) {
                        break
                    }

                    when (section.key) {
                        "_speed" -> {
                            // speed is multiplied as metres per second: 5 m/s gives 18.00 km/h
                            // with 3.6 and 11.18 mph with 2.236936. String.format without a locale
                            // uses the default locale, so the decimal separator may be a comma.
                            val value =
                                if (areMetricUnitsEnabled(requireContext())) {
                                    val v =
                                        String.format(
                                            "%.2f",
                                            data.speed * 3.6f,
                                        )

                                    if (v != "-") {
                                        "$v ${viewModel.getI18nString(I18N.Key.TRACKING_CAPTION_KM_H)}"
                                    } else {
                                        v
                                    }
                                } else {
                                    val v =
                                        String.format(
                                            "%.2f",
                                            data.speed * 2.236936f,
                                        )

                                    if (v != "-") {
                                        "$v ${viewModel.getI18nString(I18N.Key.TRACKING_CAPTION_MILES_H)}"
                                    } else {
                                        v
                                    }
                                }
                            itemView.requireViewById<TextView>(infoSectionContent).text = value
                        }
                        "_pace" -> {
                            // toLong drops the fraction before scaling, so a pace of 325.7 becomes
                            // 325 and is formatted as 325 seconds.
                            val secondsFormat =
                                BigDecimal(data.pace.toLong()).setScale(
                                    1,
                                    RoundingMode.HALF_UP,
                                )
                            val timeString = AppUtils.convertSecondsToTimeString(secondsFormat.toLong())

                            val timeStringFormat =
                                String.format(timeString + " ${viewModel.getI18nString(I18N.Key.TRACKING_CAPTION_MINKM)}")
                            itemView.requireViewById<TextView>(infoSectionContent).text = timeStringFormat
                        }
                        "_distance" -> {
                            // totalDistance is passed as metres; formatDistance picks km or miles.
                            itemView.requireViewById<TextView>(infoSectionContent).text =
                                formatDistance(data.totalDistance)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored split result on the IO dispatcher, then switches to lifecycleScope to touch
     * views on the main thread. Nothing happens without a login id or a stored result.
     */
    private fun updateRaceInfoLayout() {
        CoroutineScope(Dispatchers.IO).launch {
            val splitResultRepository = meetingActivity.splitResultRepository
            val loginId = viewModel.loginId ?: return@launch
            val splitResultData = splitResultRepository.getSplitResultStatic(loginId)
            if (splitResultData != null) {
                lifecycleScope.launch {
                    updateRaceInfoLayout(splitResultData)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateRaceInfoLayout(latestSplitResult: SplitResultData) {
        var i = 0
        for (section in myRace.infoSection ?: return) {
            i++
            val itemView =
                if (i - 1 == 0) {
                    binding.trackingInfoSection0.getChildAt(0) ?: break
                } else {
                    binding.trackingRaceInfoSectionList.getChildAt(i - 2) ?: break
                }

            val displayStatus = latestSplitResult.getStatusConsideringTracking(
                TrackingGpsService.trackingMeetingId,
            )
            // A blank raceStatus shows the section for every status. Otherwise it is a comma list
            // compared exactly, without trimming. With "S,F", the view is visible for status "S"
            // or "F" and GONE for anything else.
            if (section.raceStatus.isNullOrBlank() || section.raceStatus.split(",").contains(displayStatus)) {
                when (section.key) {
                    "_image" -> {
                        val imageButton = itemView.requireViewById<ImageView>(infoSectionImageButton)
                        // An img that does not start with "mtapp" or "http" is treated as a
                        // split-result field name whose value is the image path. Literal URLs keep
                        // the image loaded in initTheme.
                        if (!section.img.startsWith("mtapp") && !section.img.startsWith("http")) {
                            imageButton.load(AppUtils.getImageUrl(latestSplitResult.extractStringByReflection(section.img)))
                        }
                        val action = section.action
                        // Actions that name a split-result field open the resolved link in a
                        // browser; a blank link makes the click do nothing.
                        if (action != null && !action.startsWith("mtapp") && !action.startsWith("http")) {
                            val link = latestSplitResult.extractStringByReflection(action)
                            if (link != null) {
                                imageButton.setOnClickListener {
                                    if (!link.isBlank()) {
                                        val launchBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                                        startActivity(launchBrowserIntent)
                                    }
                                }
                            }
                        }
                    }
                    "_button" -> {
                        val action = section.action
                        // The resolved field value is used as a URL template. Unlike the initTheme
                        // listener, every linkTemplates entry is resolved, with or without an
                        // underscore prefix.
                        if (action != null && !action.startsWith("mtapp") && !action.startsWith("http")) {
                            val staticUrl =
                                latestSplitResult.extractStringByReflection(
                                    action,
                                )
                            if (staticUrl != null) {
                                itemView.requireViewById<MikaButton>(infoSectionButton).setOnClickListener {
                                    val templates: MutableList<String?> = arrayListOf()
                                    for (s in section.linkTemplates) {
                                        templates.add(
                                            if (s == "_recordlocator") {
                                                viewModel.meetingPrefs?.recordLocator
                                            } else {
                                                viewModel.latestSplitResults[viewModel.loginId]?.extractStringByReflection(
                                                    s,
                                                    s,
                                                )
                                            },
                                        )
                                    }
                                    if (!staticUrl.isBlank()) {
                                        val intent =
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(AppUtils.formatString(staticUrl, *templates.toTypedArray())),
                                            )
                                        startActivity(intent)
                                    }
                                }
                            }
                        }
                    }
                    "_raceTime" -> {
                        // Status "F" switches the caption to finish time. A null login id returns
                        // from the whole method, so later sections are not updated.
                        itemView.requireViewById<TextView>(infoSectionHeader).text = viewModel.getI18nString(
                            if (displayStatus == "F") TRACKING_CAPTION_FINISHTIME else TRACKING_CAPTION_RACETIME,
                        )
                        val raceTimeTextView =
                            itemView.requireViewById<RaceTimeTextView>(infoSectionRaceTimeTextView)
                        raceTimeTextView.startRaceTimeUpdates(viewModel.loginId ?: return)
                    }
                    "_raceCountdown" -> {
                        // Module start conditions win over the scheduled times in the split
                        // result. With start 10:00 and end 12:00, 09:00 counts to start and 11:00
                        // counts to end. Exactly 12:00 matches no branch, so the view keeps its
                        // previous text.
                        val now = DateTime()
                        val timeString =
                            module.startConditions?.trackingBegin ?: latestSplitResult.raceScheduledStartDateTime
                        val start = DateTime(timeString)

                        val end =
                            DateTime(
                                module.startConditions?.trackingEnd ?: latestSplitResult.raceScheduledEndDateTime,
                            )
                        if (now < start) {
                            itemView.requireViewById<TextView>(infoSectionHeader).text = viewModel.getI18nString(TRACKING_CAPTION_COUNTDOWN_BEFORE)
                            itemView.requireViewById<RaceTimeTextView>(infoSectionRaceTimeTextView).startCountdown(start)
                        } else if (now < end) {
                            itemView.requireViewById<TextView>(infoSectionHeader).text = viewModel.getI18nString(TRACKING_CAPTION_COUNTDOWN_DURING)
                            itemView.requireViewById<RaceTimeTextView>(infoSectionRaceTimeTextView).startCountdown(end)
                        } else if (now > end) {
                            itemView.requireViewById<TextView>(infoSectionHeader).text = viewModel.getI18nString(TRACKING_CAPTION_COUNTDOWN_AFTER)
                            itemView.requireViewById<RaceTimeTextView>(infoSectionRaceTimeTextView).text = viewModel.getI18nString(TRACKING_CONTENT_RACEOVER)
                        }
                    }
                    "_speed" -> {
                        // special handling: no speed indication for an initially estimated position
                        if (latestSplitResult.estimatedPosSource == "estimated_initial_speed") {
                            itemView.requireViewById<TextView>(infoSectionContent).text = "-"
                        } else {
                            // Server estimates are used only when the flag is exactly false; a
                            // null meeting config leaves the value untouched.
                            if (meetingActivity.meetingConfig?.global?.useLocalDataForRaceInfo == false) {
                                val value =
                                    if (areMetricUnitsEnabled(requireContext())) {
                                        // estimatedMetersH is metres per hour: 12000 gives "12.00"
                                        // km/h, or "7.46" mph after dividing by 1.609344.
                                        val api_km_h = calculateEstimatedMeters(latestSplitResult.estimatedMetersH)
                                        if (api_km_h != "-") {
                                            "$api_km_h ${viewModel.getI18nString(TRACKING_CAPTION_KM_H)}"
                                        } else {
                                            api_km_h
                                        }
                                    } else {
                                        val api_miles_h = calculateEstimatedMiles(latestSplitResult.estimatedMetersH)
                                        if (api_miles_h != "-") {
                                            "$api_miles_h ${viewModel.getI18nString(TRACKING_CAPTION_MILES_H)}"
                                        } else {
                                            api_miles_h
                                        }
                                    }
                                itemView.requireViewById<TextView>(infoSectionContent).text = value
                            }
                        }
                    }
                    "_lastspotted" -> {
                        val lastTimedSplit = latestSplitResult.getLastTimedSplit()
                        itemView.requireViewById<TextView>(infoSectionContent).text =
                            if (lastTimedSplit != null) lastTimedSplit.name else "-"
                    }
                    "_pace" -> {
                        // special handling: no pace indication for an initially estimated position
                        if (latestSplitResult.estimatedPosSource == "estimated_initial_speed") {
                            itemView.requireViewById<TextView>(infoSectionContent).text = "-"
                        } else {
                            if (meetingActivity.meetingConfig?.global?.useLocalDataForRaceInfo == false) {
                                // Null, infinite, NaN or zero speed shows "-". Pace is minutes per
                                // unit rounded to a tenth of a minute, then turned into seconds,
                                // so it moves in 6-second steps. 11000 m/h gives 5.4545, rounded
                                // to 5.5, which is 330 s per km. 12000 m/h gives 8.0466, rounded
                                // to 8.0, which is 480 s per mile.
                                val estimatedMetersH = latestSplitResult.estimatedMetersH

                                val content =
                                    if (estimatedMetersH == null || estimatedMetersH.isInfinite() || estimatedMetersH.isNaN() || estimatedMetersH.equals(0.0)) {
                                        "-"
                                    } else {
                                        if (areMetricUnitsEnabled(requireContext())) {
                                            val secondsFormat =
                                                BigDecimal(1 / estimatedMetersH * 60000.0).setScale(
                                                    1,
                                                    RoundingMode.HALF_UP,
                                                )
                                            "${AppUtils.convertSecondsToTimeString((secondsFormat * BigDecimal(60)).toLong())} ${viewModel.getI18nString(TRACKING_CAPTION_MINKM)}"
                                        } else {
                                            val secondsFormat =
                                                BigDecimal(1 / (estimatedMetersH / 1000.0 / 1.609344) * 60).setScale(
                                                    1,
                                                    RoundingMode.HALF_UP,
                                                )
                                            "${AppUtils.convertSecondsToTimeString((secondsFormat * BigDecimal(60)).toLong())} ${
                                                viewModel.getI18nString(
                                                    TRACKING_CAPTION_MINMILE,
                                                )
                                            }"
                                        }
                                    }
                                itemView.requireViewById<TextView>(infoSectionContent).text = content
                            }
                        }
                    }
                    "_distance" -> {
                        if (meetingActivity.meetingConfig?.global?.useLocalDataForRaceInfo == false) {
                            // estimatedKm is converted to metres for formatDistance.
                            val distance = (latestSplitResult.estimatedKm * 1000).toFloat()
                            itemView.requireViewById<TextView>(infoSectionContent).text = formatDistance(distance)
                        }
                    }
                    "_text" -> {
                    }
                    "_switch" -> {
                    }
                    else ->
                        itemView.requireViewById<TextView>(
                            infoSectionContent,
                        ).text =
                            latestSplitResult.extractStringByReflection(
                                section.key ?: "",
                                "-",
                            )
                }
                // Every section that passes the status filter is made visible, including "_text"
                // and "_switch", which keep their initTheme content.
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
            }
        }
    }

    /**
     * Stops race-time updates on the header view. When the header is not a race-time layout, or
     * has no child, the safe calls make this a no-op.
     */
    override fun cleanUp() {
        (binding.trackingInfoSection0.getChildAt(0) as View?)?.findViewById<RaceTimeTextView>(infoSectionRaceTimeTextView)?.stopRaceTimeUpdates()
    }

    /**
     * Returns "-" for null or exactly zero; otherwise converts metres per hour to km/h with two
     * decimals using Locale.US.
     */
    private fun calculateEstimatedMeters(estimatedMetersH: Double?): String {
        val content =
            if (estimatedMetersH == null || estimatedMetersH.compareTo(0.0f) == 0) {
                "-"
            } else {
                val estimatedKmH = estimatedMetersH / 1000
                String.format(Locale.US, "%.2f", estimatedKmH)
            }
        return content
    }

    /**
     * Same "-" rule as the km/h variant; 12000 m/h becomes 12 km/h divided by 1.609344, printed as
     * "7.46".
     */
    private fun calculateEstimatedMiles(estimatedMetersH: Double?): String {
        val content =
            if (estimatedMetersH == null || estimatedMetersH.compareTo(0.0f) == 0) {
                "-"
            } else {
                val estimatedMilesH = (estimatedMetersH / 1000) / 1.609344
                String.format(Locale.US, "%.2f", estimatedMilesH)
            }
        return content
    }

    /**
     * Truncates rather than rounds to two decimals. 12345 m gives floor(1234.5) = 1234, printed as
     * "12.34 km". In miles, 12345 / 1.609344 / 10 = 767.08, floored to 767, printed as "7.67 mi".
     * Formatting uses the default locale.
     */
    private fun formatDistance(estimatedM: Float): String =
        if (areMetricUnitsEnabled(requireContext())) {
            val floatKm = floor((estimatedM / 10).toDouble()).toFloat() / 100
            val content = "${String.format("%.2f", floatKm)} km"
            content
        } else {
            val miles = floor(estimatedM / 1.609344 / 10) / 100
            val content = "${String.format("%.2f", miles)} mi"
            content
        }
}
