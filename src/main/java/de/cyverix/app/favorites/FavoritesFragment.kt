/*
 * Shows the user's favorites and a participant search in one screen, switching between the two by
 * the viewModel flag searchModeActive. onCreateView runs initTheme, which stores the module and
 * builds the filter chips and adapters, before subscribeUi wires the query listener and enters
 * favorites mode, which reads that module. Typing restarts a one-second timer, and each search or
 * later page is sent to FavoriteSearchWorker as one unique WorkManager job. Results come back
 * through viewModel.searchResult. Removing a favorite shows an undo overlay for five seconds, and
 * its timer is paused with the fragment.
 */
package de.cyverix.app.favorites

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.android.material.chip.Chip
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SearchFilterItem
import de.cyverix.app.common.task.api.FavoriteSearchWorker
import de.cyverix.app.common.util.ScreenUtils
import de.cyverix.app.databinding.FragmentFavoritesBinding
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FavoritesFragment: MeetingBaseFragment() {

    /**
     * Valid only between onCreateView and onDestroyView, and the !! throws outside that span;
     * callbacks that can run later use _binding with safe calls instead.
     */
    private val binding: FragmentFavoritesBinding
        get() = _binding!!

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentFavoritesBinding? = null
    /**
     * Assigned only in initTheme when the config has a favorites module, and read by both mode
     * switches for their colours.
     */
    private lateinit var module: FavoritesModule
    /**
     * Null while no undo overlay is pending; its onFinish sets it back to null, so the next
     * removal builds a new timer.
     */
    private var overlayTimer: CountDownTimer? = null


    /**
     * pageStart 0 starts a new search, and a larger value asks for the next page of the current
     * query and filter. With countParticipants 40, a call with pageStart 40 while nextResultIndex
     * is 41 returns before any work is queued, after the favorites views were already hidden.
     */
    fun initParticipantSearch(pageStart: Int = 0) {
        // Observed once until the favorites mode drops the observer: a new one gets the current
        // list at once, and binding it again would ask for the same next page again.
        if (!viewModel.searchResult.hasObservers()) viewModel.searchResult.observe(viewLifecycleOwner, {
            _binding?.participantSearchAmountResults?.text = AppUtils.formatString(viewModel.getI18nString(I18N.Key.FAVORITES_MESSAGE_SEARCHRESULT_COUNT), viewModel.countParticipants, viewModel.searchQuery)
            // toSet drops equal entries before the adapter gets the list.
            MainScope().launch {
                (_binding?.participantSearchRecyclerView?.adapter as FavoritesSearchAdapter?)?.updateList(it.toSet().toList())
            }
            // This also stops the refresh spinner that was started before the work was queued.
            showSearchResults()
        })

        _binding?.favoritesNoneSelectedContainer?.visibility = View.GONE
        _binding?.favListRecyclerView?.visibility = View.GONE

        // A new search hides the old results until the first page arrives; a later page keeps them
        // on screen.
        if (pageStart == 0) {
            _binding?.participantSearchRecyclerView?.visibility = View.GONE
            _binding?.participantSearchAmountResults?.visibility = View.GONE
        }
        if (pageStart > 0 && viewModel.nextResultIndex > viewModel.countParticipants) return
        _binding?.searchSwipeRefresh?.isRefreshing = true

        // Reset before queueing, so paging starts from the first result of the new query.
        if (pageStart == 0) viewModel.nextResultIndex = 0

        // The search input goes to the worker under these keys; the results come back only through
        // viewModel.searchResult.
        val request = OneTimeWorkRequestBuilder<FavoriteSearchWorker>()
            .setInputData(
                workDataOf(
                    "MEETING_ID" to viewModel.meetingId,
                    "QUERY" to viewModel.searchQuery,
                    "FILTER" to viewModel.currentSearchFilter,
                    "PAGE_START" to pageStart,
                )
            )
            .build()

        // A fresh search replaces any search still running under the same unique name; a later
        // page is queued behind it so the pages arrive in order, and starts a new chain if the
        // previous one failed or was cancelled.
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("favoriteSearch", if (pageStart == 0) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }

    /**
     * With a missing config, no listener, observer or mode is set up and the screen stays as
     * inflated.
     */
    private fun subscribeUi() {
        if (this.meetingActivity.missingConfig) return

        binding.toolbarSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A one-shot, one-second wait, so a search starts only after typing pauses.
            private val searchTimer = object : CountDownTimer(1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // stop if the query has been cleared in the meantime
                    if (viewModel.searchQuery.isNullOrBlank()) cancel()
                }

                // initParticipantSearch can throw IllegalStateException if the timer fires after
                // the fragment left its view or context, for example from requireContext; that
                // case is only logged.
                override fun onFinish() {
                    try {
                        initParticipantSearch()
                    } catch (e: IllegalStateException) {
                        Log.w(tag, e.stackTraceToString())
                    }
                }

                // Stores the query first, so onFinish searches the text typed last.
                fun start(query: String) {
                    viewModel.searchQuery = query
                    start()
                }
            }

            // Cancelling the pending timer keeps one submit from also starting a second, delayed
            // search. Clearing focus does not leave search mode, because the focus listener acts
            // only on gaining focus.
            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.searchQuery = query
                initParticipantSearch()
                binding.toolbarSearchView.clearFocus()
                searchTimer.cancel()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A cleared query shows the favorites again but stays in search mode; a search
                // still waiting for its second is dropped.
                if (null == newText || newText.isNullOrBlank()) {
                    searchTimer.cancel()
                    viewModel.searchQuery = ""
                    showFavorites()
                } else {
                    // Each keystroke restarts the full second; typing "a" then "ab" within it
                    // leads to one search for "ab".
                    searchTimer.cancel()
                    searchTimer.start(newText)
                }
                return true
            }
        })

        // Every change to the favorites goes through onFavoritesChanged, whatever the current
        // mode.
        viewModel.favoritesLiveData.observe(viewLifecycleOwner, this::onFavoritesChanged)

        enterFavoritesMode()
    }

    /**
     * Dropping the results observer stops late pages from showing over the favorites, and lets the
     * next initParticipantSearch attach a fresh one.
     */
    private fun enterFavoritesMode() {
        viewModel.searchResult.removeObservers(viewLifecycleOwner)

        // The screen event and the flag are set before the views are styled; enterSearchMode uses
        // the flag as its guard.
        viewModel.sendFirebaseScreenViewEvent("$moduleName.main")
        viewModel.searchModeActive = false

        binding.apply {
            toolbarSearchView.isIconified = true
            toolbarSearchView.clearFocus()

            toolbarSearchView.background.setTint(module.getColor(21, Color.LTGRAY))

            toolbarSearchView.findViewById<EditText>(R.id.search_src_text)!!.also { et ->
                et.setHintTextColor(module.getColor(23, Color.DKGRAY))
            }

            // The magnifier is made unclickable here; enterSearchMode swaps it for a back arrow
            // with a click handler.
            toolbarSearchView.findViewById<AppCompatImageView>(R.id.search_mag_icon)!!.also { iv ->
                iv.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.search_inverted, null))
                iv.setColorFilter(module.getColor(23, Color.DKGRAY))
                iv.isClickable = false
            }

            toolbarTitle.visibility = View.VISIBLE
            toolbarSearchFiltersScrollView.visibility = View.GONE

            // Pull-to-refresh works only in search mode; showSearchResults turns it on again.
            searchSwipeRefresh.isEnabled = false

            participantSearchAmountResults.visibility = View.GONE
            participantSearchRecyclerView.visibility = View.GONE
        }

        showFavorites()
    }

    /**
     * The guard keeps repeated focus gains from logging the screen event again and restyling the
     * toolbar.
     */
    private fun enterSearchMode() {
        if (viewModel.searchModeActive) return

        viewModel.sendFirebaseScreenViewEvent("$moduleName.search")
        viewModel.searchModeActive = true

        binding.apply {
            toolbarSearchView.requestFocus()

            toolbarSearchView.background.setTint(module.getColor(22, Color.WHITE))

            toolbarSearchView.findViewById<EditText>(R.id.search_src_text)!!.also { et ->
                et.setHintTextColor(module.getColor(23, Color.GRAY))
            }

            toolbarSearchView.findViewById<AppCompatImageView>(R.id.search_mag_icon)!!.also { iv ->
                iv.setColorFilter(module.getColor(23, Color.BLACK))
                iv.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_arrow_back_24, null))
                // Going through the dispatcher lets the arrow share the callback set in initTheme
                // with the system back key.
                iv.setOnClickListener { onSearchBackPressed(this@FavoritesFragment, it) }
            }

            toolbarSearchFiltersScrollView.visibility = View.VISIBLE
            toolbarTitle.visibility = View.GONE
        }
    }

    /**
     * moduleName must be set before subscribeUi, whose enterFavoritesMode builds the screen event
     * name from it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFavoritesBinding.inflate(inflater, container, false)
        moduleName = "favorites"
        initTheme()
        subscribeUi()
        return binding.root
    }

    /**
     * The listener is cleared while binding is still set. Resetting the flag keeps a stale true
     * from blocking enterSearchMode on the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.toolbarSearchView.setOnQueryTextListener(null)
        viewModel.searchModeActive = false

        _binding = null
    }

    /**
     * Without a favorites module in the config, it returns here and the module field stays unset.
     */
    private fun initTheme() {
        val module = meetingActivity.meetingConfig?.getModuleByName("favorites") as FavoritesModule? ?: return
        this.module = module
        val bgColor = module.getColor(18, Color.LTGRAY)

        this.initToolbar(binding.toolbar, bgColor, module.lightStatusBar)

        (binding.toolbar.parent as ViewGroup).setBackgroundColor(bgColor)
        val iconColor = module.getColor(19, Color.BLACK)
        binding.toolbar.navigationIcon?.setTint(iconColor)
        binding.toolbar.overflowIcon?.setTint(iconColor)
        binding.toolbar.collapseIcon?.setTint(iconColor)

        binding.apply {
            toolbarTitle.setTextColor(module.getColor(20, Color.DKGRAY))
            toolbarTitle.text = viewModel.getI18nString(module.captionTile)

            toolbarSearchView.background = ResourcesCompat.getDrawable(resources, R.drawable.background_rounded, null)

            toolbarSearchView.findViewById<EditText>(R.id.search_src_text)!!.also { et ->
                AppUtils.initEditTextFont(requireContext(), et)
                et.setTextColor(module.getColor(16, Color.BLACK))
            }
            toolbarSearchView.findViewById<AppCompatImageView>(R.id.search_close_btn)!!.also { iv ->
                iv.setColorFilter(module.getColor(23, Color.BLACK))
            }

            toolbarSearchView.queryHint = viewModel.getDefaultI18nString(I18N.Key.FAVORITES_SEARCH_HINT)
            toolbarSearchView.clearFocus()
            toolbarSearchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
                if (hasFocus) enterSearchMode()
            }

            // Only the first filter of type "searchscope" is used, with one chip per item. With
            // items A, B and C, chip C starts active and C's key becomes the current filter.
            val searchScopeFilter = module.searchFilters.filter { it.type == "searchscope" }
            if (searchScopeFilter.isNotEmpty()) {
                val dp7 = resources.getDimension(R.dimen.default_content_padding_small)
                searchScopeFilter.get(0).items?.forEach {
                    Chip(requireContext()).apply {
                        setText(viewModel.getI18nString(it.name))
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout
                                .LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.setMargins(dp7.toInt(), dp7.toInt(), dp7.toInt(), 0)
                        setLayoutParams(layoutParams)
                        textSize = 16f
                        // This compares by equality, so any item equal to the last one also starts
                        // active.
                        if (it == searchScopeFilter.get(0).items?.lastOrNull()) {
                            isActivated = true
                            viewModel.currentSearchFilter = it.key
                        } else {
                            isActivated = false
                        }
                        setChipStrokeWidth(AppUtils.convertDpToPixel(1f))
                        // Text, stroke and background each pick their colour from the chip's
                        // activated state, which onSearchFilterClicked toggles.
                        setTextColor(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_activated),
                                    intArrayOf(-android.R.attr.state_activated),
                                ),
                                intArrayOf(
                                    module.getColor(33, Color.WHITE),
                                    module.getColor(36, Color.BLACK),
                                )
                            )
                        )
                        setChipStrokeColor(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_activated),
                                    intArrayOf(-android.R.attr.state_activated),
                                ),
                                intArrayOf(
                                    module.getColor(32, Color.BLACK),
                                    module.getColor(35, Color.BLACK),
                                )
                            )
                        )
                        setChipBackgroundColor(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_activated),
                                    intArrayOf(-android.R.attr.state_activated),
                                ),
                                intArrayOf(
                                    module.getColor(31, Color.DKGRAY),
                                    module.getColor(34, Color.WHITE),
                                )
                            )
                        )

                        // Inside apply, it still refers to the filter item from forEach, not to
                        // the chip.
                        setOnClickListener { view ->
                            onSearchFilterClicked(this@FavoritesFragment, it, view)
                        }
                    }.also { binding.toolbarSearchFilters.addView(it) }
                }
            }

            root.setBackgroundColor(module.getColor(3, Color.LTGRAY))

            participantSearchAmountResults.setTextColor(module.getColor(5, Color.BLACK))

            searchSwipeRefresh.isEnabled = false
            // A pull restarts the search from page 0.
            searchSwipeRefresh.setOnRefreshListener(this@FavoritesFragment::onSearchRequested)

            // Starts from the current favorites; later lists come through onFavoritesChanged.
            favListRecyclerView.adapter = FavoritesListAdapter(
                this@FavoritesFragment,
                viewModel.favoritesLiveData.value.orEmpty()
            )
            participantSearchRecyclerView.adapter = FavoritesSearchAdapter(
                this@FavoritesFragment,
                emptyList()
            )

            // The received ids are not used; the value only triggers attaching the swipe helpers.
            // The observer is registered with the fragment as owner, not with viewLifecycleOwner.
            val favObserver = Observer<List<String>> { this@FavoritesFragment.onFavoriteIdsChanged(module, it) }
            with(AppUtils) { viewModel.favoriteIdsLiveData.observeOnce(this@FavoritesFragment, favObserver) }

            favoritesNoneSelectedHeadline.setTextColor(module.getColor(5, Color.BLACK))
            favoritesNoneSelectedHeadline.text = AppUtils.formatString(viewModel.getI18nString(I18N.Key.FAVORITES_MESSAGE_HEADLINE_NOSELECTED))
            favoritesNoneSelectedContent.setTextColor(module.getColor(6, Color.DKGRAY))
            // Falls back to 25 when the config gives no maxFavorites.
            favoritesNoneSelectedContent.text = AppUtils.formatString(viewModel.getI18nString(I18N.Key.FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR), meetingActivity.meetingConfig?.global?.maxFavorites ?: 25)

            favoriteRemovedButton.text = viewModel.getI18nString(I18N.Key.FAVORITES_BUTTON_UNDO)
        }

        // Tied to the view lifecycle and enabled from the start. Back in search mode returns to
        // the favorites; otherwise it navigates up.
        meetingActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                binding.toolbarSearchView.clearFocus()
                if (viewModel.searchModeActive) enterFavoritesMode()
                else meetingActivity.onSupportNavigateUp()
            }
        })
    }

    private fun showFavorites() {
        // A null value counts as empty and shows the empty state, unless the logged-in athlete is
        // listed (as onFavoritesChanged does).
        viewModel.favoritesLiveData.value.let {
            if (it.isNullOrEmpty() && viewModel.loginId.isNullOrBlank()) {
                binding.favoritesNoneSelectedContainer.visibility = View.VISIBLE
                binding.favListRecyclerView.visibility = View.GONE
            } else {
                binding.favoritesNoneSelectedContainer.visibility = View.GONE
                binding.favListRecyclerView.visibility = View.VISIBLE
            }
        }
        // Hides the search views and stops the spinner, but keeps search mode and its toolbar as
        // they are.
        binding.participantSearchRecyclerView.visibility = View.GONE
        binding.participantSearchAmountResults.visibility = View.GONE

        binding.searchSwipeRefresh.isRefreshing = false
        binding.searchSwipeRefresh.isEnabled = false
    }

    /**
     * Leaves the favorites views alone; initParticipantSearch has already hidden them.
     */
    private fun showSearchResults() {
        binding.participantSearchRecyclerView.visibility = View.VISIBLE
        binding.participantSearchAmountResults.visibility = View.VISIBLE

        binding.searchSwipeRefresh.isRefreshing = false
        binding.searchSwipeRefresh.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // The timer is cancelled while paused. On resume start runs it again for the full five
        // seconds, not the remaining time.
        overlayTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        overlayTimer?.start()
    }

    /**
     * The favorite is removed at once; the overlay offers to add the same data back. A second
     * removal within five seconds restarts the window and makes undo target the newer favorite.
     */
    fun removeFavoriteAndShowOverlay(favorite: FavoriteData) {
        meetingActivity.removeFavorite(favorite.participantId)
        binding.favoriteRemovedTextView.text = AppUtils.formatString(viewModel.getI18nString(I18N.Key.FAVORITES_MESSAGE_DELETED), intParameter = null, favorite.displayName)
        binding.favoriteRemovedButton.setOnClickListener { onUndoRemoveClicked(this, favorite, it) }
        binding.favoriteRemovedOverlay.visibility = View.VISIBLE

        overlayTimer?.also {
            it.cancel()
            it.start()
        } ?: run {
            // A single call to onFinish after five seconds; onTick has nothing to do.
            overlayTimer = object : CountDownTimer(5000, 5000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    binding.favoriteRemovedOverlay.visibility = View.GONE
                    overlayTimer = null
                }
            }.also { it.start() }
        }
    }

    // Callbacks used by the listeners and observers above:
    private fun onSearchFilterClicked(fragment: FavoritesFragment, it: SearchFilterItem, chip: View) {
        // Exactly the tapped chip ends up activated and all others are cleared.
        fragment.binding.toolbarSearchFilters.children.forEach { child ->
            when (child == chip) {
                true -> child.isActivated = true
                false -> child.isActivated = false
            }
        }
        viewModel.currentSearchFilter = it.key
        // Without a query the new filter is only stored and is used by the next search.
        if (viewModel.searchQuery.isNullOrBlank().not()) initParticipantSearch(0)
    }

    /**
     * The list is built on the IO dispatcher and then applied in a second coroutine on
     * lifecycleScope's main dispatcher. If a login id is set, the logged-in participant is
     * appended after the favorites, with an empty meeting id when none is known.
     */
    private fun onFavoritesChanged(favorites: List<FavoriteData>?) {
        lifecycleScope.launch(IO) {
            // a logged-in participant is listed together with the favorites
            val list = if (viewModel.loginId.isNullOrBlank()) {
                favorites
            } else {
                val splitResultStatic = viewModel.getSplitResultStatic(viewModel.loginId!!)
                favorites!! + listOf(
                    FavoriteData(
                        viewModel.loginId!!,
                        viewModel.meetingId ?: "",
                        splitResultStatic?.displayName,
                        splitResultStatic?.displayNameShort,
                        splitResultStatic?.club,
                        splitResultStatic?.eventKey
                    )
                )
            }
            lifecycleScope.launch {
                // The IO parts of two quick changes can finish in either order; a list that is no
                // longer the current one is not shown over a newer one.
                if (favorites !== viewModel.favoritesLiveData.value) return@launch
                (_binding?.favListRecyclerView?.adapter as FavoritesListAdapter?)?.updateList(list!!)
                // In search mode only the adapter is updated, so the visible search results are
                // not covered.
                if (viewModel.searchModeActive.not()) {
                    if (favorites.isNullOrEmpty() && viewModel.loginId.isNullOrBlank()) {
                        _binding?.favoritesNoneSelectedContainer?.visibility = View.VISIBLE
                        _binding?.favListRecyclerView?.visibility = View.GONE
                    } else {
                        _binding?.favoritesNoneSelectedContainer?.visibility = View.GONE
                        _binding?.favListRecyclerView?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Hides the overlay but leaves its timer running; the timer hides it again when it finishes.
     */
    private fun onUndoRemoveClicked(fragment: FavoritesFragment, favData: FavoriteData, it: View) {
        fragment.meetingActivity.addFavorite(favData)
        fragment.binding.favoriteRemovedOverlay.visibility = View.GONE
    }

    /**
     * Gives each of the two lists its own ItemTouchHelper with a swipe callback that gets a third
     * of the screen width; at 1080 px that is 360f.
     */
    private fun onFavoriteIdsChanged(module: FavoritesModule, list: List<String>) {
        listOf(binding.favListRecyclerView, binding.participantSearchRecyclerView).forEach {
            val adapter = it.adapter as FavoritesBaseAdapter
            val swipeBackground = FavoritesSwipeCallback(adapter, resources, module, viewModel, ScreenUtils.getScreenWidth(requireContext()) / 3f)
            val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(swipeBackground)
            itemTouchHelper.attachToRecyclerView(it)
        }
    }

    /**
     * Matches the refresh listener's signature and always starts again at page 0.
     */
    private fun onSearchRequested(): Unit = initParticipantSearch()

    /**
     * Sends the arrow tap to the same back handling as the system back key.
     */
    private fun onSearchBackPressed(fragment: FavoritesFragment, it: View) {
        fragment.meetingActivity.onBackPressedDispatcher.onBackPressed()
    }

}
