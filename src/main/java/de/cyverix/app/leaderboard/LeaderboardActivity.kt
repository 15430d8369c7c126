package de.cyverix.app.leaderboard

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu

import com.google.android.material.chip.Chip

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.AgeGroup
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.LeaderboardModule
import de.cyverix.app.databinding.ActivityLeaderboardBinding
import de.cyverix.app.leaderboard.dom.EventSplitConfig
import de.cyverix.app.leaderboard.dom.Leaders
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask

/**
 * Leaderboard of one event, started with the name of a leaderboard module. The module's filters
 * (event, sex, age group, split) are shown as chips in their configured order; each opens a menu
 * of its choices. The age groups and the split points of the chosen event are loaded from the
 * backend, and the leaders are reloaded every intervals.updateLeaderboard seconds while the screen
 * is in front (never when the module gives no interval).
 */
class LeaderboardActivity : MeetingBaseActivity(), LeaderAsyncTask.LeaderLoader,
    AgeGroupAsyncTask.AgeGroupsPartialLoader, AgeGroupAsyncTask.AgeGroupsFinalLoader,
    EventSplitsAsyncTask.EventSplitsLoader {

    companion object {
        const val FILTER_EVENT = "event"
        const val FILTER_SEX = "sex"
        const val FILTER_AGEGROUP = "agegroup"
        const val FILTER_SPLIT = "split"
    }

    lateinit var binding: ActivityLeaderboardBinding

    /**
     * Stays null when the config is missing or names no leaderboard module; nothing is loaded then.
     */
    private var module: LeaderboardModule? = null
    private lateinit var adapter: LeaderboardListAdapter

    private var eventKeys: List<String> = emptyList()

    // A null filter value means "all" (sex, age group) or the furthest split with times (split).
    private var selectedEventKey: String? = null
    private var selectedSex: String? = null
    private var selectedAgeGroupKey: String? = null
    private var selectedSplitKey: String? = null

    private val ageGroups = mutableListOf<AgeGroup>()
    private var splitConfigs: List<EventSplitConfig> = emptyList()

    // One task of each kind at a time: a new request cancels the one still running.
    private var leaderTask: LeaderAsyncTask? = null
    private var ageGroupTask: AgeGroupAsyncTask? = null
    private var eventSplitsTask: EventSplitsAsyncTask? = null

    private val refreshHandler = Handler(Looper.getMainLooper())
    private val refreshRunnable = object : Runnable {
        override fun run() {
            loadEventSplits()
            scheduleRefresh()
        }
    }

    override fun getScreenName(): String {
        return "Leaderboard"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without config nothing below runs; BaseActivity starts the config reload.
        if (missingConfig) {
            return
        }

        binding = ActivityLeaderboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        val module = meetingConfig?.getModuleByName(moduleName) as? LeaderboardModule
        if (module == null) {
            Log.w(tag, "No leaderboard module with name: $moduleName")
            finish()
            return
        }
        this.module = module

        // Events in their configured order; "_default" only holds the defaults of the others.
        eventKeys = meetingConfig?.global?.events.orEmpty()
            .filterKeys { it != "_default" }
            .entries.sortedBy { it.value }
            .map { it.key }
        selectedEventKey = eventKeys.firstOrNull()

        adapter = LeaderboardListAdapter(this)
        binding.leaderboardRecyclerView.adapter = adapter
        binding.leaderboardSwipeRefresh.setOnRefreshListener { loadEventSplits() }

        initTheme(module)
        updateFilters()

        mikaApplication.sendFirebaseScreenViewEvent("$moduleName.main")

        loadAgeGroups()
        loadEventSplits()
    }

    override fun onResume() {
        super.onResume()
        scheduleRefresh()
    }

    override fun onPause() {
        super.onPause()
        refreshHandler.removeCallbacks(refreshRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        leaderTask?.cancel(true)
        ageGroupTask?.cancel(true)
        eventSplitsTask?.cancel(true)
    }

    private fun initTheme(module: LeaderboardModule) {
        val toolbarColor = module.getColor(LeaderboardModule.COLOR_TOOLBAR_BACKGROUND, Color.WHITE)
        binding.toolbar.setBackgroundColor(toolbarColor)
        binding.leaderboardFiltersScrollView.setBackgroundColor(toolbarColor)
        binding.toolbar.navigationIcon?.setTint(module.getColor(LeaderboardModule.COLOR_TOOLBAR_ITEMS, Color.BLACK))

        binding.toolbarTitle.setTextColor(module.getColor(LeaderboardModule.COLOR_TITLE_FONT_COLOR, Color.BLACK))
        binding.toolbarTitle.text = module.captionTile?.let {
            getI18nString(it, getI18nString(I18N.Key.LEADERBOARD_TITLE))
        } ?: getI18nString(I18N.Key.LEADERBOARD_TITLE)

        binding.root.setBackgroundColor(module.getColor(LeaderboardModule.COLOR_MAIN_BACKGROUND, Color.WHITE))
        binding.leaderboardNoResults.setTextColor(module.getColor(LeaderboardModule.COLOR_MAIN_ITEM_FONT_SECONDARY, Color.DKGRAY))
        binding.leaderboardNoResults.text = getI18nString(I18N.Key.LEADERBOARD_MESSAGE_CONTENT_NORESULTS)

        setAppBarColors(toolbarColor, module.lightStatusBar)
    }

    /**
     * Reloads after intervals.updateLeaderboard seconds; a missing or non-positive interval turns
     * the reload off.
     */
    private fun scheduleRefresh() {
        val seconds = module?.intervals?.updateLeaderboard ?: return
        refreshHandler.removeCallbacks(refreshRunnable)
        if (seconds > 0) {
            refreshHandler.postDelayed(refreshRunnable, seconds * 1000L)
        }
    }

    /**
     * Loads the age groups of the chosen event, when the module offers that filter.
     */
    private fun loadAgeGroups() {
        val eventKey = selectedEventKey ?: return
        if (module?.getFilterByType(FILTER_AGEGROUP) == null) return

        ageGroupTask?.cancel(true)
        ageGroups.clear()
        ageGroupTask = AgeGroupAsyncTask(this, meetingId, listOf(eventKey), this, this).also {
            it.execute()
        }
    }

    /**
     * Loads the split points of the chosen event for the chosen sex and age group, then the
     * leaders. Without a split filter the leaders are loaded at once.
     */
    private fun loadEventSplits() {
        val eventKey = selectedEventKey
        if (eventKey == null || module?.getFilterByType(FILTER_SPLIT) == null) {
            loadLeaders()
            return
        }

        binding.leaderboardSwipeRefresh.isRefreshing = true
        eventSplitsTask?.cancel(true)
        eventSplitsTask = EventSplitsAsyncTask(this, this).also {
            it.execute(meetingId, eventKey, selectedSex, selectedAgeGroupKey)
        }
    }

    /**
     * Loads the first page of leaders; its size is the global config's defaultPageMaxCount.
     */
    private fun loadLeaders() {
        binding.leaderboardSwipeRefresh.isRefreshing = true
        leaderTask?.cancel(true)
        leaderTask = LeaderAsyncTask(this, this).also {
            it.execute(
                meetingId, selectedEventKey, selectedSplitKey, selectedSex, selectedAgeGroupKey, "0",
                mikaApplication.globalConfig?.global?.defaultPageMaxCount?.toString()
            )
        }
    }

    override fun onAgeGroupsPartiallyLoaded(vararg ageGroups: AgeGroup) {
        this.ageGroups.addAll(ageGroups)
    }

    override fun onAgeGroupsLoadFinished(wasSuccessful: Boolean) {
        if (!wasSuccessful) {
            Log.w(tag, "Could not load age groups for event: $selectedEventKey")
        }
        updateFilters()
    }

    override fun onEventSplitsLoaded(splitConfigs: List<EventSplitConfig>) {
        // Only split points with times for this filter can be chosen. A chosen split that has
        // none (any more) falls back to the furthest split.
        this.splitConfigs = splitConfigs.filter { it.hasDataSafe() }
        if (this.splitConfigs.none { it.key == selectedSplitKey }) {
            selectedSplitKey = null
        }
        updateFilters()
        loadLeaders()
    }

    override fun onLeaderLoaded(leaders: Leaders?) {
        binding.leaderboardSwipeRefresh.isRefreshing = false
        // A failed request keeps the rows shown so far.
        if (leaders == null) return

        val list = leaders.leaders.orEmpty()
        adapter.updateData(list)
        binding.leaderboardNoResults.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The choices of one filter: its value (null for "all" or the furthest split) and its label.
     * Null for an unknown filter type.
     */
    private fun filterOptions(type: String): List<Pair<String?, String>>? {
        return when (type) {
            FILTER_EVENT -> eventKeys.map {
                it to (meetingConfig?.global?.events?.get(it)?.eventName ?: it)
            }
            FILTER_SEX -> listOf(
                null to getI18nString(I18N.Key.LEADERBOARD_MIXED),
                "M" to getI18nString(I18N.Key.LEADERBOARD_MEN),
                "W" to getI18nString(I18N.Key.LEADERBOARD_WOMEN)
            )
            FILTER_AGEGROUP -> listOf<Pair<String?, String>>(null to getI18nString(I18N.Key.LEADERBOARD_FILTER_AGEGROUP)) +
                    ageGroups.map { it.key to (it.nameText ?: it.key ?: "") }
            FILTER_SPLIT -> listOf<Pair<String?, String>>(null to getI18nString(I18N.Key.LEADERBOARD_FILTER_SPLIT)) +
                    splitConfigs.map { it.key to (it.name ?: it.key ?: "") }
            else -> null
        }
    }

    private fun selectedValue(type: String): String? = when (type) {
        FILTER_EVENT -> selectedEventKey
        FILTER_SEX -> selectedSex
        FILTER_AGEGROUP -> selectedAgeGroupKey
        else -> selectedSplitKey
    }

    /**
     * One chip per filter of the module, showing the current choice; a tap opens its choices.
     */
    private fun updateFilters() {
        val module = module ?: return
        binding.leaderboardFilters.removeAllViews()

        val margin = resources.getDimension(R.dimen.default_content_padding_small).toInt()
        module.filters?.forEach { filter ->
            val options = filterOptions(filter.type)
            if (options == null) {
                Log.w(tag, "Unknown leaderboard filter type: ${filter.type}")
                return@forEach
            }
            val selected = selectedValue(filter.type)
            Chip(this).apply {
                text = (options.firstOrNull { it.first == selected } ?: options.firstOrNull())?.second ?: ""
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(margin, margin, 0, 0)
                setLayoutParams(layoutParams)
                chipStrokeWidth = AppUtils.convertDpToPixel(1f)
                setTextColor(module.getColor(LeaderboardModule.COLOR_MAIN_FILTER_FONT_BAR, Color.BLACK))
                chipStrokeColor = ColorStateList.valueOf(
                    module.getColor(LeaderboardModule.COLOR_MAIN_FILTER_BORDER_BAR, Color.DKGRAY)
                )
                chipBackgroundColor = ColorStateList.valueOf(
                    module.getColor(LeaderboardModule.COLOR_MAIN_FILTER_BACKGROUND_BAR, Color.WHITE)
                )
                setOnClickListener { view -> showFilterMenu(view, filter.type, options) }
            }.also { binding.leaderboardFilters.addView(it) }
        }
    }

    private fun showFilterMenu(anchor: View, type: String, options: List<Pair<String?, String>>) {
        PopupMenu(this, anchor).apply {
            options.forEachIndexed { index, option -> menu.add(0, index, index, option.second) }
            setOnMenuItemClickListener { item ->
                onFilterSelected(type, options[item.itemId].first)
                true
            }
        }.show()
    }

    private fun onFilterSelected(type: String, value: String?) {
        if (value == selectedValue(type)) return
        when (type) {
            FILTER_EVENT -> {
                // Age groups and split points belong to the event, so both start over.
                selectedEventKey = value
                selectedAgeGroupKey = null
                selectedSplitKey = null
                splitConfigs = emptyList()
                loadAgeGroups()
            }
            FILTER_SEX -> selectedSex = value
            FILTER_AGEGROUP -> selectedAgeGroupKey = value
            FILTER_SPLIT -> {
                selectedSplitKey = value
                updateFilters()
                loadLeaders()
                return
            }
        }
        updateFilters()
        // Which split points have times depends on event, sex and age group.
        loadEventSplits()
    }
}
