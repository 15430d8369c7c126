/*
 * Hosts a meeting's main screens behind a bottom navigation bar and turns module names into
 * fragment destinations or other activities. onCreate inflates the layout and calls initTheme,
 * which sets up edge-to-edge drawing, colors the bar from the meeting config, fills in a default
 * tab list when none is configured, and binds each menu item to one tab entry. Tab taps, intents
 * from onNewIntent and calls from other screens all end in navigateTo. navigateTo checks a fixed
 * set of reserved names first and otherwise dispatches on the configured module's type. The
 * remaining methods keep favorites and push subscriptions in step through the inherited
 * repositories, keyed by the current meetingId.
 */
package de.cyverix.app.home

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.content.res.ResourcesCompat
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.ScreenAthleteDetail
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.ActivityMeetingBinding
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.news.NewsDetailsActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.settings.DebugActivity
import de.cyverix.app.webview.WebViewActivity

class MeetingActivity : MeetingBaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; binding reads it with a non-null assertion, so it
     * only works between those two calls.
     */
    private var _binding: ActivityMeetingBinding? = null

    val viewModel: MeetingViewModel by viewModels()

    private lateinit var navController: NavController

    private lateinit var imageLoader: ImageLoader

    /**
     * Set when onCreate gets a saved state. The one-shot layout listener then skips replaying the
     * launch intent, so a recreated activity does not navigate again on top of its restored back
     * stack.
     */
    private var restoredInstance = false

    override fun getScreenName(): String {
        return "Home"
    }

    /**
     * When the application has no meeting id, this starts a config reload and reads the value
     * again; that second read can still be null, so callers must handle null.
     */
    override val meetingId
        get() = mikaApplication.meetingId ?: let {
            initConfigReload()
            mikaApplication.meetingId
        }

    /**
     * Same fallback as meetingId: a missing config starts a reload and is read again, and the
     * result may still be null.
     */
    override val meetingConfig
        get() = mikaApplication.meetingConfig ?: let {
            initConfigReload()
            mikaApplication.meetingConfig
        }

    /**
     * Throws if read before onCreate inflates the layout or after onDestroy; the insets listener
     * and checkMenu both depend on this.
     */
    val binding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v(tag, "MeetingId = ${viewModel.meetingId}")
        restoredInstance = savedInstanceState != null

        _binding = ActivityMeetingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        imageLoader = ImageLoader.Builder(this).crossfade(true).build()

        // Must run after setContentView, because it reads binding views and looks up the
        // NavHostFragment in the inflated layout.
        initTheme()
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    /**
     * Does more than set the theme: it builds the whole bottom navigation. It may write a default
     * modulesTabBar into the config, gives every menu item a title, icon and click handler,
     * attaches the nav controller, and schedules the launch intent.
     */
    private fun initTheme() {
        // On API 30 and later the window draws behind the system bars through WindowCompat. Older
        // versions use FLAG_LAYOUT_NO_LIMITS and instead size spacer views from the reported
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            @Suppress("DEPRECATION") window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            @Suppress("DEPRECATION") window.decorView.let {
                // Size the status and navigation bar spacers to the system bar insets
                ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets ->
                    val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    // A zero inset leaves the spacer at its layout height instead of collapsing
                    // it.
                    if (statusBarHeight > 0) {
                        val layoutParams = binding.statusBarSpace.layoutParams
                        layoutParams.height = statusBarHeight
                        binding.statusBarSpace.layoutParams = layoutParams
                    }

                    val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    if (navBarHeight > 0) {
                        val layoutParams = binding.navBarSpace.layoutParams
                        layoutParams.height = navBarHeight
                        binding.navBarSpace.layoutParams = layoutParams
                    }

                    binding.navBarSpace.setBackgroundColor(Color.BLACK)
                    insets
                }
            }
        }

        val colors = meetingConfig?.global?.colors
        // Color slots by index: 0 is the bar background, 1 and 2 are the selected and enabled icon
        // tints, and 3 and 4 are the selected and enabled text colors, each with its own default.
        // The selected row comes first because a ColorStateList uses the first state set that
        // matches. A selected item is also enabled, so with the enabled row first the selected
        // color would never apply.
        if (!colors.isNullOrEmpty()) {
            binding.botNav.setBackgroundColor(meetingConfig!!.global!!.getColor(0, Color.WHITE))

            binding.botNav.itemIconTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_enabled)
                ), intArrayOf(
                    meetingConfig!!.global!!.getColor(1, Color.parseColor("#0071F8")),
                    meetingConfig!!.global!!.getColor(2, Color.parseColor("#989898")),
                )
            )

            binding.botNav.itemTextColor = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_enabled)
                ), intArrayOf(
                    meetingConfig!!.global!!.getColor(3, Color.parseColor("#0071F8")),
                    meetingConfig!!.global!!.getColor(4, Color.parseColor("#989898")),
                )
            )
        }

        // Without a configured tab bar, fall back to home, one activity module and more
        if (meetingConfig?.global?.modulesTabBar.isNullOrEmpty()) {
            // Takes the first module key that is favorites, leaderboard or tracking, in the keys'
            // iteration order. If there is none, the middle tab is the athlete map when its
            // visibility is PUBLIC, and settings otherwise. Example: keys news and leaderboard
            // give the tabs _home, leaderboard, _more.
            val activityModule = meetingConfig?.modules?.keys?.firstOrNull {
                it == "favorites" ||
                        it == "leaderboard" ||
                        it == "tracking"
            } ?: if (meetingConfig?.global?.screenAthleteDetail?.mapVisibility ==
                ScreenAthleteDetail.MapVisibilityState.PUBLIC
            ) "_map" else "_settings"

            // The default is written back into the config, so later readers such as checkMenu see
            // the same three entries.
            meetingConfig?.global?.modulesTabBar = listOf(
                "_home", activityModule, "_more"
            )
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = navHostFragment.navController

        val menu = binding.botNav.menu
        // Menu items are matched to tab entries by position, and items past the end of the list
        // are hidden. Example: with a five-item menu and a three-entry list, items 3 and 4 are
        // hidden.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (i < (meetingConfig?.global?.modulesTabBar?.size ?: 0)) {
                // A null entry returns from initTheme altogether. The remaining items,
                // NavigationUI setup and the launch-intent listener are then skipped.
                val moduleName = meetingConfig?.global?.modulesTabBar?.get(i) ?: return

                when (moduleName) {
                    "_home" -> {
                        item.title = viewModel.getI18nString(meetingConfig?.global?.screenHome?.captionTile)

                        setBotNavIcon(
                            item,
                            AppUtils.getImageUrl(meetingConfig?.global?.screenHome?.getAssetUrl("imgIconNavTab_android")),
                            R.drawable.ic_baseline_home_24,
                        )
                    }

                    "_more" -> {
                        item.title = viewModel.getI18nString(meetingConfig?.global?.screenMore?.captionTile)

                        setBotNavIcon(
                            item,
                            AppUtils.getImageUrl(meetingConfig?.global?.screenMore?.getAssetUrl("imgIconNavTab_android")),
                            R.drawable.baseline_more_horiz_24
                        )
                    }

                    "_map" -> {
                        item.title = viewModel.getI18nString(meetingConfig?.global?.screenAthleteDetail?.captionTile)

                        setBotNavIcon(item,
                            AppUtils.getImageUrl(meetingConfig?.global?.screenAthleteDetail?.getAssetUrl("imgIconNavTab_android")),
                            R.drawable.ic_baseline_map_24
                        )
                    }

                    "_settings" -> {
                        // Settings and about take their caption and icon from globalConfig instead
                        // of the meeting's own global section.
                        item.title = viewModel.getI18nString(globalConfig?.screenSettings?.captionTile)

                        setBotNavIcon(
                            item,
                            AppUtils.getImageUrl(globalConfig?.screenSettings?.getAssetUrl("imgIconNavTab_android")),
                            R.drawable.ic_baseline_settings_24
                        )
                    }

                    "_about" -> {
                        item.title = viewModel.getI18nString(globalConfig?.screenAbout?.captionTile)

                        setBotNavIcon(
                            item,
                            AppUtils.getImageUrl(globalConfig?.screenAbout?.getAssetUrl("imgIconNavTab_android")),
                            R.drawable.ic_baseline_home_24
                        )
                    }

                    else -> {
                        // Any other entry is resolved as a configured module. The module's type,
                        // not its name, picks the fallback icon. If no module is found, the item
                        // keeps the icon from the menu resource.
                        val module = meetingConfig?.getModuleByName(moduleName)
                        item.title = viewModel.getI18nString(module?.captionTile)

                        val module2 = meetingConfig?.getModuleByName(moduleName)
                        if (module2 != null) {
                            val staticIconResId = when (module2.type) {
                                "favorites" -> R.drawable.ic_baseline_person_search_24
                                "leaderboard" -> R.drawable.baseline_leaderboard_24
                                "tracking" -> R.drawable.ic_baseline_emoji_events_24
                                else -> R.drawable.tab_selector
                            }

                            setBotNavIcon(
                                item, AppUtils.getImageUrl(
                                    module2.getAssetUrl("imgIconNavTab_android")
                                ), staticIconResId
                            )
                        }
                    }
                }

                // Returning true marks the tap as handled, so the tab navigates through navigateTo
                // with its module name.
                item.setOnMenuItemClickListener {
                    navigateTo(moduleName)
                    true
                }
            } else {
                item.isVisible = false
            }
        }

        // Links the bar to the nav controller; checkMenu exists to set the checked item by tab
        // position.
        NavigationUI.setupWithNavController(binding.botNav, navController)


        // Runs once: the listener removes itself on the first layout pass. On a fresh start the
        // launch intent is then routed through onNewIntent after the nav host and bottom bar exist.
        @Suppress("DEPRECATION") window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object :
            OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                @Suppress("DEPRECATION") window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )

                if (!restoredInstance) {
                    onNewIntent(intent)
                }
            }
        })
    }

    /**
     * A null or blank URL sets the bundled drawable right away. Otherwise Coil loads the image
     * asynchronously and swaps it in only on success. A failed load leaves the icon the item
     * already had.
     */
    private fun setBotNavIcon(item: MenuItem, url: String?, iconResId: Int) {
        if (url.isNullOrBlank())
            item.icon = ResourcesCompat.getDrawable(resources, iconResId, null)
        else {
            val loader = ImageLoader.Builder(this).build()
            val request = ImageRequest.Builder(this).data(url).target(object : Target {
                override fun onStart(placeholder: Drawable?) {}

                override fun onError(error: Drawable?) {}

                override fun onSuccess(result: Drawable) {
                    item.icon = result
                }
            }).build()

            loader.enqueue(request)
        }
    }

    /**
     * Lets the nav controller pop its own back stack first, and falls back to the default up
     * behavior when it has nothing to pop.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * RSS and split requests stop while the activity is in the background. onResume restarts them
     * only once the application's global config exists.
     */
    override fun onPause() {
        super.onPause()

        mikaApplication.stopRssFeedCalls()
        mikaApplication.stopSplitCalls()
    }

    override fun onResume() {
        super.onResume()

        if ((application as MikaApplication).globalConfig != null) {
            mikaApplication.requestRssFeeds()
            mikaApplication.requestSplitCalls()
        }
    }

    /**
     * Routes by the module-type extra, and unknown or missing types do nothing. This runs for
     * intents the system delivers and once for the launch intent from the layout listener. A map
     * intent with a participant id opens that participant, and one without an id opens the plain
     * map. A news intent needs a module name. A tracking intent passes login_id and lastname on to
     * the login path.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        when (intent?.extras?.getString(INTENT_KEY_MODULE_TYPE)) {
            "map" -> {
                intent.extras?.getString(INTENT_KEY_PARTICIPANT_ID)?.let {
                    navigateToMap(it)
                } ?: let {
                    navigateTo("_map")
                }
            }

            "news" -> {
                intent.extras?.getString(INTENT_KEY_MODULE_NAME)?.let {
                    navigateTo(it)
                }
            }

            "tracking" -> {
                navigateToMyRace(
                    intent.extras?.getString("login_id"), intent.extras?.getString("lastname")
                )
            }

            "photosharing" -> {
                navigateTo("selfie")
            }
        }
    }


    /**
     * The reserved underscore names and favorites map straight to fragments and return early. Any
     * other name is resolved to a configured module and dispatched on its type, so an unknown name
     * or an unhandled type does nothing. fromNavButton pops the current destination first, so the
     * new one replaces it instead of being stacked on it.
     */
    fun navigateTo(destination: String, fromNavButton: Boolean = false) {
        Log.v(
            tag, "navigateTo: $destination".let {
                if (fromNavButton) "$it (popBackStack)" else it
            })

        if (fromNavButton) {
            navController.popBackStack()
        }

        when (destination) {
            "_home" -> {
                navController.navigate(R.id.homeFragment, null)
                return
            }

            "_more" -> {
                navController.navigate(R.id.moreFragment, null)
                return
            }

            "_map" -> {
                navController.navigate(R.id.athleteDetailFragment, null)
                return
            }

            "favorites" -> {
                navController.navigate(R.id.favoritesFragment, null)
                return
            }

            "_settings" -> {
                navController.navigate(R.id.settingsFragment, null)
                return
            }

            "_about" -> {
                navController.navigate(R.id.newsFragment, bundleOf(
                    "moduleName" to "_about"
                ))
                return
            }

            "_debug" -> {
                startActivity(Intent(this, DebugActivity::class.java))
                return
            }
        }

        val modu = meetingConfig?.getModuleByName(destination)
        when (modu?.type) {
            "leaderboard" -> {
                Intent(this, LeaderboardActivity::class.java).let {
                    it.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, destination)
                    startActivity(it)
                }
            }

            "news" -> {
                val feeds = viewModel.getRssFeedsByModule(destination)
                // A single feed holding a single item skips the list and opens that item directly;
                // feeds are keyed as meetingId.moduleName.index. Example: for meeting 42 and
                // module news1, key 42.news1.0 holding a one-element list opens
                // NewsDetailsActivity at category 0, item 0. Two feeds, two items or a missing key
                // all show the news fragment.
                if (feeds.size != 1 || (feeds["${meetingId}.$destination.0"]
                        ?.value as List<*>?)?.size != 1
                ) {
                    navController.navigate(R.id.newsFragment, bundleOf(
                        "moduleName" to destination
                    ))
                } else {
                    Intent(this, NewsDetailsActivity::class.java).let {
                        it.putExtra(MeetingBaseActivity.INTENT_KEY_MODULE_NAME, destination)
                        it.putExtra("categoryIndex", 0)
                        it.putExtra("itemIndex", 0)
                        startActivity(it)
                    }
                }

            }

            "webview" -> {
                Intent(this, WebViewActivity::class.java).let {
                    it.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, destination)
                    startActivity(it)
                }
            }

            "photosharing" -> {
                Intent(this, SelfieActivity::class.java).let {
                    it.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, destination)
                    startActivity(it)
                }
            }

            "social" -> {
                // Uses a URL extracted from linkStr and falls back to link only when extraction
                // returns null; a blank result opens nothing.
                val link = viewModel.extractUrlOrNull((modu as SocialModule).linkStr) ?: modu.link

                if (!link.isNullOrBlank()) {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }

            "tracking" -> {
                // Logged-out users go to login. Logged-in users see the tutorial only when the
                // tracking module defines tutorial screens and the meeting prefs still have
                // showTutorial set to true.
                if (viewModel.isLoggedIn()) {
                    val tutorialAvailable = (modu as TrackingModule).content?.tutorialScreens != null &&
                            viewModel.meetingPrefs?.showTutorial == true
                    if (tutorialAvailable) {
                        navController.navigate(R.id.tutorialFragment, null)
                    } else {
                        navController.navigate(R.id.trackingFragment, null)
                    }

                } else {
                    navController.navigate(R.id.loginFragment, null)
                }

            }
        }
    }

    /**
     * Starts split requests for the participant, then opens the detail screen with the participant
     * id and an optional origin tag under "from".
     */
    fun navigateToMap(participantId: String, fromNavButton: String? = null) {
        Log.v(tag, "navigateTo: _map (participant: $participantId, from: $fromNavButton)")

        mikaApplication.requestSplitCalls(participantId)

        navController.navigate(R.id.athleteDetailFragment, bundleOf(
            "participantId" to participantId,
            "from" to fromNavButton
        ))
    }

    /**
     * Logged-in users go through navigateTo("tracking"), which resolves a module with that name.
     * Otherwise the login screen is prefilled with the intent's login id and last name, and either
     * may be null.
     */
    private fun navigateToMyRace(loginId: String?, lastName: String?) {
        Log.v(tag, "navigateTo: _myRace" +
                if (loginId.isNullOrBlank()) "" else " (rl: $loginId, lastName: $lastName)")

        if (viewModel.isLoggedIn()) {
            navigateTo("tracking")
        } else {
            navController.navigate(R.id.loginFragment, bundleOf(
                "login_id" to loginId,
                "lastname" to lastName

            ))
        }

    }

    /**
     * Checks the bar item at the module's position in the tab list: index 0 is the home item and 1
     * to 4 are the pos items. A name that is not in the list gives -1, so nothing changes.
     */
    fun checkMenu(moduleName: String?) {
        when (meetingConfig?.global?.modulesTabBar?.indexOf(moduleName)) {
            0 -> R.id.homeFragment
            1 -> R.id.pos1
            2 -> R.id.pos2
            3 -> R.id.pos3
            4 -> R.id.pos4
            else -> null
        }?.let {
            binding.botNav.menu.findItem(it).isChecked = true
        }
    }

    /**
     * Actions starting with http, which covers https, are used as they are. Actions starting with
     * mtapp are resolved through getI18nString and the result is used as the URL. Any other
     * action, or a blank result, gives no listener.
     */
    override fun getStaticUrlOnClickListener(action: String?): View.OnClickListener? {
        return action?.let {
            if (!it.startsWith("http")) {
                if (it.startsWith("mtapp")) {
                    viewModel.getI18nString(it)
                } else null
            } else it
        }?.let { url ->
            if (url.isNotBlank()) View.OnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            else null
        }
    }

    /**
     * Skipped while the activity is finishing or when the favorite belongs to another meeting.
     * Otherwise the favorite is logged as an analytics event and stored, and split requests start
     * for the participant. If favorite push is enabled in the config, an unset favoritesPush
     * preference shows the consent dialog instead of subscribing.
     */
    override fun addFavorite(favorite: FavoriteData) {
        if (isFinishing) {
            Log.w(tag, "favorite not added because current activity is in finishing process")
            return
        } else if (favorite.meetingId != meetingId) {
            Log.w(
                tag,
                "favorite not added (favorite meetingId = ${favorite.meetingId} / active meetingId = $meetingId)"
            )
            return
        }

        Log.i(
            tag, "adding favorite ${favorite.displayNameShort} (${favorite.participantId})"
        )

        mikaApplication.sendFirebaseEvent(
            "favorite_add",
            "participant_id" to favorite.participantId
        )

        favoritesRepository.storeFavorite(favorite)
        mikaApplication.requestSplitCalls(favorite.participantId)

        val enabled = meetingConfig?.global?.favoritePushEnabled ?: false

        if (enabled) {
            if (viewModel.meetingPrefs?.favoritesPush == null) {
                showParticipantPushDialog()
            } else notificationsRepository?.subscribeFavorite(
                meetingId!!, favorite.participantId
            )
        }
    }

    /**
     * Mirrors addFavorite: it removes the stored entry and stops split requests for the
     * participant. It unsubscribes push only when favoritesPush is true. meetingId must be
     * non-null here, or the assertion throws.
     */
    override fun removeFavorite(participantId: String) {
        mikaApplication.sendFirebaseEvent(
            "favorite_remove",
            "participant_id" to participantId
        )

        favoritesRepository.removeFavorite(meetingId!!, participantId)
        mikaApplication.stopSplitCalls(participantId)

        if (viewModel.meetingPrefs?.favoritesPush == true) {
            notificationsRepository?.unsubscribeFavorite(meetingId!!, participantId)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Confirming enables timing push,
     * which asks for notification permission, and with withUnsubscribe it also subscribes the
     * login. Declining stores timing push as off for this meeting.
     */
    fun showParticipantPushDialog(withUnsubscribe: Boolean = false) {
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        dialog.setTitle(
            viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES)
        )
        dialog.setMessage(
            viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_USE_PUSH_FAVORITES)
        )
        dialog.setPositiveButton(
            viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_USE_PUSH_FAVORITES)
        ) { _, _ ->
            initTimingPush()

            if (withUnsubscribe) {
                notificationsRepository?.subscribeLogin(meetingId!!)
            }
        }
        dialog.setNegativeButton(
            viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_ABORT_USE_PUSH_FAVORITES)
        ) { _, _ ->
            meetingPrefsRepository.setTimingPush(meetingId!!, false)
        }

        dialog.setCancelable(false)

        val alert = dialog.show()
        // Buttons are colored after show because AlertDialog creates them only when it is shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }

    /**
     * Needs both a module name and a meeting id, and asks for notification permission before
     * subscribing.
     */
    fun subscribeNews(moduleName: String?) {
        if (moduleName.isNullOrBlank() || meetingId.isNullOrBlank()) {
            Log.w(tag, "Cannot subscribe because of invalid moduleName or meetingId")
            return
        }

        checkAndRequestNotificationPermission()
        notificationsRepository?.subscribeNewsPush(
            meetingId!!, moduleName
        )
    }

    /**
     * Only the module name is checked here; a null meetingId makes the assertion below throw.
     */
    fun unsubscribeNews(moduleName: String?) {
        if (moduleName.isNullOrBlank()) {
            Log.w(tag, "Cannot unsubscribe because of invalid moduleName or meetingId")
            return
        }

        notificationsRepository?.unsubscribeNewsPush(
            meetingId!!, moduleName
        )
    }

    /**
     * Enabling timing push asks for notification permission first, while disabling only stores the
     * flag; both are stored per meeting.
     */
    fun initTimingPush() {
        checkAndRequestNotificationPermission()
        meetingPrefsRepository.setTimingPush(meetingId!!, true)
    }

    fun disableTimingPush() {
        meetingPrefsRepository.setTimingPush(meetingId!!, false)
    }

    /**
     * Extra keys that onNewIntent reads to pick the target module, participant and module type.
     */
    companion object {
        const val INTENT_KEY_MODULE_NAME = "intent_key_module_name"
        const val INTENT_KEY_MODULE_TYPE = "intent_key_module_type"
        const val INTENT_KEY_PARTICIPANT_ID = "intent_key_participant_id"
    }

}
