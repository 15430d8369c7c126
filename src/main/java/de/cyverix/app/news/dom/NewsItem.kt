package de.cyverix.app.news.dom

import java.io.Serializable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row of a news list: an RSS item, or the headline row of its category
 * (isCategoryHeaderItem, with the category's title as title). Written by RssFeedWorker and by the
 * legacy NewsRssFeedAsyncTask (through the Java setters), read by NewsAdapter, NewsItemAdapter and
 * NewsDetailsActivity. Being a data class, hashCode depends only on the values, so an item found
 * again after a new download of the same feed has the same hash (NewsDetailsActivity's "itemHash").
 */
data class NewsItem(
    var title: String? = null,
    var description: String? = null,
    var shortDescription: String? = null,
    var fullDescription: String? = null,
    var link: String? = null,
    var imageUrl: String? = null,
    var pubdate: String? = null,
    var guId: String? = null,
    var categoryTitle: String? = null,
    var categoryIndex: Int? = null,
    var isCategoryHeaderItem: Boolean = false
) : Serializable {

    /**
     * The headline row of a category, as the legacy task builds it.
     */
    constructor(headerItem: Boolean, headerTitle: String?) :
            this(categoryTitle = headerTitle, isCategoryHeaderItem = headerItem)

    /**
     * pubdate parsed with the RSS (RFC 822) formats, then ISO 8601, then a bare date; null when
     * none fits.
     */
    val pubDateAsDate: Date?
        get() = parsePubDate()?.first

    /**
     * The date in the device locale's short style, with the time unless showDateOnly; empty when
     * pubdate cannot be parsed.
     */
    val pubDateFormatted: String
        get() {
            val date = pubDateAsDate ?: return ""
            val format = if (showDateOnly()) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
            else DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())
            return format.format(date)
        }

    /**
     * True when pubdate carries a date without a time of day.
     */
    fun showDateOnly(): Boolean = parsePubDate()?.second ?: false

    private fun parsePubDate(): Pair<Date, Boolean>? {
        val text = pubdate?.trim()
        if (text.isNullOrEmpty()) return null
        for ((pattern, dateOnly) in DATE_PATTERNS) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.isLenient = false
                return Pair(format.parse(text) ?: continue, dateOnly)
            } catch (e: ParseException) {
                // try the next pattern
            } catch (e: IllegalArgumentException) {
                // try the next pattern
            }
        }
        return null
    }

    companion object {
        private const val serialVersionUID = 1L

        private val DATE_PATTERNS = listOf(
            "EEE, dd MMM yyyy HH:mm:ss Z" to false,
            "EEE, dd MMM yyyy HH:mm:ss zzz" to false,
            "EEE, dd MMM yyyy HH:mm Z" to false,
            "dd MMM yyyy HH:mm:ss Z" to false,
            "yyyy-MM-dd'T'HH:mm:ssXXX" to false,
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" to false,
            "yyyy-MM-dd HH:mm:ss" to false,
            "EEE, dd MMM yyyy" to true,
            "yyyy-MM-dd" to true
        )
    }
}
