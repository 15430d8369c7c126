/*
 * Robolectric tests of the favorites tab of the meeting screen against a local test backend. They
 * cover participant search with its debounce, scope chips and paging, adding and removing
 * favorites with undo, and the periodic polling of split results for favorites. Each screen test
 * loads the configs through their work, seeds favorites and a prefs row, opens the meeting
 * activity and switches to the favorites tab. The tests then drive the search view and lists by
 * hand, advancing the paused main looper by fixed times for debounces and frames. Outcomes are
 * read from the views, the stored favorites, the app's polled ids and results, and the log lines
 * the workers write for each backend call.
 */
package de.cyverix.app.favorites

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.cyverix.app.R
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.data.MeetingPrefData
import de.cyverix.app.common.task.api.SplitCallWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import de.cyverix.app.test.MeetingScreen.idle
import de.cyverix.app.test.MeetingScreen.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.host.Host
import java.time.Duration

/** Searching participants, managing the favorites list and polling split results. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")   // tall enough for every row of a search
class FavoritesTest {

    /**
     * A new backend per test instance, stopped in tearDown.
     */
    private val backend = AppTestSupport.startBackend()
    private lateinit var controller: ActivityController<MeetingActivity>
    private val activity get() = controller.get()
    /**
     * Goes through the nav host's child fragment manager and casts its first fragment, the current
     * destination, so it only works while the favorites tab is shown.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        .childFragmentManager.fragments.first() as FavoritesFragment
    private val searchView get() = fragment.requireView().findViewById<SearchView>(R.id.toolbarSearchView)
    private val searchList get() = fragment.requireView().findViewById<RecyclerView>(R.id.participantSearchRecyclerView)
    private val favList get() = fragment.requireView().findViewById<RecyclerView>(R.id.favListRecyclerView)
    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()
    private fun visible(id: Int) = fragment.requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Before
    fun setUp() { ShadowLog.stream = System.out; AppTestSupport.resetSingletons() }

    @After
    fun tearDown() = backend.stop(0)

    /**
     * Read straight from the repository on the IO dispatcher, and sorted so that the lists compare
     * regardless of storage order.
     */
    private fun favoriteIds() = runBlocking(Dispatchers.IO) { InjectorUtils.getFavoritesRepository(app).getAllIdsStatic("city25").sorted() }

    /**
     * Every work info under the unique split-poll name, including runs that have finished or been
     * cancelled.
     */
    private fun splitWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SplitCallWorker.WORK_REQUEST_SPLIT_CALLS).get()

    /**
     * Each backend call of the search worker leaves a log line containing API Call; the text after
     * its question mark is the query string checked by the tests.
     */
    private fun searchRequests() = ShadowLog.getLogsForTag("MIKA-VCM-1823-FavoriteSearchWorker").map { it.msg }.filter { it.contains("API Call") }

    /**
     * Prepares the app as the meeting list would: the given favorites and a prefs row with the
     * optional login are stored before the meeting is made current, and the method returns only
     * once the meeting is initialized.
     */
    private fun initMeeting(favorites: List<FavoriteData> = emptyList(), loginId: String? = null) {
        Host.installProviders()
        app.startGlobalConfigWorker()
        awaitWork("globalConfigRequest")
        runBlocking(Dispatchers.IO) {
            favorites.forEach { InjectorUtils.getFavoritesRepository(app).storeFavorite(it) }
            AppDatabase.getInstance(app).meetingPrefsDao().insert(MeetingPrefData("city25", loginId = loginId))
        }
        app.initMeetingId("city25")
        awaitWork("meetingConfigRequestcity25")
        waitFor("meeting") { app.isMeetingInitialized().value == true }
    }

    /** The meeting screen as the meeting list opens it, then its favorites tab. */
    private fun openFavorites(favorites: List<FavoriteData> = emptyList(), loginId: String? = null) {
        initMeeting(favorites, loginId)
        // setup runs create, start and resume, so the screen is in front when the favorites tab is
        // opened.
        controller = Robolectric.buildActivity(MeetingActivity::class.java, Intent(app, MeetingActivity::class.java)).setup()
        idle()
        // pos1 is the second bottom tab, which opens the favorites destination.
        activity.findViewById<View>(R.id.pos1).performClick()
        idle()
        // The search view is expanded before any query is typed into it.
        searchView.isIconified = false
    }

    /** Types the query and lets the one-second debounce start the search. */
    private fun type(query: String) {
        searchView.setQuery(query, false)
        // 1100 ms of looper time passes the one-second debounce with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    private fun search(query: String, rows: Int) {
        type(query)
        // Waits for both the finished search work and the expected row count, since the list is
        // filled only after the work ends.
        waitFor("$rows rows for $query") { searchWorkDone() && rowNames(searchList).size == rows }
    }

    private fun searchWorkDone() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("favoriteSearch").get().all { it.state.isFinished }

    /** The rows on screen after the next frame. */
    private fun rows(list: RecyclerView): List<View> {
        // 17 ms of looper time lets one frame pass, so the list lays out its children first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        // Only attached child views are returned, so rows scrolled out of view would be missing;
        // the tall screen qualifier keeps every row of these searches attached.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowNames(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.listItemFavListName).text.toString() }

    private fun button(row: View) = row.findViewById<InitialsButton>(R.id.listItemFavListImgLeft)

    /** A finger moving the row to the right, as far as the list is wide. */
    private fun swipeRight(list: RecyclerView, row: View) {
        // The gesture runs along the row's vertical centre so that the list hands it to this row.
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        fun event(action: Int, x: Float, dt: Long) = MotionEvent.obtain(t, t + dt, action, x, y, 0)
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 0))
        // Ten moves of 90 px, 16 ms apart, carry the finger from 10 to 910 px; the release follows
        // at 1000 px after 180 ms.
        for (i in 1..10) list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10f + i * 90f, i * 16L))
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1000f, 180))
        // Three rounds of 200 ms plus a frame give the swipe animation and the resulting removal
        // time to settle.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            rows(list)
        }
    }

    // --- search

    @Test
    fun typingANameListsTheMatchingParticipantsWithTheirCount() {
        openFavorites()
        search("Berger", 1)

        assertEquals(listOf("Anna Berger"), rowNames(searchList))
        assertEquals("1 results", text(R.id.participantSearchAmountResults))
        assertTrue(visible(R.id.participantSearchRecyclerView))
        assertFalse(visible(R.id.favoritesNoneSelectedContainer))
        // A search row also shows the participant's club.
        assertEquals("LT Example City", rows(searchList)[0].findViewById<TextView>(R.id.listItemFavListClub).text.toString())
    }

    @Test
    fun theChosenChipSetsTheScopeAndANumberUnderNameOrBibIsAStartNumber() {
        openFavorites()
        val chips = fragment.requireView().findViewById<ViewGroup>(R.id.toolbarSearchFilters)
        // "Name / bib", the last chip, is the one chosen at the start
        assertEquals(listOf(false, false, true), (0 until chips.childCount).map { chips.getChildAt(it).isActivated })
        // Digits only under the name or bib scope are sent as startNumber, with the first page of
        // 20.
        search("104", 1)
        assertEquals(listOf("Lukas Brandt"), rowNames(searchList))
        assertTrue(searchRequests().last(), searchRequests().last().endsWith("pageStart=0&pageSize=20&startNumber=104"))

        search("Example City", 2)   // the name scope matches the club "LT Example City"
        chips.getChildAt(1).performClick()   // City: the search starts again at once
        // The city scope returns 4 rows where the name scope returned 2.
        waitFor("city search") { searchWorkDone() && rowNames(searchList).size == 4 }
        assertEquals(listOf("Anna Berger", "Lukas Brandt", "Noah Fischer", "Emma Schulz"), rowNames(searchList))
        // The query is sent URL-encoded under the city parameter.
        assertTrue(searchRequests().last().endsWith("city=Example%20City"))
        assertEquals(listOf(false, true, false), (0 until chips.childCount).map { chips.getChildAt(it).isActivated })
    }

    @Test
    fun moreResultsAreLoadedWhenTheListNearsItsEnd() {
        openFavorites()
        val global = app.globalConfig!!.global
        // The private page size of the loaded global config is set to 6 by reflection, so the 10
        // matches for e take two pages.
        global.javaClass.getDeclaredField("defaultPageMaxCount").apply { isAccessible = true }.setInt(global, 6)
        type("e")

        // the first page has 6 of the 10 matches; binding the row 6 before its end asks for the rest
        val shown = { (searchList.adapter as FavoritesBaseAdapter).participants.map { it.participantId } }
        waitFor("second page") { searchWorkDone() && shown().size == 10 }
        assertEquals("10 results", text(R.id.participantSearchAmountResults))
        // Two requests, starting at 0 and at 6, each of size 6; the second brings the remaining 4
        // matches.
        assertEquals(listOf("pageStart=0&pageSize=6&name=e", "pageStart=6&pageSize=6&name=e"),
            searchRequests().map { it.substringAfter("?") })
        // As many distinct ids as rows, so the second page repeats none of the first.
        assertEquals(10, shown().toSet().size)
    }

    @Test
    fun clearingTheQueryShowsTheFavoritesAgainAndSearchesNothing() {
        openFavorites()
        search("Berger", 1)
        searchView.setQuery("", false)
        idle()
        assertTrue(visible(R.id.favoritesNoneSelectedContainer))
        assertFalse(visible(R.id.participantSearchRecyclerView))

        // a query cleared before its second is up starts no search
        searchView.setQuery("Kel", false)
        searchView.setQuery("", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        idle()
        // Still only the request of the earlier search: the Kel query was cleared before its
        // debounce ran.
        assertEquals(1, searchRequests().size)
        assertTrue(visible(R.id.favoritesNoneSelectedContainer))
        // an empty query is not submitted
        searchView.setQuery("  ", true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // A query of spaces counts as empty, so submitting it adds no request.
        assertEquals(1, searchRequests().size)
    }

    // --- favorites list

    @Test
    fun aTappedParticipantBecomesAFavoriteWithItsLastSplitAndASwipeRemovesItWithUndo() {
        openFavorites()
        search("Berger", 1)
        // Tapping the initials button of a search row adds that participant as a favorite.
        button(rows(searchList)[0]).performClick()

        waitFor("favorite row") { favoriteIds() == listOf("c1001") && activity.viewModel.favoritesLiveData.value?.size == 1 }
        // Adding a favorite also puts its id into the set of ids the split polling asks for.
        assertEquals(setOf("c1001"), app.splitCallIds)
        waitFor("split results") { app.latestSplitResults["c1001"] != null }

        activity.onBackPressedDispatcher.onBackPressed()   // back from the search to the list
        waitFor("favorites list") { rows(favList).map { it.findViewById<TextView>(R.id.listItemFavListSplit).text.toString() } == listOf("Finish") }
        val row = rows(favList)[0]
        assertEquals("Anna Berger", row.findViewById<TextView>(R.id.listItemFavListName).text.toString())
        assertEquals("3:32:06", row.findViewById<TextView>(R.id.listItemFavListTime).text.toString())
        assertEquals("Marathon", row.findViewById<TextView>(R.id.listItemFavListEvent).text.toString())
        assertEquals("A. Berger", button(row).text.toString())
        // The button's private progress field, read by reflection, is 360, the full circle, to go
        // with the Finish split.
        assertEquals(360f, InitialsButton::class.java.getDeclaredField("progress").apply { isAccessible = true }.getFloat(button(row)))

        swipeRight(favList, row)
        waitFor("removal") { favoriteIds().isEmpty() }
        assertTrue(visible(R.id.favoriteRemovedOverlay))
        assertEquals("Anna Berger removed from favorites", text(R.id.favoriteRemovedTextView))
        // No split work is left pending: each run is cancelled or otherwise finished.
        assertEquals(emptySet<String>(), app.splitCallIds)   // removal stops the polling
        assertTrue(splitWork().all { it.state == WorkInfo.State.CANCELLED || it.state.isFinished })

        fragment.requireView().findViewById<View>(R.id.favoriteRemovedButton).performClick()   // undo
        waitFor("undo") { favoriteIds() == listOf("c1001") }
        assertFalse(visible(R.id.favoriteRemovedOverlay))
        // Undo restores both the stored favorite and its polling.
        assertEquals(setOf("c1001"), app.splitCallIds)
    }

    @Test
    fun noMoreThanMaxFavoritesCanBeAdded() {
        // city25 allows 15 favorites
        openFavorites((1..15).map { FavoriteData("x$it", "city25", "Runner $it", null, null, "M") })
        search("Berger", 1)
        // With 15 favorites stored, the add is refused with a toast; nothing is stored and no
        // polling starts for the participant.
        button(rows(searchList)[0]).performClick()
        idle()

        assertEquals("You cannot add more than 15 favorites.", ShadowToast.getTextOfLatestToast())
        assertEquals(15, favoriteIds().size)
        assertFalse("c1001" in app.splitCallIds)
    }

    @Test
    fun theOwnLoginCannotBeAddedButIsListedWithTheFavorites() {
        openFavorites(loginId = "c1001")
        search("Berger", 1)
        val row = rows(searchList)[0]
        // The logged-in participant's own row hides its add button.
        assertEquals(View.INVISIBLE, button(row).visibility)
        swipeRight(searchList, row)   // only the swipe to the map is offered for the own row
        // performClick still reaches the hidden button, and the add is refused with the same toast
        // as a full list.
        button(row).performClick()
        idle()

        assertEquals(emptyList<String>(), favoriteIds())
        assertEquals("You cannot add more than 15 favorites.", ShadowToast.getTextOfLatestToast())
        // Emptying the query shows the favorites list, which holds the own login row although no
        // favorite is stored.
        searchView.setQuery("", false)
        waitFor("login row") { rows(favList).size == 1 }
        assertEquals("c1001", (favList.findViewHolderForAdapterPosition(0) as FavoritesBaseAdapter.ItemViewHolder).participantId)
        assertTrue(visible(R.id.favListRecyclerView))
    }

    @Test
    fun removingOneOfTwoFavoritesKeepsPollingTheOther() {
        openFavorites()
        search("Riverside", 2)
        // Both rows are added, one click on each button.
        rows(searchList).forEach { button(it).performClick() }
        waitFor("two favorites") { activity.viewModel.favoritesLiveData.value?.size == 2 }

        searchView.setQuery("", false)
        waitFor("list") { rowNames(favList).size == 2 }
        swipeRight(favList, rows(favList)[0])
        waitFor("removal") { favoriteIds().size == 1 }
        val left = favoriteIds().single()
        // The remaining favorite is the only polled id, and some split work is still pending, so
        // polling goes on for it alone.
        assertEquals(setOf(left), app.splitCallIds)
        assertTrue(splitWork().any { !it.state.isFinished })
    }

    // --- split results

    /** Polling every second instead of every 30 (WorkManager keeps the real clock, the test cannot skip it). */
    private fun pollEverySecond() {
        val global = app.globalConfig!!.global
        // Set to 1 by reflection; the next run's delay then becomes 1000 ms, as the first polling
        // test checks.
        global.javaClass.getDeclaredField("updateIntervalFavorites").apply { isAccessible = true }.setInt(global, 1)
    }

    /**
     * The pending successor is the run enqueued with a positive initial delay; single throws if
     * there is none or more than one.
     */
    private fun nextPoll() = splitWork().single { it.state == WorkInfo.State.ENQUEUED && it.initialDelayMillis > 0 }

    private fun splitRequests() = ShadowLog.getLogsForTag("MIKA-VCM-1823-SplitCallWorker").count { it.msg.contains("API Call") }

    /** Waits for the polling run to end as expected; a run that succeeded was replaced by its successor. */
    private fun awaitPoll(id: java.util.UUID, state: WorkInfo.State) {
        val end = System.currentTimeMillis() + 15000
        // A run that WorkManager no longer reports is taken as SUCCEEDED.
        while ((WorkManager.getInstance(app).getWorkInfoById(id).get()?.state ?: WorkInfo.State.SUCCEEDED) != state) {
            // Gives up after 15 seconds of real time.
            check(System.currentTimeMillis() < end) { "timed out waiting for $state" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))   // the delayed start is posted to the main looper
            // The short real sleep lets the WorkManager threads, which run on the real clock, make
            // progress between looper advances.
            Thread.sleep(50)
        }
    }

    @Test
    fun splitPollingFillsTheLatestResultsAndRunsAgainAfterTheInterval() {
        initMeeting()
        // The first run fetches the result at once and enqueues its successor with the interval as
        // delay.
        app.requestSplitCalls("c1002")

        waitFor("first poll") { splitWork().any { it.state == WorkInfo.State.ENQUEUED && it.initialDelayMillis > 0 } }
        assertEquals(30_000L, nextPoll().initialDelayMillis)   // updateIntervalFavorites
        val result = app.latestSplitResults["c1002"]!!
        assertEquals("F", result.status)
        assertEquals("Jonas Keller", result.displayName)
        // The polled result is also written to the database under city25.
        waitFor("room row") { runBlocking(Dispatchers.IO) { InjectorUtils.getSplitResultRepository(app).getSplitResultsStatic("city25") }.any { it.idParticipant == "c1002" } }

        pollEverySecond()
        app.requestSplitCalls("c2001")
        // The id added after the interval is shortened joins the same polling: both results arrive
        // and a run with a 1000 ms delay is enqueued.
        waitFor("poll of both") { app.latestSplitResults.keys == setOf("c1002", "c2001") && splitWork().any { it.initialDelayMillis == 1000L } }
        val next = nextPoll()
        // Counting before the run ends shows that the run made exactly one more backend call, for
        // both ids together.
        val requests = splitRequests()
        awaitPoll(next.id, WorkInfo.State.SUCCEEDED)
        waitFor("its successor") { splitWork().any { it.state == WorkInfo.State.ENQUEUED && it.id != next.id } }
        assertEquals(requests + 1, splitRequests())
    }

    @Test
    fun pollingEndsWithoutAMeeting() {
        initMeeting()
        pollEverySecond()
        app.requestSplitCalls("c1002")
        waitFor("first poll") { splitWork().any { it.state == WorkInfo.State.ENQUEUED && it.initialDelayMillis > 0 } }
        val next = nextPoll()

        // Without a current meeting the pending run ends FAILED and leaves no enqueued successor.
        app.resetMeetingId()
        awaitPoll(next.id, WorkInfo.State.FAILED)
        assertTrue(splitWork().none { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun theMeetingScreenPollsTheStoredFavoritesWhileItIsInFront() {
        openFavorites(listOf(FavoriteData("c2003", "city25", "Clara Hofmann", "C. Hofmann", null, "HM")), loginId = "c2004")
        // The stored favorite and the login are both polled when the screen opens.
        waitFor("polling") { app.latestSplitResults.keys == setOf("c2003", "c2004") }

        controller.pause()
        // Pausing the activity ends every split run; resuming starts polling the same ids again.
        assertTrue(splitWork().all { it.state.isFinished })
        controller.resume()
        waitFor("polling again") { app.splitCallIds == setOf("c2003", "c2004") && splitWork().any { !it.state.isFinished } }
    }
}
