/*
 * Builds a meeting's home screen from its ScreenHome and module config: it themes the toolbar and
 * background, lays out module tiles, runs a live countdown and cross-fades a set of background
 * images. onCreateView inflates the binding and calls initTheme once, which does all layout and
 * starts the countdown loop on mHandler. onResume starts the background timer and onPause cancels
 * it, while onDestroyView clears pending handler work before dropping the binding. The image cycle
 * shares currentBgImageIndex between initTheme, determineNextIndex and startBgImageTimer, and uses
 * two stacked image views whose top alpha decides which one is visible.
 */
package de.cyverix.app.home

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import coil.ImageLoader
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.material.appbar.MaterialToolbar
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.ScreenHome
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.FragmentHomeBinding
import de.cyverix.app.tracking.TrackingGpsService
import java.util.Date
import kotlin.random.Random

class HomeFragment : MeetingBaseFragment() {
	/**
	 * Non-null only between onCreateView and onDestroyView; reading binding outside that span
	 * throws.
	 */
	private var _binding: FragmentHomeBinding? = null
	private val binding get() = _binding!!

	private val mHandler = Handler(Looper.getMainLooper())
	private var countDownTimer: CountDownTimer? = null
	/**
	 * Stays -1 until initTheme picks a start image; it then indexes the screen's background image
	 * list.
	 */
	private var currentBgImageIndex: Int = -1;


	/**
	 * Builds a full-width tile whose background asset key depends on tracking state, and which
	 * opens the module when tapped.
	 */
	private fun createTile(module: MeetingModule, moduleName: String): ImageView {
		val tile = ImageView(context)
		tile.scaleType = ImageView.ScaleType.FIT_START
		tile.adjustViewBounds = true
		tile.layoutParams = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
		)

		// A TrackingModule with a logged-in user gets the Active key when the tracking service
		// tracks this same meeting, otherwise the LoggedIn key; every other case keeps the default
		// key.
		var bgImageKey = "imgBgEventdetailTile"
		if (module is TrackingModule && viewModel.isLoggedIn()) {
			if (TrackingGpsService.getTrackingMeetingId() == viewModel.meetingId) {
				bgImageKey = "imgBgEventdetailTileActive"
			} else {
				bgImageKey = "imgBgEventdetailTileLoggedIn"
			}
		}
		var url = AppUtils.getImageUrl(module.getAssetUrl(bgImageKey))
		// A missing variant asset falls back to the default tile image.
		if (url.isBlank()) {
			url = AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
		}

		val imageLoader = tile.context.imageLoader
		val builder = ImageRequest.Builder(tile.context)
		builder.data(url)
		builder.target(tile)
		imageLoader.enqueue(builder.build())

		tile.setOnClickListener {
			meetingActivity.navigateTo(moduleName)
		}

		return tile
	}


	override fun initToolbarMenu(toolbar: MaterialToolbar) {
		toolbar.inflateMenu(R.menu.home_menu)
		// Compared with true, so any result other than true leaves the debug item in its initial
		// state.
		val showDebug = SharedPrefsManager.get(
			requireContext(),
			SharedPrefsManager.Key.DEBUG_ENABLED,
			false
		) == true

		if (showDebug) {
			toolbar.getMenu().findItem(R.id.actionDebug).setVisible(true)
		}

		// Leaving the meeting for the meeting list only makes sense with more than one meeting
		toolbar.getMenu().findItem(R.id.actionRemoveMyEvents).apply {
			setTitle(viewModel.getI18nString(I18N.Key.GENERAL_REMOVE_MYEVENTS))
			setVisible(meetingActivity.mikaApplication.hasMultipleMeetings)
		}

		// Every click returns true, so items without a branch are still treated as handled.
		binding.toolbar.setOnMenuItemClickListener { item ->
			when (item.getItemId()) {
				R.id.actionDebug -> meetingActivity.navigateTo("_debug")
				R.id.actionRemoveMyEvents -> meetingActivity.removeFromMyMeetings()
				R.id.actionSettings -> meetingActivity.navigateTo("_settings")
			}
			true
		}
	}

	private fun initTheme() {
		// Below API 30 the toolbar gets a fixed top padding of 100 pixels.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
			binding.toolbar.updatePadding(top = 100)
		}

		// Home screen
		val screen: ScreenHome? = meetingActivity.meetingConfig?.global?.screenHome
		if (screen != null) {
			binding.mainView.setBackgroundColor(screen.getColor(0, Color.WHITE))

			// The activity's status bar spacer is hidden once a home screen config exists.
			meetingActivity.binding.statusBarSpace.visibility = View.GONE
			initToolbar(binding.toolbar, 0, screen.getLightStatusBar())

			// Toolbar title/image
			binding.toolbar.getOverflowIcon()
				?.setTint(screen.getColor(1, Color.LTGRAY))
			binding.toolbar.getMenu()
				?.findItem(R.id.actionSettings)
				?.getIcon()
				?.setTint(screen.getColor(1, Color.LTGRAY))

			val headerUrl = screen.getAssetUrl("imgHeader")
			val headerImage = AppUtils.getImageUrl(headerUrl)
			if (!headerImage.isBlank()) {
				val context = requireContext()
				val builder = ImageRequest.Builder(context)
				builder.data(headerImage)
				// Show the header image as toolbar background, fall back to the meeting title
				builder.target(object : Target {
					override fun onStart(placeholder: Drawable?) {}

					override fun onError(error: Drawable?) {
						val meeting = viewModel.getMeeting()
						_binding?.toolbar?.setTitle(meeting?.titleText)
					}

					override fun onSuccess(result: Drawable) {
						val toolbar = _binding?.toolbar ?: return
						toolbar.setBackground(result)
						// The title is cleared so it does not draw over the header image.
						toolbar.setTitle("")
					}
				})
				val request = builder.build()
				ImageLoader.Builder(context).build().enqueue(request)
			} else {
				// Without a header image the meeting title and a plain background color are used.
				val meeting = viewModel.getMeeting()
				binding.toolbar.setTitle(meeting?.titleText)
				binding.toolbar.setBackgroundColor(screen.getColor(9, Color.WHITE))
			}

			// Background image(s)
			var bgImageUrl: String?
			val bgImages = screen.getBgImages()
			// One static background asset is used when no image list is configured; otherwise the
			// start index is random in 0 until size, or 0 for a fixed order.
			if (bgImages.isNullOrEmpty()) {
				bgImageUrl = AppUtils.getImageUrl(screen.getAssetUrl("imgBackground"))
			} else {
				Log.d(logTag, "Initializing dynamic background images..")
				currentBgImageIndex = if (screen.getBgImagesRandomOrder()) {
					Random.nextInt(until = bgImages.size)
				} else {
					0
				}
				bgImageUrl = AppUtils.getImageUrl(bgImages[currentBgImageIndex].getImageUrl())
			}
			// The first background goes into the bottom view; startBgImageTimer later alternates
			// between the bottom and top views.
			val imageLoader = binding.homeContainerBottomImageView.context.imageLoader
			val builder = ImageRequest.Builder(binding.homeContainerBottomImageView.context)
			builder.data(bgImageUrl)
			builder.target(binding.homeContainerBottomImageView)
			imageLoader.enqueue(builder.build())


			// Countdown
			val countdown = screen.getContent()
				?.get(key = "countdown")
			if (countdown != null) {
				Log.d(
					logTag,
					"Initializing countdown. Ending at: " + countdown.getTargetDate() + " (MeetingStart: " + viewModel.getMeeting()?.dateStart + ')'
				)
				// Left and right countdown images are requested even when their URLs are blank.
				AppUtils.getImageUrl(countdown.getImgLeft()).also {
					val imageLoader = binding.imageViewLeft.context.imageLoader
					val builder = ImageRequest.Builder(binding.imageViewLeft.context)
					builder.data(it)
					builder.target(binding.imageViewLeft)
					imageLoader.enqueue(builder.build())
				}
				AppUtils.getImageUrl(countdown.getImgRight()).also {
					val imageLoader = binding.imageViewRight.context.imageLoader
					val builder = ImageRequest.Builder(binding.imageViewRight.context)
					builder.data(it)
					builder.target(binding.imageViewRight)
					imageLoader.enqueue(builder.build())
				}
				binding.unitHours.text = viewModel.getI18nString(I18N.Key.GLOBAL_HOURS_SHORT)
				binding.unitMinutes.text = viewModel.getI18nString(I18N.Key.GLOBAL_MINUTES_SHORT)
				binding.unitSeconds.text =
					viewModel.getI18nString(I18N.Key.GLOBAL_SECONDS_SHORT)

				val color2 = countdown.getColor(2, Color.BLACK)
				binding.unitDays.setTextColor(color2)
				binding.unitHours.setTextColor(color2)
				binding.unitMinutes.setTextColor(color2)
				binding.unitSeconds.setTextColor(color2)

				val color1 = countdown.getColor(1, Color.BLACK)
				binding.valueDays.setTextColor(color1)
				binding.valueHours.setTextColor(color1)
				binding.valueMinutes.setTextColor(color1)
				binding.valueSeconds.setTextColor(color1)

				val imgLeft = countdown.getImgLeft()
				val imgRight = countdown.getImgRight()
				// Without side images the text is scaled to the full screen width.
				if (imgLeft.isNullOrBlank() && imgRight.isNullOrBlank()) {
					updateCountdownTextSize()
				} else {
					// Size the text to the gap between both images once they are laid out
					binding.imageViewLeft.post {
						// Posted so the views are laid out and their positions are known; the gap
						// between the images becomes the width, e.g. left.right 200 and right.left
						// 880 give 680.
						updateCountdownTextSize(binding.imageViewRight.left - binding.imageViewLeft.right)
					}
					binding.imageViewRight.post {
						updateCountdownTextSize(binding.imageViewRight.left - binding.imageViewLeft.right)
					}
				}

				// Starts the self-repeating countdown update.
				updateCountdown()

				binding.countdownLayout.setBackgroundColor(countdown.getColor(0, Color.TRANSPARENT))
				binding.countdownLayout.visibility = View.VISIBLE
			}

			// Optionally let the scroller start at the bottom
			val screen2 = meetingActivity.meetingConfig?.global?.screenHome
			if (screen2 != null && screen2.getScrollBottomUp()) {
				// The scroller and the container are both turned by 180 degrees, so the content is
				// upright again and only the scroll start is reversed to the bottom.
				binding.homeContainerScroller.setRotation(180f)
				binding.homeContainer.setRotation(180f)
			}

			val screen3 = meetingActivity.meetingConfig?.global?.screenHome
			if (screen3 != null && !screen3.getEnableVerticalBounce()) {
				binding.homeContainerScroller.setOverScrollMode(View.OVER_SCROLL_NEVER)
			}
		}

		// Modules
		val modules = meetingActivity.meetingConfig?.global?.modulesAvailable
		if (modules != null) {
			var currentTileRow: LinearLayout? = null
			var tileRowWeight = 0.0f

			// Names that do not resolve to a module are skipped.
			for (moduleName in modules) {
				val module = meetingActivity.meetingConfig?.getModuleByName(moduleName)
				if (module == null) {
					continue
				}

				val tile = ImageView(context)
				tile.scaleType = ImageView.ScaleType.FIT_START
				tile.adjustViewBounds = true

				// Width is a fraction of the display width, e.g. 1080 px times a tile width of 0.5
				// gives 540 px.
				val tileWidth: Int =
					(Resources.getSystem().displayMetrics.widthPixels * module.getTileWidth()).toInt()
				tile.layoutParams = LinearLayout.LayoutParams(tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

				var bgImageKey = "imgBgEventdetailTile"
				if (module is TrackingModule && viewModel.isLoggedIn()) {
					if (TrackingGpsService.getTrackingMeetingId() == viewModel.meetingId) {
						bgImageKey = "imgBgEventdetailTileActive"
					} else {
						bgImageKey = "imgBgEventdetailTileLoggedIn"
					}
				}
				var url = AppUtils.getImageUrl(module.getAssetUrl(bgImageKey))
				if (url.isBlank()) {
					url = AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
				}

				val imageLoader = tile.context.imageLoader
				val builder = ImageRequest.Builder(tile.context)
				builder.data(url)
				builder.target(tile)
				imageLoader.enqueue(builder.build())

				// Image and text modules get no click handler.
				if (module.getType() != "image" && module.getType() != "text") {
					tile.setOnClickListener {
						meetingActivity.navigateTo(moduleName)
					}
				}

				// Only modules on the home screen are added, although each tile is built and its
				// image requested first.
				if (module.getOnHomeScreen()) {
					// Narrow tiles are collected in a row until it is full
					if (module.getTileWidth() < 1f) {
						if (currentTileRow == null) {
							currentTileRow = LinearLayout(requireContext())
							currentTileRow.layoutParams = LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
							)
						}
						currentTileRow.addView(tile)
						// A row is closed once its fractions reach 1, e.g. 0.5, 0.3 and 0.4 add up
						// to 0.5, 0.8 and then 1.2, so all three share one row.
						tileRowWeight += module.getTileWidth()

						if (tileRowWeight >= 1f) {
							binding.homeContainer.addView(currentTileRow)
							currentTileRow = null
							tileRowWeight = 0f
						}
					} else {
						binding.homeContainer.addView(tile)
					}
				}
			}
			// A last row that is not full is added as well
			currentTileRow?.let { binding.homeContainer.addView(it) }
		}
	}

	/**
	 * Unit labels get 4 percent and values 8 percent of the given width, e.g. 1080 px gives 43.2
	 * px and 86.4 px.
	 */
	private fun updateCountdownTextSize(screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels) {
		// Adjust font size
		binding.unitDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .04f).toFloat())
		binding.unitHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .04f).toFloat())
		binding.unitMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .04f).toFloat())
		binding.unitSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .04f).toFloat())
		binding.valueDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .08f).toFloat())
		binding.valueHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .08f).toFloat())
		binding.valueMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .08f).toFloat())
		binding.valueSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * .08f).toFloat())
	}


	/**
	 * Without a config or in random order it draws indices until one differs from the current
	 * index; otherwise it steps forward and wraps, e.g. from 2 to 0 with three images.
	 */
	private fun determineNextIndex(max: Int) {
		val screen: ScreenHome? = meetingActivity.meetingConfig?.global?.screenHome
		if (screen == null || screen.getBgImagesRandomOrder()) {
			// Pick a random index other than the current one
			while (true) {
				val i = Random.nextInt(until = max)
				if (i != currentBgImageIndex) {
					currentBgImageIndex = i
					break
				}
			}
		} else {
			var i = currentBgImageIndex + 1
			val size = screen.getBgImages()?.size ?: 0
			currentBgImageIndex = if (i < size) {
				i
			} else {
				0
			}
		}
	}

	private fun startBgImageTimer() {
		val screen = meetingActivity.meetingConfig?.global?.screenHome
		val images = screen?.getBgImages()
		// With zero or one image there is nothing to cycle.
		if (images == null || images.size <= 1) {
			return
		}

		// Cancelling first means only one timer runs, since this is called from onResume and from
		// every onFinish.
		countDownTimer?.cancel()

		// Each image's duration is the timer length; the tick interval is one second.
		val ms = images[currentBgImageIndex].getDuration()
		countDownTimer = object : CountDownTimer(ms, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				// Shortly before the fade, load the next image into the currently hidden view
				if (millisUntilFinished < 1000) {
					determineNextIndex(images.size)
					val url = AppUtils.getImageUrl(images[currentBgImageIndex].getImageUrl())

					// When the top view is visible the bottom one is hidden under it, so it
					// receives the next image.
					if (binding.homeContainerTopImageView.alpha > 0.0f) {
						val imageLoader = binding.homeContainerBottomImageView.context.imageLoader
						val builder = ImageRequest.Builder(binding.homeContainerBottomImageView.context)
						builder.data(url)
						builder.target(binding.homeContainerBottomImageView)
						imageLoader.enqueue(builder.build())
					} else {
						val imageLoader = binding.homeContainerTopImageView.context.imageLoader
						val builder = ImageRequest.Builder(binding.homeContainerTopImageView.context)
						builder.data(url)
						builder.target(binding.homeContainerTopImageView)
						imageLoader.enqueue(builder.build())
					}
				}
			}

			override fun onFinish() {
				// Fading the top view out reveals the bottom image, and fading it in shows the
				// newly loaded top image.
				if (binding.homeContainerTopImageView.alpha > 0.0f) {
					binding.homeContainerTopImageView.animate()
						.alpha(0.0f)
						.setDuration(1000)
						.start()
				} else {
					binding.homeContainerTopImageView.animate()
						.alpha(1.0f)
						.setDuration(1000)
						.start()
				}
				// Restarting here chains the cycle, using the duration of the image just chosen.
				startBgImageTimer()
			}
		}.start()
	}

	private fun updateCountdown() {
		// Reread from the config on each call, so the loop stops once no countdown is configured.
		val countdown: ScreenHome.HomeScreenCountDown? = meetingActivity.meetingConfig?.global?.screenHome?.getContent()?.get("countdown")
		if (countdown != null) {
			val run = Runnable {
				// Target falls back to the meeting start and then to now, which shows zeros.
				val date = countdown.getTargetDate() ?: viewModel.getMeeting()?.dateStart ?: Date()
				var diff = date.getTime() - Date().time
				// A past target is clamped so the display stays at zero rather than going
				// negative.
				if (diff < 0) {
					diff = 0;
				}

				// For 93,784,000 ms this gives 1 day, 1563 total minutes, hence 2 hours, 3 minutes
				// and 4 seconds.
				val days = (diff / 24 / 60 / 60 / 1000).toInt()
				binding.unitDays.setText(
					if (days == 1) {
						viewModel.getI18nString(I18N.Key.GLOBAL_DAY_SHORT)
					} else {
						viewModel.getI18nString(I18N.Key.GLOBAL_DAYS_SHORT)
					}
				)
				binding.valueDays.setText(String.format("%01d", days))

				val diffMinutes = diff / 60 / 1000
				binding.valueHours.setText(String.format("%02d", diffMinutes / 60 % 24))
				binding.valueMinutes.setText(String.format("%02d", diffMinutes % 60))
				binding.valueSeconds.setText(String.format("%02d", diff / 1000 % 60))

				// Each run schedules the next one 100 ms later, so the display refreshes until the
				// handler is cleared.
				updateCountdown()
			}
			mHandler.postDelayed(run, 100)
		}
	}


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = FragmentHomeBinding.inflate(inflater, container, false)
		// Set before initTheme runs.
		moduleName = "_home"

		initTheme()

		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Removes the pending countdown run before the binding it uses is nulled.
		mHandler.removeCallbacksAndMessages(null as Any?)
		_binding = null
	}

	override fun onPause() {
		super.onPause()
		countDownTimer?.cancel()
	}

	override fun onResume() {
		super.onResume()
		startBgImageTimer()
	}
}
