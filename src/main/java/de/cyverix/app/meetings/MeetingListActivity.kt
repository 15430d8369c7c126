/*
 * Lists every meeting of the application's meeting list, split into the user's own meetings and
 * the others, and narrows the list as the search text changes. Each resume reads, off the main
 * thread, the recent, logged-in and favorite-push meeting ids plus a favorites count per meeting,
 * and turns them into one MeetingItem each. showItems then filters that list by title and inserts
 * headline items before the two groups. The adapter brackets a meeting opening with
 * initLoadingProcess and terminateLoadingProcess, which guard against a second opening.
 */
package de.cyverix.app.meetings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.databinding.ActivityMeetingListBinding
import de.cyverix.app.meetings.dom.MeetingItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The list of meetings: "My Events" (recently viewed, logged in, favorite push or favorites) first,
 * then the others, filtered by the search box. A tap opens the meeting (MeetingListAdapter).
 */
class MeetingListActivity : BaseActivity() {

    private lateinit var binding: ActivityMeetingListBinding
    private lateinit var adapter: MeetingListAdapter
    /**
     * The whole unfiltered list from the last load, replaced as a whole each time; until the first
     * load finishes it is empty, so a search typed earlier shows nothing.
     */
    private var allItems: List<MeetingItem> = emptyList()
    private var loading = false

    override fun getScreenName(): String = "Meeting List"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetingListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without configuration the adapter and search listener are never set up, and onResume
        // skips loadItems as well, so showItems never touches the uninitialised adapter.
        if (missingConfig) return

        adapter = MeetingListAdapter(this)
        binding.meetingList.layoutManager = LinearLayoutManager(this)
        binding.meetingList.adapter = adapter
        binding.meetingSearchBox.queryHint = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_PLACEHOLDER_SEARCH)
        binding.meetingSearchBox.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke only re-filters allItems; nothing is read from storage again.
                showItems(newText)
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!missingConfig) loadItems()
    }

    private fun loadItems() {
        val meetings = mikaApplication.meetingList?.meetings.orEmpty()
        // With no global config no recent meetings are requested, so no meeting counts as recently
        // viewed.
        val amountRecent = globalConfig?.amountRecentMeetings ?: 0
        lifecycleScope.launch {
            allItems = withContext(Dispatchers.IO) {
                val prefs = InjectorUtils.getMeetingPrefsRepository(this@MeetingListActivity)
                val favorites = InjectorUtils.getFavoritesRepository(this@MeetingListActivity)
                // A set makes each membership check below a lookup, not a scan of the list.
                val recent = prefs.getRecentMeetingIds(amountRecent).toSet()
                val loggedIn = prefs.getAllMeetingIdsWithLogin()
                val push = prefs.getAllMeetingIdsWithFavoritePush()
                meetings.map {
                    MeetingItem(
                        isRecentlyViewed = it.idMeeting in recent,
                        isLoggedIn = it.idMeeting in loggedIn,
                        isNotificationEnabled = it.idMeeting in push,
                        favoritesCount = favorites.countForMeetingId(it.idMeeting),
                        meeting = it
                    )
                }
            }
            // Applies the current search text again, so a reload on resume keeps the list filtered
            // the way the user left it.
            showItems(binding.meetingSearchBox.query?.toString())
        }
    }

    /** My meetings under their headline, then the rest; only titles containing the query. */
    private fun showItems(query: String?) {
        val matching = allItems.filter {
            // A blank query keeps all items; otherwise the trimmed query must be contained,
            // ignoring case, e.g. " run " matches "Night Run". An item without a meeting has an
            // empty title and so shows only for a blank query.
            query.isNullOrBlank() || it.meeting?.titleText.orEmpty().contains(query.trim(), ignoreCase = true)
        }
        val (mine, others) = matching.partition { it.isMyMeeting() }
        val items = mutableListOf<MeetingItem>()
        if (mine.isNotEmpty()) {
            items += MeetingItem(categoryName = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_HEADLINE_MYEVENTS))
            items += mine
        }
        if (others.isNotEmpty()) {
            // The second headline depends on whether the first group exists: with no own meetings
            // the others get the "all" headline, otherwise the "rest" one.
            items += MeetingItem(
                categoryName = mikaApplication.getDefaultI18nString(
                    if (mine.isEmpty()) I18N.Key.GLOBAL_HEADLINE_UPCOMING_ALL else I18N.Key.GLOBAL_HEADLINE_UPCOMING_REST
                )
            )
            items += others
        }
        adapter.initData(items)
    }

    /** Shows the load indicator; false while a meeting is already loading. */
    fun initLoadingProcess(): Boolean {
        // A false result tells the caller another meeting is still loading, so a second tap is
        // ignored.
        if (loading) return false
        loading = true
        binding.meetingsLoadIndicator.visibility = View.VISIBLE
        return true
    }

    fun terminateLoadingProcess() {
        loading = false
        binding.meetingsLoadIndicator.visibility = View.GONE
    }
}
