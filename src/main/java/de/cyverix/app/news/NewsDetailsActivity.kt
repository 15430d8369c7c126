/*
 * Shows one news item from a module's feed: its image, bold title and HTML description, or a PDF
 * when the item's link ends in ".pdf". onCreate collects the view model's feed flow for a category
 * while the activity is started. It picks the item from the intent's index or hash and then calls
 * initTheme, which colors the bars and fills the views from the module's colors. When no item
 * matches, it restarts the feed worker and waits for that work to succeed. The newsItem field is
 * shared state, read by the share menu, the share result callback, the screen event in onResume
 * and initTheme.
 */
package de.cyverix.app.news

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.work.WorkInfo
import androidx.work.WorkManager
import coil.load
import de.cyverix.app.R
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.task.RssFeedWorker
import de.cyverix.app.databinding.ActivityNewsDetailsBinding
import de.cyverix.app.home.MeetingViewModel
import de.cyverix.app.news.dom.NewsItem
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsDetailsActivity : MeetingBaseActivity() {

    companion object {
        /**
         * Page header for the description WebView; its two %s take CSS rgba() strings for the text
         * and background colors, built in initTheme.
         */
        private const val HTML_HEADER_WITH_CSS =
            """<!DOCTYPE html><html><head><style>
body {
color: %s;
background-color: %s;
}
</style></head><body>"""
        private const val HTML_HEADER_WITH_CSS_LONDON =
            """<!DOCTYPE html>
<html>
<head>
<style type="text/css">
@import url('https://fonts.googleapis.com/css2?family=Montserrat:ital@0;1&family=Poppins:ital,wght@0,700;1,700&display=swap');
body {
font-family: Montserrat;
color: %s;
background-color: %s;
}
h1,h2,h3,h4,h5,h6,strong {
font-family: Poppins;
color: %s;
background-color: %s;
}
</style>
</head>
<body>
"""

        /**
         * Appended after the description to close the body and html tags opened by the header.
         */
        private const val HTML_FOOTER = """
</body>
</html>"""
        /**
         * Intent extra keys read in onCreate; the category index picks the feed, and the item
         * index, or failing that the item hash, picks the item in it.
         */
        const val INTENT_KEY_CATEGORY_INDEX = "categoryIndex"
        const val INTENT_KEY_ITEM_INDEX = "itemIndex"
        const val INTENT_KEY_ITEM_HASH = "itemHash"
    }

    private lateinit var binding: ActivityNewsDetailsBinding

    /**
     * Null until the feed flow emits a list containing the requested item; every reader must
     * handle null.
     */
    internal var newsItem: NewsItem? = null

    internal val viewModel: MeetingViewModel by viewModels()

    /**
     * Module "_about" comes from the global config's about screen; any other name is looked up in
     * the meeting config and cast to NewsModule, so a missing module yields null.
     */
    private fun getModule() = when (moduleName) {
        "_about" -> getGlobalConfig()?.screenAbout
        else -> meetingConfig?.getModuleByName(moduleName) as NewsModule?
    }

    override fun getScreenName(): String {
        return "NewsDetails"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)

        // A missing extra becomes an empty string, which the blank check on the next line rejects
        // before anything is loaded.
        moduleName = intent.extras?.getString(INTENT_KEY_MODULE_NAME) ?: ""
        if (missingConfig || moduleName.isNullOrBlank()) return
        val name = moduleName!!
        // whenStarted runs the block only while the activity is at least STARTED and suspends it
        // otherwise, so views are only touched when visible.
        lifecycleScope.launch {
            whenStarted {
                // Bundle.getInt returns 0 for a missing key, so -1 is used only when the intent
                // has no extras at all.
                val flow = viewModel.getRssFeedByCategory(
                    moduleName = name,
                    index = intent.extras?.getInt(INTENT_KEY_CATEGORY_INDEX) ?: -1
                )
                // collectLatest cancels the previous handling when a new list is emitted, so
                // initTheme runs again for each fresh list.
                flow?.collectLatest {
                    // The index lookup comes first: with no index extra, -1 makes getOrNull return
                    // null, and the item whose hashCode equals the hash extra is used instead.
                    newsItem = it.getOrNull(intent.extras!!.getInt(INTENT_KEY_ITEM_INDEX, -1))
                        ?: it.firstOrNull { it.hashCode() == intent.extras!!.getInt(INTENT_KEY_ITEM_HASH) }
                    if (newsItem == null) {
                        // last ditch effort:
                        // if newsItem cannot be retrieved by intent params,
                        // restart the RssFeedWorker and init the theme once it has succeeded
                        lifecycleScope.launch {
                            val tag = tag
                            Log.w(
                                tag,
                                "-- MISSING CONTENT -- newsItem == null -- restarting RssFeedWorker"
                            )
                            val moduleName = moduleName!!
                            // The worker is restarted before its LiveData is observed, so the
                            // observer sees the new run's states.
                            initRssFeedWorker(moduleName)
                            // The worker runs under RssFeedWorker's unique work name for the module.
                            val workInfoLiveData =
                                WorkManager.getInstance(this@NewsDetailsActivity)
                                    .getWorkInfosForUniqueWorkLiveData(RssFeedWorker.uniqueWorkName(moduleName))
                            // Observing with the activity as owner stops the observer once the
                            // activity is destroyed.
                            workInfoLiveData.observe(this@NewsDetailsActivity) { workInfos ->
                                // use the given workInfo; initTheme needs the item, which the
                                // feed collected above sets once the new items are stored
                                if (workInfos.firstOrNull()?.state == WorkInfo.State.SUCCEEDED && newsItem != null) {
                                    initTheme()
                                }
                            }
                        }
                    } else {
                        initTheme()
                    }
                }
                // A null flow means the view model had nothing for this module and category, so no
                // item can be picked and only the worker is restarted.
                if (flow == null) {
                    Log.e(
                        tag,
                        "-- MISSING CONTENT -- all newsItems missing -- restarting RssFeedWorker, but skipping initTheme()"
                    )
                    initRssFeedWorker(name)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The share item only shows when the current item has a non-blank link at the moment the
        // menu is built.
        if (!missingConfig && newsItem?.link.orEmpty().isNotBlank()) {
            menuInflater.inflate(R.menu.home_menu, menu)
            val itemSettings = menu.findItem(R.id.actionSettings)
            itemSettings.isVisible = false
            val itemShare = menu.findItem(R.id.actionShare)
            itemShare.setIcon(R.drawable.ic_baseline_share_24)
            // The share icon is tinted with the same module color that initTheme uses for the
            // toolbar icons.
            getModule()?.getColor(12, Color.BLACK)?.let {
                itemShare.icon?.setTint(it)
            }
            itemShare.isVisible = true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.actionShare -> {
            // With no link nothing is shared, but the click still returns true, so it is treated
            // as handled.
            if (!newsItem?.link.isNullOrBlank()) {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, newsItem?.link)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, getI18nString(I18N.Key.GENERAL_SHARE_TITLE))
                // Launched through the result launcher rather than startActivity, so the callback
                // below can record a completed share.
                chooserResultListener.launch(shareIntent)
            }
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity reaches STARTED, as the result API requires.
     */
    private val chooserResultListener = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK from the chooser sends the "news_share" event, with the item's id
            // and title.
            mikaApplication.sendFirebaseEvent("news_share", *arrayOf(
                Pair("news_uid", newsItem?.guId),
                Pair("news_title", newsItem?.title)
            ))
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the feed usually has not emitted yet, so newsItem is null and the
        // uid is sent as "N/A".
        mikaApplication.sendFirebaseEvent("screen_view", *arrayOf(
            Pair("screen_id", "${moduleName}.detail"),
            Pair("news_uid", newsItem?.guId ?: "N/A")
        ))
    }

    @SuppressLint("SetJavaScriptEnabled")
    internal fun initTheme() {
        // Returns before any view is touched when the config or module is missing, so callers may
        // invoke it at any time.
        if (missingConfig || getModule() == null || moduleName.isNullOrBlank()) return
        val name = moduleName!!

        if (newsItem == null) {
            initRssFeedWorker(name)
        }
        binding.mainScreen.setBackgroundColor(getModule()!!.getColor(5, Color.LTGRAY))
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getModule()!!.getColor(11, Color.LTGRAY)))
        // A null categoryIndex becomes -1, which getOrNull turns into a null title.
        binding.toolbarTitle.setText(getModule()!!.newsCategories?.getOrNull(newsItem!!.categoryIndex ?: -1)?.title)
        binding.toolbarTitle.setTextColor(getModule()!!.getColor(13, Color.DKGRAY))

        // One SRC_ATOP filter recolors the navigation, overflow and collapse icons with the module
        // color, keeping their shapes.
        val color = getModule()!!.getColor(12, Color.BLACK)
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        binding.toolbar.navigationIcon?.setColorFilter(filter)
        binding.toolbar.overflowIcon?.setColorFilter(filter)
        binding.toolbar.collapseIcon?.setColorFilter(filter)

        // A PDF link replaces the image, title and WebView with the PDF viewer, so the other
        // fields are not shown.
        if (newsItem?.link?.endsWith(".pdf") == true) {
            displayPdf(newsItem?.link!!)
        } else {
            with(newsItem!!) {
                if (!imageUrl.isNullOrBlank()) {
                    binding.newsDetailImageView.load(newsItem?.imageUrl)
                } else {
                    binding.newsDetailImageView.visibility = View.GONE
                }

                if (!title.isNullOrBlank()) {
                    binding.newsDetailTextView.text = title
                    binding.newsDetailTextView.setTypeface(binding.newsDetailTextView.typeface, Typeface.BOLD)
                    binding.newsDetailTextView.textSize = 28f
                    binding.newsDetailTextView.setTextColor(getModule()!!.getColor(4, Color.BLACK))
                } else {
                    binding.newsDetailTextView.visibility = View.GONE
                }

                // JavaScript is enabled before loadData so scripts inside the description can run.
                binding.newsDetailWebView.settings.javaScriptEnabled = true
                if (!description.isNullOrBlank()) {
                    // The color int is split into channels, with alpha scaled to 0..1 for CSS; for
                    // example Color.BLACK becomes "rgba(0, 0, 0, 1.0)".
                    val fontColorHEXString = getModule()!!.getColor(4, Color.BLACK)
                    val fontColor = String.format(
                        "rgba(%s, %s, %s, %s)",
                        Color.red(fontColorHEXString),
                        Color.green(fontColorHEXString),
                        Color.blue(fontColorHEXString),
                        Color.alpha(fontColorHEXString) / 255f,
                    )
                    // Falls back to 0xfff0f0f0, which formats as "rgba(240, 240, 240, 1.0)".
                    val backgroundColorHEXString = getModule()!!.getColor(5, 0xfff0f0f0.toInt())
                    val backgroundColor = String.format(
                        "rgba(%s, %s, %s, %s)",
                        Color.red(backgroundColorHEXString),
                        Color.green(backgroundColorHEXString),
                        Color.blue(backgroundColorHEXString),
                        Color.alpha(backgroundColorHEXString) / 255f,
                    )
                    // Only the first two arguments fill the header's two placeholders.
                    val html = HTML_HEADER_WITH_CSS.format(
                        fontColor,
                        backgroundColor,
                        fontColor,
                        backgroundColor,
                    ) +
                            description.orEmpty().replace("#", "%23") + HTML_FOOTER
                    // The description's "#" was escaped as "%23" because loadData treats a raw "#"
                    // as the start of a URL fragment and cuts the page off there.
                    binding.newsDetailWebView.loadData(html, "text/html", "utf-8")
                } else {
                    binding.newsDetailWebView.visibility = View.GONE
                }
            }
        }
        // Status bar color and icon style follow the module, matching the toolbar background set
        // above.
        setAppBarColors(
            statusBarColor = getModule()!!.getColor(11, Color.LTGRAY),
            isStatusBarColorDark = getModule()!!.lightStatusBar,
        )
    }

    /**
     * Shows only the PDF viewer and loads the document from the link off the main thread.
     */
    private fun displayPdf(link: String) {
        binding.newsDetailImageView.visibility = View.GONE
        binding.newsDetailTextView.visibility = View.GONE
        binding.newsDetailWebView.visibility = View.GONE
        binding.newsDetailPdfView.visibility = View.VISIBLE

        // The liveData block starts when observed and is cancelled if the LiveData has no active
        // observer for 5 seconds.
        val pdfStreamLiveData = liveData(timeoutInMs = 5000L) {
            val inputStream = withContext(Dispatchers.IO) {
                try {
                    val urlConnection = URL(link).openConnection() as HttpURLConnection
                    // The document is read whole here, so the connection is closed even when
                    // nothing consumes the stream.
                    try {
                        // Any status other than 200 yields a null stream, and the observer then
                        // leaves the viewer empty.
                        if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                            ByteArrayInputStream(urlConnection.inputStream.use { it.readBytes() })
                        } else {
                            null
                        }
                    } finally {
                        urlConnection.disconnect()
                    }
                } catch (e: IOException) {
                    // Network failures are logged and turned into null, just like a non-200
                    // response.
                    Log.w(tag, "Could not receive pdf")
                    null
                }
            }
            // Emitted on the main thread after the IO work, so the observer can drive the viewer
            // directly.
            emit(inputStream)
        }

        pdfStreamLiveData.observe(
            this,
            Observer {
                if (it != null) {
                    // Opens the PDF from the in-memory stream on its first page with vertical
                    // scrolling, double tap zoom, no annotations, no password and no scroll
                    // handle.
                    binding.newsDetailPdfView
                        .fromStream(it)
                        .defaultPage(0)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubleTap(true)
                        .enableAnnotationRendering(false)
                        .password(null)
                        .scrollHandle(null)
                        .load()
                }
            }
        )
    }
}
