/*
 * Opens the leaderboard of meeting city25 the way a user reaches it, from MeetingActivity's pos3
 * tab, against a local backend. The tests read its rows as text and drive its four filter chips
 * (event, sex, age group, split) through their popup menus. openBoard runs the global config work,
 * sets the meeting, waits for its config work and initialisation, and sets board, so it must run
 * before any other helper. Each filter reloads the list asynchronously, so awaitRows polls until
 * the rows match. The last test calls LeaderAsyncTask directly to check paging and the error
 * result.
 */
package de.cyverix.app.leaderboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.R
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.leaderboard.dom.Leaders
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.AppTestSupport.awaitWork
import de.cyverix.app.test.MeetingScreen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubs.host.Host

/** The leaderboard with its event, sex, age-group and split filters. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTest {

    /**
     * JUnit builds a new instance per test, so each test starts its own backend here, and tearDown
     * stops it.
     */
    private val backend = AppTestSupport.startBackend()
    /**
     * Set by openBoard; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var board: LeaderboardActivity

    @Before
    fun setUp() = AppTestSupport.resetSingletons()

    @After
    fun tearDown() = backend.stop(0)

    /** The meeting screen of city25, then its leaderboard tab. */
    private fun openBoard() {
        Host.installProviders()
        app.startGlobalConfigWorker()
        // The global config must be done before the meeting id is set, as the meeting config work
        // follows it.
        awaitWork("globalConfigRequest")
        app.initMeetingId("city25")
        // The unique work name ends in the meeting id, here meetingConfigRequestcity25.
        awaitWork("meetingConfigRequestcity25")
        waitFor("meeting") { app.isMeetingInitialized().value == true }
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, Intent(app, MeetingActivity::class.java)).setup().get()
        // pos3 is the tab that leads to the leaderboard; Robolectric only records the start, so
        // the intent is read back and its activity built by hand.
        meeting.findViewById<View>(R.id.pos3).performClick()
        val intent = shadowOf(meeting).nextStartedActivity
        assertEquals(LeaderboardActivity::class.java.name, intent.component!!.className)
        board = Robolectric.buildActivity(LeaderboardActivity::class.java, intent).setup().get()
    }

    /** Rank, name, split time and difference to the leader of each row. */
    private fun rows(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = board.findViewById<RecyclerView>(R.id.leaderboardRecyclerView)
        // Exact specs give a fixed 1080 by 4000 area, tall enough that every row in these tests is
        // laid out as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Each row joins four texts with spaces; the leader's difference is empty, so trim drops
        // the trailing space and gives "1 Lukas Brandt 3:02:17".
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.list_item_leaderboardimg_left, R.id.list_item_leaderboard_name, R.id.list_item_leaderboard_split_time,
                R.id.list_item_leaderboard_split_diff).joinToString(" ") { row.findViewById<TextView>(it).text }.trim()
        }
    }

    /**
     * Compares the whole list in order, so a missing, extra or reordered row keeps it waiting;
     * with no arguments it waits for an empty list.
     */
    private fun awaitRows(vararg expected: String) = waitFor("rows ${expected.toList()}, have ${rows()}") { rows() == expected.toList() }

    /**
     * A getter, so the filter container is looked up in the current board on every use.
     */
    private val chips get() = board.findViewById<ViewGroup>(R.id.leaderboardFilters)

    /**
     * The chips in order are event, sex, age group and split, each showing its current choice as
     * text.
     */
    private fun chipTexts() = (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() }

    /** Taps the filter chip and picks the choice with this label from its menu. */
    private fun choose(chip: Int, label: String) {
        // chip is the index in that order: 0 event, 1 sex, 2 age group, 3 split.
        chips.getChildAt(chip).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // first throws if no menu item has this exact title, which fails the test.
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == label }
        // The listener is called directly, since the popup is never really shown and tapped.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }

    private fun choices(chip: Int): List<String> {
        // Opens the menu only to read its titles; nothing is chosen.
        chips.getChildAt(chip).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        return (0 until popup.menu.size()).map { popup.menu.getItem(it).title.toString() }
    }

    @Test
    fun theTabShowsRankedAthletesAndEachFilterReloadsThem() {
        openBoard()
        // The difference is split time minus the leader's: for Jonas Keller, 3:06:30 minus 3:02:17
        // gives +0:04:13.
        awaitRows("1 Lukas Brandt 3:02:17", "2 Jonas Keller 3:06:30 +0:04:13", "3 Marta Novak 3:13:41 +0:11:24",
            "4 Anna Berger 3:32:06 +0:29:49", "5 Pieter de Vries 3:50:23 +0:48:06")
        assertEquals(listOf("Marathon", "All", "Age group", "Split"), chipTexts())

        choose(1, "Women")
        // Within the filtered list the difference starts from the new top row: 3:32:06 minus
        // 3:13:41 gives +0:18:25.
        awaitRows("1 Marta Novak 3:13:41", "2 Anna Berger 3:32:06 +0:18:25")
        choose(0, "Half Marathon")
        awaitRows("1 Clara Hofmann 1:36:54", "2 Emma Schulz 1:49:42 +0:12:48")
        choose(3, "10 km")
        // With a split chosen, the time column shows the 10 km split instead of the finish time.
        awaitRows("1 Clara Hofmann 0:45:00", "2 Emma Schulz 0:50:57 +0:05:57")
        choose(2, "W 18-34")
        awaitRows("1 Emma Schulz 0:50:57")
        // Every chip now shows its choice instead of its label.
        assertEquals(listOf("Half Marathon", "Women", "W 18-34", "10 km"), chipTexts())
        assertFalse(board.findViewById<View>(R.id.leaderboardNoResults).visibility == View.VISIBLE)

        choose(0, "Kids Run")   // nobody has a time yet
        awaitRows()
        val empty = board.findViewById<TextView>(R.id.leaderboardNoResults)
        // An empty list shows the no-results text instead of rows.
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("There are no results yet.", empty.text.toString())
    }

    @Test
    fun anEventBringsItsOwnAgeGroupsAndSplitsAndOnlySplitsWithTimesAreOffered() {
        openBoard()
        awaitRows("1 Lukas Brandt 3:02:17", "2 Jonas Keller 3:06:30 +0:04:13", "3 Marta Novak 3:13:41 +0:11:24",
            "4 Anna Berger 3:32:06 +0:29:49", "5 Pieter de Vries 3:50:23 +0:48:06")
        choose(2, "M 35-49")
        // The age group narrows the marathon men to the first two, still ranked from 1.
        awaitRows("1 Lukas Brandt 3:02:17", "2 Jonas Keller 3:06:30 +0:04:13")
        choose(3, "Half")
        awaitRows("1 Lukas Brandt 1:27:46", "2 Jonas Keller 1:31:27 +0:03:41")

        // a new event starts its age group and split over
        choose(0, "Half Marathon")
        awaitRows("1 Noah Fischer 1:25:56", "2 Felix Wagner 1:31:25 +0:05:29", "3 Clara Hofmann 1:36:54 +0:10:58",
            "4 Emma Schulz 1:49:42 +0:23:46")
        assertEquals(listOf("Half Marathon", "All", "Age group", "Split"), chipTexts())
        // The first entry is the chip's own label, followed by the event's splits in order.
        assertEquals(listOf("Split", "5 km", "10 km", "15 km", "Finish"), choices(3))

        // W 50+ in the marathon holds only a non-starter: no split has a time, the list is empty
        choose(0, "Marathon")
        awaitRows("1 Lukas Brandt 3:02:17", "2 Jonas Keller 3:06:30 +0:04:13", "3 Marta Novak 3:13:41 +0:11:24",
            "4 Anna Berger 3:32:06 +0:29:49", "5 Pieter de Vries 3:50:23 +0:48:06")
        choose(2, "W 50+")
        awaitRows()
        // Only the label remains, as no split in this group has a time.
        assertEquals(listOf("Split"), choices(3))
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.leaderboardNoResults).visibility)
    }

    @Test
    fun pagesAreCutByOffsetAndLimitAndTheDifferenceStaysToTheOverallLeader() {
        openBoard()
        awaitRows("1 Lukas Brandt 3:02:17", "2 Jonas Keller 3:06:30 +0:04:13", "3 Marta Novak 3:13:41 +0:11:24",
            "4 Anna Berger 3:32:06 +0:29:49", "5 Pieter de Vries 3:50:23 +0:48:06")

        var page: Leaders? = null
        var done = false
        // The loader records the page it gets, null included, and sets done, which waitFor polls.
        val loader = LeaderAsyncTask.LeaderLoader { page = it; done = true }
        // Meeting city25 and event M with three nulls; the last two strings give offset 2 and
        // limit 2, so ranks 3 and 4 come back.
        LeaderAsyncTask(board, loader).execute("city25", "M", null, null, null, "2", "2")
        waitFor("second page") { done }
        // countLeaders gives the total of 5 in the event, not the size of the page.
        assertEquals(5, page!!.countLeaders)
        // Differences still count from Lukas Brandt, the overall leader, though he is not on this
        // page.
        assertEquals(listOf("Marta Novak +0:11:24", "Anna Berger +0:29:49"), page!!.leaders!!.map { "${it.displayName} ${it.splitDiff}" })

        // unreadable paging falls back to the first 20
        done = false
        // Offset "x" and a null limit cannot be read, so the first page of up to 20 comes back;
        // the extra "M" in fourth place narrows it to three athletes.
        LeaderAsyncTask(board, loader).execute("city25", "M", null, "M", null, "x", null)
        waitFor("first page") { done }
        assertEquals(listOf("Lukas Brandt", "Jonas Keller", "Pieter de Vries"), page!!.leaders!!.map { it.displayName })
        // The first row of this page is the leader, so its difference is an empty string.
        assertEquals("", page!!.leaders!![0].splitDiff)

        // an unknown event answers with an error: null for the screen, which keeps its rows
        done = false
        LeaderAsyncTask(board, loader).execute("city25", "NOPE", null, null, null, "0", "20")
        waitFor("error") { done }
        // An unknown event makes the task hand null to the loader.
        assertEquals(null, page)
        // Passing null to the screen must leave its five rows in place.
        board.onLeaderLoaded(null)
        assertEquals(5, rows().size)
    }
}
