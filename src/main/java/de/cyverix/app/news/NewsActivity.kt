package de.cyverix.app.news

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Pair
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.NewsCategory
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.news.dom.NewsItem

/**
 * The older entry to a news module (menu rows, home tiles). The news list now lives in the meeting
 * screen's news destination (NewsFragment), so this screen hands the module name on to
 * MeetingActivity, the way a news push does, and closes.
 */
class NewsActivity : MeetingBaseActivity() {

    companion object {
        const val INTENT_KEY_NEWS_ITEM = "de.cyverix.app.news.INTENT_KEY_NEWS_ITEM"
        const val INTENT_KEY_NEWS_MODULE_CONFIG = "de.cyverix.app.news.INTENT_KEY_NEWS_MODULE_CONFIG"
    }

    override fun getScreenName(): String {
        return "News"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val name = moduleName
        if (name.isNullOrBlank()) {
            Log.w(tag, "No news module given, nothing to show")
        } else {
            // An open meeting screen is brought to the front and gets the module through
            // onNewIntent; otherwise a new one opens it once its navigation is set up.
            startActivity(Intent(this, MeetingActivity::class.java).apply {
                putExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE, NewsModule.TYPE)
                putExtra(MeetingActivity.INTENT_KEY_MODULE_NAME, name)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }
        finish()
    }

    /**
     * Takes the items of one feed read by NewsRssFeedAsyncTask and stores them as that category's
     * feed of the current meeting, where NewsFragment and NewsDetailsActivity read them. The
     * headline row is left out, since NewsFragment adds its own. firstCategory is true for the
     * first feed of a run.
     */
    fun addNewsItems(firstCategory: Boolean, items: List<Pair<NewsItem, NewsCategory>>) {
        val name = moduleName ?: return
        val meetingId = meetingId ?: return
        val categories = (if (name == "_about") getGlobalConfig()?.screenAbout
            else meetingConfig?.getModuleByName(name) as NewsModule?)?.newsCategories ?: return
        items.groupBy { it.second }.forEach { (category, pairs) ->
            val index = categories.indexOf(category)
            if (index < 0) return@forEach
            val newsItems = pairs.map { it.first }.filter { !it.isCategoryHeaderItem }
            newsItems.forEach { it.categoryIndex = index }
            Log.d(tag, "addNewsItems(first=$firstCategory): ${newsItems.size} items for $name.$index")
            mikaApplication.setRssFeeds(meetingId, name, index, newsItems)
        }
    }
}
