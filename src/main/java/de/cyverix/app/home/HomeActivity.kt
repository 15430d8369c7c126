/*
 * Builds the home screen of one meeting from its configuration: a themed toolbar with an optional
 * header image, a vertical list of image tiles for the modules marked for the home screen, a
 * background that can cross-fade through several images, and an optional countdown to a target
 * date. onCreate runs the init steps in a fixed order and then, on newer Android, may ask once for
 * notification permission. onResume starts the background timer and onPause cancels it. That timer
 * shares currentBgImageIndex with initBackground and determineNextIndex. The options menu holds a
 * push settings entry whose icon reflects push and subscription state.
 */
package de.cyverix.app.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import coil.ImageLoader
import coil.load
import coil.request.ImageRequest

import com.squareup.picasso.Picasso

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.SimpleTarget
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.databinding.ActivityHomeBinding
import de.cyverix.app.databinding.ToolbarHomeBinding
import de.cyverix.app.favorites.FavoritesActivity
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.TrackingGpsService
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.webview.WebViewActivity

import java.util.ArrayList
import java.util.Date

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeActivity : MeetingBaseActivity() {
    private lateinit var toolbarBinding: ToolbarHomeBinding
    private lateinit var binding: ActivityHomeBinding
    /**
     * Background cross-fade timer. Each startBgImageTimer call replaces it, and onPause cancels it
     * so it does not run while the activity is hidden.
     */
    private var timer: CountDownTimer? = null
    /**
     * Index into screenHome.bgImages of the image now shown. It stays -1 until initBackground
     * picks a start image, and determineNextIndex advances it before each fade.
     */
    private var currentBgImageIndex = -1

    override fun getScreenName() = "Home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops before inflating anything when the base class reports no usable config or meeting
        // id; binding and toolbarBinding then stay uninitialised.
        if (missingConfig || meetingId.isNullOrBlank()) {
            return
        }

        binding = ActivityHomeBinding.inflate(layoutInflater)
        // The toolbar layout is bound from inside mainView, so both bindings point into the same
        // view tree.
        toolbarBinding = ToolbarHomeBinding.bind(binding.mainView)
        setContentView(binding.root)

        // initTheme, initBackground and initCountdown all read meetingConfig, and each returns
        // quietly when the parts it needs are null.
        initActionBar()
        initTheme()
        initBackground()
        initCountdown()

        // The permission prompt is only for API 33+, where POST_NOTIFICATIONS is a runtime
        // permission. The screen is already set up at this point, so the early returns below skip
        // only the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (notificationsRepository == null) return

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {

                // A stored count of one or more earlier requests suppresses the prompt; a null
                // read counts as zero.
                val notificationPermissionAttempts = SharedPrefsManager.get(mikaApplication,
                    SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0)
                if ((notificationPermissionAttempts ?: 0) >= 1) {
                    return
                }

                // The repository lookups run on the IO dispatcher. The prompt appears only if some
                // meeting has notification subscriptions or favorite push.
                CoroutineScope(Dispatchers.IO).launch {
                    // if no pushed have been granted yet, but any subscriptions or favorites exist, inform user...
                    if (notificationsRepository!!.getAllMeetingIds().isEmpty() && meetingPrefsRepository.getAllMeetingIdsWithFavoritePush().isEmpty()) {
                        return@launch
                    }
                    // Switches to the activity's lifecycle scope, which runs on the main thread,
                    // to build and show the dialog. OK hands over to
                    // checkAndRequestNotificationPermission.
                    lifecycleScope.launch {
                        AlertDialog.Builder(this@HomeActivity).apply {
                            setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_UPDATE_PUSH_PERMISSION))
                            setMessage(getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_UPDATE_PUSH_PERMISSION))
                            setPositiveButton("OK") { _, _ -> checkAndRequestNotificationPermission() }
                        }.create().also {
                            it.show()
                            // The dialog button exists only after show(), so its colour is set
                            // afterwards.
                            it.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                        }
                    }
                }
            }
        }
    }

    private fun initActionBar() {
        setSupportActionBar(toolbarBinding.toolbar)

        supportActionBar!!.run {
            // disable toolbar title as we are using toolbarHomeTitle
            setDisplayShowTitleEnabled(false)
        }

    }

    private fun initTheme() {

        // Theme initialization only possible, when the meeting config is available.
        if (meetingConfig == null) {
            return
        }

        // draw content behind the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets the layout extend under the status and navigation bars. The toolbar top padding
            // and the bottom spacer set later keep content clear of them.
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        toolbarBinding.homeToolbarTitle.text = mikaApplication.getMeetingTitle(meetingId!!)
        // screenHome colours are read by slot index with a fallback. Slot 2 colours the title
        // text, 0 the page background, 1 the overflow tint and toolbar title, and 9 the toolbar
        // when there is no header image.
        toolbarBinding.homeToolbarTitle.setTextColor(meetingConfig?.global?.screenHome?.getColor(2, Color.BLACK) ?: Color.BLACK)
        binding.mainView.setBackgroundColor(meetingConfig!!.global!!.screenHome!!.getColor(0, Color.WHITE))
        // The overflow menu button is found by its content description, which is this AppCompat
        // string.
        val settingsChar = getString(R.string.abc_action_menu_overflow_description)
        val rootView = window.decorView
        val vto = (rootView as ViewGroup).viewTreeObserver
        // The overflow button only exists after layout, so the search runs on the first global
        // layout. The listener then removes itself so later layout passes do not repeat it.
        vto.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                vto.removeOnGlobalLayoutListener(this)
                val outViews = ArrayList<View>()
                rootView.findViewsWithText(outViews, settingsChar, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                if (!outViews.isEmpty()) {
                    // Only the first view matching the description is tinted.
                    val settingsIcon = outViews[0] as AppCompatImageView
                    settingsIcon.setColorFilter(meetingConfig!!.global!!.screenHome!!.getColor(1, Color.LTGRAY))
                }
            }
        })
        // Tiles are added in the order of modulesAvailable. Names with no module, or with
        // onHomeScreen false, get no tile, and only the module named tracking gets login-aware
        // tile images.
        for (moduleName in meetingConfig!!.global!!.modulesAvailable) {
            val module = meetingConfig!!.getModuleByName(moduleName)
            if (module != null && module.onHomeScreen) {
                val imageView = createTile(module, moduleName, "tracking" == moduleName)
                binding.homeContainer.addView(imageView)
            }
        }

        // add empty spacer at bottom (if device has navigation bar, it will be displayed there)
        val spacer = Space(this)
        // The height is 0 when the device reports no navigation bar, so the spacer then takes no
        // room.
        spacer.minimumHeight = calcNavBarHeight()
        binding.homeContainer.addView(spacer)

        // The two 180-degree rotations cancel out for the content, so tiles stay upright and in
        // order. The list is anchored to the bottom edge and scrolls from there.
        if (meetingConfig!!.global!!.screenHome!!.scrollBottomUp) {
            binding.homeContainerScroller.rotation = 180f
            binding.homeContainer.rotation = 180f
        }

        // Turns off over-scroll effects at the list ends when the config disables bounce.
        if (!meetingConfig!!.global!!.screenHome!!.enableVerticalBounce) {
            binding.homeContainerScroller.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // If the device has a notch, try to load the header image made for it.
        val headerImageUrl = if (hasTopNotch()) {
            var xDirImage = meetingConfig?.global?.screenHome?.getAssetUrl("imgHeaderX")
            if (xDirImage.isNullOrBlank()) {
                xDirImage = meetingConfig?.global?.screenHome?.getAssetUrl("imgHeader")
            }
            Log.d(tag, "Init TopNotch HeaderImage")
            AppUtils.getImageUrl(xDirImage)
        } else AppUtils.getImageUrl(meetingConfig?.global?.screenHome?.getAssetUrl("imgHeader"))

        // Without a header image the toolbar gets solid config colours instead.
        if (headerImageUrl.isNullOrBlank()) {
            toolbarBinding.toolbar.setBackgroundColor(meetingConfig!!.global!!.screenHome!!.getColor(9, Color.LTGRAY))
            toolbarBinding.toolbar.setTitleTextColor(meetingConfig!!.global!!.screenHome!!.getColor(1, Color.BLACK))
        } else {

            // The loaded bitmap becomes the toolbar background.
            val topBgImageTarget = object : SimpleTarget(headerImageUrl, toolbarBinding.toolbar) {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    toolbarBinding.toolbar.background = BitmapDrawable(resources, bitmap)
                }
            }

            // Picasso keeps only a weak reference to a Target, so storing it as a view tag keeps
            // it reachable until the image arrives.
            toolbarBinding.toolbar.setTag(R.id.home_screen_top_image, topBgImageTarget)

            Picasso.with(this)
                    .load(headerImageUrl)
                    .noPlaceholder()
                    .into(topBgImageTarget)
        }

        // On API 30+ the status bar height comes from the live window insets and goes into the
        // toolbar's top padding each time insets are dispatched. Older versions use a height
        // computed once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.root.setOnApplyWindowInsetsListener { _, windowInsets ->
                toolbarBinding.toolbar.setPadding(
                    toolbarBinding.toolbar.paddingLeft,
                    windowInsets.getInsets(WindowInsets.Type.statusBars()).top,
                    toolbarBinding.toolbar.paddingRight,
                    toolbarBinding.toolbar.paddingBottom
                )
                // Returning the insets unchanged lets child views still receive them.
                windowInsets
            }
        } else {
            val statusBarHeightPx = calcStatusBarHeightPx()
            toolbarBinding.toolbar.setPadding(
                toolbarBinding.toolbar.paddingLeft,
                statusBarHeightPx,
                toolbarBinding.toolbar.paddingRight,
                toolbarBinding.toolbar.paddingBottom)
        }

        setAppBarColors(Color.TRANSPARENT,
            meetingConfig!!.global!!.screenHome!!.lightStatusBar
        )
    }

    /**
     * The countdown strip is shown only when screenHome content has a countdown entry. Colour slot
     * 0 is its background, slot 1 the digits and slot 2 the unit labels. The day label is set on
     * each tick by updateCountdown, not here.
     */
    private fun initCountdown() {
        meetingConfig?.global?.screenHome?.content?.let { contentMap ->
            contentMap["countdown"]?.let { countDownConfig ->

                val logMsgCountDown: String = "Initializing countdown. Ending at: ${countDownConfig.targetDate} (MeetingStart: ${mikaApplication.getMeeting(meetingId)?.dateStart})";
                Log.d(tag, logMsgCountDown)

                // Coil loads the optional images on either side of the digits.
                binding.imageViewLeft.load(AppUtils.getImageUrl(countDownConfig.imgLeft))
                binding.imageViewRight.load(AppUtils.getImageUrl(countDownConfig.imgRight))

                binding.unitHours.text = getI18nString(I18N.Key.GLOBAL_HOURS_SHORT)
                binding.unitMinutes.text = getI18nString(I18N.Key.GLOBAL_MINUTES_SHORT)
                binding.unitSeconds.text = getI18nString(I18N.Key.GLOBAL_SECONDS_SHORT)
                val unitColor: Int = countDownConfig.getColor(2, Color.BLACK)
                binding.unitDays.setTextColor(unitColor)
                binding.unitHours.setTextColor(unitColor)
                binding.unitMinutes.setTextColor(unitColor)
                binding.unitSeconds.setTextColor(unitColor)

                val numColor: Int = countDownConfig.getColor(1, Color.BLACK)
                binding.valueDays.setTextColor(numColor)
                binding.valueHours.setTextColor(numColor)
                binding.valueMinutes.setTextColor(numColor)
                binding.valueSeconds.setTextColor(numColor)
                // Without side images the text scales to the full screen width; with images it
                // scales to the gap between them.
                if (countDownConfig.imgLeft.isNullOrBlank() && countDownConfig.imgRight.isNullOrBlank()) {
                    updateCountdownTextSize();
                } else {
                    // size the digits to the space between the two images once they are laid out
                    binding.imageViewLeft.post {
                        val width = binding.imageViewRight.left - binding.imageViewLeft.right
                        updateCountdownTextSize(width)
                    }
                    binding.imageViewRight.post {
                        val width = binding.imageViewRight.left - binding.imageViewLeft.right
                        updateCountdownTextSize(width)
                    }
                }
                // Starts the self-rescheduling update loop.
                updateCountdown();
                // Moves the countdown strip below the toolbar once the toolbar has a measured
                // height; the listener removes itself after the first layout.
                toolbarBinding.toolbar.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        toolbarBinding.toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        binding.countdownLayout.top = toolbarBinding.toolbar.height
                    }
                })
                binding.countdownLayout.setBackgroundColor(countDownConfig.getColor(0, Color.TRANSPARENT))
                binding.countdownLayout.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Text sizes are fixed fractions of the given pixel width: 4% for unit labels and 8% for
     * digits. A 1080 px screen gives 43.2 px labels and 86.4 px digits. The default is the full
     * display width from system resources.
     */
    private fun updateCountdownTextSize(widthPixels: Int = Resources.getSystem().displayMetrics.widthPixels) {
        val unitSize: Float = (widthPixels * 0.04f)
        binding.unitDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize)
        binding.unitHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize)
        binding.unitMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize)
        binding.unitSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize)

        val numSize = widthPixels * 0.08f
        binding.valueDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize)
        binding.valueHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize)
        binding.valueMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize)
        binding.valueSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize)
    }

    /**
     * With no bgImages list the static imgBackground asset is shown. Otherwise the first image is
     * chosen, or a random one when bgImagesRandomOrder is set, and its index is stored for the
     * timer. Either way the image goes to the bottom view of the cross-fade pair.
     */
    private fun initBackground() {
        var imgUrl: String? = null;
        meetingConfig?.global?.screenHome?.let { screenHome ->
            if (screenHome.bgImages.isNullOrEmpty()) {
                imgUrl = AppUtils.getImageUrl(screenHome.getAssetUrl("imgBackground"))
            } else {
                Log.d(tag, "Initializing dynamic background images..");
                // Random.nextInt(size) yields 0 through size - 1, and the list is non-empty on
                // this branch.
                currentBgImageIndex = if (screenHome.bgImagesRandomOrder) Random.nextInt(screenHome.bgImages!!.size) else 0;
                imgUrl = AppUtils.getImageUrl(screenHome.bgImages!!.get(currentBgImageIndex).imageUrl);
            }
            binding.homeContainerBottomImageView.load(imgUrl)
        }
    }

    /**
     * Runs one display period for the current image, then cross-fades and calls itself, so the
     * chain continues until onPause cancels the timer. A list with zero or one image never starts
     * it.
     */
    private fun startBgImageTimer() {
        meetingConfig?.global?.screenHome?.bgImages?.let { bgImages ->
            if (bgImages.size <= 1) return;

            // Cancelling first keeps a single timer driving the fade, for example after repeated
            // onResume calls.
            timer?.cancel()

            // The current image's duration, in milliseconds, sets this period's length; the timer
            // ticks once per second.
            val duration = bgImages.get(currentBgImageIndex).duration;

            object : CountDownTimer(duration, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // When a tick reports less than one second left, this picks the next index and
                    // loads its image into whichever of the two views is hidden. The image is then
                    // ready before onFinish fades.
                    if (millisUntilFinished < 1000) {
                        determineNextIndex(bgImages.size)
                        val imageUrl = AppUtils.getImageUrl(bgImages.get(currentBgImageIndex).imageUrl)

                        // A visible top view (alpha above 0) means the bottom one is hidden and
                        // takes the next image; otherwise the top view does.
                        if (binding.homeContainerTopImageView.alpha > 0.0f) {
                            binding.homeContainerBottomImageView.load(imageUrl)
                        } else {
                            binding.homeContainerTopImageView.load(imageUrl)
                        }

                    }

                }

                /**
                 * Fading the top view out reveals the preloaded bottom image, and fading it in
                 * shows the image just loaded into it. Each fade lasts one second.
                 */
                override fun onFinish() {
                    if (binding.homeContainerTopImageView.alpha > 0.0f) {
                        binding.homeContainerTopImageView.animate().alpha(0.0f).setDuration(1000).start();
                    } else {
                        binding.homeContainerTopImageView.animate().alpha(1.0f).setDuration(1000).start();
                    }
                    // Starts the next period, which uses the new current image's own duration.
                    startBgImageTimer();
                }
            }.also { timer = it }.start()

        }
    }

    /**
     * Sequential order wraps to 0 after the last image, so with 3 images index 2 becomes 0. Random
     * order redraws until the index differs from the current one, so no image shows twice in a
     * row. A null bgImagesRandomOrder takes the random branch. startBgImageTimer only gets here
     * with at least two images, so a different index always exists.
     */
    private fun determineNextIndex(size: Int) {
        if (meetingConfig?.global?.screenHome?.bgImagesRandomOrder == false) {
            currentBgImageIndex = if (currentBgImageIndex + 1 < (meetingConfig?.global?.screenHome?.bgImages?.size
                    ?: 0)) currentBgImageIndex + 1 else 0
        } else {
            var randomIndex: Int = Random.nextInt(size)
            while (randomIndex == currentBgImageIndex) {
                randomIndex = Random.nextInt(size)
            }
            currentBgImageIndex = randomIndex;
        }
    }

    /**
     * Reads the platform's navigation_bar_height dimension by name. It returns 0 when no
     * navigation bar is shown or the resource is not found.
     */
    private fun calcNavBarHeight(): Int {
        if (deviceHasNavBar()) {
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

            if (resourceId > 0) return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

    /**
     * Uses the platform config_showNavigationBar flag; a missing resource counts as false.
     */
    private fun deviceHasNavBar(): Boolean {
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && resources.getBoolean(id)
    }

    /**
     * Builds a full-width tile whose height follows the image's aspect ratio, with the image
     * aligned to its top-left.
     */
    private fun createTile(module: MeetingModule, moduleName: String, isLoginAware: Boolean): ImageView {
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.adjustViewBounds = true
        imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // For the login-aware tile, being logged in while the tracking service tracks this meeting
        // selects the active image. Being logged in otherwise selects the logged-in image. All
        // other cases use the plain tile image.
        val imgUrl = if (isLoginAware && mikaApplication.isLoggedIn) {
            if (TrackingGpsService.trackingMeetingId == meetingId) {
                AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTileActive"))
            } else {
                AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTileLoggedIn"))
            }
        } else {
            AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
        }
        // A blank chosen URL falls back to the plain tile asset.
        val requestCreator = if (!imgUrl.isNullOrBlank()) {
            Picasso.with(this)
                    .load(imgUrl)
                    .noPlaceholder()
        } else {
            Picasso.with(this)
                    .load(AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile")))
                    .noPlaceholder()
        }
        requestCreator.into(imageView) // show Image
        imageView.setOnClickListener(createOnClickListener(module, moduleName)) // assign OnClickListener
        return imageView
    }

    /**
     * Returns null, which leaves the tile without a listener, for "text", "image", "map" and
     * unknown types.
     */
    private fun createOnClickListener(module: MeetingModule, moduleName: String): View.OnClickListener? {
        // Each handled type opens its screen with the tile's module name as an intent extra.
        when (module.type) {
            "favorites" -> return View.OnClickListener {
                // A tap does nothing when the config has no favorites module. Otherwise the first
                // favorites module is looked up and cast, and FavoritesActivity opens with this
                // tile's module name.
                if (!meetingConfig?.getFirstModuleNameByType("favorites").isNullOrBlank()) {
                    val favoritesModule = meetingConfig!!.getModuleByName(
                        meetingConfig!!.getFirstModuleNameByType("favorites")) as FavoritesModule
                    if (favoritesModule.component3() == "searchbar") {
                        val intent = Intent(this, FavoritesActivity::class.java)
                        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, FavoritesActivity::class.java)
                        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                        startActivity(intent)
                    }
                }
            }
            "leaderboard" -> return View.OnClickListener {
                val intent = Intent(this, LeaderboardActivity::class.java)
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                startActivity(intent)
            }
            "social" -> return View.OnClickListener {
                val linkStr = module.linkStr
                // When linkStr is set, it is resolved through getI18nString to get the URL;
                // otherwise the module is cast to SocialModule and its link is used.
                val link = if (!linkStr.isNullOrBlank()) getI18nString(linkStr) else (module as SocialModule).link
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
            "map" -> return null
            "news" -> return View.OnClickListener {
                val intent = Intent(this, NewsActivity::class.java)
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                startActivity(intent)
            }
            "text" -> return null
            "image" -> return null
            "webview" -> return View.OnClickListener {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                startActivity(intent)
            }
            "tracking" -> return View.OnClickListener {
                // Logged-in users go to the tutorial while meetingPrefs.showTutorial is true, and
                // otherwise straight to tracking, with their loginId as the participant id.
                // Everyone else goes to login first.
                if (mikaApplication.isLoggedIn) {
                    val intent = Intent(this,
                        if (mikaApplication.meetingPrefs?.showTutorial == true) TutorialActivity::class.java
                        else TrackingActivity::class.java)
                    intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                    intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, mikaApplication.meetingPrefs!!.loginId)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                    startActivity(intent)
                }
            }
            "photosharing" -> return View.OnClickListener {
                val intent = Intent(this, SelfieActivity::class.java)
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                startActivity(intent)
            }
        }
        // Reached only for types that no branch above handles.
        Log.w(tag, "Could not init OnClickListener for module with type: ${module.type}")
        return null
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The push menu is considered only when favorite push is enabled or at least one available
        // module is a news module with push enabled; otherwise the default menu is used.
        if (meetingConfig?.global?.favoritePushEnabled != true) {
            var newsPushEnabled = false
            meetingConfig?.global?.modulesAvailable?.forEach {
                val module = meetingConfig?.getModuleByName(it)
                if (module?.type == "news" && (module as NewsModule).pushEnabled == true) {
                    newsPushEnabled = true
                }
            }
            if (!newsPushEnabled) {
                return super.onCreateOptionsMenu(menu)
            }
        }

        // It also needs push enabled globally and a notifications repository. The push item is
        // then inflated and its icon updated from a background coroutine.
        if (globalConfig?.pushEnabled == true && notificationsRepository != null) {
            super.onCreateOptionsMenu(menu)
            menuInflater.inflate(R.menu.home_menu, menu)

            CoroutineScope(Dispatchers.Default).launch {
                // Leaves the coroutine without updating the icon when meetingId is null.
                setNotificationIcon(mikaApplication.pushInitialized == true,
                    notificationsRepository?.hasSubscriptions(meetingId ?: return@launch) == true)
            }
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionProfile -> {
                // When the permission is not granted and no request attempts remain, a dialog
                // about the missing permission appears instead. Otherwise the push settings dialog
                // opens, and back presses or outside touches cannot dismiss it.
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED &&
                    !SharedPrefsManager.notificationPermissionAttemptLeft(this)) {
                    showNotificationPermissionMissingDialog()
                } else {
                    PushSettingsDialogFragment.newInstance(this)?.apply {
                        isCancelable = false
                        show(supportFragmentManager, "push_settings_dialog_fragment")
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     *  Loads the push settings icon matching the push and subscription state.
     */
    fun setNotificationIcon(pushInitialized: Boolean, existingSubscriptions: Boolean) {
        toolbarBinding.toolbar.menu?.let { menu ->
            menu.findItem(R.id.actionProfile)?.let { item ->
                if (item.itemId == R.id.actionProfile) {
                    // This can be called from a background coroutine, so the icon work is launched
                    // in lifecycleScope on the main thread.
                    lifecycleScope.launch {
                        // Once push is initialized the plain icon is used, for example imgIconPush
                        // when subscriptions exist. Before that, the badge variant is tried first
                        // with the plain one as fallback. If the resulting URL is blank, the icon
                        // stays as it is.
                        val imgUrl = if (pushInitialized) AppUtils.getImageUrl(
                                meetingConfig?.global?.screenHome?.getAssetUrl(
                                    if (existingSubscriptions) "imgIconPush" else "imgIconNoPush") ?: "")
                                else AppUtils.getImageUrl(
                                meetingConfig?.global?.screenHome?.getAssetUrl(
                                    if (existingSubscriptions) "imgIconPushBadge" else "imgIconNoPushBadge")
                                    ?: meetingConfig?.global?.screenHome?.getAssetUrl(
                                        if (existingSubscriptions) "imgIconPush" else "imgIconNoPush") ?: "")
                        if (!imgUrl.isNullOrBlank()) {
                            // A new Coil loader fetches the image at 72 px and sets it as the menu
                            // icon when done. The item becomes visible right away, before the
                            // image arrives.
                            val imageLoader: ImageLoader = ImageLoader.Builder(this@HomeActivity).build()
                            val request: ImageRequest = ImageRequest.Builder(this@HomeActivity)
                                    .data(imgUrl)
                                    .target { result ->
                                        item.icon = result
                                    }
                                    .size(72)
                                    .build()
                            imageLoader.enqueue(request)
                            if (!item.isVisible) {
                                item.isVisible = true
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes cross-fading when the activity returns to the foreground, giving the current
        // image a full period again.
        startBgImageTimer();
    }

    override fun onPause() {
        super.onPause()
        // Stops the fade chain while the activity is hidden.
        timer?.cancel()
    }

    /**
     * Reschedules itself every 100 ms on the main looper for as long as the countdown config
     * exists and the activity is not destroyed. The target is the configured date, then the
     * meeting start, then now.
     */
    private fun updateCountdown() {
        // Each pass computes the remaining time, clamped at 0, and splits it into parts. For
        // example, 90,061,000 ms is 1 day, 01 h, 01 min, 01 s.
        meetingConfig?.global?.screenHome?.content?.get("countdown")?.let { countDownConfig ->
            Handler(Looper.getMainLooper()).postDelayed({
                // Ends the loop once the activity is destroyed, so no further views are updated.
                if (isDestroyed) return@postDelayed
                val targetDate: Date = countDownConfig.targetDate
                        ?: mikaApplication.getMeeting(meetingId)?.dateStart ?: Date()
                var difference = targetDate.time - Date().time

                if (difference < 0) {
                    difference = 0
                }
                val seconds = difference / 1000 % 60
                val minutes = difference / 1000 / 60 % 60
                val hours = difference / 1000 / 60 / 60 % 24
                val days = (difference / 1000 / 60 / 60 / 24).toInt()

                // The singular day label is used only for exactly one day; 0 and values above 1
                // take the plural.
                binding.unitDays.text = if (days == 1) {
                    getI18nString(I18N.Key.GLOBAL_DAY_SHORT)
                } else {
                    getI18nString(I18N.Key.GLOBAL_DAYS_SHORT)
                }

                // Days print without padding and the other fields with two digits, so 5 minutes
                // shows as 05.
                binding.valueDays.text = String.format("%01d", days)
                binding.valueHours.text = String.format("%02d", hours)
                binding.valueMinutes.text = String.format("%02d", minutes)
                binding.valueSeconds.text = String.format("%02d", seconds)
                updateCountdown()
            }, 100)
        }
    }
}
