/*
 * Binds a flat list of news rows to RecyclerView items, where each row is either a category header
 * or an entry of a category in the given NewsModule. The fragment replaces the whole list through
 * updateCategory and can look up a header's position. onBindViewHolder styles each recycled
 * ItemViewHolder with module colors, using per-category settings first and module-wide ones as
 * fallback. Entry descriptions are reduced to a few HTML tags, and a tap opens the item's link in
 * a browser, opens NewsDetailsActivity, or does nothing.
 */
package de.cyverix.app.news

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import coil.load

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.NewsCategory
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.news.dom.NewsItem

import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

class NewsAdapter(
    private val fragment: NewsFragment,
    private val newsModule: NewsModule,
    private val moduleName: String
) :
    RecyclerView.Adapter<NewsAdapter.ItemViewHolder>() {
    /**
     * Starts empty and is only ever replaced as a whole, never edited in place.
     */
    private var itemList: List<NewsItem> = emptyList()

    /**
     * Returns the index of the first header row whose title equals categoryName. When there is no
     * match, including an empty list, it returns 0, so callers cannot tell a miss from a match on
     * the first row.
     */
    fun getCategoryItemPosition(categoryName: String): Int {
        val index = itemList.indexOfFirst { item ->
            item.isCategoryHeaderItem && item.title == categoryName
        }

        if (index >= 0) {
            return index
        }
        return 0
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateCategory(update: List<NewsItem>) {
        this.itemList = update
        // Every update rebinds all visible rows, because no diff against the old list is computed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Guards against a bind for a position past the current list, returning without touching
        // the holder.
        if (itemList.size <= position) {
            return
        }
        val item: NewsItem = itemList.get(position)

        val categoryIndex = item.categoryIndex
        // Rows without a category index, or whose index is outside newsCategories, are left
        // unbound, so the recycled holder keeps whatever it showed before.
        if (categoryIndex == null ||
            newsModule.newsCategories == null || newsModule.newsCategories.size <= categoryIndex
        ) {
            return
        }
        val category: NewsCategory = newsModule.newsCategories.get(categoryIndex)

        holder.itemView.setBackgroundColor(newsModule.getColor(5, Color.WHITE))
        // The category value wins when set; otherwise the module value is used. Only an explicit
        // false hides the date: null on both levels still shows it when pubDateAsDate exists.
        val showDateTime = if (category.showDateTime != null) category.showDateTime else newsModule.showDateTime
        holder.pubDate.visibility =
            if (showDateTime == false || item.pubDateAsDate == null) View.GONE else View.VISIBLE
        if (holder.pubDate.getVisibility() == View.VISIBLE) {
            holder.pubDate.setText(item.pubDateFormatted)
        }

        holder.title.setText(item.title)

        // Holders are recycled between headers and entries, so each branch sets the visibility,
        // colors and listener of every view it relies on.
        if (item.isCategoryHeaderItem) {
            holder.pubDate.setTextColor(newsModule.getColor(15, Color.WHITE))
            holder.pubDate.setBackgroundColor(
                newsModule.getColor(
                    14, Color.GRAY
                )
            )

            holder.itemImage.setVisibility(View.GONE)

            holder.title.setTextColor(newsModule.getColor(9, Color.WHITE))
            holder.title.setBackgroundColor(
                newsModule.getColor(
                    8, Color.GRAY
                )
            )

            holder.title.setVisibility(View.VISIBLE)
            holder.shortContent.setVisibility(View.GONE)
            holder.openDetailsImage.setVisibility(View.GONE)

            holder.divider.setVisibility(View.GONE)
            // Header rows get no click handler, which removes any listener an earlier entry
            // binding left on rowSubView's root view.
            holder.rowSubView.getRootView().setOnClickListener(null)
        } else {
            holder.divider.setVisibility(View.VISIBLE)
            holder.pubDate.setTextColor(newsModule.getColor(15, Color.WHITE))
            holder.pubDate.setBackgroundColor(
                newsModule.getColor(
                    14, Color.GRAY
                )
            )

            holder.itemImage.setVisibility(
                if (!item.imageUrl.isNullOrBlank()) View.VISIBLE else View.GONE
            )
            if (holder.itemImage.getVisibility() == View.VISIBLE) {
                holder.itemImage.setBackgroundColor(newsModule.getColor(7, Color.WHITE))
                holder.itemImage.load(item.imageUrl)
            }

            if (!item.title.isNullOrBlank()) {
                holder.title.setTextColor(newsModule.getColor(4, Color.BLACK))
                holder.title.setBackgroundColor(newsModule.getColor(5, Color.WHITE))
            }

            // Same category-then-module lookup as showDateTime, but when both are null the detail
            // behaviour defaults to true.
            val showDetailScreen = (if (category.showDetailScreen != null) category.showDetailScreen else newsModule.showDetailScreen) ?: true

            holder.shortContent.visibility =
                if (item.description.isNullOrBlank()) View.GONE else View.VISIBLE
            if (holder.shortContent.getVisibility() == View.VISIBLE) {
                // Jsoup.clean keeps only a, br and li tags and only href on a, dropping other tags
                // but keeping their text. For example, <b>Hi</b><a href='x' onclick='y'>L</a>
                // becomes Hi<a href="x">L</a> before Html.fromHtml renders it.
                val allowedTags = arrayOf("a", "br", "li")
                val filter = Safelist()
                for (tag in allowedTags) {
                    filter.addTags(tag)
                }
                filter.addAttributes("a", "href")
                val htmlText = Html.fromHtml(Jsoup.clean(item.description.orEmpty(), filter), 0)
                // In detail mode the preview is cut to 3 lines, since a tap on the row opens the
                // full item.
                if (showDetailScreen) {
                    holder.shortContent.setLines(3)
                    holder.shortContent.setText(htmlText)
                } else {
                    // Without a detail screen the full description is shown, and
                    // LinkMovementMethod makes the remaining a-tag links tappable inside the text.
                    holder.shortContent.setLines(0)
                    val params = holder.shortContent.getLayoutParams() as ConstraintLayout.LayoutParams
                    params.height = -2
                    holder.shortContent.setLayoutParams(params)
                    holder.shortContent.setText(htmlText)
                    holder.shortContent.setMovementMethod(LinkMovementMethod.getInstance())
                }
                holder.shortContent.setTextColor(newsModule.getColor(4, Color.BLACK))
                holder.shortContent.setBackgroundColor(
                    newsModule.getColor(
                        5,
                        Color.WHITE
                    )
                )
                // With no title above it, the text gets its bottom padding as top padding too;
                // e.g. bottom 12 gives 12 on both sides.
                if (item.title.isNullOrBlank()) {
                    val paddingBottom = holder.shortContent.getPaddingBottom()
                    holder.shortContent.setPadding(
                        holder.shortContent.getPaddingLeft(), paddingBottom,
                        holder.shortContent.getPaddingRight(), paddingBottom
                    )
                } else {
                    // Restores the top padding captured at inflation, so a holder that previously
                    // showed a title-less entry does not keep the copied bottom padding.
                    holder.shortContent.setPadding(
                        holder.shortContent.getPaddingLeft(), holder.shortContentPaddingTop,
                        holder.shortContent.getPaddingRight(), holder.shortContent.getPaddingBottom()
                    )
                }
            }

            // Reads the texts back from the views, so the row body is hidden only when both the
            // title and the preview text are blank.
            holder.rowSubView.setVisibility(
                if (holder.title.getText().isNullOrBlank() && holder.shortContent.getText().isNullOrBlank()) View.GONE else View.VISIBLE
            )
            if (holder.rowSubView.getVisibility() == View.VISIBLE) {
                holder.openDetailsImage.setBackgroundColor(newsModule.getColor(5, Color.WHITE))
                holder.openDetailsImage.load(
                    AppUtils.getImageUrl(newsModule.getAssetUrl("imgArrowRight"))
                )
            }

            // Stays null when showDetailScreen is false, so such rows do not react to taps and
            // only the links inside the text do.
            var onClickListener: View.OnClickListener? = null
            if (showDetailScreen) {
                // Only an explicit false disables following; with null on both levels a non-blank
                // link still opens in the browser.
                val followLink = if (category.followLink != null) category.followLink else newsModule.followLink
                if (followLink != false && !item.link.isNullOrBlank()) {
                    // open the news link in an external browser
                    onClickListener = View.OnClickListener {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.link))
                        fragment.startActivity(browserIntent)
                    }
                } else {
                    // open the in-app details screen
                    onClickListener = View.OnClickListener {
                        val i: Intent = Intent(fragment.requireContext(), NewsDetailsActivity::class.java)
                        i.putExtra(MeetingBaseActivity.Companion.INTENT_KEY_MODULE_NAME, moduleName)
                        i.putExtra("categoryIndex", item.categoryIndex)
                        // The details screen receives the item only as the category index plus the
                        // item's hashCode, not the item itself.
                        i.putExtra("itemHash", item.hashCode())
                        fragment.startActivity(i)
                    }
                }
            }

            holder.rowSubView.getRootView().setOnClickListener(onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_news, parent, false)
        )
    }

    /**
     * Looks up each child view once per inflated row; every !! throws if list_item_news lacks one
     * of these ids.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: MikaTextView
        val shortContent: MikaTextView
        val pubDate: MikaTextView
        val itemImage: ImageView
        val rowSubView: ConstraintLayout
        val openDetailsImage: ImageView
        val divider: View
        val shortContentPaddingTop: Int

        init {
            pubDate = view.findViewById(R.id.newsItemPubDate)!!
            itemImage = view.findViewById(R.id.newsItemImage)!!
            rowSubView = view.findViewById(R.id.rowSubView)!!
            title = view.findViewById(R.id.newsItemTitle)!!
            shortContent = view.findViewById(R.id.newsItemShortContent)!!
            // Captured before any binding changes the padding, because onBindViewHolder overwrites
            // the top padding for title-less entries and needs this value to restore it.
            shortContentPaddingTop = shortContent.getPaddingTop()
            openDetailsImage = view.findViewById(R.id.newsItemOpenDetailsImage)!!
            divider = view.findViewById(R.id.newsItemDivider)!!
        }
    }
}
