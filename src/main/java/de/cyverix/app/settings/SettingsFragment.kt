/*
 * Builds the settings tab from the global and meeting configuration, the shared preferences and
 * the push repositories. onCreateView fills the toolbar colours, the unit choice, the visibility
 * switch (tracking meetings only), the push section and the version line in that order. The push
 * section is the only asynchronous part: its subscriptions are read on the IO dispatcher and its
 * rows added only while the view still exists. Switches write straight to SharedPrefsManager, the
 * meeting prefs or the view model, and a tap on the version line leads to the debug dialog or to
 * the debug screen.
 */
package de.cyverix.app.settings

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.cyverix.app.BuildConfig
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.ScreenSettings
import de.cyverix.app.common.widget.MikaEditText
import de.cyverix.app.databinding.FragmentSettingsBinding
import de.cyverix.app.databinding.ListItemPushMeetingsBinding
import de.cyverix.app.databinding.ListItemPushTopicBinding
import de.cyverix.app.push.AWSUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The settings tab ("_settings"): distance unit (km or miles), public visibility of the own
 * position while tracking, the push topics of the current meeting (one switch each) and of the
 * other meetings with subscriptions (one row each, opening their push settings), and the app
 * version. Tapping the version asks for the debug code, which unlocks the debug menu.
 */
class SettingsFragment : MeetingBaseFragment() {

    /**
     * DEBUG_CODE is compared with the trimmed dialog input; TOPIC_TIMING marks the timing row so
     * onPushSwitchChanged stores it in the meeting prefs rather than as a news subscription.
     */
    companion object {
        /** Entered after tapping the version, this enables the debug menu. */
        private const val DEBUG_CODE = "1823"
        /** Name of the timing (favorites) push in the topic list; news topics use their module name. */
        private const val TOPIC_TIMING = "_timing"
    }

    /**
     * Null outside the view's lifetime; the push coroutine and the debug dialog read this field
     * directly to find out whether the view is gone.
     */
    private var _binding: FragmentSettingsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Read anew on each access; with no global config every colour falls back to the defaults
     * passed to color.
     */
    private val screenSettings: ScreenSettings?
        get() = meetingActivity.getGlobalConfig()?.screenSettings

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        moduleName = "_settings"

        // initPushTopics only starts a coroutine, so its rows appear after onCreateView has
        // already returned the root.
        initTheme()
        initUnits()
        initPublicVisibility()
        initPushTopics()
        initVersion()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * One helper gives every colour its fallback, whether the settings are missing or hold no
     * value for the index.
     */
    private fun color(index: Int, default: Int) = screenSettings?.getColor(index, default) ?: default

    private fun initTheme() {
        val toolbarColor = color(ScreenSettings.COLOR_TOOLBAR_BACKGROUND, Color.WHITE)
        initToolbar(binding.toolbar, toolbarColor, screenSettings?.lightStatusBar ?: false)
        binding.toolbarBottomLine.setBackgroundColor(color(ScreenSettings.COLOR_TOOLBAR_SHADOW, Color.LTGRAY))
        binding.toolbarTitle.setTextColor(color(ScreenSettings.COLOR_TITLE_FONT_COLOR, Color.BLACK))
        // A non-blank caption key from the screen settings is looked up in I18N; otherwise the
        // default settings title is used.
        binding.toolbarTitle.text = screenSettings?.captionTile?.takeIf { it.isNotBlank() }
            ?.let { viewModel.getI18nString(it) }
            ?: viewModel.getI18nString(I18N.Key.SCREENSETTINGS_TITLE)
        binding.root.setBackgroundColor(color(ScreenSettings.COLOR_BACKGROUND, Color.WHITE))

        val primary = color(ScreenSettings.COLOR_TEXT_PRIMARY, Color.BLACK)
        val secondary = color(ScreenSettings.COLOR_TEXT_SECONDARY, Color.DKGRAY)
        binding.settingsUnitsTitle.setTextColor(primary)
        binding.settingsUnitsDescription.setTextColor(secondary)
        binding.settingsUnitsKilometers.setTextColor(primary)
        binding.settingsUnitsMiles.setTextColor(primary)
        binding.pushNotificationTitle.setTextColor(primary)
        binding.appVersion.setTextColor(secondary)
    }

    /**
     * km or miles, stored as METRIC_UNITS (read by the map and the tracking screens).
     */
    private fun initUnits() {
        binding.settingsUnitsTitle.text = viewModel.getI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_UNITS)
        binding.settingsUnitsDescription.text = viewModel.getI18nString(I18N.Key.SCREENSETTINGS_UNIT_DESCRIPTION)
        binding.settingsUnitsKilometers.text = viewModel.getI18nString(I18N.Key.SCREENSETTINGS_KM)
        binding.settingsUnitsMiles.text = viewModel.getI18nString(I18N.Key.SCREENSETTINGS_MILES)

        // Checked before the listener is set, so the initial state stores nothing.
        binding.settingsUnitsRadioGroup.check(
            if (SharedPrefsManager.areMetricUnitsEnabled(requireContext())) R.id.settings_units_kilometers
            else R.id.settings_units_miles
        )
        // Stores true for kilometres and false for miles.
        binding.settingsUnitsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            SharedPrefsManager.set(requireContext(), SharedPrefsManager.Key.METRIC_UNITS, checkedId == R.id.settings_units_kilometers)
        }
    }

    /**
     * Only meetings with tracking show the switch: public (GPS position visible to others) or
     * private (position predicted from timing points), stored as PUBLIC_VISIBILITY.
     */
    private fun initPublicVisibility() {
        // The switch is added only when the meeting has a tracking module.
        if (meetingActivity.meetingConfig?.getFirstModuleNameByType("tracking") == null) return

        val row = ListItemPushTopicBinding.inflate(layoutInflater, binding.settingsUnitsLayout, false)
        // Compared with true, so a missing or non-Boolean preference counts as private.
        val isPublic = SharedPrefsManager.get(requireContext(), SharedPrefsManager.Key.PUBLIC_VISIBILITY, false) == true
        row.listItemPushTopicTitle.text = viewModel.getI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_PRIVACY)
        row.listItemPushTopicTitle.setTextColor(color(ScreenSettings.COLOR_TEXT_PRIMARY, Color.BLACK))
        row.listItemPushTopicSubtitle.setTextColor(color(ScreenSettings.COLOR_TEXT_SECONDARY, Color.DKGRAY))
        showVisibilityDescription(row, isPublic)
        row.listItemPushTopicSwitch.text = viewModel.getI18nString(I18N.Key.SCREENSETTINGS_PUBLIC)
        row.listItemPushTopicSwitch.isChecked = isPublic
        // Each toggle stores the new value and swaps the description to match it.
        row.listItemPushTopicSwitch.setOnCheckedChangeListener { _, isChecked ->
            SharedPrefsManager.set(requireContext(), SharedPrefsManager.Key.PUBLIC_VISIBILITY, isChecked)
            showVisibilityDescription(row, isChecked)
        }
        (binding.settingsUnitsLayout.parent as ViewGroup).let { parent ->
            parent.addView(row.root, parent.indexOfChild(binding.settingsUnitsLayout) + 1)
        }
    }

    private fun showVisibilityDescription(row: ListItemPushTopicBinding, isPublic: Boolean) {
        row.listItemPushTopicSubtitle.text = viewModel.getI18nString(
            if (isPublic) I18N.Key.SCREENSETTINGS_PUBLIC_DESCRIPTION else I18N.Key.SCREENSETTINGS_PRIVATE_DESCRIPTION
        )
    }

    /**
     * The push section is shown when push is enabled in the global config. The subscriptions are
     * read from the database off the main thread, then the rows are added.
     */
    private fun initPushTopics() {
        val notificationsRepository = meetingActivity.notificationsRepository
        // Push rows need both the global switch and a repository; a missing config counts as push
        // disabled.
        if (meetingActivity.getGlobalConfig()?.pushEnabled != true || notificationsRepository == null) {
            binding.settingsPushNotificationsLayout.visibility = View.GONE
            return
        }
        binding.pushNotificationTitle.text = viewModel.getI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS)
        // Clears any earlier rows before the new ones are added.
        binding.pushNotificationList.removeAllViews()

        // Both values are captured on the main thread before the coroutine moves to the IO
        // dispatcher.
        val meetingId = viewModel.meetingId
        val meetingConfig = meetingActivity.meetingConfig

        // Tied to the view lifecycle, so the coroutine is cancelled in onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            // topic name, title, subtitle and state of the current meeting's topics
            val topics = mutableListOf<Triple<String, String, Boolean>>()
            // Meeting id and its subscription count for each other meeting.
            val otherMeetings = mutableListOf<Pair<String, Int>>()
            withContext(Dispatchers.IO) {
                if (meetingId != null && meetingConfig != null) {
                    // The timing row needs favorite push enabled and a favorites module; its state
                    // comes from the meeting prefs and is off when there are none.
                    if (meetingConfig.global?.favoritePushEnabled == true &&
                        !meetingConfig.getFirstModuleNameByType("favorites").isNullOrBlank()) {
                        val prefs = meetingActivity.meetingPrefsRepository.getPrefsByMeetingId(meetingId)
                        topics += Triple(TOPIC_TIMING, viewModel.getI18nString(I18N.Key.GLOBAL_LABEL_PUSH_CONFIG_TIMING),
                            prefs?.favoritesPush ?: false)
                    }
                    // Rows follow the order of modulesAvailable; only news modules with push
                    // enabled get one, titled by their caption key or shown as "*** " plus the key
                    // when no text exists, with the state read from the topic name AWSUtils builds
                    // for meeting and module.
                    meetingConfig.global?.modulesAvailable?.forEach { name ->
                        val module = meetingConfig.getModuleByName(name)
                        if (module is NewsModule && module.pushEnabled) {
                            topics += Triple(name, viewModel.getI18nString(module.captionTile, "*** ${module.captionTile}"),
                                notificationsRepository.isSubscribed(AWSUtils.getTopicNameForNews(meetingId, name)))
                        }
                    }
                }
                // Every meeting the repository knows other than this one, each with its count
                // shown in the row.
                notificationsRepository.getAllMeetingIds().filter { it != meetingId }.forEach { id ->
                    otherMeetings += Pair(id, notificationsRepository.count(id))
                }
            }
            // The view may have been destroyed while the IO work ran; then no rows are added. The
            // local binding shadows the property from here on.
            val binding = _binding ?: return@launch

            // With app notifications off, a notice row without a switch comes first.
            if (!AppUtils.areAppNotificationsEnabled(requireContext(), "de.cyverix.viennamarathon.push")) {
                addPushRow(binding.pushNotificationList, viewModel.getI18nString(I18N.Key.SCREENSETTINGS_LABEL_APP_PUSH_NOTIFICATIONS_DISABLED), "", null)
            }
            for ((topic, title, subscribed) in topics) {
                // The subtitle key is built from the topic, e.g.
                // "mtapp._timing.push_settings_subtitle"; a missing text gives an empty subtitle,
                // which addPushRow hides.
                val subtitle = viewModel.getI18nString("mtapp.$topic.push_settings_subtitle", "")
                addPushRow(binding.pushNotificationList, title, subtitle, subscribed) { _, isChecked ->
                    onPushSwitchChanged(topic, isChecked)
                }
            }
            for ((id, count) in otherMeetings) {
                val row = ListItemPushMeetingsBinding.inflate(layoutInflater, binding.pushNotificationList, false)
                row.pushMeetingsEventTitle.text = meetingActivity.mikaApplication.getMeetingTitle(id)
                row.pushMeetingsEventTitle.setTextColor(color(ScreenSettings.COLOR_TEXT_PRIMARY, Color.BLACK))
                row.pushMeetingsCounter.text = count.toString()
                row.pushMeetingsCounter.setTextColor(color(ScreenSettings.COLOR_TEXT_SECONDARY, Color.DKGRAY))
                // The arrow and the whole row open the same dialog; when newInstance returns null
                // nothing is shown.
                val openPushSettings = View.OnClickListener {
                    PushSettingsDialogFragment.newInstance(requireContext(), id)
                        ?.show(childFragmentManager, "PushSettingsDialogFragment")
                }
                row.pushMeetingsArrow.setOnClickListener(openPushSettings)
                row.root.setOnClickListener(openPushSettings)
                binding.pushNotificationList.addView(row.root)
            }
            // Only hidden when no row at all was added; the notice row alone keeps the section
            // visible.
            if (binding.pushNotificationList.childCount == 0) {
                binding.settingsPushNotificationsLayout.visibility = View.GONE
            }
        }
    }

    /**
     * A topic row; without a state (null) the switch is hidden and the row is only a notice.
     */
    private fun addPushRow(
        list: LinearLayout,
        title: String,
        subtitle: String,
        checked: Boolean?,
        listener: CompoundButton.OnCheckedChangeListener? = null
    ) {
        val row = ListItemPushTopicBinding.inflate(layoutInflater, list, false)
        row.root.setBackgroundColor(color(ScreenSettings.COLOR_BACKGROUND_ITEM, Color.TRANSPARENT))
        row.listItemPushTopicTitle.text = title
        row.listItemPushTopicTitle.setTextColor(color(ScreenSettings.COLOR_TEXT_PRIMARY, Color.BLACK))
        row.listItemPushTopicSubtitle.setTextColor(color(ScreenSettings.COLOR_TEXT_SECONDARY, Color.DKGRAY))
        if (subtitle.isBlank()) {
            row.listItemPushTopicSubtitle.visibility = View.GONE
        } else {
            row.listItemPushTopicSubtitle.text = subtitle
        }
        // A null state marks a notice: the switch is hidden and the listener never set.
        if (checked == null) {
            row.listItemPushTopicSwitch.visibility = View.GONE
        } else {
            // Set before the listener, so the initial state changes no subscription.
            row.listItemPushTopicSwitch.isChecked = checked
            row.listItemPushTopicSwitch.setOnCheckedChangeListener(listener)
        }
        // Rows are appended, so the call order fixes their order in the list.
        list.addView(row.root)
    }

    /**
     * A switch of the current meeting's topics: the timing push, or the news of a module.
     */
    private fun onPushSwitchChanged(topic: String, isChecked: Boolean) {
        // The meeting id is read at toggle time, not when the row was built.
        val meetingId = viewModel.meetingId
        if (meetingId.isNullOrBlank()) {
            Log.w(logTag, "Cannot change push topic $topic without a meetingId")
            return
        }
        // Only switching on asks for the notification permission.
        if (isChecked) meetingActivity.checkAndRequestNotificationPermission()
        if (topic == TOPIC_TIMING) {
            meetingActivity.meetingPrefsRepository.setTimingPush(meetingId, isChecked)
        } else if (isChecked) {
            viewModel.subscribeNewsPush(topic)
        } else {
            viewModel.unsubscribeNewsPush(topic)
        }
    }

    private fun initVersion() {
        binding.appVersion.text = "Version ${BuildConfig.VERSION_NAME}"
        binding.appVersion.setOnClickListener { onVersionClicked() }
    }

    /**
     * With the debug menu enabled, a tap on the version opens the debug screen; otherwise it asks
     * for the debug code.
     */
    private fun onVersionClicked() {
        // Once enabled, the debug menu skips the code dialog.
        if (SharedPrefsManager.get(requireContext(), SharedPrefsManager.Key.DEBUG_ENABLED, false) == true) {
            startActivity(Intent(requireContext(), DebugActivity::class.java))
            return
        }
        val editText = MikaEditText(requireContext())
        val padding = resources.getDimensionPixelOffset(R.dimen.debug_dialog_padding)
        editText.setPadding(padding, padding, padding, padding)
        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.debug_title)
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ -> onDebugInputConfirmed(editText) }
            .setNegativeButton(R.string.debug_dialog_cancel) { dialog, _ -> dialog.cancel() }
            .show()
        // Dialog buttons exist only after show, hence the calls after it; getButton may still
        // return null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLACK)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    /**
     * The right code enables the debug menu in every toolbar from now on and adds it here.
     */
    private fun onDebugInputConfirmed(editText: MikaEditText) {
        // The input is trimmed and must equal the code exactly; a wrong entry is only logged.
        if (editText.text?.toString()?.trim() != DEBUG_CODE) {
            Log.d(logTag, "Wrong debug code")
            return
        }
        SharedPrefsManager.set(requireContext(), SharedPrefsManager.Key.DEBUG_ENABLED, true)
        Log.d(logTag, "!!! Enabled Debug Menu !!!")
        // If the view was destroyed while the dialog was open, only the preference and the
        // activity menu are updated.
        _binding?.let {
            initToolbarMenu(it.toolbar)
            AppUtils.showSnackBar(it.root, getString(R.string.menu_debug))
        }
        // Has the activity rebuild its options menu so the debug entry appears there too.
        meetingActivity.invalidateOptionsMenu()
    }
}
