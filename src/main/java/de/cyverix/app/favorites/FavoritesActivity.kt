/*
 * Runs the favourites screen, which switches between a list of saved favourites and a participant
 * search whose query, filter and mode flag live in FavoritesViewModel so they survive activity
 * recreation. onCreate builds the layout, then initTheme colours the toolbar, builds filter chips
 * and installs the back handler, and subscribeUi wires the search box and LiveData observers.
 * Typing restarts a one-second debounce timer whose finish calls initParticipantSearch, which
 * enqueues a FavoriteSearchWorker; results come back through viewModel.searchResult and are shown
 * by showSearchResults. enterFavoritesMode and enterSearchMode swap the toolbar look and list
 * visibility, and removing a favourite shows an undo overlay for five seconds.
 */
package de.cyverix.app.favorites

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.android.material.chip.Chip
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SearchFilter
import de.cyverix.app.common.task.api.FavoriteSearchWorker
import de.cyverix.app.databinding.ActivityFavoritesBinding
import de.cyverix.app.databinding.ToolbarFavoritesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoritesActivity : MeetingBaseActivity() {
    lateinit var binding: ActivityFavoritesBinding
    lateinit var toolbarBinding: ToolbarFavoritesBinding
    val viewModel: FavoritesViewModel by viewModels()

    /**
     * Created lazily on the first removal and reused afterwards, so each removal restarts the same
     * five-second hide countdown.
     */
    private var overlayTimer: CountDownTimer? = null
    /**
     * Set in onCreate from the meeting config; every getColor lookup and the search filters below
     * read from it.
     */
    lateinit var module: FavoritesModule

    override fun getScreenName(): String {
        return "FavoritesSearch"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no config the method returns before the layout, action bar and module are set up,
        // so the bindings and module stay uninitialised.
        if (missingConfig) {
            return
        }

        binding = ActivityFavoritesBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarFavoritesBinding.bind(binding.favoritesMainScreen)
        val view: View = binding.root
        setContentView(view)
        setSupportActionBar(toolbarBinding.toolbar)
        val actionbar = supportActionBar
        actionbar!!.setDisplayShowTitleEnabled(false)
        actionbar.setDisplayHomeAsUpEnabled(true)
        actionbar.show()

        // The cast throws if the lookup yields null or a module of another type, so moduleName
        // must name a favourites module.
        module = meetingConfig?.getModuleByName(
            moduleName
        ) as FavoritesModule

        initTheme()
        subscribeUi()
    }

    override fun onResume() {
        super.onResume()
        // The view model outlives recreation, so a search that was active is left in place and
        // only a non-search screen is reset to the favourites view.
        if (!viewModel.searchModeActive) {
            enterFavoritesMode()
        }
    }

    /**
     * Resets the toolbar to its collapsed favourites look, hides search results and the count,
     * then lets showFavorites choose between the list and the empty-state texts.
     */
    private fun enterFavoritesMode() {
        mikaApplication.sendFirebaseScreenViewEvent("$moduleName.main")

        viewModel.searchModeActive = false
        // Iconifying and clearing focus collapse the search view without re-triggering the focus
        // listener that enters search mode.
        toolbarBinding.toolbarSearchView.isIconified = true
        toolbarBinding.toolbarSearchView.clearFocus()
        toolbarBinding.toolbarSearchView.background.setTint(
            module.getColor(
                21,
                Color.LTGRAY
            )
        )
        toolbarBinding.toolbarSearchView.findViewById<EditText>(R.id.search_src_text)!!
            .setHintTextColor(module.getColor(23, Color.DKGRAY))
        toolbarBinding.toolbarSearchView.findViewById<AppCompatImageView>(R.id.search_mag_icon)!!.apply {
            setColorFilter(module.getColor(23, Color.DKGRAY))
            // The magnifier is made non-clickable here because enterSearchMode turns the same icon
            // into a back button with a click listener.
            setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.search_inverted,
                    null
                )
            )
            setClickable(false)
        }

        toolbarBinding.toolbarSearchViewLayout.setGravity(Gravity.BOTTOM)
        // The plain toolbar fades in while the scroll view holding the filter chips vanishes at
        // once; enterSearchMode does the reverse.
        this.toolbarBinding.toolbar.animate().alpha(1f).duration = 300L
        this.toolbarBinding.toolbarScrollView.animate().alpha(0f).duration = 0L
        binding.favListRecyclerView.visibility = View.VISIBLE
        // Pull-to-refresh only re-runs a search, so it stays off while favourites are shown.
        binding.favoritesSwipeRefresh.isEnabled = false
        binding.favoritesAmountResults.visibility = View.GONE
        binding.favSearchRecyclerView.visibility = View.GONE
        showFavorites()
    }

    private fun enterSearchMode() {
        // Focus changes can fire repeatedly; the guard keeps the screen-view event and restyling
        // to one run per entry into search mode.
        if (viewModel.searchModeActive) {
            return
        }

        mikaApplication.sendFirebaseScreenViewEvent("$moduleName.search")

        viewModel.searchModeActive = true
        toolbarBinding.toolbarSearchView.requestFocus()
        toolbarBinding.toolbarSearchView.background.setTint(
            module.getColor(
                22,
                Color.WHITE
            )
        )
        toolbarBinding.toolbarSearchView.findViewById<EditText>(R.id.search_src_text)!!
            .setHintTextColor(module.getColor(23, Color.GRAY))
        toolbarBinding.toolbarSearchView.findViewById<AppCompatImageView>(R.id.search_mag_icon)!!
            .apply {
                setColorFilter(module.getColor(23, Color.BLACK))
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_baseline_arrow_back_24,
                        null
                    )
                )

                // Routes through the dispatcher so the callback from initTheme decides the
                // outcome: in search mode it returns to favourites instead of finishing.
                setOnClickListener {
                    onBackPressedDispatcher.onBackPressed()
                }
            }

        toolbarBinding.toolbarSearchViewLayout.setGravity(Gravity.TOP)
        toolbarBinding.toolbar.animate().alpha(0f).duration = 0L
        toolbarBinding.toolbarScrollView.animate().alpha(1f).duration = 300L
    }

    /**
     * Applies module colours to the toolbar, search view and chips, each with a platform colour as
     * fallback when the module has none, and registers the search, refresh and back handlers; it
     * runs once from onCreate.
     */
    private fun initTheme() {
        var color = module.getColor(
            18,
            Color.LTGRAY
        )
        toolbarBinding.toolbar.setBackgroundColor(color)
        (toolbarBinding.toolbar.parent as ViewGroup).setBackgroundColor(color)

        color = module.getColor(
            19,
            Color.BLACK
        )
        toolbarBinding.toolbar.navigationIcon?.setTint(
            color
        )
        toolbarBinding.toolbar.overflowIcon?.setTint(
            color
        )
        toolbarBinding.toolbar.collapseIcon?.setTint(
            color
        )

        color = module.getColor(
            20,
            Color.DKGRAY
        )
        toolbarBinding.toolbarTitle.setTextColor(color)
        toolbarBinding.toolbarTitle.setText(
            getI18nString(
                module.captionTile,
                "*** ${module.captionTile} ***"
            )
        )
        this.toolbarBinding.toolbarSearchView.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.background_rounded,
                null
            )
        val textView = this.toolbarBinding.toolbarSearchView
            .findViewById<EditText>(R.id.search_src_text)!!
        AppUtils.initEditTextFont(this, textView)
        textView.setTextColor(
            module.getColor(
                16,
                Color.BLACK
            )
        )
        toolbarBinding.toolbarSearchView.findViewById<AppCompatImageView>(R.id.search_close_btn)!!
            .apply {
                setColorFilter(
                    module.getColor(
                        23,
                        Color.BLACK
                    )
                )
            }

        toolbarBinding.toolbarSearchView.queryHint = mikaApplication.getDefaultI18nString(
            I18N.Key.FAVORITES_SEARCH_HINT
        )
        toolbarBinding.toolbarSearchView.clearFocus()
        // Gaining focus is the only way into search mode; losing focus does not leave it, only
        // back or the arrow icon do.
        toolbarBinding.toolbarSearchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                enterSearchMode()
            }
        }

        // Only the first filter whose type is "searchscope" is used; if there is none, or it has
        // no items, no chips are added and currentSearchFilter keeps its view model value.
        module.searchFilters.filter {
            (it as SearchFilter).type == "searchscope"
        }.takeIf {
            it.isNotEmpty()
        }?.let {
            it[0] as SearchFilter
        }?.items?.let { items ->
            items.forEach { searchFilterItem ->
                val searchableModeChip = Chip(this)
                searchableModeChip.text =
                    getI18nString(searchFilterItem.name)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val margin =
                    resources.getDimension(R.dimen.default_content_padding_small).toInt()
                layoutParams.setMargins(margin, margin, margin, 0)
                searchableModeChip.layoutParams = layoutParams
                searchableModeChip.textSize = 16f
                // The chip whose item matches items.first() starts activated and supplies the
                // initial filter key. All other chips start inactive.
                if (searchFilterItem == items.first()) {
                    searchableModeChip.isActivated = true
                    viewModel.currentSearchFilter = searchFilterItem.key
                } else {
                    searchableModeChip.isActivated = false
                }
                searchableModeChip.chipStrokeWidth =
                    AppUtils.convertDpToPixel(1f)
                // The activated state is listed first, so ColorStateList matches it before the
                // inactive entry; the first colour in each pair below is for the selected chip.
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_activated),
                    intArrayOf(-android.R.attr.state_activated)
                )
                searchableModeChip.setTextColor(
                    ColorStateList(
                        states, intArrayOf(
                            module.getColor(
                                33,
                                Color.WHITE
                            ), module.getColor(
                                36,
                                Color.BLACK
                            )
                        )
                    )
                )
                searchableModeChip.chipStrokeColor = ColorStateList(
                    states, intArrayOf(
                        module.getColor(
                            32,
                            Color.BLACK
                        ), module.getColor(
                            35,
                            Color.BLACK
                        )
                    )
                )
                searchableModeChip.chipBackgroundColor = ColorStateList(
                    states, intArrayOf(
                        module.getColor(
                            31,
                            Color.DKGRAY
                        ), module.getColor(
                            34,
                            Color.WHITE
                        )
                    )
                )
                // Clicking a chip activates only that chip, deactivates the others, stores its key
                // as the filter, and re-runs the search from the start when a query is already
                // entered.
                searchableModeChip.setOnClickListener {
                    toolbarBinding.toolbarSearchSearchFilters.children.forEach { child ->
                        child.isActivated = child == it
                        viewModel.currentSearchFilter = searchFilterItem.key
                        if (!viewModel.searchQuery.isBlank()) {
                            initParticipantSearch()
                        }
                    }
                }
                toolbarBinding.toolbarSearchSearchFilters.addView(searchableModeChip)
            }
        }

        // Refresh stays disabled until showSearchResults enables it; a pull then repeats the
        // current search from offset zero.
        binding.favoritesSwipeRefresh.isEnabled = false
        binding.favoritesSwipeRefresh.setOnRefreshListener {
            initParticipantSearch()
        }

        binding.favoritesNoSelectedHeadlineTextView.text = AppUtils.formatString(
            getI18nString(I18N.Key.FAVORITES_MESSAGE_HEADLINE_NOSELECTED)
        )
        // The empty-state text is formatted with the configured favourites limit, or 25 when the
        // config gives none.
        binding.favoritesNoSelectedContentTextView.text = AppUtils.formatString(
            getI18nString(I18N.Key.FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR),
            meetingConfig?.global?.maxFavorites
                ?: 25
        )

        binding.favoritesInfoButton.text =
            getI18nString(I18N.Key.FAVORITES_BUTTON_UNDO)

        setAppBarColors(
            module.getColor(
                18,
                Color.LTGRAY
            ), module.lightStatusBar
        )

        // Registered with the activity as owner, so the callback is removed when it is destroyed;
        // back first leaves search mode and only closes the screen from the favourites view.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                toolbarBinding.toolbarSearchView.clearFocus()

                if (viewModel.searchModeActive) {
                    enterFavoritesMode()
                } else {
                    finish()
                }
            }
        })
    }

    private fun showFavorites() {
        // A null list value fails the "== true" check, so before any data arrives the list view is
        // shown rather than the empty-state texts.
        if (viewModel.favorites.value?.isEmpty() == true) {
            binding.favoritesNoSelectedHeadlineTextView.visibility = View.VISIBLE
            binding.favoritesNoSelectedContentTextView.visibility = View.VISIBLE
            binding.favListRecyclerView.visibility = View.GONE
        } else {
            binding.favoritesNoSelectedHeadlineTextView.visibility = View.GONE
            binding.favoritesNoSelectedContentTextView.visibility = View.GONE
            binding.favListRecyclerView.visibility = View.VISIBLE
        }
        // Hides search output and stops any refresh spinner left from a search that was still
        // running when the query was cleared.
        binding.favSearchRecyclerView.visibility = View.GONE
        binding.favoritesAmountResults.visibility = View.GONE
        binding.favoritesSwipeRefresh.isRefreshing = false
        binding.favoritesSwipeRefresh.isEnabled = false
    }

    /**
     * Does not hide the favourites list itself; initParticipantSearch already hid it when a new
     * search started at offset zero.
     */
    private fun showSearchResults() {
        binding.favSearchRecyclerView.visibility = View.VISIBLE
        binding.favoritesAmountResults.visibility = View.VISIBLE
        binding.favoritesSwipeRefresh.isRefreshing = false
        binding.favoritesSwipeRefresh.isEnabled = true
    }

    private fun subscribeUi() {
        // Works as a debounce: each text change cancels and restarts it, so a search runs about
        // one second after the last keystroke, for example typing "mü" then "mül" within half a
        // second searches only "mül".
        val timer = object : CountDownTimer(1000, 1000) {
            // The first tick comes right after start; if the query was blanked in the meantime the
            // countdown is cancelled and onFinish never runs.
            override fun onTick(p0: Long) {
                if (viewModel.searchQuery.isBlank()) {
                    cancel()
                }
            }

            override fun onFinish() {
                initParticipantSearch()
            }

            // Stores the query before starting, so onTick and the search read the text that
            // started this countdown.
            fun start(searchQuery: String) {
                viewModel.searchQuery = searchQuery
                super.start()
            }
        }
        toolbarBinding.toolbarSearchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Submitting searches at once and cancels the pending countdown so the same query is
            // not searched twice.
            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.searchQuery = query
                initParticipantSearch()
                toolbarBinding.toolbarSearchView.clearFocus()
                timer.cancel()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the box drops the query and shows favourites again while search mode
                // stays active, so back is still needed to restore the favourites toolbar.
                if (newText.isNullOrBlank()) {
                    timer.cancel()
                    viewModel.searchQuery = ""
                    showFavorites()
                } else {
                    timer.cancel()
                    timer.start(newText)
                }

                return true
            }
        })

        // Runs the split result lookup for the signed-in user on the IO dispatcher, off the main
        // thread, each time the favourites list changes.
        viewModel.favorites.observe(this) { favorites ->
            CoroutineScope(Dispatchers.IO).launch {
                // read loginId of current user
                val loginId = this@FavoritesActivity.loginId

                // Only a non-blank loginId is used for the lookup; a missing meetingId becomes an
                // empty string.
                if (!loginId.isNullOrBlank()) {
                    val splitResult =
                        splitResultRepository.getSplitResultStatic(this@FavoritesActivity.loginId!!)
                    favorites.plus(
                        listOf(
                            FavoriteData(
                                this@FavoritesActivity.loginId!!,
                                meetingId ?: "",
                                splitResult?.displayName,
                                splitResult?.displayNameShort,
                                splitResult?.club,
                                splitResult?.eventKey
                            )
                        )
                    )
                }
            }
        }

        // Each new result updates the count line from the view model's participation count and
        // query, then reveals the results list.
        viewModel.searchResult.observe(this) {
            binding.favoritesAmountResults.text = AppUtils.formatString(
                getI18nString(I18N.Key.FAVORITES_MESSAGE_SEARCHRESULT_COUNT),
                viewModel.countParticipations,
                viewModel.searchQuery
            )
            showSearchResults()
        }
    }

    /**
     * Offset zero starts a new search: it hides every list, resets nextResultIndex and asks the
     * worker for the first page; a positive offset asks for a later page of the same query and
     * filter.
     */
    fun initParticipantSearch(offset: Int = 0) {
        if (offset == 0) {
            binding.favSearchRecyclerView.visibility = View.GONE
            binding.favListRecyclerView.visibility = View.GONE
            binding.favoritesAmountResults.visibility = View.GONE
        }
        binding.favoritesSwipeRefresh.isRefreshing = true

        // Stops paging once nextResultIndex has passed the total; for example with 40
        // participations and nextResultIndex 41, a call with offset 20 only hides the spinner.
        if (offset > 0 && viewModel.nextResultIndex > viewModel.countParticipations) {
            binding.favoritesSwipeRefresh.isRefreshing = false
            return
        }

        if (offset == 0) {
            viewModel.nextResultIndex = 0
        }

        // The worker reads these four keys; a null meetingId or filter is passed on as a missing
        // value.
        val myData = workDataOf(
            "MEETING_ID" to meetingId,
            "QUERY" to viewModel.searchQuery,
            "FILTER" to viewModel.currentSearchFilter,
            "PAGE_START" to offset
        )
        val searchWorkRequest = OneTimeWorkRequest.Builder(FavoriteSearchWorker::class.java)
            .setInputData(myData)
            .build()
        // Every search is enqueued under the same work name, "favoriteSearch". REPLACE cancels an
        // earlier request under that name that is still pending.
        WorkManager.getInstance(this).enqueueUniqueWork("favoriteSearch", ExistingWorkPolicy.REPLACE, searchWorkRequest)
    }

    /**
     * Removes the favourite at once and shows an overlay whose button puts it back; the overlay
     * hides on undo or after five seconds.
     */
    fun removeFavoriteAndShowOverlay(favorite: FavoriteData) {
        removeFavorite(favorite.participantId)
        binding.favoritesInfoTextView.text = AppUtils.formatString(
            getI18nString(I18N.Key.FAVORITES_MESSAGE_DELETED),
            intParameter = null,
            favorite.displayName
        )
        // The listener is replaced on every removal, so undo restores only the most recently
        // removed favourite.
        binding.favoritesInfoButton.setOnClickListener {
            addFavorite(favorite)
            binding.favoritesInfoOverlay.visibility = View.GONE
        }
        binding.favoritesInfoOverlay.visibility = View.VISIBLE

        // A running countdown is cancelled and restarted, so after quick removals the overlay
        // stays for five seconds after the last one.
        val timer = overlayTimer
        if (timer == null) {
            overlayTimer = object : CountDownTimer(5000, 5000) {

                override fun onTick(long: Long) {}

                override fun onFinish() {
                    binding.favoritesInfoOverlay.visibility = View.GONE
                }
            }

            overlayTimer!!.start()
        } else {
            timer.cancel()
            overlayTimer!!.start()
        }
    }
}
