/*
 * Drives the news module of a meeting through Robolectric against a local test backend. Each test
 * first opens the meeting screen or loads the meeting, and waits until the module's RSS feeds are
 * stored. It then checks the category list, the detail activity, the push opt-in dialog or the
 * NewsItem date rules. The helpers run in order: openNews navigates and answers the opt-in dialog,
 * rows waits for the adapter's item count and forces a layout so rows exist as children, and text
 * reads a visible text view or gives null. setUp resets shared singletons and forces English, so
 * expected strings and formatted dates match.
 */
package de.cyverix.app.news

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import de.cyverix.app.R
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.dom.NewsCategory
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.task.RssFeedWorker
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.news.dom.NewsItem
import de.cyverix.app.push.PushNotificationConfigStatusEnum
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.MeetingScreen
import de.cyverix.app.test.MeetingScreen.db
import de.cyverix.app.test.MeetingScreen.idle
import de.cyverix.app.test.MeetingScreen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * Created with the test instance, which JUnit builds anew for each test method, so every test
     * gets its own backend; tearDown stops it.
     */
    private val backend = AppTestSupport.startBackend()

    @Before
    fun setUp() {
        // Runs before any screen is opened, so each test starts from the same shared app state
        // rather than what an earlier test left behind.
        AppTestSupport.resetSingletons()
        Host.installProviders()
        // An English default locale keeps the expected titles and the pubDateFormatted comparison
        // independent of the machine's locale.
        Locale.setDefault(Locale.ENGLISH)
    }

    @After
    fun tearDown() = backend.stop(0)

    /**
     * Opens the meeting, waits until both feeds of the news module are loaded and non-empty, then
     * navigates to the news tab. Unless answerPush is null, it clicks that button on the opt-in
     * dialog; the default BUTTON_NEGATIVE declines push.
     */
    private fun openNews(meetingId: String = "lake26", answerPush: Int? = DialogInterface.BUTTON_NEGATIVE): MeetingActivity {
        val activity = MeetingScreen.open(meetingId).get()
        // the feeds are read when the meeting screen resumes
        assertTrue(waitFor { app.getRssFeedsByModule(meetingId, "news").let { it.size == 2 && it.values.all { feed -> feed.value.isNotEmpty() } } })
        activity.navigateTo("news")
        idle()
        // The latest dialog is taken to be the opt-in dialog shown by the news tab; idling
        // afterwards lets the click's work run on the main looper.
        if (answerPush != null) {
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(answerPush).performClick()
            idle()
        }
        return activity
    }

    private fun list(activity: MeetingActivity): RecyclerView = activity.findViewById(R.id.newsCategoryList)

    /**
     * Waits until the adapter reports exactly count items, then measures and lays out the list at
     * 1080 by 8000 pixels. Without this layout pass the RecyclerView would attach no children and
     * childCount would be zero.
     */
    private fun rows(activity: MeetingActivity, count: Int): List<View> {
        val list = list(activity)
        assertTrue("rows: ${list.adapter?.itemCount}", waitFor { list.adapter?.itemCount == count })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Gives null for a view that is not VISIBLE, so a hidden date compares as null instead of
     * leftover text.
     */
    private fun text(row: View, id: Int) = row.findViewById<MikaTextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /** The news tab lists each category's header and items; an anchor chip jumps to its category. */
    @Test
    fun newsTabListsCategoriesAndAnchorsJump() {
        val activity = openNews()
        val rows = rows(activity, 5)

        // Headers and items interleave: row 0 is the Race news header with its one item, and row 2
        // is the Info header followed by its two items.
        assertEquals(listOf("Race news", "Registration open", "Info", "Getting there", "Course map"), rows.map { text(it, R.id.newsItemTitle) })
        // the race category shows dates, the info category does not; items with an image show it
        assertEquals(NewsItem(pubdate = "Thu, 15 Jan 2026 09:00:00 +0100").pubDateFormatted, text(rows[1], R.id.newsItemPubDate))
        assertNull(text(rows[3], R.id.newsItemPubDate))
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.newsItemImage).visibility)
        assertEquals(View.GONE, rows[4].findViewById<View>(R.id.newsItemImage).visibility)

        val chips = activity.findViewById<LinearLayoutCompat>(R.id.newsCategoryChipList)
        // One chip per category, in category order, so chip 1 belongs to Info.
        assertEquals(listOf("Race news", "Info"), (0 until chips.childCount).map { (chips.getChildAt(it) as MikaTextView).text.toString() })
        val list = list(activity)
        val layout = list.layoutManager as LinearLayoutManager
        // A viewport only 150 pixels high shows just the top rows, so a scroll becomes visible as
        // a change of the first visible position. It is laid out again after the click for the
        // scroll to take effect.
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 150)
        }
        layOut()
        assertEquals(0, layout.findFirstVisibleItemPosition())
        // getCategoryItemPosition maps a category title to its header's adapter position; Info's
        // header sits at row 2, as traced above.
        assertEquals(2, (list.adapter as NewsAdapter).getCategoryItemPosition("Info"))
        chips.getChildAt(1).performClick()
        // Advances the main looper clock by 300 ms, so the scroll and the chip highlight posted by
        // the click run before the next layout.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        layOut()
        // the list has moved down to the info category, and its chip is the highlighted one
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        // The chips' fill colours are compared rather than named: the clicked chip must differ
        // from the first one, whatever colours the theme uses.
        val active = (chips.getChildAt(1).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        assertTrue(active != (chips.getChildAt(0).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
    }

    /** A row opens the detail with the HTML text; share sends the link. */
    @Test
    fun detailShowsTheItemAndSharesItsLink() {
        val activity = openNews()
        // Tapping the Registration open row records the started intent instead of launching it;
        // the detail is then built from that same intent, so it reads the extras the adapter set.
        rows(activity, 5)[1].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, intent.component!!.className)

        val details = Robolectric.buildActivity(NewsDetailsActivity::class.java, intent).setup().get()
        idle()
        assertEquals("Registration open", details.findViewById<MikaTextView>(R.id.newsDetailTextView).text.toString())
        // lastLoadData is what the web view was given to load; the description is checked as a
        // substring, not as the whole document.
        val html = shadowOf(details.findViewById<WebView>(R.id.newsDetailWebView)).lastLoadData.data
        assertTrue(html, html.contains("<p>Registration for the 10 km and 5 km is open.</p>"))

        // Invalidating the options menu has it created, so clickMenuItem can find actionShare.
        details.invalidateOptionsMenu()
        shadowOf(details).clickMenuItem(R.id.actionShare)
        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real SEND intent in EXTRA_INTENT; its EXTRA_TEXT carries the
        // item's link.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://www.example.org/lake26/news/registration", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The opt-in dialog subscribes the module's news topic, stores the choice and asks for the permission. */
    @Test
    fun pushDialogStoresTheChoice() {
        val activity = openNews(answerPush = DialogInterface.BUTTON_POSITIVE)

        // single() also checks that exactly one permission was requested.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // The attempt counter is 1 after the first prompt.
        assertEquals(1, SharedPrefsManager.get(app, SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0))
        val dao = AppDatabase.getInstance(app)
        // Prefs and topic row are written asynchronously, so both are polled. The topic name is
        // environment, type, module and meeting, as in mika-production-news-news-lake26.
        assertTrue(waitFor { db { dao.meetingPrefsDao().getByMeetingId("lake26") }?.newsPushes?.get("news") == true })
        assertTrue(waitFor { db { dao.notificationsDao().getByTopicName("mika-production-news-news-lake26") } != null })

        // opened again, the module asks no more
        val again = MeetingScreen.open("lake26").get()
        // The dialog shown before navigating is remembered; if it is still the latest dialog after
        // navigating, no new opt-in dialog appeared.
        val shown = ShadowDialog.getLatestDialog()
        again.navigateTo("news")
        idle()
        assertTrue(ShadowDialog.getLatestDialog() === shown)
    }

    /** The detail finds its item by hash; a .pdf link shows the PDF; an unknown item reloads the feed. */
    @Test
    fun detailFindsItsItemByHashOrShowsThePdf() {
        // Loads the meeting config without a screen and starts the feed worker for the news module
        // directly.
        MeetingScreen.loadMeeting("lake26")
        app.startRssFeedWorker("news")
        // Feeds are keyed by meeting, module and category index; index 1 is the Info category with
        // its two items.
        assertTrue(waitFor { app.getRssFeedsByModule("lake26", "news")["lake26.news.1"]?.value?.size == 2 })
        val (gettingThere, courseMap) = app.getRssFeedsByModule("lake26", "news")["lake26.news.1"]!!.value
        // Builds NewsDetailsActivity the way the adapter does: module name, category index 1, and
        // the item's hashCode as itemHash, which the detail matches against the stored feed.
        fun details(hash: Int) = Robolectric.buildActivity(NewsDetailsActivity::class.java, Intent(app, NewsDetailsActivity::class.java)
            .putExtra(MeetingBaseActivity.INTENT_KEY_MODULE_NAME, "news").putExtra("categoryIndex", 1).putExtra("itemHash", hash)).setup().get().also { idle() }

        val text = details(gettingThere.hashCode())
        assertEquals("Getting there", text.findViewById<MikaTextView>(R.id.newsDetailTextView).text.toString())
        // A plain item shows its text and keeps the PDF view hidden; Course map links to a .pdf,
        // so the PDF view replaces the web view.
        assertEquals(View.GONE, text.findViewById<View>(R.id.newsDetailPdfView).visibility)

        val pdf = details(courseMap.hashCode())
        assertEquals(View.VISIBLE, pdf.findViewById<PDFView>(R.id.newsDetailPdfView).visibility)
        assertEquals(View.GONE, pdf.findViewById<View>(R.id.newsDetailWebView).visibility)

        // With feed calls stopped, hash 12345 matches no item. The title stays empty, and a feed
        // reload is queued as unique work named for the module, found below in a state other than
        // CANCELLED.
        app.stopRssFeedCalls()
        val unknown = details(12345)
        assertEquals("", unknown.findViewById<MikaTextView>(R.id.newsDetailTextView).text.toString())
        val runs = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork(RssFeedWorker.uniqueWorkName("news")).get()
        assertTrue(runs.toString(), runs.any { it.state != androidx.work.WorkInfo.State.CANCELLED })
    }

    /** followLink opens the browser, no detail screen shows the full text; descriptions are sanitised; an update replaces the items. */
    @Test
    fun rowTapFollowsTheModuleChoiceAndTextIsSanitised() {
        MeetingScreen.loadMeeting("lake26")
        // The config's category list is changed in place before openNews, so the adapter reads the
        // changed flags; the cast needs the list to be mutable.
        val categories = (app.meetingConfig!!.getModuleByName("news") as NewsModule).newsCategories as MutableList<NewsCategory>
        categories[0] = categories[0].copy(followLink = true)
        categories[1] = categories[1].copy(showDetailScreen = false)
        val activity = openNews()
        val html = "<p>Bus <b>free</b><script>alert(1)</script> <a href=\"https://www.example.org/bus\">timetable</a><img src=\"x\"></p>"
        // Setting the Info feed twice checks that the second call replaces the first item rather
        // than appending to it. Info then has one item, giving four rows.
        app.setRssFeeds("lake26", "news", 1, listOf(NewsItem(title = "Old", categoryIndex = 1)))
        app.setRssFeeds("lake26", "news", 1, listOf(NewsItem(title = "Buses", description = html, categoryIndex = 1)))
        idle()
        val rows = rows(activity, 4)

        // The Race news row has followLink set, so a tap starts ACTION_VIEW with the item's link
        // instead of the detail.
        rows[1].performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.org/lake26/news/registration", browser.dataString)

        val text = rows[3].findViewById<MikaTextView>(R.id.newsItemShortContent)
        // Sanitising keeps the text and the link but drops the script's text. After trimming, the
        // plain text reads "Bus free timetable", and the anchor survives as exactly one URLSpan.
        assertEquals("Bus free timetable", text.text.toString().trim())
        assertEquals("https://www.example.org/bus", (text.text as android.text.Spanned).getSpans(0, text.length(), android.text.style.URLSpan::class.java).single().url)
        rows[3].performClick()
        // No intent at all: the Info category has showDetailScreen false and no followLink.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rules() {
        // date display: a date without a time of day is shown as a date only
        assertTrue(NewsItem(pubdate = "Tue, 15 Apr 2025").showDateOnly())
        assertFalse(NewsItem(pubdate = "Mon, 14 Apr 2025 09:00:00 +0200").showDateOnly())
        // A pubdate that cannot be parsed formats to an empty string.
        assertEquals("", NewsItem(pubdate = "yesterday").pubDateFormatted)
    }
}
