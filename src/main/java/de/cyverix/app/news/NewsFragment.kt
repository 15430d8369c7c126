/*
 * Shows a news module as one scrolling list of category headlines and their feed items, with an
 * optional row of chips that jump to each category, and asks about push news for that module while
 * no choice is stored. onCreateView reads the module name from the arguments, then initTheme
 * builds the toolbar, the adapter and the chips from the NewsModule that getModule resolves, and
 * launches one coroutine per category whose feed emissions are merged by category index and handed
 * to the adapter. askForPushNotificationsIfNeeded runs after initTheme. Its dialog buttons call
 * subscribeNews or unsubscribeNews, and subscribing first checks the notification permission, with
 * a settings dialog as the fallback. The binding and the main-thread handler are shared by these
 * methods, and the handler's pending posts are cleared in onDestroyView before the binding is
 * dropped.
 */
package de.cyverix.app.news

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentNewsBinding
import de.cyverix.app.news.dom.NewsItem
import kotlinx.coroutines.launch

/**
 * moduleName, meetingActivity, viewModel and logTag are not declared here and come from the base
 * fragment; getModule reads moduleName, so it must be set before initTheme runs.
 */
class NewsFragment : MeetingBaseFragment(), AbsListView.OnScrollListener {

    companion object {
        /**
         * Argument key read in onCreateView; without it the fragment creates no view at all.
         */
        const val INPUT_KEY_MODULE_NAME = "moduleName"
    }
    private var _binding: FragmentNewsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Runs the delayed chip highlighting on the main thread; its callbacks use binding, so they
     * must not outlive the view.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        // The binding is already inflated at this point, but returning null skips theming and the
        // push dialog entirely.
        val moduleName = arguments?.getString(INPUT_KEY_MODULE_NAME) ?: return null

        this.moduleName = moduleName
        initTheme()

        // Runs on every view creation; the dialog only appears while no push choice is stored for
        // this module.
        askForPushNotificationsIfNeeded()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending highlight posts would otherwise run after _binding is nulled and make binding
        // throw.
        mHandler.removeCallbacksAndMessages(null)

        _binding = null
    }

    private fun initTheme() {
        // Without a resolvable module the view stays unthemed and empty, but it is still returned.
        val module = getModule() ?: return
        if (moduleName.isNullOrBlank()) return
        val activity = meetingActivity

        initToolbar(binding.toolbar, module.getColor(11, Color.WHITE), module.lightStatusBar)

        // Create the toolbar
        activity.setSupportActionBar(binding.toolbar)
        // The !! relies on setSupportActionBar having just installed this toolbar.
        activity.supportActionBar!!.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            show()
        }

        // Fetching and updating the style for the header dynamically
        val headerAccentColor: Int = module.getColor(12, Color.BLACK)

        // Changing navigation button accent color
        binding.toolbar.navigationIcon?.setTint(headerAccentColor)
        binding.toolbar.overflowIcon?.setTint(headerAccentColor)

        // Setting title and it's color
        binding.toolbarTitle.setTextColor(headerAccentColor)
        binding.toolbarTitle.text = viewModel.getI18nString(module.captionTile)

        // Creating the news category list
        val newsCategoryListAdapter = NewsAdapter(this, module, moduleName!!)
        binding.newsCategoryList.adapter = newsCategoryListAdapter

        // Filling the headlines parallel to each other as soon as their lists arrive
        val newsItemLists = sortedMapOf<Int, List<NewsItem>>()

        module.newsCategories?.forEachIndexed { index, category ->
            viewLifecycleOwner.lifecycleScope.launch {
                whenCreated {
                    // A null showHeader still adds the headline row; only an explicit false omits
                    // it.
                    val newsItemList: ArrayList<NewsItem> = if (category.showHeader != false)
                        arrayListOf(NewsItem(title = category.title, categoryIndex = index, isCategoryHeaderItem = true))
                    else arrayListOf()

                    // A null flow means this category contributes nothing, not even its headline.
                    viewModel.getRssFeedByCategory(moduleName!!, index)?.collect {

                        // An empty emission still replaces the category's entry, leaving only its
                        // headline row if one exists.
                        if (it.isEmpty()) Log.w(logTag, "-- MISSING CONTENT -- empty newsItemList (${category.title})")
                        // Each emission replaces the category's items after its headline row, so
                        // a feed update does not repeat the items of earlier emissions.
                        newsItemLists[index] = newsItemList + it
                        val updatedNews = ArrayList<NewsItem>()

                        // The whole map is flattened on each emission, so the adapter always
                        // receives the complete list for all categories.
                        newsItemLists.forEach { list -> updatedNews.addAll(list.value) }
                        newsCategoryListAdapter.updateCategory(updatedNews)
                    }
                }
            }
        }

        // Render news categories as chips
        if (module.catNavBarStyle == "anchors" && (module.newsCategories?.size ?: 0) > 1) {

            // This listener only logs the scrollbar position; it does not change which chip is
            // highlighted.
            binding.newsCategoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    Log.d("TEST", recyclerView.verticalScrollbarPosition.toString())
                }
            })

            module.newsCategories?.forEach { category ->
                val newsCategoryChip = MikaTextView(requireContext())
                newsCategoryChip.apply {
                    text = category.title
                    background = getInactiveBackground()
                    setTextColor(module.getColor(22, Color.LTGRAY))
                    val textParams = LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                    )
                    // The same dimension serves as margin and padding; right and bottom margins
                    // are 0, so neighbouring chips are spaced by their left and top margins only.
                    val margin = resources.getDimension(R.dimen.news_label_padding).toInt()
                    textParams.setMargins(margin, margin, 0, 0)
                    layoutParams = textParams
                    setPadding(margin, margin, margin, margin)
                    gravity = Gravity.CENTER
                    setLines(1)
                    // The category is found by the chip's text. A negative position means no
                    // match, and the list is not scrolled.
                    setOnClickListener { clickedView ->
                        // Jump to the headline of the tapped category
                        val categoryItemPosition =
                            newsCategoryListAdapter.getCategoryItemPosition((clickedView as MikaTextView).text.toString())
                        if (categoryItemPosition >= 0) {
                            binding.newsCategoryList.scrollToPosition(categoryItemPosition)
                        }
                        // Highlight the tapped chip, reset all others
                        mHandler.postDelayed({
                            val childCount = binding.newsCategoryChipList.childCount
                            for (i in 0 until childCount) {
                                val chip = binding.newsCategoryChipList.getChildAt(i) as MikaTextView
                                if (clickedView.text == chip.text) {
                                    getModule()?.let { chip.setTextColor(it.getColor(21, Color.LTGRAY)) }
                                    chip.background = getActiveBackground()
                                } else {
                                    getModule()?.let { chip.setTextColor(it.getColor(22, Color.LTGRAY)) }
                                    chip.background = getInactiveBackground()
                                }
                            }
                        }, 200L)
                    }
                    // Keeps short titles at a width of at least 60 dp.
                    minWidth = AppUtils.convertDpToPixel(60)
                }
                binding.newsCategoryChipList.addView(newsCategoryChip)
            }

            // The chip row stays hidden unless this branch runs.
            binding.newsCategoryScrollView.visibility = View.VISIBLE
        }
    }

    /**
     * Each call returns a new drawable, so chips never share one background's state.
     */
    private fun getActiveBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.mutate()

        getModule()?.let { module ->
            shape.setStroke(
                AppUtils.convertDpToPixel(1), module.getColor(
                    19, Color.BLACK
                )
            )
            shape.setColor(module.getColor(17, Color.WHITE))
        }
        shape.cornerRadius = 100f
        return shape
    }

    /**
     * Without a module, only the corner radius is set, and the chip gets no stroke or fill colour.
     */
    private fun getInactiveBackground(): GradientDrawable {
        val shape = GradientDrawable()

        getModule()?.let { module ->
            shape.setStroke(
                AppUtils.convertDpToPixel(1), module.getColor(
                    20, Color.WHITE
                )
            )
            shape.setColor(module.getColor(18, Color.LTGRAY))
        }

        shape.cornerRadius = 100f

        return shape
    }

    /**
     * The name "_about" reads the global config's about screen instead of the meeting config; a
     * module of another type makes the cast throw.
     */
    private fun getModule(): NewsModule? {
        return if (moduleName == "_about")
            meetingActivity.getGlobalConfig()?.screenAbout
        else meetingActivity.meetingConfig?.getModuleByName(moduleName) as NewsModule?
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

    private fun askForPushNotificationsIfNeeded() {

        // Showing a dialog on a finishing activity can fail, so the prompt is skipped.
        if (meetingActivity.isFinishing) {
            Log.w(logTag, "Ignoring askForPushNotificationsIfNeeded() because current activity is in finishing process")
            return
        }

        getModule()?.let { module ->
            if (module?.pushEnabled == true) {

                // only continue if the current news push notification status is not yet set
                if (viewModel.meetingPrefs?.newsPushes?.containsKey(moduleName) != true || viewModel.meetingPrefs?.newsPushes?.get(moduleName) == null) {

                    val builder = androidx.appcompat.app.AlertDialog.Builder(meetingActivity, R.style.AlertDialogTheme)
                    builder.setTitle(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_NEWS))
                    // If the caption has no translation, the fallback shows the raw caption key
                    // wrapped in asterisks.
                    builder.setMessage(AppUtils.formatString(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_USE_PUSH_NEWS), intParameter = null, viewModel.getI18nString(module?.captionTile, "*** ${module?.captionTile} ***")))

                    builder.setPositiveButton(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_USE_PUSH_NEWS)) { _: DialogInterface, _: Int ->
                        subscribeNews(moduleName)
                    }

                    builder.setNegativeButton(viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_ABORT_USE_PUSH_NEWS)) { _: DialogInterface, _: Int ->
                        unsubscribeNews(moduleName)
                    }

                    // Without cancel, the user has to pick one of the two buttons.
                    builder.setCancelable(false)
                    val dialog: androidx.appcompat.app.AlertDialog = builder.show()
                    dialog.apply {
                        // getButton only returns the buttons once show has created the dialog.
                        getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK) // set positive text button color
                        getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK) // set negative text button color
                    }
                }
            }
        }
    }

    private fun subscribeNews(moduleName: String?) {
        // Subscribing needs both a module name and a meeting id; unsubscribing checks only the
        // module name.
        if (moduleName.isNullOrBlank() || viewModel.meetingId.isNullOrBlank()) {
            Log.w(logTag, "Cannot subscribe because of invalid moduleName or meetingId")
            return
        }

        // The permission request is asynchronous, so subscribeNewsPush runs regardless of its
        // outcome.
        checkAndRequestNotificationPermission()

        viewModel.subscribeNewsPush(moduleName)
    }

    private fun unsubscribeNews(moduleName: String?) {
        if (moduleName.isNullOrBlank()) {
            Log.w(logTag, "Cannot unsubscribe because of invalid moduleName or meetingId")
            return
        }

        viewModel.unsubscribeNewsPush(moduleName)
    }

    private fun checkAndRequestNotificationPermission() {
        // The runtime POST_NOTIFICATIONS permission only exists from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPermission = ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasPermission) {
                val attemptCount = SharedPrefsManager.get(
                    requireContext(),
                    SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS,
                    0
                ) ?: 0

                // With a count of 0 or 1, the system request is shown again and
                // addNotificationPermissionAttempt is called; from 2 upward, only the settings
                // dialog appears.
                if (attemptCount > 1) {
                    // Already asked twice - guide user to settings
                    showNotificationPermissionMissingDialog()
                } else {
                    // Ask for permission
                    meetingActivity.requestPermissions(
                        arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                        22
                    )
                    SharedPrefsManager.addNotificationPermissionAttempt(requireContext())
                }
            }

        } else {
            // Android 12 and bellow
            val notificationsAllowed = AppUtils.areAppNotificationsEnabled(
                requireContext(),
                "de.cyverix.viennamarathon.push"
            )

            // Older versions have no runtime request, so a disabled setting can only be changed in
            // system settings.
            if (!notificationsAllowed) {
                // Notifications are disabled in the system settings - guide user to settings
                showNotificationPermissionMissingDialog()
            }
        }
    }

    private fun showNotificationPermissionMissingDialog() {
        // The positive button has a null listener, so it only dismisses the dialog.
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(
                viewModel.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE
                )
            )
            .setMessage(
                viewModel.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT
                )
            )
            .setNeutralButton(
                viewModel.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS
                )
            ) { _: DialogInterface, _: Int -> openAppSettings() }

            .setPositiveButton(
                viewModel.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE
                ),
                null
            )
            .show()

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(Color.BLACK) // set positive text button color
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            .setTextColor(Color.BLACK) // set neutral text button color
    }

    private fun openAppSettings() {
        // Opens this app's own details page in the system settings, where notifications can be
        // switched on.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${meetingActivity.packageName}")
        )
        startActivity(intent)
    }
}
