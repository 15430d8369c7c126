/*
 * Shows a bottom sheet where the user picks which push notifications to receive for one meeting: a
 * timing item for favorites, plus one item per news module that has push enabled. onCreateView
 * inflates the layout, and initTheme colours it and then calls initItems. initItems builds the
 * SelectionItems on a background coroutine from the meeting prefs and the notifications
 * repository, then adds their rows on the main thread. The confirm button reads the shared items
 * list and either applies each choice or unsubscribes from everything.
 */
package de.cyverix.app.common.dialogfragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.databinding.FragmentPushSettingsBinding
import de.cyverix.app.databinding.ListItemNotificationDetailsBinding
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.navigation.MikaSpacer
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.push.MessageTypeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callers get instances through newInstance, which checks that the id and config are present
 * before calling this constructor.
 */
class PushSettingsDialogFragment(private val meetingId: String, private val meetingConfig: MeetingConfig) : BottomSheetDialogFragment() {

	private lateinit var binding: FragmentPushSettingsBinding
	private val logTag = "MIKA-VCM-1823-PushSettingsDialogFragment"

	/**
	 * The fragment must be attached to a BaseActivity; when it is detached or hosted by any other
	 * activity, this cast throws.
	 */
	private val baseActivity: BaseActivity
		get() = context as BaseActivity

	private val mikaApplication: MikaApplication
		get() = baseActivity.mikaApplication

	companion object {
		/**
		 * When meetingId is null, the application's current meeting id and config are used
		 * instead. In both paths null is returned if the id is blank or the config is missing.
		 */
		fun newInstance(context: Context, meetingId: String? = null): PushSettingsDialogFragment? {
			val application = context.applicationContext as MikaApplication
			val meetingConfig = application.getMeetingConfig(meetingId)

			if (null == meetingId) {
				if (application.meetingId == null || application.meetingId!!.isBlank() || application.meetingConfig == null) {
					Log.e("MIKA-VCM-1823-#newInstance", "Abort because meetingId or meetingConfig is missing!")
					return null
				}

				return PushSettingsDialogFragment(application.meetingId!!, application.meetingConfig!!)
			}

			if (meetingId.isBlank() || meetingConfig == null) {
				Log.e("MIKA-VCM-1823-#newInstance", "Abort because of invalid meetingId or missing meetingConfig")
				return null
			}

			return PushSettingsDialogFragment(meetingId, meetingConfig)
		}
	}

	/**
	 * Each item inflates its own row view and keeps selected in sync with the row's checkbox; the
	 * confirm handler later reads selected.
	 */
	inner class SelectionItem(val name: String, val type: MessageTypeEnum, var selected: Boolean, val moduleName: String? = null) {

		val binding: ListItemNotificationDetailsBinding

		init {
			binding = ListItemNotificationDetailsBinding.inflate(this@PushSettingsDialogFragment.layoutInflater)
			binding.pushNotificationItemTitle.text = name

			// For example, moduleName "tracking" gives the key
			// "mtapp.tracking.push_settings_subtitle"; an empty default means the subtitle row is
			// hidden when no text is found.
			val subtitleI18nKey = "mtapp.$moduleName.push_settings_subtitle"
			val subtitle = mikaApplication.getDefaultI18nString(subtitleI18nKey, "")
			if (subtitle.isBlank()) {
				binding.pushNotificationItemSubtitle.visibility = View.GONE
			} else {
				binding.pushNotificationItemSubtitle.text = subtitle
			}

			meetingConfig.global?.screenHome?.let {
				binding.pushNotificationItemTitle.setTextColor(it.getColor(5, Color.DKGRAY))
				binding.pushNotificationItemSubtitle.setTextColor(it.getColor(6, Color.LTGRAY))
				binding.root.setBackgroundColor(it.getColor(4, Color.LTGRAY))
			}

			binding.pushNotificationItemCheckbox.isChecked = selected

			// A tap on the row only flips the checkbox, and the checkbox listener below then
			// updates selected, so both inputs change state through one path.
			binding.root.setOnClickListener { binding.pushNotificationItemCheckbox.isChecked = !binding.pushNotificationItemCheckbox.isChecked }
			binding.pushNotificationItemCheckbox.setOnCheckedChangeListener { _, isChecked -> selected = isChecked }
		}
	}

	/**
	 * Filled only on the main thread once loading finishes, so a confirm before that sees an empty
	 * list, which leads to unsubscribeAll.
	 */
	private val items = mutableListOf<SelectionItem>()

	private fun initItems() {

		// Returning here also skips labelling and wiring the confirm button.
		if (baseActivity.notificationsRepository == null) {
			Log.w(logTag, "Notifications seem to be disabled via config")
			return
		}

		binding.pushCategoryList.removeAllViews()

		// The context, application and repository are captured here so the background coroutine
		// does not touch the fragment's context.
		val appContext = requireContext().applicationContext
		val mikaApplication = mikaApplication
		// The non-null assertion holds because this returns early above when the repository is null.
		val notificationsRepository = baseActivity.notificationsRepository!!
		lifecycleScope.launch(Dispatchers.Default) {
			val newItems = mutableListOf<SelectionItem>()
			val meetingPrefs = InjectorUtils.getMeetingPrefsRepository(appContext).getPrefsByMeetingId(meetingId)
			if (meetingPrefs == null) {
				Log.e(logTag, "Missing meetingPrefs ($meetingId)")
				// Without prefs no items are added and the list stays empty.
				return@launch
			}

			val timingName = meetingConfig.getFirstModuleNameByType("favorites")
			// The timing item appears only if favorite push is enabled globally and a
			// favorites-type module exists; a null favoritesPush pref counts as unselected.
			if (meetingConfig.global?.favoritePushEnabled == true && !timingName.isNullOrBlank()) {
				val name = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_PUSH_CONFIG_TIMING)
				val selected = meetingPrefs.favoritesPush ?: false
				newItems += SelectionItem(name, MessageTypeEnum.FAVORITE, selected, "tracking")
			}

			meetingConfig.global?.modulesAvailable?.also { modules ->
				for (caption in modules) {
					val module = meetingConfig.getModuleByName(caption)
					if ("news" == module?.type) {
						val news = module as NewsModule
						val pushEnabled = news.pushEnabled
						if (pushEnabled == true) {
							val name = mikaApplication.getI18nStringForMeetingId(meetingId, news.captionTile, "*** ${news.captionTile}")
							// Whether the item is checked comes from the repository's subscription
							// state for this module's topic name.
							val sender = AWSUtils.getTopicNameForNews(meetingId, caption)
							val selected = notificationsRepository.isSubscribed(sender)
							newItems += SelectionItem(name, MessageTypeEnum.NEWS, selected, caption)
						}
					}
				}
			}

			// views are added on the main thread
			lifecycleScope.launch {
				items += newItems
				items.forEach {
					// removeAllViews cleared the list above, so the first row gets no spacer and
					// every later row is preceded by an 8-unit spacer.
					if (binding.pushCategoryList.childCount != 0) {
						binding.pushCategoryList.addView(MikaSpacer(requireContext(), 8))
					}
					binding.pushCategoryList.addView(it.binding.root)
				}
			}
		}

		binding.confirmButton.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_PUSH_NOTIFICATIONS_APPLY_BUTTON)
		binding.confirmButton.setOnClickListener {
			// anySelected becomes true if at least one FAVORITE or NEWS item is checked; other
			// types are only logged.
			var anySelected = false

			items.forEach {
				when (it.type) {
					MessageTypeEnum.FAVORITE, MessageTypeEnum.NEWS -> {
						if (it.selected) anySelected = true
					}
					else -> {
						Log.w(logTag, "Unsupported MessageType: " + it.type)
					}
				}
			}

			when {
				// When anything is checked, each item's choice is applied one by one; otherwise
				// all subscriptions for the meeting are removed in a single call.
				anySelected -> {
					performSubscriptions(meetingId, items)
				}
				else -> {
					unsubscribeAll(meetingId)
				}
			}

			val baseActivity = baseActivity
			// Only HomeActivity shows a notification icon, which is refreshed to reflect whether
			// anything stays subscribed.
			if (baseActivity is HomeActivity) {
				baseActivity.setNotificationIcon(true, anySelected)
			}

			dismiss()
		}
	}

	private fun initTheme() {
		// Rows are loaded only inside this block, so they are built only when screenHome, the
		// dialog window and its decor view all exist.
		meetingConfig.global?.screenHome?.let {
			binding.root.setBackgroundColor(it.getColor(3, Color.LTGRAY))
			// Relies on the activity's global config being present; the non-null assertion throws
			// otherwise.
			dialog?.window?.navigationBarColor = baseActivity.getGlobalConfig()!!.getColor(19, Color.BLACK)
			val window = dialog?.window ?: return@let
			dialog?.window?.decorView?.also { decor ->
				WindowInsetsControllerCompat(window, decor).isAppearanceLightStatusBars = !baseActivity.getGlobalConfig()!!.lightStatusBar

				binding.pushSettingsTitle.setTextColor(it.getColor(6, Color.LTGRAY))
				binding.pushSettingsTitle.setTypeface(binding.pushSettingsTitle.typeface, BOLD)
				binding.pushSettingsTitle.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS)

				binding.pushSettingsSubtitle.setTextColor(it.getColor(6, Color.LTGRAY))
				binding.pushSettingsSubtitle.text = mikaApplication.getMeetingTitle(meetingId)

				binding.confirmButton.setBackgroundColor(it.getColor(10, Color.LTGRAY))
				// With no configured radius, 1000 dp is used.
				binding.confirmButton.cornerRadius = AppUtils.convertDpToPixel(meetingConfig.global?.buttonCornerRadius ?: 1000)
				binding.confirmButton.strokeColor = ColorStateList.valueOf(it.getColor(11, Color.LTGRAY))
				binding.confirmButton.setTextColor(it.getColor(12, Color.BLACK))

				initItems()
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentPushSettingsBinding.inflate(inflater, container, false)
		initTheme()
		return binding.root
	}

	override fun getTheme(): Int {
		return R.style.Theme_MikaBottomSheetDialog
	}

	/**
	 * Notification permission is requested first. Then FAVORITE items write the timing preference,
	 * and NEWS items subscribe when checked with a non-blank module name and unsubscribe
	 * otherwise.
	 */
	private fun performSubscriptions(meetingId: String, items: List<SelectionItem>) {
		baseActivity.checkAndRequestNotificationPermission()

		items.forEach { item ->
			when (item.type) {
				MessageTypeEnum.FAVORITE -> {
					baseActivity.meetingPrefsRepository.setTimingPush(meetingId, item.selected)
				}
				MessageTypeEnum.NEWS -> {
					val moduleName = item.moduleName
					val notificationsRepository = baseActivity.notificationsRepository

					if (item.selected && moduleName?.isNotBlank() == true) {
						notificationsRepository?.subscribeNewsPush(meetingId, moduleName)
					} else {
						// A null module name is passed on as an empty string.
						notificationsRepository?.unsubscribeNewsPush(meetingId, moduleName ?: "")
					}
				}
				else -> {
					// no action, all other message types are skipped
				}
			}
		}
	}

	private fun unsubscribeAll(meetingId: String) {
		// A blank id is ignored, so neither the prefs nor the repository are touched.
		if (meetingId.isBlank()) return

		baseActivity.meetingPrefsRepository.setTimingPush(meetingId, false)
		baseActivity.notificationsRepository?.unsubscribeAll(meetingId)
	}
}
